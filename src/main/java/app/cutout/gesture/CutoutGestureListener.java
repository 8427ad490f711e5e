/*
 * Keeps the cutout layout's transform in step with gesture state. Each callback writes the state
 * into the layout's matrix, recomputes the layout's cached inverse from it, and invalidates the
 * layout so it redraws.
 */
package app.cutout.gesture;

import b3.b_2;

import com.alexvasilkov.gestures.GestureController;
import com.fenvaro.cutout.view.CutoutGestureFrameLayout;

public final class CutoutGestureListener implements GestureController.c_2 {
    public final CutoutGestureFrameLayout layout;

    public CutoutGestureListener(CutoutGestureFrameLayout cutoutGestureFrameLayout) {
        this.layout = cutoutGestureFrameLayout;
    }

    // Copies the gesture state into the layout's matrix and caches its inverse
    @Override
    public final void a(b_2 state) {
        CutoutGestureFrameLayout cutoutGestureFrameLayout = this.layout;
        state.c(cutoutGestureFrameLayout.matrix);
        // The inverse must be taken after the matrix is filled. If the new matrix is singular,
        // Matrix.invert returns false and leaves the old inverse in place.
        cutoutGestureFrameLayout.matrix.invert(cutoutGestureFrameLayout.inverseMatrix);
        cutoutGestureFrameLayout.invalidate();
    }

    /**
     * Runs the same three steps as a, so either callback leaves the layout in the same state.
     */
    @Override
    public final void b(b_2 state) {
        CutoutGestureFrameLayout cutoutGestureFrameLayout = this.layout;
        state.c(cutoutGestureFrameLayout.matrix);
        cutoutGestureFrameLayout.matrix.invert(cutoutGestureFrameLayout.inverseMatrix);
        cutoutGestureFrameLayout.invalidate();
    }
}
