/*
 * Shows one photo in a single-image editor and runs several touch tools on it; editType selects
 * the tool. Type 2 is a movable focus circle for a blur, type 4 is a tap point for white balance,
 * and types 3, 5 and 6 paint strokes that reveal an effect bitmap. onResult receives each decoded
 * bitmap, sets the pixel bounds, and posts bound changes through LayerHandler. mapRectBounds and
 * transformBounds set viewRect and rebuild drawMatrix. Touch points are turned from view space
 * into bitmap pixels and sent to the controller as one-filter preview jobs. Strokes are kept in
 * savedPaths, allPaths and undoIndex for undo and redo, and release() only asks the edit view to
 * redraw.
 */
package app.editor.layer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.JsonWriter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.SinglePathData;
import com.google.android.gms.internal.ads.PresetJobOptions;

import app.bitmap.EditState;
import app.bitmap.ElementRegistry;
import app.bitmap.PooledBitmap;
import app.collage.crop.CropState;
import app.collage.resources.EditorUtils;
import app.edit.BaseEditView;
import app.edit.Callback;
import app.edit.JobGroup;
import app.edit.PresetJob;
import app.edit.ViewCallback;
import app.filter.TimedRingBuffer;
import app.filter.params.CurveFilterParams;
import app.filter2.FilterManager;
import gesture.GestureEvent;
import app.image.edit.ImageTransform;
import app.image.edit.SerializablePath;
import editor.BaseEditor;
import editor.callback.ActivityCallback;
import editor.EditorPanel;
import editing.EditorSteps;
import model.ScaleListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the layer, as the decode callback (onResult) and as the gesture listener. Only
 * onTapEvent does real touch work; the other gesture callbacks return false or do nothing.
 */
public final class SingleImageLayer extends BaseLayer<PresetJob, JobGroup<PresetJob>> implements Callback, EditorSteps, ScaleListener {
    public ActivityCallback editorCallback;
    public CurveFilterParams effectParams;
    public FilterManager imageProcessor;
    /**
     * Read in this class only by serialize, together with maxWidth.
     */
    public int maxHeight;
    public int maxWidth;
    public SerializablePath currentPath;
    public SerializablePath currentLinePath;
    public Bitmap layerBitmap;
    public Uri imageUri;
    public Bitmap sourceBitmap;
    public PooledBitmap loadedResult;
    /**
     * Bitmap-pixel position of the latest stroke point, written by addPathPoint, together with
     * filterY.
     */
    public float filterX;
    public float filterY;
    /**
     * Crop transform; when it reports isModified, updateMatrix builds drawMatrix from its
     * computeMatrix.
     */
    public ImageTransform cropState;
    /**
     * Full bitmap bounds in pixels; it holds the unit rect until loadBitmap, onResult or applyCrop
     * sets a real size.
     */
    public final RectF originalRect = new RectF(CropState.UNIT_RECT);
    public boolean isReady = true;
    public float touchX = 0.0f;
    public float touchY = 0.0f;
    /**
     * Reset to -1 on each down.
     */
    public int mActivePointerId = -1;
    public int handleRadius = 20;
    public final Matrix drawMatrix = new Matrix();
    /**
     * Crop area in bitmap pixels; while it equals originalRect the image counts as uncropped in
     * getCropBitmap and onResult.
     */
    public final RectF cropRect = new RectF(CropState.UNIT_RECT);
    /**
     * Copied into cropRect by loadBitmap.
     */
    public final RectF initialCropRect = new RectF(CropState.UNIT_RECT);
    public boolean cropApplied = false;
    public VelocityTracker velocityTracker = null;
    /**
     * Copy of cropRect taken each time a crop is applied, in applyCrop and for LayerHandler
     * message 2.
     */
    public final RectF lastCropRect = new RectF(CropState.UNIT_RECT);
    /**
     * True hides the focus ring, the brush cursor and the in-progress stroke; touch down clears
     * it, while up and cancel set it again.
     */
    public boolean focusHidden = true;
    public float downX = 0.0f;
    public float downY = 0.0f;
    /**
     * Radius of the blur focus circle in view pixels; the constructor, pinch zoom and
     * updateBlurFilter(true) set it.
     */
    public float focusRadius = 150.0f;
    public boolean isZooming = false;
    /**
     * Pinch factor for the blur tool, kept between 0.5 and 3.0; focusRadius follows as a fifth of
     * the view width times this.
     */
    public float scale = 1.0f;
    /**
     * Distance between the two pointers at the last pinch step, so each move adds only the change
     * since then.
     */
    public float lastScalePointerDistance = 1.0f;
    public boolean isAnimating = false;
    /**
     * Read here only by serialize, under the key focusProgress.
     */
    public int focusProgress = 90;
    /**
     * The constructor replaces this with the editor theme colour, which tempPaint uses.
     */
    public int paintColor = -16776961;
    public boolean showAnim = false;
    public float animCircleRadius = 3.0f;
    /**
     * Serialized as singleWidth, and maxHeightSlot as singleHeight.
     */
    public int maxWidthSlot = 1920;
    public int maxHeightSlot = 1920;
    /**
     * Strokes currently drawn; it is always rebuilt as the first undoIndex entries of savedPaths,
     * or set equal to savedPaths when a stroke ends.
     */
    public ArrayList<SinglePathData> allPaths = new ArrayList<>();
    /**
     * Every stroke, including undone ones until the next new stroke replaces them.
     */
    public ArrayList<SinglePathData> savedPaths = new ArrayList<>();
    /**
     * Number of savedPaths entries shown, kept between 0 and savedPaths.size() by undo and redo.
     */
    public int undoIndex = 0;
    public float paintSize = 22.0f;
    /**
     * Radius of the brush cursor circle that draw() shows, half of paintSize.
     */
    public float halfPaintSize = 11.0f;
    public boolean hideLayer = false;
    public boolean useOrigin = false;
    /**
     * The constructor sets this to 50 dp in pixels and pointSize to twice that.
     */
    public int pointRadius = 150;
    public int pointSize = 300;
    /**
     * Circle of radius pointRadius centred at (pointRadius, pointRadius), built in the
     * constructor.
     */
    public Path mask = new Path();
    public boolean isOperate = false;
    /** The rotate dial's pulse: its step (0 to 4) and whether it shows. */
    public int rotateStep;
    public boolean showRotateDial;
    /** The smoother's result was confirmed with OK. */
    public boolean confirmed;
    /**
     * Chooses how the effect layer lines up: drawMatrix when true, previewMatrix when false, both
     * in draw() type 6 and in applyTool.
     */
    public boolean isCropped = false;
    /**
     * True only when getCropBitmap went into its crop path without running out of memory.
     */
    public boolean cropBitmapValid = false;
    /**
     * When set, the next onResult calls updateMatrix(false) once and clears it.
     */
    public boolean pendingRefit = false;
    /**
     * Source bitmap width divided by view width, set by applyTool and stored with each stroke.
     */
    public float viewScale = 1.0f;
    /**
     * Blur radius in pixels for stroke edges; zero or less means strokes get no mask filter.
     */
    public float gradientWidth = 10.0f;
    /**
     * Draw mode stored with each stroke; only mode 1 strokes are painted by drawStroke and
     * drawSavedPaths.
     */
    public int mode = 1;
    public boolean eraserMode = false;
    /**
     * Active tool: 2 blur focus, 4 white-balance point, 3, 5 and 6 brush over an effect layer; any
     * other value just shows the photo.
     */
    public int editType = 0;
    /**
     * Passed to PresetJob.setBitmap in createSavePipe; onResult also clears the strokes and effect
     * layer for types 3, 5 and 6 when it is set, then resets it.
     */
    public boolean pendingReset = false;
    /**
     * Maps layerBitmap into the view in type 6 while the image is uncropped; applyTool sets it.
     */
    public Matrix previewMatrix = new Matrix();
    public boolean isPreview = false;
    /**
     * Divisor in applyTool's downscale; the value 32 turns a 2000-pixel side into about 63 pixels.
     */
    public float sampleScale = 32.0f;
    /**
     * Selects which rings of dots the focus animation draws: 0 or 1 draws all three, 2 the outer
     * two, 3 only the outermost, and any other value draws none.
     */
    public int angle = 0;
    /**
     * Filter operations sent with a confirmed edit; pushFilterOp updates the entry with the same
     * filter id in place, or appends one.
     */
    public ArrayList<CurveFilterParams> filterOps = new ArrayList<>();
    /**
     * Replaced by a fresh instance on each restoreHistory call that finds a controller, then
     * filled from history when the blur or white-balance tool opens.
     */
    public CurveFilterParams pendingParams = new CurveFilterParams();
    /**
     * Whether the crop changed the image size; while true, onResult keeps cropRect when a new
     * bitmap of another size arrives.
     */
    public boolean cropChanged = false;
    /**
     * While true, draw() type 6 shows only the photo, without strokes or layer.
     */
    public boolean isBusy = false;
    /**
     * Passed to the activity on the first onResult that has an editorCallback, then cleared.
     */
    public boolean firstLoad = true;
    /**
     * Posts bound updates to the main thread; see LayerHandler for the message codes.
     */
    public LayerHandler handler = new LayerHandler(this);
    public RectF viewRect = new RectF();
    /**
     * Draws the source bitmap; draw() also reuses it for the focus ring and crosshair, changing
     * its style, colour and width.
     */
    public Paint bitmapPaint;
    public int touchSlop;
    public Paint dashPaint;
    public Paint fillPaint;
    public Paint dotPaint;
    public Paint blurPaint;
    public Paint paint;
    public Paint pointPaint;
    public Paint tempPaint;
    public Paint pLayer;
    /**
     * Stroke in progress in view coordinates, drawn by drawStroke and reset when the stroke ends.
     */
    public SerializablePath currentPathData;
    /**
     * Receives the same bitmap-pixel points as currentLinePath in addPathPoint, and is reset on
     * touch up.
     */
    public SerializablePath _tmpSD;
    public IController controller;
    public HistorySteps historySteps;
    public Paint drawPaint;

    /**
     * Builds every paint once, because draw() and the stroke helpers only change xfermode, width
     * and mask filter on them. Sizes come from dimension resources; the controller and its history
     * come from the editor view.
     */
    public SingleImageLayer(Context context, BaseEditor editor) {
        super(context, editor);
        new Matrix();
        Matrix matrix = new Matrix();
        new ArrayList<>();
        Paint paint = new Paint(1);
        this.bitmapPaint = paint;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        new PaintFlagsDrawFilter(0, 3);
        Resources resources = context.getResources();
        this.focusRadius = resources.getDimensionPixelOffset(R.dimen.editor_focus_radius_default);
        resources.getDimensionPixelOffset(R.dimen.editor_focus_rect_radius_default);
        this.animCircleRadius = resources.getDimensionPixelOffset(R.dimen.editor_focus_animation_circle_radius);
        this.paintColor = context.getResources().getColor(R.color.editor_theme_color);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.editor_default_paint_size);
        this.paintSize = dimensionPixelSize;
        this.halfPaintSize = this.paintSize / 2.0f;
        Paint paint2 = new Paint(1);
        this.dashPaint = paint2;
        paint2.setStrokeCap(Paint.Cap.ROUND);
        this.dashPaint.setStrokeJoin(Paint.Join.ROUND);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setColor(-1);
        this.dashPaint.setStrokeWidth(3.0f);
        // Dash and gap of 20 pixels each, started 1 pixel into the pattern.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{20.0f, 20.0f, 20.0f, 20.0f, 20.0f}, 1.0f));
        Paint paint3 = new Paint(1);
        this.fillPaint = paint3;
        paint3.setStrokeCap(Paint.Cap.ROUND);
        this.fillPaint.setStrokeJoin(Paint.Join.ROUND);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(-1);
        this.fillPaint.setStrokeWidth(3.0f);
        Paint paint4 = new Paint(1);
        this.dotPaint = paint4;
        paint4.setStrokeCap(Paint.Cap.ROUND);
        this.dotPaint.setStrokeJoin(Paint.Join.ROUND);
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setColor(-1);
        this.dotPaint.setStrokeWidth(3.0f);
        this.gradientWidth = resources.getDimensionPixelSize(R.dimen.editor_gradient_width);
        Paint paint5 = new Paint(1);
        this.blurPaint = paint5;
        paint5.setAntiAlias(true);
        this.blurPaint.setDither(true);
        this.blurPaint.setStrokeWidth(this.paintSize);
        this.blurPaint.setFilterBitmap(false);
        this.blurPaint.setStyle(Paint.Style.STROKE);
        this.blurPaint.setStrokeJoin(Paint.Join.ROUND);
        this.blurPaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR with a blur mask erases along the stroke with soft edges, as wide as paintSize.
        this.blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.blurPaint.setMaskFilter(new BlurMaskFilter(this.gradientWidth, BlurMaskFilter.Blur.NORMAL));
        Paint paint6 = new Paint(1);
        this.paint = paint6;
        paint6.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.paintSize);
        this.paint.setMaskFilter(new BlurMaskFilter(this.gradientWidth, BlurMaskFilter.Blur.NORMAL));
        this.pointPaint = new Paint();
        this.pointPaint.setAntiAlias(true);
        this.pointPaint.setColor(resources.getColor(R.color.editor_point_color));
        this.pointPaint.setStrokeCap(Paint.Cap.ROUND);
        this.pointPaint.setStrokeJoin(Paint.Join.ROUND);
        this.pointPaint.setStyle(Paint.Style.STROKE);
        this.pointPaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.editor_point_width));
        // Flags 5 are ANTI_ALIAS_FLAG plus DITHER_FLAG.
        Paint paint7 = new Paint(5);
        this.tempPaint = paint7;
        paint7.setAntiAlias(true);
        this.tempPaint.setColor(this.paintColor);
        this.tempPaint.setStrokeCap(Paint.Cap.ROUND);
        this.tempPaint.setStrokeJoin(Paint.Join.ROUND);
        this.tempPaint.setStyle(Paint.Style.STROKE);
        this.tempPaint.setStrokeWidth(5.0f);
        Paint paint8 = new Paint(1);
        this.pLayer = paint8;
        // SRC_IN keeps the drawn pixels only where the layer already has paint, so a bitmap drawn
        // with it shows only inside the strokes.
        paint8.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.currentPathData = new SerializablePath("single_data_path");
        this._tmpSD = new SerializablePath("single_data_path");
        // Size of the circular mask: a 50 dp radius and a square twice as wide.
        int dpToPx = EditorUtils.dpToPx(context, 50.0f);
        this.pointRadius = dpToPx;
        this.pointSize = dpToPx * 2;
        Drawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.setBounds(0, 0, this.pointSize, this.pointSize);
        matrix.setScale(1.0f, 1.0f);
        float radius = this.pointRadius;
        this.mask.addCircle(radius, radius, radius, Path.Direction.CW);
        // With no controller, historySteps stays null, and the later code that reads history skips
        // its work.
        IController iController = this.editorListener.controller;
        this.controller = iController;
        if (iController != null) {
            this.historySteps = iController.getHistorySteps();
        }
        Paint paint9 = new Paint(1);
        this.drawPaint = paint9;
        paint9.setFilterBitmap(false);
        // drawPaint also uses SRC_IN, so the effect layer shows only where strokes were painted
        // into the offscreen layer.
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        this.drawPaint.setXfermode(porterDuffXfermode);
    }

    /**
     * Straight-line distance between pointers 0 and 1; callers call it only when the event has two
     * pointers.
     */
    public static float pointerDistance(MotionEvent motionEvent) {
        float dx = motionEvent.getX(0) - motionEvent.getX(1);
        float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Stores the new view rectangle and rebuilds drawMatrix once a bitmap exists. It returns
     * isReady, which getSource sets to false.
     */
    @Override
    public final boolean mapRectBounds(RectF rectF, RectF rectF2, RectF rectF3, boolean z) {
        super.mapRectBounds(rectF, rectF2, rectF3, z);
        this.viewRect.set(rectF);
        if (this.sourceBitmap != null) {
            updateMatrix(z);
        }
        return this.isReady;
    }

    /**
     * Builds drawMatrix from bitmap pixels to view pixels. useOrigin stretches the whole image
     * over the view. Otherwise the scale fits cropRect (when z) or originalRect to the view,
     * cropState replaces the matrix when it is modified, and z shifts the crop's corner to the
     * view origin. For example, a 1000x500 view and a crop at (200,100,700,350) give a scale of 2;
     * the crop's corner maps to (400,200), and the matrix is shifted by (-400,-200).
     */
    public final void updateMatrix(boolean z) {
        if (this.useOrigin) {
            float width = this.viewRect.width() / this.originalRect.width();
            float height = this.viewRect.height() / this.originalRect.height();
            Matrix matrix = new Matrix();
            matrix.postScale(width, height);
            matrix.mapRect(new RectF(), this.originalRect);
            this.drawMatrix.set(matrix);
            return;
        }
        RectF rectF3 = this.originalRect;
        if (z) {
            rectF3 = this.cropRect;
        }
        float width2 = this.viewRect.width() / rectF3.width();
        float height2 = this.viewRect.height() / rectF3.height();
        Matrix matrix = new Matrix();
        matrix.postScale(width2, height2);
        RectF mapped = new RectF();
        matrix.mapRect(mapped, this.originalRect);
        ImageTransform imageTransform = this.cropState;
        if (imageTransform != null && imageTransform.isModified()) {
            matrix = this.cropState.computeMatrix(this.originalRect, mapped);
        }
        this.drawMatrix.set(matrix);
        // The matrix is reset and rebuilt as a pure scale only to find where the crop's corner
        // lands; drawMatrix already holds the full transform.
        if (z) {
            matrix.reset();
            matrix.postScale(width2, height2);
            matrix.mapRect(mapped, this.cropRect);
            this.drawMatrix.postTranslate(-mapped.left, -mapped.top);
        }
    }

    /**
     * Renders the params into a mutable copy of sourceBitmap and keeps the copy as layerBitmap, so
     * the source stays untouched for the next render. The processor is created on first use.
     * Nothing happens while there is no source bitmap.
     */
    public final void applyFilter(CurveFilterParams curveFilterParams) {
        if (this.imageProcessor == null) {
            this.imageProcessor = new FilterManager(this.context, false);
            // The filter renders into the layer's copy; the layer then draws it again.
            this.imageProcessor.setCallback(rendered -> release());
        }
        Bitmap bitmap = this.sourceBitmap;
        if (bitmap != null) {
            Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
            this.layerBitmap = copy;
            this.imageProcessor.renderWithParameter(curveFilterParams, copy);
            this.layerBitmap = copy;
            release();
        }
    }

    /**
     * Takes a finished crop. rectF is the view-space frame and rectF2 the crop inside it; rectF2
     * is scaled into originalRect's pixel space to give cropRect. For example, with a 1000-wide
     * frame and a 2000-wide originalRect, a crop starting at x 100 starts at pixel 200. Without an
     * editor view and its listener, only cropChanged and the history bounds change.
     */
    public final void applyCrop(RectF rectF, RectF rectF2, ImageTransform tRect, boolean z) {
        this.cropChanged = z;
        HistorySteps historySteps = this.historySteps;
        if (historySteps != null) {
            historySteps.stateHolder.setBounds(tRect.sourceBounds, tRect.targetBounds);
        }
        BaseEditView baseEditView = this.editorListener;
        if (baseEditView != null && baseEditView.listener != null) {
            // originalRect is replaced by the crop's bounds before the scale is computed, so the
            // scale uses the new size.
            this.originalRect.set(tRect.cropBounds);
            this.cropApplied = true;
            Matrix matrix = new Matrix();
            matrix.postScale(this.originalRect.width() / rectF.width(), this.originalRect.height() / rectF.height());
            matrix.mapRect(this.cropRect, rectF2);
            this.lastCropRect.set(this.cropRect);
            this.cropState = new ImageTransform(null);
            this.cropState.reset(rectF2, rectF);
        }
    }

    /**
     * Only asks the editor view to redraw; nothing is recomputed here.
     */
    @Override
    public final void release() {
        BaseEditView baseEditView = this.editorListener;
        if (baseEditView != null) {
            baseEditView.refresh();
        }
    }

    /**
     * Like applyFilter, but it first clears the filter chain and installs the single filter named
     * by the params' id, and it records editType for pushFilterOp and draw(). It returns without
     * changes when the source is missing or recycled, or when the params are null.
     */
    public final void applyEffect(CurveFilterParams curveFilterParams, int i) {
        this.editType = i;
        if (this.imageProcessor == null) {
            this.imageProcessor = new FilterManager(this.context, false);
            // The filter renders into the layer's copy; the layer then draws it again.
            this.imageProcessor.setCallback(rendered -> release());
        }
        if (this.imageProcessor == null) {
            return;
        }
        Bitmap bitmap = this.sourceBitmap;
        if (bitmap == null || curveFilterParams == null || bitmap.isRecycled()) {
            return;
        }
        this.imageProcessor.resetFilters();
        this.imageProcessor.applyFilter(new ImageProcess(curveFilterParams.filterId, this.context));
        Bitmap bitmap2 = this.sourceBitmap;
        Bitmap copy = bitmap2.copy(bitmap2.getConfig(), true);
        this.layerBitmap = copy;
        this.imageProcessor.renderWithParameter(curveFilterParams, copy);
        this.layerBitmap = copy;
        release();
    }

    /**
     * Sends one filter change to the controller. The copy holds only the fields the current tool
     * sets: the touch point for type 4; the point plus intensity, radius and gradient radius for
     * type 2; only the id otherwise. The list's first entry with the same id takes the copy's
     * values, or the copy is appended. The preview job carries only this one preset, not the whole
     * list. Nothing is sent without a controller or params.
     */
    public final void pushFilterOp(List<CurveFilterParams> list, CurveFilterParams curveFilterParams) {
        IController iController = this.editorListener.controller;
        if (iController == null || curveFilterParams == null) {
            return;
        }
        CurveFilterParams curveFilterParams2 = new CurveFilterParams();
        curveFilterParams2.setFilterId(curveFilterParams.filterId);
        int i = this.editType;
        if (i == 4) {
            curveFilterParams2.touchX = curveFilterParams.touchX;
            curveFilterParams2.touchY = curveFilterParams.touchY;
        } else if (i == 2) {
            curveFilterParams2.touchX = curveFilterParams.touchX;
            curveFilterParams2.touchY = curveFilterParams.touchY;
            curveFilterParams2.gradientRadius = curveFilterParams.gradientRadius;
            curveFilterParams2.intensity = curveFilterParams.intensity;
            curveFilterParams2.radius = curveFilterParams.radius;
        }
        ImageProcess.FilterIds filterIds = curveFilterParams2.filterId;
        if (EditorUtils.containsFilter(filterIds, list)) {
            Iterator<CurveFilterParams> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                CurveFilterParams next = it.next();
                if (next.filterId == filterIds) {
                    next.setFilterId(filterIds);
                    next.touchX = curveFilterParams2.touchX;
                    next.touchY = curveFilterParams2.touchY;
                    next.intensity = curveFilterParams2.intensity;
                    next.gradientRadius = curveFilterParams2.gradientRadius;
                    next.radius = curveFilterParams2.radius;
                    break;
                }
            }
        } else {
            list.add(curveFilterParams2);
        }
        List singletonList = Collections.singletonList(curveFilterParams2);
        PresetJob presetJob = new PresetJob(PipeType.Preview, 2);
        presetJob.uri = this.imageUri;
        presetJob.setPresets(singletonList);
        presetJob.sizeLocked = false;
        presetJob.owner = this;
        presetJob.applied = true;
        iController.showCollageItems(Collections.singletonList(presetJob));
    }

    /**
     * Paints the stroke in progress while the focus is shown and the mode is 1. In eraser mode
     * CLEAR cuts the stroke out of the layer opened by drawSavedPaths.
     */
    public final void drawStroke(Canvas canvas) {
        canvas.save();
        if (!this.focusHidden) {
            if (this.eraserMode) {
                this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                this.paint.setXfermode(null);
            }
            if (this.mode == 1) {
                this.paint.setStrokeWidth(this.paintSize);
                if (this.gradientWidth > 0.0f) {
                    this.paint.setMaskFilter(new BlurMaskFilter(this.gradientWidth, BlurMaskFilter.Blur.NORMAL));
                } else {
                    this.paint.setMaskFilter(null);
                }
                canvas.drawPath(this.currentPathData, this.paint);
            }
        }
        canvas.restore();
    }

    /**
     * Opens an offscreen layer over viewRect (flag 31 saves all state) and paints every kept
     * stroke into it, with eraser strokes clearing. The caller must draw the current stroke and
     * then the effect bitmap with SRC_IN before restoreToCount with the returned value, so the
     * effect shows only through the strokes. The layer is opened even when there are no strokes.
     */
    public final int drawSavedPaths(Canvas canvas) {
        int saveLayer = canvas.saveLayer(this.viewRect, null, 31);
        if (this.allPaths.iterator().hasNext()) {
            try {
                for (SinglePathData next : this.allPaths) {
                    int drawMode = next.getDrawMode();
                    if (next.isEraser()) {
                        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    } else {
                        this.paint.setXfermode(null);
                    }
                    if (drawMode == 1) {
                        this.paint.setStrokeWidth(next.getSize());
                        if (next.getGradientWidth() > 0.0f) {
                            this.paint.setMaskFilter(new BlurMaskFilter(next.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                        } else {
                            this.paint.setMaskFilter(null);
                        }
                        canvas.drawPath(next.getLinePath(), this.paint);
                    }
                }
            } catch (ConcurrentModificationException e) {
                String message = e.getMessage();
                Log.e("SingleImageLayer", "drawPaths: " + message);
            }
        }
        return saveLayer;
    }

    /**
     * Steps back one stroke and rebuilds allPaths from the front of savedPaths. For example, with
     * 3 saved strokes, undoIndex 3 becomes 2 and two strokes are shown. It stops at 0 and returns
     * getUndoState() for the buttons.
     */
    public final int undo() {
        int i = this.undoIndex - 1;
        this.undoIndex = i;
        if (i <= 0) {
            this.undoIndex = 0;
        }
        this.allPaths.clear();
        for (int i2 = 0; i2 < this.undoIndex; i2++) {
            this.allPaths.add(this.savedPaths.get(i2));
        }
        release();
        return getUndoState();
    }

    /**
     * Steps forward one stroke, clamped to savedPaths.size(), rebuilds allPaths the same way,
     * redraws and returns the undo state.
     */
    public final int redo() {
        int i = this.undoIndex + 1;
        this.undoIndex = i;
        if (i >= this.savedPaths.size()) {
            this.undoIndex = this.savedPaths.size();
        }
        this.allPaths.clear();
        for (int i2 = 0; i2 < this.undoIndex; i2++) {
            this.allPaths.add(this.savedPaths.get(i2));
        }
        release();
        return getUndoState();
    }

    /**
     * Both branches clear the strokes, the undo history and the in-progress path, turn off the
     * eraser, set editType to 0 and hide the focus. z decides whether the view redraws now; the
     * undo state is computed but not returned.
     */
    public final void reset(boolean z) {
        if (!this.focusHidden) {
            this.undoIndex = 0;
            ArrayList<SinglePathData> arrayList = this.allPaths;
            if (arrayList != null) {
                arrayList.clear();
            }
            this.currentPathData.reset();
            this.savedPaths.clear();
            this.focusHidden = true;
            this.eraserMode = false;
            this.editType = 0;
        } else {
            ArrayList<SinglePathData> arrayList2 = this.allPaths;
            if (arrayList2 != null && arrayList2.size() >= 0) {
                this.undoIndex = 0;
                this.eraserMode = false;
                this.allPaths.clear();
                this.currentPathData.reset();
                this.savedPaths.clear();
                this.focusHidden = true;
                this.editType = 0;
            }
        }
        if (z) {
            release();
        }
        getUndoState();
    }

    /**
     * Returns a cut-out of sourceBitmap over cropRect, or the source itself when the image is
     * uncropped, the crop size is not positive, or memory runs out. The crop width is clamped to
     * the bitmap width; cropBitmapValid records whether a cut-out was attempted without running
     * out of memory.
     */
    public final Bitmap getCropBitmap() {
        if (!this.cropRect.equals(this.originalRect) && !this.sourceBitmap.isRecycled()) {
            try {
                int width = (int) this.cropRect.width();
                if (width > this.sourceBitmap.getWidth()) {
                    width = this.sourceBitmap.getWidth();
                }
                int height = (int) this.cropRect.height();
                this.cropBitmapValid = true;
                if (width > 0 && height > 0) {
                    Bitmap bitmap = this.sourceBitmap;
                    RectF rectF = this.cropRect;
                    return Bitmap.createBitmap(bitmap, (int) rectF.left, (int) rectF.top, width, height);
                }
                return this.sourceBitmap;
            } catch (OutOfMemoryError e) {
                this.cropBitmapValid = false;
                Log.e("SingleImageLayer", "getCropBitmap =" + e.getMessage());
                return this.sourceBitmap;
            }
        }
        this.cropBitmapValid = false;
        return this.sourceBitmap;
    }

    /**
     * Builds the type 1 preview job for this image and marks the layer not ready until the next
     * bounds pass. It loads the history's base steps into the job cache, or leaves the cache empty
     * when history has none.
     */
    @Override
    public final PresetJob getSource() {
        this.isReady = false;
        PresetJob presetJob = new PresetJob(PipeType.Preview, 1);
        presetJob.uri = this.imageUri;
        HistorySteps historySteps = this.historySteps;
        if (historySteps != null) {
            if (historySteps.getBaseSteps().size() > 0) {
                ArrayList baseSteps = this.historySteps.getBaseSteps();
                presetJob.cache.clear();
                presetJob.cache.addAll(baseSteps);
            } else {
                ArrayList arrayList = new ArrayList();
                presetJob.cache.clear();
                presetJob.cache.addAll(arrayList);
            }
        }
        presetJob.owner = this;
        return presetJob;
    }

    // 3: no paths, 2: nothing left to redo, 1: nothing left to undo, 0: both possible
    public final int getUndoState() {
        int size = this.savedPaths.size();
        if (size == 0) {
            return 3;
        }
        int i = this.undoIndex;
        if (i == size) {
            return 2;
        }
        return i == 0 ? 1 : 0;
    }

    /**
     * Wraps the given presets in one type 2 preview job for this image; sizeLocked comes from the
     * options.
     */
    @Override
    public final List<PresetJob> createPipes(List<CurveFilterParams> list, PresetJobOptions options) {
        PresetJob presetJob = new PresetJob(PipeType.Preview, 2);
        presetJob.uri = this.imageUri;
        presetJob.setPresets(list);
        presetJob.sizeLocked = options.sizeLocked;
        presetJob.owner = this;
        presetJob.applied = true;
        return Collections.singletonList(presetJob);
    }

    /**
     * Restores sourceBitmap from the last decode result. When that bitmap is gone or recycled, it
     * falls back to a copy of the history's bitmap. Bounds then reset to the bitmap size and
     * cropRect to initialCropRect, and the view is told. It does nothing before the first
     * onResult.
     */
    public final void loadBitmap() {
        this.useOrigin = false;
        PooledBitmap pooledBitmap = this.loadedResult;
        if (pooledBitmap != null) {
            Bitmap bitmap = pooledBitmap.bitmap;
            this.sourceBitmap = bitmap;
            if (bitmap == null || bitmap.isRecycled()) {
                Bitmap bitmap2 = this.historySteps.bitmap;
                if (bitmap2 != null) {
                    bitmap2 = bitmap2.copy(bitmap2.getConfig(), true);
                }
                this.sourceBitmap = bitmap2;
            }
            Bitmap bitmap3 = this.sourceBitmap;
            if (bitmap3 != null) {
                this.originalRect.set(0.0f, 0.0f, bitmap3.getWidth(), this.sourceBitmap.getHeight());
                this.cropRect.set(this.initialCropRect);
                BaseEditView baseEditView = this.editorListener;
                if (baseEditView != null) {
                    ViewCallback viewCallback = baseEditView.listener;
                    if (viewCallback != null) {
                        viewCallback.onBoundsChanged(this.originalRect, this.cropRect, true);
                    }
                }
                release();
            }
        }
    }

    /**
     * Replays the history's crop step. Without an overlay, all crop state is dropped and cropRect
     * becomes the full image. Otherwise cropChanged is true only when target and source bounds
     * differ in width or height: 1000x800 against 1000x800 gives false. The step is then applied
     * through applyCrop.
     */
    public final void restoreCrop(HistorySteps historySteps) {
        ImageTransform imageTransform = historySteps.findStepById(HistorySteps.HistoryIds.CROP).overlay;
        if (imageTransform == null) {
            this.cropChanged = false;
            this.cropState = null;
            this.isCropped = false;
            this.cropApplied = false;
            BaseEditView baseEditView = this.editorListener;
            if (baseEditView != null) {
                ViewCallback viewCallback = baseEditView.listener;
                if (viewCallback != null) {
                    this.cropRect.set(this.originalRect);
                    viewCallback.onBoundsChanged(this.originalRect, this.cropRect, false);
                }
            }
            return;
        }
        RectF rectF = imageTransform.targetBounds;
        RectF rectF2 = imageTransform.sourceBounds;
        if (rectF.width() == rectF2.width() && rectF.height() == rectF2.height()) {
            this.cropChanged = false;
        } else {
            this.cropChanged = true;
        }
        this.cropState = new ImageTransform(null);
        this.cropState.reset(imageTransform.targetBounds, imageTransform.sourceBounds);
        this.isCropped = true;
        applyCrop(imageTransform.sourceBounds, imageTransform.targetBounds, imageTransform, this.cropChanged);
    }

    /**
     * One entry, which is null until the first onResult.
     */
    @Override
    public final List<PooledBitmap> getBitmaps() {
        return Collections.singletonList(this.loadedResult);
    }

    /**
     * Uses a ready transform directly: drawMatrix maps originalRect into the current view rect.
     */
    public final void applyCropMatrix(ImageTransform imageTransform) {
        Matrix computeMatrix = imageTransform.computeMatrix(this.originalRect, this.viewRect);
        this.cropState = imageTransform;
        this.drawMatrix.set(computeMatrix);
        this.isCropped = true;
        release();
    }

    /**
     * Draws the photo with drawMatrix, then the tool overlay for editType. Type 2 adds the focus
     * ring and, while showAnim is set, rings of dots. Type 4 adds a crosshair with arms of
     * handleRadius and a circle of radius 100. Types 3 and 5 show the effect bitmap only through
     * the strokes. Type 6 does the same but needs a live layerBitmap and picks its matrix by
     * isCropped. Nothing is drawn until a live source bitmap exists.
     */
    @Override
    public final void draw(Canvas canvas) {
        Bitmap bitmap = this.sourceBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            int i = this.editType;
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        canvas.drawBitmap(this.sourceBitmap, this.drawMatrix, this.bitmapPaint);
                        this.bitmapPaint.setStyle(Paint.Style.STROKE);
                        this.bitmapPaint.setColor(-65536);
                        this.bitmapPaint.setStrokeWidth(3.0f);
                        float x = this.touchX;
                        float half = this.handleRadius;
                        float y = this.touchY;
                        canvas.drawLine(x - half, y, x + half, y, this.bitmapPaint);
                        canvas.drawLine(x, y - half, x, y + half, this.bitmapPaint);
                        this.bitmapPaint.setColor(this.mActivePointerId);
                        this.bitmapPaint.setStrokeWidth(15.0f);
                        canvas.drawCircle(this.touchX, this.touchY, 100.0f, this.bitmapPaint);
                        return;
                    }
                    if (i != 5) {
                        if (i != 6) {
                            canvas.drawBitmap(this.sourceBitmap, this.drawMatrix, this.bitmapPaint);
                            return;
                        }
                        canvas.drawBitmap(this.sourceBitmap, this.drawMatrix, this.bitmapPaint);
                        if (!this.useOrigin && !this.isBusy) {
                            Bitmap layer = this.layerBitmap;
                            if (layer != null && !layer.isRecycled() && !this.hideLayer) {
                                int save = drawSavedPaths(canvas);
                                drawStroke(canvas);
                                if (this.isCropped) {
                                    canvas.drawBitmap(layer, this.drawMatrix, this.drawPaint);
                                } else {
                                    canvas.drawBitmap(layer, this.previewMatrix, this.drawPaint);
                                }
                                // Closes the offscreen layer from drawSavedPaths, so the stroke
                                // mask and effect are merged onto the photo before the cursor is
                                // drawn on top.
                                canvas.restoreToCount(save);
                                // Unlike types 3 and 5, the cursor also shows while a preview
                                // runs, even with the focus hidden.
                                if (this.focusHidden && !this.isPreview) {
                                    return;
                                }
                                canvas.drawCircle(this.touchX, this.touchY, this.halfPaintSize, this.pointPaint);
                            }
                        }
                        return;
                    }
                }
                canvas.drawBitmap(this.sourceBitmap, this.drawMatrix, this.bitmapPaint);
                if (!this.useOrigin && !this.hideLayer) {
                    int save = drawSavedPaths(canvas);
                    drawStroke(canvas);
                    Bitmap layer = this.layerBitmap;
                    if (layer != null) {
                        canvas.drawBitmap(layer, this.drawMatrix, this.pLayer);
                    }
                    canvas.restoreToCount(save);
                    if (!this.focusHidden) {
                        canvas.drawCircle(this.touchX, this.touchY, this.halfPaintSize, this.pointPaint);
                    }
                }
            } else {
                canvas.drawBitmap(this.sourceBitmap, this.drawMatrix, this.bitmapPaint);
                if (!this.focusHidden) {
                    Paint paint = this.bitmapPaint;
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(-1);
                    paint.setStrokeWidth(3.0f);
                    canvas.drawCircle(this.touchX, this.touchY, this.focusRadius, paint);
                    if (this.showAnim) {
                        float radius = this.animCircleRadius;
                        // The outer dots shrink slightly: with a radius of 10, the middle dot is
                        // 9.5 and the outer 9, placed at 1.15, 1.3 and 1.45 times focusRadius from
                        // the centre.
                        float middleRadius = 0.95f * radius;
                        float outerRadius = radius * 0.9f;
                        // 36 rays of dots, rotated 10 degrees apart around the focus point
                        for (int i2 = 1; i2 <= 36; i2++) {
                            int stage = this.angle;
                            if (stage != 1 && stage != 0) {
                                if (stage == 2) {
                                    canvas.drawCircle(this.focusRadius * 1.3f + this.touchX, this.touchY, middleRadius, this.dotPaint);
                                    canvas.drawCircle(this.focusRadius * 1.45f + this.touchX, this.touchY, outerRadius, this.dotPaint);
                                } else if (stage == 3) {
                                    canvas.drawCircle(this.focusRadius * 1.45f + this.touchX, this.touchY, outerRadius, this.dotPaint);
                                }
                            } else {
                                canvas.drawCircle(this.focusRadius * 1.15f + this.touchX, this.touchY, this.animCircleRadius, this.dotPaint);
                                canvas.drawCircle(this.focusRadius * 1.3f + this.touchX, this.touchY, middleRadius, this.dotPaint);
                                canvas.drawCircle(this.focusRadius * 1.45f + this.touchX, this.touchY, outerRadius, this.dotPaint);
                            }
                            // The 36 turns of 10 degrees add up to 360, so the canvas ends
                            // unrotated; changing the count or angle without a save and restore
                            // would leave a rotation on later drawing.
                            canvas.rotate(10.0f, this.touchX, this.touchY);
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops the effect layer and returns to no tool. A layer that is already recycled keeps its
     * reference.
     */
    public final void clearBitmap() {
        this.editType = 0;
        Bitmap bitmap = this.layerBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.layerBitmap.recycle();
            this.layerBitmap = null;
        }
    }

    /**
     * Builds the save job: type 4 without the source bitmap when z is set, otherwise type 3
     * carrying sourceBitmap. Both lock the size and carry the given steps.
     */
    @Override
    public final List<PresetJob> createSavePipe(List list, boolean z) {
        int i = 3;
        if (z) {
            i = 4;
        }
        PresetJob presetJob = new PresetJob(PipeType.Preview, i);
        presetJob.uri = this.imageUri;
        presetJob.cache.clear();
        presetJob.cache.addAll(list);
        presetJob.sizeLocked = true;
        presetJob.applied = true;
        if (!z) {
            presetJob.setBitmap(this.sourceBitmap, this.pendingReset);
        } else {
            presetJob.setBitmap(null, this.pendingReset);
        }
        presetJob.owner = this;
        return Collections.singletonList(presetJob);
    }

    /**
     * Clamps the touch point into viewRect and converts it to bitmap pixels for the white-balance
     * filter. The factor is the crop's displayed width per source pixel. For example, a 1000-wide
     * view showing a 2000-pixel-wide uncropped bitmap gives 0.5, so a touch at x 300 becomes pixel
     * 600.
     */
    public final void applyPointFilter() {
        float f = this.touchX;
        RectF rectF = this.viewRect;
        float f2 = rectF.left;
        if (f < f2) {
            f = f2;
        }
        this.touchX = f;
        float f3 = rectF.right;
        if (f > f3) {
            f = f3;
        }
        this.touchX = f;
        float f4 = this.touchY;
        float f5 = rectF.top;
        if (f4 < f5) {
            f4 = f5;
        }
        this.touchY = f4;
        float f6 = rectF.bottom;
        if (f4 > f6) {
            f4 = f6;
        }
        this.touchY = f4;
        Matrix matrix = new Matrix();
        float[] fArr = {this.touchX, this.touchY};
        matrix.postScale(this.viewRect.width() / this.cropRect.width(), this.viewRect.height() / this.cropRect.height());
        RectF rectF2 = new RectF();
        matrix.mapRect(rectF2, this.cropRect);
        matrix.postTranslate(-rectF2.left, -rectF2.top);
        matrix.mapPoints(fArr);
        float width2 = rectF2.width() / this.sourceBitmap.getWidth();
        float height2 = rectF2.height() / this.sourceBitmap.getHeight();
        float f7 = this.touchX / width2;
        float f8 = this.touchY / height2;
        if (this.effectParams == null) {
            this.effectParams = new CurveFilterParams();
        }
        this.effectParams.setFilterId(ImageProcess.FilterIds.W_BALANCE);
        CurveFilterParams curveFilterParams = this.effectParams;
        curveFilterParams.touchX = f7;
        curveFilterParams.touchY = f8;
        pushFilterOp(this.filterOps, curveFilterParams);
    }

    /** The mosaic's degree (its panel's second bar): the block size of the pixelation. */
    public final void onSizeChange(float degree) {
        this.sampleScale = degree;
    }

    /**
     * A width of zero or less removes the blur mask filter instead of building one.
     */
    public final void setGradientWidth(float widthDp) {
        float dpToPx = EditorUtils.dpToPx(this.context, widthDp);
        this.gradientWidth = dpToPx;
        if (dpToPx > 0.0f) {
            this.paint.setMaskFilter(new BlurMaskFilter(this.gradientWidth, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.paint.setMaskFilter(null);
        }
    }

    /**
     * Turns the focus centre and radius into filter units and pushes them, converting the point to
     * bitmap pixels like applyPointFilter. With a crop applied it is scaled by the crop-to-full
     * ratio and shifted by the crop's corner. The radius becomes a fraction of bitmap width:
     * focusRadius 100, factor 0.5 and width 2000 give 200 / 0.5 / 2000 = 0.2. z first resets
     * focusRadius to a fifth of the view's shorter side.
     */
    public final void updateBlurFilter(boolean z) {
        if (this.sourceBitmap != null && this.effectParams != null) {
            Matrix matrix = new Matrix();
            float width = this.viewRect.width();
            float height = this.viewRect.height();
            float[] fArr = {this.touchX, this.touchY};
            matrix.postScale(width / this.cropRect.width(), height / this.cropRect.height());
            RectF rectF = new RectF();
            matrix.mapRect(rectF, this.cropRect);
            matrix.postTranslate(-rectF.left, -rectF.top);
            matrix.mapPoints(fArr);
            if (z) {
                this.focusRadius = Math.min(width, height) / 5.0f;
            }
            float width3 = rectF.width() / this.sourceBitmap.getWidth();
            float height3 = rectF.height() / this.sourceBitmap.getHeight();
            float f = this.touchX / width3;
            float f2 = this.touchY / height3;
            if (this.cropApplied && this.originalRect != null) {
                float width4 = this.cropRect.width() / this.originalRect.width();
                float height4 = this.cropRect.height() / this.originalRect.height();
                RectF rectF2 = this.cropRect;
                f = (f * width4) + rectF2.left;
                f2 = (f2 * height4) + rectF2.top;
            }
            CurveFilterParams curveFilterParams = this.effectParams;
            curveFilterParams.touchX = f;
            curveFilterParams.touchY = f2;
            curveFilterParams.radius = ((this.focusRadius * 2.0f) / width3) / this.sourceBitmap.getWidth();
            pushFilterOp(this.filterOps, this.effectParams);
        }
    }

    /**
     * Adds the current touch point, in bitmap pixels, to the stroke copies kept in image space.
     * The conversion matches updateBlurFilter, including the crop offset. z starts a new subpath
     * with moveTo, and later points connect with lineTo. currentLinePath is created when missing.
     */
    public final void addPathPoint(boolean z) {
        Matrix matrix = new Matrix();
        float width = this.viewRect.width();
        float height = this.viewRect.height();
        float[] fArr = {this.touchX, this.touchY};
        matrix.postScale(width / this.cropRect.width(), height / this.cropRect.height());
        RectF rectF = new RectF();
        matrix.mapRect(rectF, this.cropRect);
        matrix.postTranslate(-rectF.left, -rectF.top);
        matrix.mapPoints(fArr);
        float width3 = rectF.width() / this.sourceBitmap.getWidth();
        float height3 = rectF.height() / this.sourceBitmap.getHeight();
        this.filterX = this.touchX / width3;
        this.filterY = this.touchY / height3;
        if (this.cropApplied) {
            float width4 = this.cropRect.width() / this.originalRect.width();
            float height4 = this.cropRect.height() / this.originalRect.height();
            float f = this.filterX * width4;
            RectF rectF2 = this.cropRect;
            this.filterX = f + rectF2.left;
            this.filterY = (this.filterY * height4) + rectF2.top;
        }
        if (this.currentLinePath == null) {
            this.currentLinePath = new SerializablePath(null);
        }
        if (z) {
            this.currentLinePath.moveTo(this.filterX, this.filterY);
            this._tmpSD.moveTo(this.filterX, this.filterY);
        } else {
            this.currentLinePath.lineTo(this.filterX, this.filterY);
            this._tmpSD.lineTo(this.filterX, this.filterY);
        }
    }

    /**
     * Takes a decoded bitmap, unless the layer shows the original image. A bitmap of the same size
     * only re-sends the bounds when forceUpdate is set. A new size resizes both rects when
     * uncropped; when cropped, cropRect resets to the full new size unless the crop changed the
     * size. Bound changes go through LayerHandler message 1 on the main thread.
     */
    @Override
    public final void onResult(Object obj) {
        PooledBitmap pooledBitmap = (PooledBitmap) obj;
        if (this.useOrigin) {
            return;
        }
        this.loadedResult = pooledBitmap;
        Bitmap bitmap = pooledBitmap.bitmap;
        if (bitmap != null) {
            this.sourceBitmap = bitmap;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (this.originalRect.width() == width && this.originalRect.height() == height) {
                if (pooledBitmap.forceUpdate) {
                    LayerHandler layerHandler = this.handler;
                    if (layerHandler != null) {
                        layerHandler.sendEmptyMessage(1);
                    }
                }
            } else {
                if (!this.cropRect.equals(this.originalRect)) {
                    if (!this.cropChanged) {
                        this.cropRect.set(0.0f, 0.0f, width, height);
                    }
                } else {
                    this.originalRect.set(0.0f, 0.0f, width, height);
                    this.cropRect.set(this.originalRect);
                }
                LayerHandler layerHandler = this.handler;
                if (layerHandler != null) {
                    layerHandler.sendEmptyMessage(1);
                }
            }
            this.cropChanged = false;
            Bitmap bitmap2 = this.sourceBitmap;
            IController iController = this.controller;
            if (iController != null && bitmap2 != null) {
                HistorySteps historySteps = iController.getHistorySteps();
                if (historySteps != null) {
                    // The first bitmap seen becomes the history's base copy; later results do not
                    // replace it. Running out of memory only skips storing it.
                    try {
                        if (historySteps.bitmap == null) {
                            historySteps.bitmap = bitmap2.copy(bitmap2.getConfig(), true);
                            historySteps.bounds.set(0.0f, 0.0f, bitmap2.getWidth(), bitmap2.getHeight());
                        }
                    } catch (OutOfMemoryError e) {
                        String message = e.getMessage();
                        Log.e("HistorySteps", "OutOfMemoryError =" + message);
                    }
                }
            }
            if (this.pendingRefit) {
                this.pendingRefit = false;
                updateMatrix(false);
            }
            if (this.pendingReset) {
                int i = this.editType;
                if (i == 3 || i == 5 || i == 6) {
                    reset(false);
                    clearBitmap();
                }
                this.pendingReset = false;
            }
            this.pendingReset = false;
            release();
        }
        // Runs even when the result held no bitmap. The activity gets message 8 after 10 ms, with
        // the first-load flag set only on the first call.
        ActivityCallback activityCallback = this.editorCallback;
        if (activityCallback != null) {
            boolean isFirstLoad = this.firstLoad;
            PhotoEditorActivity activity = (PhotoEditorActivity) activityCallback;
            activity.firstLoad = isFirstLoad;
            Handler mainHandler = activity.uiHandler;
            if (mainHandler != null) {
                mainHandler.sendEmptyMessageDelayed(8, 10L);
            }
            this.firstLoad = false;
        }
    }

    /**
     * Opens or confirms a history-backed tool. With z false, type 4 loads the stored white-balance
     * point and type 2 loads the stored blur; each fills pendingParams and effectParams and copies
     * the current step's layers into filterOps. With editType 0 and z true, the edit is confirmed
     * and an EditState is sent only when effectParams differ from pendingParams. Nothing happens
     * without a controller.
     */
    public final void restoreHistory(int i, HistorySteps.HistoryIds historyIds, boolean z) {
        this.editType = i;
        IController iController = this.editorListener.controller;
        if (iController != null) {
            this.historySteps = iController.getHistorySteps();
            this.pendingParams = new CurveFilterParams();
            EditState currentStep = this.historySteps.getCurrentStep();
            int i2 = this.editType;
            if (i2 != 0) {
                if (i2 != 2) {
                    if (i2 == 4 && !z) {
                        CurveFilterParams curveFilterParams = this.historySteps.findStepById(HistorySteps.HistoryIds.WB).current;
                        if (curveFilterParams != null) {
                            this.pendingParams.touchX = curveFilterParams.touchX;
                            this.pendingParams.touchY = curveFilterParams.touchY;
                            float f = curveFilterParams.touchX;
                            // A stored point is used unless both coordinates are negative.
                            if (f >= 0.0f || curveFilterParams.touchY >= 0.0f) {
                                this.touchX = f;
                                this.touchY = curveFilterParams.touchY;
                            }
                        } else {
                            this.touchX = getRotation() / 2.0f;
                            this.touchY = getOpacity() / 2.0f;
                        }
                        this.filterOps = new ArrayList<>();
                        this.filterOps.addAll(currentStep.layers);
                        this.effectParams = new CurveFilterParams();
                        this.effectParams.setFilterId(ImageProcess.FilterIds.W_BALANCE);
                        this.effectParams.touchX = this.touchX;
                        this.effectParams.touchY = this.touchY;
                        release();
                    }
                } else if (!z) {
                    EditState findStepById2 = this.historySteps.findStepById(HistorySteps.HistoryIds.BLUR);
                    // The focus starts at the view centre, so a stored blur with both coordinates
                    // negative, or no stored blur, keeps the centre.
                    this.touchX = this.viewRect.width() / 2.0f;
                    this.touchY = this.viewRect.height() / 2.0f;
                    CurveFilterParams curveFilterParams2 = findStepById2.current;
                    CurveFilterParams curveFilterParams3 = new CurveFilterParams();
                    this.effectParams = curveFilterParams3;
                    curveFilterParams3.setFilterId(ImageProcess.FilterIds.LEN_BLUR);
                    if (curveFilterParams2 != null) {
                        this.pendingParams.intensity = curveFilterParams2.intensity;
                        this.pendingParams.radius = curveFilterParams2.radius;
                        this.pendingParams.gradientRadius = curveFilterParams2.gradientRadius;
                        this.pendingParams.touchX = curveFilterParams2.touchX;
                        this.pendingParams.touchY = curveFilterParams2.touchY;
                        float f2 = curveFilterParams2.touchX;
                        if (f2 >= 0.0f || curveFilterParams2.touchY >= 0.0f) {
                            this.touchX = f2;
                            this.touchY = curveFilterParams2.touchY;
                        }
                        CurveFilterParams curveFilterParams4 = this.effectParams;
                        curveFilterParams4.touchX = this.touchX;
                        curveFilterParams4.touchY = this.touchY;
                        curveFilterParams4.intensity = curveFilterParams2.intensity;
                        curveFilterParams4.radius = curveFilterParams2.radius;
                        curveFilterParams4.gradientRadius = curveFilterParams2.gradientRadius;
                    } else {
                        CurveFilterParams curveFilterParams5 = this.effectParams;
                        curveFilterParams5.touchX = this.touchX;
                        curveFilterParams5.touchY = this.touchY;
                        // A blur with no history starts at 0.5 for intensity, radius and gradient
                        // radius.
                        curveFilterParams5.intensity = 0.5f;
                        curveFilterParams5.radius = 0.5f;
                        curveFilterParams5.gradientRadius = 0.5f;
                    }
                    this.filterOps = new ArrayList<>();
                    this.filterOps.addAll(currentStep.layers);
                    updateBlurFilter(true);
                    // The animator is new, so it is never running yet; only isAnimating can block
                    // the 720 ms pulse.
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                    if (!this.isAnimating && !ofFloat.isRunning()) {
                        ofFloat.setDuration(720L);
                        ofFloat.setInterpolator(new AccelerateInterpolator());
                        ofFloat.addUpdateListener(new PulseUpdateListener(this));
                        ofFloat.addListener(new AnimatorStateListener(this));
                        ofFloat.start();
                    }
                }
            } else if (z) {
                IController iController2 = this.editorListener.controller;
                if (iController2 != null && this.pendingParams != null) {
                    boolean z2 = false;
                    if (historyIds == HistorySteps.HistoryIds.WB) {
                        CurveFilterParams curveFilterParams6 = this.pendingParams;
                        CurveFilterParams curveFilterParams7 = this.effectParams;
                        // For white balance the difference is tested before the touch point is
                        // copied in, so the comparison sees the values from the last pushed
                        // filter.
                        if (curveFilterParams6.touchX != curveFilterParams7.touchX || curveFilterParams6.touchY != curveFilterParams7.touchY) {
                            z2 = true;
                        }
                        curveFilterParams7.touchX = this.touchX;
                        curveFilterParams7.touchY = this.touchY;
                    } else if (historyIds == HistorySteps.HistoryIds.BLUR) {
                        CurveFilterParams curveFilterParams8 = this.pendingParams;
                        CurveFilterParams curveFilterParams9 = this.effectParams;
                        if (curveFilterParams8.touchX != curveFilterParams9.touchX || curveFilterParams8.touchY != curveFilterParams9.touchY || curveFilterParams8.radius != curveFilterParams9.radius || curveFilterParams8.intensity != curveFilterParams9.intensity || curveFilterParams8.gradientRadius != curveFilterParams9.gradientRadius) {
                            z2 = true;
                        }
                        curveFilterParams9.touchX = this.touchX;
                        curveFilterParams9.touchY = this.touchY;
                    }
                    if (z2) {
                        EditState editState = new EditState();
                        editState.originId = historyIds;
                        editState.current = this.effectParams;
                        editState.layers = this.filterOps;
                        iController2.setSelectedItem(editState);
                    }
                }
            }
        }
    }

    /**
     * Returning false leaves the event for onTapEvent, which does the real handling.
     */
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        this.mActivePointerId = -1;
        return false;
    }

    /**
     * Main touch handler, switched on the masked action: 0 down, 1 up, 2 move, 3 cancel, 5 second
     * pointer down, 6 pointer up. Down starts a stroke or moves the focus point; move extends it
     * once past touch slop; up commits a stroke or applies the white-balance point. It ignores
     * touches until a source bitmap exists, and most paths end by redrawing.
     */
    @Override
    public final boolean onTapEvent(MotionEvent motionEvent) {
        if (this.sourceBitmap == null) {
            return false;
        }
        int action = motionEvent.getAction() & 255;
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        if (action != 5) {
                            if (action == 6) {
                                this.isZooming = false;
                            }
                        } else if (this.editType == 2 && motionEvent.getPointerCount() == 2) {
                            this.isZooming = true;
                            this.lastScalePointerDistance = pointerDistance(motionEvent);
                        }
                    } else {
                        // Cancel hides the focus and frees the velocity tracker; a stroke in
                        // progress is not committed.
                        this.focusHidden = true;
                        VelocityTracker velocityTracker = this.velocityTracker;
                        if (velocityTracker != null) {
                            velocityTracker.clear();
                            this.velocityTracker.recycle();
                            this.velocityTracker = null;
                        }
                    }
                } else {
                    float x = motionEvent.getX() - this.downX;
                    float y = motionEvent.getY() - this.downY;
                    // Movement is measured from the down point, so small jitter under the touch
                    // slop changes no points.
                    boolean z = Math.abs(x) > ((float) this.touchSlop) || Math.abs(y) > ((float) this.touchSlop);
                    if (z && this.focusHidden) {
                        this.focusHidden = false;
                    }
                    VelocityTracker velocityTracker2 = this.velocityTracker;
                    if (velocityTracker2 != null) {
                        velocityTracker2.addMovement(motionEvent);
                        this.velocityTracker.computeCurrentVelocity(1000);
                    }
                    int i = this.editType;
                    if (i != 2) {
                        if (i != 3) {
                            if (i == 4) {
                                if (z) {
                                    this.touchX = motionEvent.getX();
                                    this.touchY = motionEvent.getY();
                                    applyPointFilter();
                                }
                                release();
                                return true;
                            }
                            if (i != 5 && i != 6) {
                                release();
                                return true;
                            }
                        }
                        if (z) {
                            this.touchX = motionEvent.getX();
                            this.touchY = motionEvent.getY();
                            if (this.currentPath == null) {
                                this.currentPath = new SerializablePath(null);
                            }
                            this.currentPath.lineTo(this.touchX, this.touchY);
                            this.currentPathData.lineTo(this.touchX, this.touchY);
                            addPathPoint(false);
                        }
                    } else {
                        // During a pinch the focus centre stays put; only the radius changes.
                        if (!this.isZooming) {
                            this.touchX = motionEvent.getX();
                            this.touchY = motionEvent.getY();
                        }
                        if (z) {
                            if (motionEvent.getPointerCount() == 2) {
                                float pointerDistance = pointerDistance(motionEvent);
                                // The change in pointer spread is doubled and divided by the view
                                // width. For example, spreading 100 pixels more on a 1000-wide
                                // view adds 0.2 to scale, and focusRadius becomes 1000 × 1.2 / 5 =
                                // 240.
                                float width = ((pointerDistance - this.lastScalePointerDistance) * 2.0f) / this.viewRect.width();
                                this.scale = Math.min(width + this.scale, 3.0f);
                                this.scale = Math.max(this.scale, 0.5f);
                                if (this.scale <= 3.0f && this.scale >= 0.5f) {
                                    this.focusRadius = (this.viewRect.width() * this.scale) / 5.0f;
                                }
                                this.lastScalePointerDistance = pointerDistance;
                                updateBlurFilter(false);
                            } else if (motionEvent.getPointerCount() == 1 && !this.isZooming) {
                                updateBlurFilter(false);
                            }
                        }
                    }
                }
            } else {
                int i2 = this.editType;
                // A stroke is committed only when a down started currentPath; it stores both the
                // view path and the bitmap-pixel path with the current brush settings.
                if (i2 == 3 || i2 == 5 || i2 == 6) {
                    SinglePathData singlePathData = new SinglePathData();
                    SerializablePath serializablePath = this.currentPath;
                    if (serializablePath != null) {
                        serializablePath.source = "single_data_path";
                        this.currentLinePath.source = "single_data_path";
                        singlePathData.setLinePath(serializablePath);
                        singlePathData.setSize(this.paintSize);
                        singlePathData.setDrawMode(this.mode);
                        singlePathData.setEraser(this.eraserMode);
                        singlePathData.setViewScale(this.viewScale);
                        singlePathData.setLineImagePath(this.currentLinePath);
                        singlePathData.setGradientWidth(this.gradientWidth);
                        this.allPaths.add(singlePathData);
                        this.currentPathData.reset();
                        this._tmpSD.reset();
                        // This only runs when the lists differ, for example after strokes were
                        // undone. savedPaths is then rebuilt from the visible strokes, which drops
                        // the undone ones, and undoIndex moves to the new end.
                        if (!this.savedPaths.equals(this.allPaths)) {
                            this.savedPaths.clear();
                            this.savedPaths.addAll(this.allPaths);
                        }
                        // After a new stroke the undo position is always the end, so redo has
                        // nothing left.
                        this.undoIndex = this.savedPaths.size();
                        ActivityCallback activityCallback = this.editorCallback;
                        if (activityCallback != null) {
                            EditorPanel editorPanel = ((PhotoEditorActivity) activityCallback).editorPanel;
                            if (editorPanel != null) {
                                editorPanel.onPathChanged();
                            }
                        }
                    }
                } else if (i2 == 4) {
                    applyPointFilter();
                }
                this.focusHidden = true;
            }
        } else {
            // The down point is the origin for the touch slop test in later moves.
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.focusHidden = false;
            VelocityTracker velocityTracker3 = this.velocityTracker;
            if (velocityTracker3 == null) {
                this.velocityTracker = VelocityTracker.obtain();
            } else {
                velocityTracker3.clear();
            }
            this.velocityTracker.addMovement(motionEvent);
            int i4 = this.editType;
            if (i4 != 2) {
                if (i4 != 3) {
                    if (i4 == 4) {
                        this.mActivePointerId = -1;
                        this.touchX = motionEvent.getX();
                        this.touchY = motionEvent.getY();
                        applyPointFilter();
                        release();
                        return true;
                    }
                    if (i4 != 5 && i4 != 6) {
                        release();
                        return true;
                    }
                }
                this.touchX = motionEvent.getX();
                this.touchY = motionEvent.getY();
                this.currentPath = new SerializablePath(null);
                this.currentLinePath = new SerializablePath(null);
                addPathPoint(true);
                this.currentPath.moveTo(this.touchX, this.touchY);
                this.currentPathData.moveTo(this.touchX, this.touchY);
                // The first stroke in type 6 builds the pixelated layer on demand: size 0 takes
                // applyTool's downscale branch.
                if (this.editType == 6 && this.layerBitmap == null) {
                    TimedRingBuffer timedRingBuffer = new TimedRingBuffer();
                    timedRingBuffer.size = 0;
                    CurveFilterParams curveFilterParams = new CurveFilterParams();
                    curveFilterParams.sketchStrength = 0.0f;
                    timedRingBuffer.items = curveFilterParams;
                    applyTool(this.editType, timedRingBuffer);
                }
            } else {
                this.currentPath = new SerializablePath(null);
                this.currentLinePath = new SerializablePath(null);
                this.touchX = motionEvent.getX();
                this.touchY = motionEvent.getY();
                updateBlurFilter(false);
            }
        }
        release();
        return true;
    }

    /**
     * Writes this layer as one JSON object: image address, size limits, tool settings and crop
     * flag, then the element data the controller holds for the image. It needs a non-null imageUri
     * and controller; any exception, including the writer's IOException, is rethrown unchecked.
     */
    @Override
    public final void serialize(JsonWriter jsonWriter) {
        try {
            jsonWriter.beginObject();
            jsonWriter.name("LAYER");
            jsonWriter.value("SingeImage");
            jsonWriter.name("IMAGE");
            jsonWriter.value(this.imageUri.toString());
            jsonWriter.name("maxWidth");
            jsonWriter.value(this.maxWidth);
            jsonWriter.name("maxHeight");
            jsonWriter.value(this.maxHeight);
            jsonWriter.name("singleWidth");
            jsonWriter.value(this.maxWidthSlot);
            jsonWriter.name("singleHeight");
            jsonWriter.value(this.maxHeightSlot);
            jsonWriter.name("focusProgress");
            jsonWriter.value(this.focusProgress);
            jsonWriter.name("isOperateMode");
            jsonWriter.value(this.isOperate);
            jsonWriter.name("isCrop");
            jsonWriter.value(this.isCropped);
            ElementRegistry loadImageFromUri = this.editorListener.controller.loadImageFromUri(this.imageUri);
            if (loadImageFromUri != null) {
                loadImageFromUri.serialize(jsonWriter);
            }
            jsonWriter.endObject();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Once a crop is applied, size changes no longer touch viewRect or drawMatrix here; until then
     * the view rect is the new size placed at the origin.
     */
    @Override
    public final boolean transformBounds(float f, float f2, float f3, float f4, Matrix matrix, boolean z) {
        super.transformBounds(f, f2, f3, f4, matrix, z);
        float f5 = f3 - f;
        float f6 = f4 - f2;
        if (!this.cropApplied) {
            this.viewRect.set(0.0f, 0.0f, f5, f6);
            if (this.sourceBitmap != null) {
                updateMatrix(z);
            }
        }
        return this.isReady;
    }

    /**
     * Builds the effect layer for brush tools from the buffer's size code. 0 gives a pixelated
     * downscale of the source, 1 or 2 a mosaic filter render into a copy, and any other code
     * decodes the file path held in timestamps. The layer is then fitted: painted onto a
     * source-sized copy when cropped, or given a fitting previewMatrix otherwise. Nothing happens
     * without a source bitmap.
     */
    public final void applyTool(int i, TimedRingBuffer timedRingBuffer) {
        this.editType = i;
        Bitmap bitmap = this.sourceBitmap;
        if (bitmap != null) {
            int i2 = timedRingBuffer.size;
            if (i2 != 0) {
                if (i2 != 1 && i2 != 2) {
                    this.layerBitmap = BitmapFactory.decodeFile((String) timedRingBuffer.timestamps);
                } else {
                    if (this.imageProcessor == null) {
                        this.imageProcessor = new FilterManager(this.context, false);
                        // The filter renders into the layer's copy; the layer then draws it again.
                        this.imageProcessor.setCallback(rendered -> release());
                    }
                    Bitmap bitmap3 = this.sourceBitmap;
                    if (bitmap3 != null && this.imageProcessor != null && !bitmap3.isRecycled()) {
                        this.imageProcessor.resetFilters();
                        this.imageProcessor.applyFilter(new ImageProcess(ImageProcess.FilterIds.MOSAIC, this.context));
                        CurveFilterParams curveFilterParams = (CurveFilterParams) timedRingBuffer.items;
                        Bitmap bitmap4 = this.sourceBitmap;
                        Bitmap copy = bitmap4.copy(bitmap4.getConfig(), true);
                        this.layerBitmap = copy;
                        this.imageProcessor.renderWithParameter(curveFilterParams, copy);
                        this.layerBitmap = copy;
                    }
                }
            } else {
                if (!bitmap.isRecycled()) {
                    // Both ratios divide a bitmap by itself, so max is 1 and only sampleScale sets
                    // the size. For example, a 2000x1500 bitmap at 32 becomes 63x47, never less
                    // than 8 pixels a side.
                    float max = Math.max((float) (bitmap.getWidth() / this.sourceBitmap.getWidth()),
                            (float) (bitmap.getHeight() / this.sourceBitmap.getHeight()));
                    int round = Math.round(bitmap.getWidth() / this.sampleScale / max);
                    int round1 = Math.round(bitmap.getHeight() / this.sampleScale / max);
                    // downscaled copy gives the pixelated look
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(round, 8), Math.max(round1, 8), false);
                }
                this.layerBitmap = bitmap;
            }
            Bitmap bitmap5 = this.layerBitmap;
            if (bitmap5 != null && !this.sourceBitmap.isRecycled() && this.viewRect != null) {
                // When cropped, the small layer is scaled back up to source pixels and painted
                // onto a source copy, so drawMatrix can place it like the photo. A 63-wide layer
                // over a 2000-wide source scales by about 31.7.
                if (this.isCropped) {
                    float max2 = Math.max(this.sourceBitmap.getWidth() * 1.0f / bitmap5.getWidth(),
                            this.sourceBitmap.getHeight() * 1.0f / bitmap5.getHeight());
                    this.previewMatrix.setScale(max2, max2);
                    Bitmap bitmap6 = this.sourceBitmap;
                    Bitmap copy2 = bitmap6.copy(bitmap6.getConfig(), true);
                    new Canvas(copy2).drawBitmap(bitmap5, this.previewMatrix, null);
                    this.layerBitmap = copy2;
                } else {
                    this.previewMatrix.set(this.drawMatrix);
                    float max3 = Math.max(this.viewRect.width() * 1.0f / bitmap5.getWidth(),
                            this.viewRect.height() * 1.0f / bitmap5.getHeight());
                    // setScale overwrites the matrix copied just before, so previewMatrix ends as
                    // a pure scale that covers the view rect.
                    this.previewMatrix.setScale(max3, max3);
                }
            }
            // For example, a 2000-pixel-wide source in a 1000-wide view gives 2.
            this.viewScale = this.sourceBitmap.getWidth() / this.viewRect.width();
            release();
        }
    }

    @Override
    public final int getOrder() {
        // Returns a string resource id.
        return R.string.fenvaro_mime_type_image;
    }

    @Override
    public final void onError() {
    }

    @Override
    public final int getLayerId() {
        return 0;
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    /**
     * The gesture callbacks from here to handleTouch consume nothing and change no state.
     */
    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return false;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onRotate(GestureEvent gestureEvent) {
        return false;
    }

    @Override
    public final void setVisibility(int i) {
    }

    @Override
    public final void handleTouch(MotionEvent motionEvent) {
    }

    // rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runs layer updates on the main looper, holding the layer only weakly so queued messages do
     * not keep it alive. Message 0 hides the focus and redraws. Message 1 re-sends originalRect
     * and cropRect to the view listener. Message 2 rebuilds cropRect from the crop target bounds,
     * scaled from view space to pixels.
     */
    public static final class LayerHandler extends Handler {
        public final WeakReference<SingleImageLayer> owner;

        public LayerHandler(SingleImageLayer singleImageLayer) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(singleImageLayer);
        }

        @Override
        public final void handleMessage(Message message) {
            SingleImageLayer singleImageLayer = this.owner.get();
            // A layer that has been collected drops the message.
            if (singleImageLayer == null) {
                return;
            }
            int i = message.what;
            if (i != 0) {
                if (i == 1) {
                    BaseEditView baseEditView = singleImageLayer.editorListener;
                    if (baseEditView != null) {
                        ViewCallback viewCallback = baseEditView.listener;
                        if (viewCallback != null) {
                            viewCallback.onBoundsChanged(singleImageLayer.originalRect, singleImageLayer.cropRect, true);
                        }
                    }
                    return;
                }
                if (i == 2 && singleImageLayer.cropState != null) {
                    RectF rectF3 = singleImageLayer.viewRect;
                    RectF rectF4 = singleImageLayer.cropState.targetBounds;
                    ViewCallback viewCallback2 = singleImageLayer.editorListener.listener;
                    if (viewCallback2 == null) {
                        return;
                    }
                    singleImageLayer.cropApplied = true;
                    Matrix matrix = new Matrix();
                    // View-to-pixel scale: a 1000-wide view over a 2000-pixel image doubles every
                    // coordinate of the target bounds.
                    matrix.postScale(singleImageLayer.originalRect.width() / rectF3.width(), singleImageLayer.originalRect.height() / rectF3.height());
                    matrix.mapRect(singleImageLayer.cropRect, rectF4);
                    singleImageLayer.lastCropRect.set(singleImageLayer.cropRect);
                    viewCallback2.onBoundsChanged(singleImageLayer.originalRect, singleImageLayer.cropRect, true);
                }
                return;
            }
            singleImageLayer.focusHidden = true;
            singleImageLayer.release();
        }
    }
}
