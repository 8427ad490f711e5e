/*
 * Receives each layout CoverSet from LayoutLoader on the main executor and posts it into the
 * LiveData that loadLayouts handed out.
 */
package app.layout.loader;

import androidx.lifecycle.MutableLiveData;

import app.collage.resources.CoverSet;
import io.reactivex.functions.Consumer;

public final class LayoutResultConsumer implements Consumer {
    public final MutableLiveData liveData;

    public LayoutResultConsumer(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void accept(Object obj) {
        CoverSet res = (CoverSet) obj;
        liveData.postValue(res);
    }
}
