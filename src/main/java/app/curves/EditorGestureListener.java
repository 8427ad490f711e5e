package app.curves;

import com.alexvasilkov.gestures.GestureController;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;

import b3.b_2;

public final class EditorGestureListener implements GestureController.c_2 {
    public final EditorGestureFrameLayout layout;

    public EditorGestureListener(EditorGestureFrameLayout parentLayout) {
        this.layout = parentLayout;
    }

    @Override
    public final void a(b_2 state) {
        EditorGestureFrameLayout layout = this.layout;
        state.c(layout.viewMatrix);
        // The inverse is recomputed after every matrix change so it always matches viewMatrix. A
        // stale inverse would map points with the previous transform.
        layout.viewMatrix.invert(layout.inverseMatrix);
        layout.invalidate();
    }

    /**
     * Handles this callback the same way as a(), so either path keeps both matrices in sync.
     */
    @Override
    public final void b(b_2 state) {
        EditorGestureFrameLayout layout = this.layout;
        state.c(layout.viewMatrix);
        layout.viewMatrix.invert(layout.inverseMatrix);
        layout.invalidate();
    }
}
