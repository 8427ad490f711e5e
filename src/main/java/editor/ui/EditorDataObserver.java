/*
 * Observes CoverSet updates and pushes each non-null set into the host fragment's layout adapter,
 * resetting its selection to the first item and redrawing the whole list.
 */
package editor.ui;

import androidx.lifecycle.Observer;

import app.collage.resources.CoverSet;
import editor.adapter.LayoutCenterAdapter;

public final class EditorDataObserver implements Observer<CoverSet> {
    public final ControllerFragment host;

    public EditorDataObserver(ControllerFragment host) {
        this.host = host;
    }

    @Override
    public final void onChanged(CoverSet coverSet) {
        ControllerFragment controllerFragment = this.host;
        // Null updates, and a host that has no adapter yet, are ignored.
        if (coverSet != null) {
            LayoutCenterAdapter layoutAdapter = controllerFragment.layoutAdapter;
            if (layoutAdapter != null) {
                layoutAdapter.items = coverSet;
                layoutAdapter.selectedPosition = 0;
                layoutAdapter.notifyDataSetChanged();
            }
        }
    }
}
