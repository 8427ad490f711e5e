/*
 * Touch listener that reports press and release on a brush view to the owner's brush listener,
 * which is cast to the activity's EditorCallbackImpl.
 */
package editor.ui;

import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorCallback2;

public final class TouchPressListener implements View.OnTouchListener {
    public final BrushFragment owner;

    public TouchPressListener(BrushFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        EditorCallback2 brushListener;
        // Down reports a press, while up and cancel both report a release, so an interrupted
        // gesture still ends the press.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                brushListener = this.owner.brushListener;
                if (brushListener != null) {
                    ((PhotoEditorActivity.EditorCallbackImpl) brushListener).onPressChanged(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                brushListener = this.owner.brushListener;
                if (brushListener != null) {
                    ((PhotoEditorActivity.EditorCallbackImpl) brushListener).onPressChanged(false);
                }
                break;
        }
        // Returning false leaves the event to the view's own handling, such as clicks.
        return false;
    }
}
