package app.layout.loader;

import androidx.lifecycle.s_2;

import app.collage.resources.CoverSet;
import callback.ValueConsumer;

public final class PosterResultConsumer implements ValueConsumer {
    public final s_2 liveData;

    public PosterResultConsumer(s_2 liveData) {
        this.liveData = liveData;
    }

    /**
     * Casts to CoverSet; any other emitted type throws ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        CoverSet res = (CoverSet) obj;
        liveData.h(res);
    }
}
