/*
 * Click handler that only reads a static field of EditorFragment and discards the value.
 */
package app.gallery.viewer;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        int ignored = EditorFragment.INIT_FLAG;
    }
}
