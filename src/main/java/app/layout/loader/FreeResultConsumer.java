package app.layout.loader;

import androidx.lifecycle.s_2;

import app.collage.resources.CoverSet;
import callback.ValueConsumer;

public final class FreeResultConsumer implements ValueConsumer {
    public final s_2 liveData;

    public FreeResultConsumer(s_2 liveData) {
        this.liveData = liveData;
    }

    /**
     * Casts to CoverSet, so a value of any other type throws ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        CoverSet res = (CoverSet) obj;
        liveData.h(res);
    }
}
