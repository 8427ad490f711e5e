/*
 * Dialog key listener that swallows the back key and, on its release, asks the cutout fragment to
 * show its confirmation dialog; every other key is passed on unhandled.
 */
package editor.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;

public final class BackKeyListener implements DialogInterface.OnKeyListener {

    public final CutoutFragment editorFragment;

    public BackKeyListener(CutoutFragment editorFragment) {
        this.editorFragment = editorFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        CutoutFragment editorFragment = this.editorFragment;
        int defaultState = CutoutFragment.DEFAULT_STATE;
        boolean handled;
        // 4 is the back key
        if (keyCode == 4) {
            // Both the down and up events of the back key return true, so the dialog's own back
            // handling never runs; acting only on ACTION_UP shows the prompt once per press.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                editorFragment.showConfirmDialog();
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
