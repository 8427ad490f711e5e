package editing;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.google.android.gms.internal.ads.PresetJobOptions;

import java.util.List;

import app.bitmap.PooledBitmap;
import app.edit.PresetJob;
import app.filter.params.CurveFilterParams;

/**
 * An image layer whose pictures the editor's tools work on: it hands out its current bitmaps,
 * makes the preview and save jobs for a list of filters, and maps its bounds when the canvas
 * changes.
 */
public interface EditorSteps {
    List<PooledBitmap> getBitmaps();

    List<PresetJob> createPipes(List<CurveFilterParams> filters, PresetJobOptions options);

    List createSavePipe(List jobs, boolean keepAspect);

    boolean mapRectBounds(RectF originBounds, RectF actualBounds, RectF viewBounds, boolean update);

    boolean transformBounds(float left, float top, float right, float bottom, Matrix matrix, boolean update);

    boolean onTapEvent(MotionEvent event);
}
