package app.layout.loader;

import androidx.lifecycle.s_2;

import app.collage.resources.CoverSet;
import callback.ValueConsumer;

public final class LayoutResultConsumer implements ValueConsumer {
    public final s_2 liveData;

    public LayoutResultConsumer(s_2 liveData) {
        this.liveData = liveData;
    }

    /**
     * Casts to CoverSet, so any other value type throws ClassCastException here.
     */
    @Override
    public final void accept(Object obj) {
        CoverSet res = (CoverSet) obj;
        liveData.h(res);
    }
}
