/*
 * Stores each non-null CoverSet pushed to it in the owning PosterFragment, and starts a
 * LayoutLoadTask while that fragment's layoutsLoaded flag is still false; null values are ignored.
 */
package editor.ui;

import androidx.lifecycle.Observer;

import app.collage.resources.CoverSet;

public final class ResultObserver implements Observer {
    public final PosterFragment owner;

    public ResultObserver(PosterFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        CoverSet data = (CoverSet) value;
        if (data != null) {
            owner.posterData = data;
            if (!owner.layoutsLoaded) {
                owner.new LayoutLoadTask().execute(new String[0]);
            }
        }
    }
}
