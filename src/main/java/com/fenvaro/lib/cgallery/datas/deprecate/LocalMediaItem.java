/*
 * Deprecated abstract MediaItem base whose constructor always passes id zero to its superclass.
 */
package com.fenvaro.lib.cgallery.datas.deprecate;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

@Deprecated
public abstract class LocalMediaItem extends MediaItem {

    protected LocalMediaItem() {
        super(0);
    }
}
