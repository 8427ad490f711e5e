/*
 * Forwards each poster CoverSet from PosterLayoutLoader, on the main executor, into the LiveData
 * returned by loadPosterLayouts.
 */
package app.layout.loader;

import androidx.lifecycle.MutableLiveData;

import app.collage.resources.CoverSet;
import io.reactivex.functions.Consumer;

public final class PosterResultConsumer implements Consumer {
    public final MutableLiveData liveData;

    public PosterResultConsumer(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void accept(Object obj) {
        CoverSet res = (CoverSet) obj;
        liveData.postValue(res);
    }
}
