/*
 * Exercises the curves panel under Robolectric by driving it like a user: it opens the panel on a
 * grey photo, sends synthetic touch events to the curves view, and taps buttons by resource name.
 * It then checks the curve helper's channels, the history's current step and the saved picture.
 * Every test goes through one PanelHost, and bend() is the shared drag input. bentCurveKept()
 * produces a committed step, which two tests reopen with tapItem and compare by identity, so the
 * history must not be replaced by a no-op OK or a cancel.
 */
package editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bitmap.EditState;
import app.filter.params.CurveFilterParams;
import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.media.matrix.proc.base.CurvesHelper;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

/** Curves from the editor's tool bar: a dragged point bends the curve, and OK keeps it as a step. */
@RunWith(RobolectricTestRunner.class)
public class CurveEditorFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own editor from the
     * constructor and no curve state leaks between tests.
     */
    private final PanelHost editor;

    public CurveEditorFragmentTest() throws Exception {
        editor = new PanelHost();
    }

    /** A finger drag on the curves view, from the middle of the diagonal upwards. */
    private void bend(EditorCurvesView view) {
        // The width scales both axes. With a width of 400, the finger goes down at (200, 200),
        // moves up by 20 per step to y 180, 160, 140, 120 and 100, and lifts at 100, which is size
        // / 4.
        float size = view.getWidth();
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, size / 2, size / 2, 0));
        for (int step = 1; step <= 5; step++) {
            // Event times advance 40 ms per move, so the lift at 240 comes after the last move at
            // 200 and the gesture is ordered.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 40, MotionEvent.ACTION_MOVE, size / 2, size / 2 - step * size / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 240, MotionEvent.ACTION_UP, size / 2, size / 4, 0));
        // Settling after the lift makes the checks that follow see the state after the whole
        // gesture has been handled.
        editor.host.settle();
    }

    /**
     * Returns the first layer whose filter id is CURVES, or null when the step has none; callers
     * dereference the result, so a missing layer fails the test with an exception.
     */
    private static CurveFilterParams curvesOf(EditState step) {
        for (CurveFilterParams params : step.layers) {
            if (params.getFilterId() == ImageProcess.FilterIds.CURVES) return params;
        }
        return null;
    }

    @Test
    public void aDraggedPointBendsTheCurveAndOkKeepsIt() throws Exception {
        CurveEditorFragment panel = editor.open(Color.GRAY, 16, CurveEditorFragment.class);
        EditorCurvesView view = panel.curvesView;
        assertEquals(View.VISIBLE, view.getVisibility());
        bend(view);
        // Index 0 is the channel bent while RGB is chosen; the red channel sits at index 1, as the
        // delete test shows.
        assertFalse(view.curvesHelper.curves[0].isDefault());

        editor.host.tap("editor_curveOk");
        // A null result means the panel is no longer shown once OK has been handled.
        assertNull(editor.shown(CurveEditorFragment.class));
        EditState step = editor.activity.getHistorySteps().getCurrentStep();
        assertEquals(HistorySteps.HistoryIds.CURVES, step.originId);
        CurveFilterParams curves = curvesOf(step);
        assertNotNull(curves.curve.getRedCurve());
        // One saved output is expected before its pixels are read.
        assertEquals(1, editor.save().size());
        // The raised middle of the curve lightens the grey photo that the save draws.
        assertTrue(Color.red(editor.savedPhoto().getPixel(40, 30)) > Color.red(Color.GRAY) + 10);
    }

    @Test
    public void deleteResetsTheChosenChannelAndResetAllOfThem() throws Exception {
        CurveEditorFragment panel = editor.open(Color.GRAY, 16, CurveEditorFragment.class);
        EditorCurvesView view = panel.curvesView;
        CurvesHelper helper = view.curvesHelper;
        bend(view);
        editor.host.tap("editor_curveR");
        assertEquals(CurvesHelper.CurveType.RED, helper.curveType);
        // The indicators must swap: the red one shows and the RGB one hides, proving the tap moved
        // the selection.
        assertTrue(panel.redIndicator.getVisibility() == View.VISIBLE && panel.rgbIndicator.getVisibility() != View.VISIBLE);
        // This second drag lands on the red curve, so both channels are bent before delete is
        // tried.
        bend(view);

        // Delete: only the red curve goes back; the RGB curve keeps its bend.
        editor.host.tap("editor_curve_delete");
        assertTrue(helper.curves[1].isDefault());
        assertFalse(helper.curves[0].isDefault());

        // Reset: every curve goes back, and so do the lookup tables of the preview.
        editor.host.tap("editor_curve_reset");
        assertTrue(helper.curves[0].isDefault());
        assertEquals(CurvesHelper.CurveType.RGB, helper.curveType);
        // A null red table on the preview's current item means reset also dropped the lookup data
        // built from the bent curves.
        assertNull(view.currentItem.curve.getRedCurve());
    }

    @Test
    public void reopeningShowsTheKeptCurvesAndCancelAddsNoStep() throws Exception {
        EditState kept = bentCurveKept();

        // Reopening must load the kept curves: the second point of the RGB channel has to match
        // exactly, with a delta of 0.
        CurveEditorFragment again = editor.tapItem(16, CurveEditorFragment.class);
        assertEquals(kept.curves.channels[0].getPoints().get(1).getY(), again.curvesView.curvesHelper.curves[0].getPoints().get(1).getY(), 0F);
        editor.host.tap("editor_curve_reset");
        editor.host.tap("editor_curveCancel");
        assertNull(editor.shown(CurveEditorFragment.class));
        // Identity, not equality: cancel must leave the very same step object current, so no step
        // was pushed.
        assertSame(kept, editor.activity.getHistorySteps().getCurrentStep());
        // The reset was cancelled, so the kept step still holds its bent curve and its tables.
        assertFalse(kept.curves.channels[0].isDefault());
        assertNotNull(curvesOf(kept).curve.getRedCurve());
    }

    @Test
    public void okAfterReopeningKeepsOnlyAChangedCurveAsAStep() throws Exception {
        EditState kept = bentCurveKept();

        editor.tapItem(16, CurveEditorFragment.class);
        editor.host.tap("editor_curveOk");
        // OK with nothing changed must not push a step; the kept step stays current by identity.
        assertSame(kept, editor.activity.getHistorySteps().getCurrentStep());

        CurveEditorFragment again = editor.tapItem(16, CurveEditorFragment.class);
        editor.host.tap("editor_curveR");
        bend(again.curvesView);
        editor.host.tap("editor_curveOk");
        EditState step = editor.activity.getHistorySteps().getCurrentStep();
        // Only after the red channel is bent does OK push a new curves step.
        assertTrue(step != kept && step.originId == HistorySteps.HistoryIds.CURVES);
        assertFalse(step.curves.channels[1].isDefault());
    }

    /** Opens the curves on a grey photo, bends the RGB curve and taps OK: the step that this keeps. */
    private EditState bentCurveKept() throws Exception {
        CurveEditorFragment panel = editor.open(Color.GRAY, 16, CurveEditorFragment.class);
        bend(panel.curvesView);
        editor.host.tap("editor_curveOk");
        // The step returned is the one current right after OK, which the callers later compare by
        // identity.
        return editor.activity.getHistorySteps().getCurrentStep();
    }
}
