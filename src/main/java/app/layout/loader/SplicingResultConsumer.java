/*
 * Posts each splicing CoverSet emitted by SplicingLayoutLoader, on the main executor, into the
 * LiveData that loadSplicingLayouts returned.
 */
package app.layout.loader;

import androidx.lifecycle.MutableLiveData;

import app.collage.resources.CoverSet;
import io.reactivex.functions.Consumer;

public final class SplicingResultConsumer implements Consumer {
    public final MutableLiveData liveData;

    public SplicingResultConsumer(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void accept(Object obj) {
        CoverSet res = (CoverSet) obj;
        liveData.postValue(res);
    }
}
