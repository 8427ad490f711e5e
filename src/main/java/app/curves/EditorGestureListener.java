/*
 * Keeps an editor frame layout's view matrix and its inverse in step with the gesture controller's
 * current state, and asks the layout to redraw after each change.
 */
package app.curves;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.State;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;

public final class EditorGestureListener implements GestureController.OnStateChangeListener {
    public final EditorGestureFrameLayout layout;

    public EditorGestureListener(EditorGestureFrameLayout parentLayout) {
        this.layout = parentLayout;
    }

    @Override
    public final void onStateChanged(State state) {
        EditorGestureFrameLayout layout = this.layout;
        // Copies the state's transform into the view matrix. If that matrix cannot be inverted,
        // Matrix.invert leaves inverseMatrix at its previous value.
        state.get(layout.viewMatrix);
        layout.viewMatrix.invert(layout.inverseMatrix);
        layout.invalidate();
    }

    /**
     * Handles this callback the same way as onStateChanged, so either path keeps both matrices in
     * sync.
     */
    @Override
    public final void onStateReset(State oldState, State state) {
        EditorGestureFrameLayout layout = this.layout;
        state.get(layout.viewMatrix);
        layout.viewMatrix.invert(layout.inverseMatrix);
        layout.invalidate();
    }
}
