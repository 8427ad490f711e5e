/*
 * A touch-driven cutout editor: finger strokes over a bitmap erase pixels, outline regions to cut
 * out, or restore the original through a mask, and each stroke is recorded so it can be undone,
 * redone, saved and restored. dispatchTouchEvent turns one-finger moves into paths through
 * recordPoint and two-finger moves into zoom and pivot changes on the view itself. recordPoint
 * commits each finished stroke as a CutoutData to appliedData and historyData. The inner
 * PreviewView replays appliedData each frame through drawCutout, LassoTask rebuilds cutBitmap in
 * the background from erase outlines, and SaveTask renders the same layers to save or hand on a
 * result. isBusy is set while LassoTask runs and makes touches, undo and redo do nothing until its
 * onPostExecute clears it.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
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
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Toast;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.cutout.view.DetailView;

import util.BitmapUtils;
import util.ViewUtils;

import java.util.ArrayList;

/**
 * The view hosts one PreviewView child that does all the drawing. invalidate is redirected to that
 * child, and zoom is applied to this view's own scaleX, scaleY and pivot, so the child scales with
 * it. sourceBitmap and bounds are inherited fields, not declared here.
 */
public class EditorCutoutView extends DetailView {
    public static final int defaultFlag = 0;
    /**
     * Operate-mode codes, kept in operateMode and copied into each CutoutData.color. Erase (0)
     * records closed outlines that LassoTask cuts out. Master (1) records strokes drawn with the
     * CLEAR-mode eraserPaint. Select (3) records blurred lasso strokes that let the source show
     * through the mask. Brush (2) has no branch in drawStrokes or drawCutout.
     */
    private static final int eraseMode = 0;
    private static final int masterMode = 1;
    private static final int brushMode = 2;
    private static final int selectMode = 3;
    /**
     * Save-type codes read by SaveTask. They choose between cropping the render with cropBitmap,
     * exporting the image area with createScaledCutout, and writing through ViewUtils.saveBitmap.
     * SaveTask.onPostExecute picks the listener call by the same code.
     */
    private static final int dontSave = 0;
    private static final int filePath = 1;
    private static final int pathSave = 3;
    private static final int cropSave = 4;
    /**
     * This child draws every frame; this view's invalidate override only forwards to it.
     */
    public PreviewView childView;
    public Context context;
    public PaintFlagsDrawFilter drawFilter;
    /**
     * Used both as the stroke paint and as the paint for drawing bitmaps. drawMagnifier leaves it
     * white, in stroke style, with width 5.
     */
    public Paint bitmapPaint; // 画笔
    public Paint alphaPaint;
    public Paint outlinePaint;
    public Paint eraserPaint;
    public Paint maskPaint;
    public Paint whitePaint;
    public Paint clearPaint; // 橡皮
    public Paint shutPaint;
    public Paint lassoPaint;
    public Paint pointPaint;
    public Paint borderPaint; // 描边画笔
    public Paint markPaint;//标记画笔
    public Paint overlayPaint;//叠加图
    /**
     * Scratch matrix that recordPoint rebuilds on every call to map view points into bitmap
     * pixels.
     */
    public Matrix bitmapMatrix = new Matrix();
    /**
     * Local matrix of the magnifier's BitmapShader; drawMagnifier overwrites it with setTranslate
     * on each frame that matches a placement case.
     */
    public final Matrix shaderMatrix = new Matrix();
    public Matrix bitmapScaleMatrix = new Matrix();
    /**
     * Maps bitmap pixels to view pixels: a scale by imageScale, then a translate by imageOffsetX
     * and imageOffsetY. fitToView sets it, and every bitmap draw and buildMaskBitmap uses it.
     */
    public Matrix imageMatrix = new Matrix();
    /**
     * Matrix for drawing maskBitmap; buildMaskBitmap ends it as a pure scale.
     */
    public Matrix maskMatrix = new Matrix();
    /**
     * Bounding box of erase and master strokes in view pixels. fitToView sets it inside out (left
     * = width, top = height, right = bottom = 0), so the first recorded point sets all four edges
     * through the min and max in recordPoint.
     */
    public float cropLeft = 0;
    public float cropRight = 0;
    public float cropBottom = 0;
    public float cropTop = 0;
    /**
     * Stroke width in view pixels. setPaintSize and updateStrokeSizes divide it by zoomScale so it
     * keeps the same on-screen size when the view is scaled up.
     */
    public float brushWidth = 10;
    /**
     * Brush width in source-bitmap pixels, which is the view width divided by imageScale. It is
     * stored as CutoutData.zoom, and SaveTask uses it for strokes drawn in bitmap space.
     */
    public float scaledBrushSize; // 缩放大小
    /**
     * Brush size in dp; every pixel width is recomputed from it through ViewUtils.dpToPx.
     */
    public float paintSize = 28;
    public float savedPaintSize = 28;
    public float pointRadius = 25;
    public float touchY;
    public float touchX;
    public float downY;
    public float downX;
    public float lastX;
    public float lastY;
    /**
     * Finger positions captured at ACTION_POINTER_DOWN. Pinch moves measure displacement from
     * these and not from the previous move.
     */
    public float pointer0X, pointer1X;
    public float pointer0Y, pointer1Y;
    public boolean doubleTap = false;
    public long lastTapTime = 0;
    /**
     * Set once a one-finger stroke has moved past the zoom-dependent slop. Until then a second
     * finger or a short lift throws the stroke away.
     */
    public boolean movedBeyondSlop = false;
    public boolean drawMode = false;
    /**
     * Live preview paths in view pixels, one per mode: brushPath for master, lassoPath for select
     * and shutPath for erase. Each is reset when its stroke is committed or dropped.
     */
    public Path brushPath;
    /**
     * The stroke being built, in view pixels; it becomes CutoutData.cutPath. scaledStrokePath is
     * the same stroke in bitmap pixels and becomes CutoutData.drawPath.
     */
    public Path strokePath; // 路径
    public Path scaledStrokePath;
    public Path lassoPath;
    public Path shutPath;
    public Path scaledShutPath;
    public Canvas maskCanvas;
    public int viewWidth2 = 0;
    public int viewHeight2;
    public ShapeDrawable shapeDrawable;
    public BitmapShader shader;
    /**
     * Which top corner the magnifier square occupies. It persists across frames, so the square
     * moves only when the touch enters the corner it covers.
     */
    public boolean shapeOnRight = false;
    /**
     * Blank bitmap the size of viewRect, created on the first magnifier draw; each frame copies it
     * as a fresh canvas.
     */
    public Bitmap cacheBitmap;
    public int shapeRadius = 150;
    public int shapeSize = 300;
    public BitmapDrawable backgroundDrawable;
    public int shutSize;
    public int pointSize = 30;
    public int basePointSize = 30;
    public float dashSize = 25;
    public int pointColor = -16776961;
    public int themeColor = -16776961;
    public boolean moved = false;
    /**
     * Vertical shift added to every touch Y, so the recorded point sits offset from the finger. It
     * equals offsetValue divided by zoomScale.
     */
    public float offset = 0;
    public float offsetValue = 0;
    public boolean showPoint = false;
    public boolean useAi = true;
    public Bitmap aiBitmap;
    /**
     * Result of the last LassoTask run, the base image with erase outlines cut away. When it is
     * null, drawing falls back to aiBitmap (with useAi) or sourceBitmap.
     */
    public Bitmap cutBitmap;
    public boolean toastShown = false;
    /**
     * Set by renderMask when appliedData holds any erase entry. LassoTask only builds a new
     * cutBitmap while it is set.
     */
    public boolean needsRebuild = false;
    /**
     * Finger spread at the previous pinch event; each move adds only the change since then to
     * zoomScale.
     */
    public double oldCheckedDistance = 0;
    /**
     * Uniform scale from bitmap pixels to view pixels chosen by fitToView; the whole bitmap fits
     * inside viewRect.
     */
    public float imageScale = 1;
    public int padding3 = 20;
    public float imageOffsetX = 0;
    public float imageOffsetY = 0;
    public boolean isDrawing = false;
    /**
     * View zoom in the range 1 to 8, applied through setScale. Widths, blur and offset are divided
     * by it after a pinch.
     */
    public float zoomScale = 1;
    public boolean multiTouch = false;
    public float shadowRadius = 2;
    public float shadowRadiusDp = 2;
    /**
     * Defaults to 3, the pathSave code.
     */
    public int saveType = 3;
    /**
     * Status from the native calls. LassoTask only works while it is 0, and its onPostExecute
     * resets only a value of 1.
     */
    public int nativeResult = 0;
    public boolean save = false;
    public int operateMode = 0;
    /**
     * Last action code passed to the listener; recordPoint sets it to 2, and it is saved and
     * restored with CutoutParameter.
     */
    public int lastAction = 3;
    public long lastUpTime = 0;
    public boolean up = true;
    /**
     * View-sized copy of sourceBitmap drawn at backgroundAlpha. Drawn with SRC_IN inside the
     * stroke layer, it shows the original only where select strokes left coverage.
     */
    public Bitmap maskBitmap;
    public int backgroundAlpha = 255;
    public boolean isSelectMode = false;
    public int shadowColor = -1;
    public float blurRadius = 9;
    public float gradientWidth = 9;
    public Bitmap aiMaskBitmap;
    public int shapePosition = 0;
    public int shapeTitlePosition = 0;
    /**
     * Guards against overlapping work. recordPoint (erase), undo, redo and LassoTask set or clear
     * it, and finishSave clears it.
     */
    public boolean isBusy = false;
    /**
     * View bounds inset by padding3 on every side; fitToView fits the bitmap into this rectangle.
     */
    public RectF viewRect = new RectF();
    public boolean firstLayout = true;
    public int touchSlop = 0;
    /**
     * True until the first erase or master stroke, and again after undo back to index 0. In select
     * mode without AI, it makes dispatchTouchEvent show a toast instead of drawing.
     */
    public boolean isStartState = true;
    /**
     * Count of historyData entries that are applied. appliedData always holds historyData's first
     * historyIndex entries after undo and redo.
     */
    public int historyIndex = 0;
    /**
     * Entries currently in effect, replayed on every draw and save.
     */
    public ArrayList<CutoutData> appliedData = new ArrayList<>();
    /**
     * All recorded entries, including ones undone and still open to redo.
     */
    public ArrayList<CutoutData> historyData = new ArrayList<>();
    public float baseScale = 1;
    public DetailCallback listener;
    public Bitmap resultBitmap;
    public String savedFilePath;
    public String saveName;

    public EditorCutoutView(Context context) {
        this(context, null);
    }

    public EditorCutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds every paint once. Widths taken from brushWidth here are later rescaled by
     * setPaintSize and updateStrokeSizes.
     */
    public EditorCutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each branch gives the view an offscreen layer, software on API 24 and hardware
        // otherwise. The CLEAR-mode paints then clear pixels inside that layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } else {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // The child fills this view and receives every draw that invalidate forwards.
        childView = new PreviewView(context);
        addView(childView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.context = context;
        padding3 = ViewUtils.dpToPx(context, 10);
        Resources res = context.getResources();
        // offsetValue keeps the unzoomed offset; offset is later recomputed as offsetValue divided
        // by zoomScale.
        this.offset = ViewUtils.dpToPx(context, -50);
        this.offsetValue = this.offset;
        this.themeColor = res.getColor(R.color.cutout_theme_color);
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
        // basePointSize keeps the unzoomed size so updateStrokeSizes can divide it by zoomScale.
        this.basePointSize = this.pointSize = res.getDimensionPixelSize(R.dimen.cutout_point_size);
        this.shadowColor = getResources().getColor(R.color.editor_point_circle_inner_color);
        // The initial brush comes from savedPaintSize (28dp), and the touch circle radius is half
        // of it.
        this.brushWidth = ViewUtils.dpToPx(context, savedPaintSize);
        this.pointRadius = brushWidth / 2;

        bitmapPaint = new Paint();
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setStrokeWidth(brushWidth);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        int filterColor = -16776961;
        bitmapPaint.setColor(filterColor);

        alphaPaint = new Paint(); //transparent paint
        alphaPaint.setStrokeJoin(Paint.Join.ROUND);
        alphaPaint.setStrokeCap(Paint.Cap.ROUND);
        alphaPaint.setAlpha(254);

        outlinePaint = new Paint(); //border paint
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAlpha(125);
        outlinePaint.setColor(-1);

        shutSize = res.getDimensionPixelSize(R.dimen.cutout_shut_size);
        shutPaint = new Paint();
        shutPaint.setStrokeJoin(Paint.Join.ROUND);
        shutPaint.setStrokeCap(Paint.Cap.ROUND);
        shutPaint.setStrokeWidth(shutSize);
        shutPaint.setStyle(Paint.Style.STROKE);
        shutPaint.setColor(-65536);
        // Dashes and gaps of dashSize with a phase of half a dash give the erase outline its
        // dashed look. updateStrokeSizes rebuilds this effect with both values divided by
        // zoomScale.
        DashPathEffect dash = new DashPathEffect(new float[]{dashSize, dashSize},
                dashSize / 2);
        shutPaint.setPathEffect(dash);

        lassoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lassoPaint.setStrokeCap(Paint.Cap.ROUND);// 画笔笔刷类型：圆画笔
        lassoPaint.setStrokeJoin(Paint.Join.ROUND);// 结合方式：平滑
        lassoPaint.setStyle(Paint.Style.STROKE);// 画笔模式为描边
        lassoPaint.setStrokeWidth(brushWidth);// 画笔宽度
        // A blur radius must be above zero; blurRadius starts at 9 and setGradientWidth never lets
        // gradientWidth reach 0.
        lassoPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeWidth(brushWidth);
        // CLEAR makes every stroke with this paint wipe pixels to transparent. drawCutout uses it
        // for master strokes, and SaveTask uses it in bitmap space.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(brushWidth);
        maskPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(-1);
        whitePaint.setStrokeCap(Paint.Cap.ROUND);
        whitePaint.setStrokeJoin(Paint.Join.ROUND);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setStrokeWidth(brushWidth);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // renderMask uses this paint to cut erase outlines out of a copy of the base image.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeWidth(brushWidth);// 橡皮檫描边
        clearPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.pointPaint.setColor(context.getResources().getColor(R.color.cutout_theme_color));
        this.pointPaint.setStrokeCap(Paint.Cap.ROUND);
        this.pointPaint.setStrokeJoin(Paint.Join.ROUND);
        this.pointPaint.setStyle(Paint.Style.STROKE);
        this.pointPaint.setStrokeWidth(5);
        this.pointPaint.setAlpha(200);
        // The shadow values are rescaled together with the zoom in updateStrokeSizes.
        this.pointPaint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, shadowColor);
        pointColor = context.getResources().getColor(R.color.cutout_theme_color);

        int strokeWidth = ViewUtils.dpToPx(context, 2);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(pointColor);

        // Tiled pattern drawable kept in backgroundDrawable; nothing in this class draws it.
        Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_cutout_bg_white);
        backgroundDrawable = new BitmapDrawable(context.getResources(), bitmap2);
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        backgroundDrawable.setDither(true);

        // The magnifier square is two shapeRadius wide; updateStrokeSizes later divides shapeSize
        // by zoomScale.
        shapeRadius = ViewUtils.dpToPx(context, 50);
        shapeSize = shapeRadius * 2;
        shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.setBounds(0, 0, shapeSize, shapeSize);
        shaderMatrix.setScale(1, 1);

        brushPath = new Path();
        lassoPath = new Path();
        shutPath = new Path();
        scaledShutPath = new Path();
        ViewConfiguration vc = ViewConfiguration.get(context);
        // Half the platform slop; dispatchTouchEvent halves it again at higher zoom.
        touchSlop = vc.getScaledTouchSlop() / 2;

        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setAntiAlias(true);
        markPaint.setStrokeJoin(Paint.Join.ROUND);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeWidth(20);
        markPaint.setColor(-65536);

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the mask's pixels only where the layer under it already has coverage.
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * super.dispatchTouchEvent is never called, so the child view gets no touch events. Every
     * gesture is handled here on a copy of the event.
     */
    @Override // android.view.ViewGroup, android.view.View
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // 正在后台处理时不接收触摸事件
        if (this.isBusy) {
            // While a LassoTask is running, returning false drops the whole gesture, so strokes
            // cannot change appliedData mid-render.
            return false;
        }
        // In select mode at the start state with useAi off, single-finger events are swallowed.
        // The toast shows once, toastShown blocks repeats, and an ACTION_UP more than 500 ms after
        // it was shown re-arms it.
        if (this.operateMode == selectMode && this.isStartState && !this.useAi && ev.getPointerCount() == 1) {
            if (!this.multiTouch) {
                if (!this.toastShown) {
                    this.toastShown = true;
                    this.lastUpTime = System.currentTimeMillis();
                    Toast.makeText(this.context, this.context.getResources().getString(R.string.cutout_no_select_area), Toast.LENGTH_SHORT).show();
                }
                if (ev.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - this.lastUpTime > 500) {
                    this.toastShown = false;
                }
                return true;
            }
        }

        // With drawing off or no bitmap loaded, DetailView's onTouchEvent handles the event and
        // its result is returned.
        if (!this.drawMode || this.sourceBitmap == null) {
            return super.onTouchEvent(ev);
        }

        // The copy is recycled at the end, so the original event is left untouched.
        MotionEvent event = MotionEvent.obtain(ev);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Each new stroke starts fresh paths, and recordPoint then adds the first point to the
            // mode's preview path.
            case MotionEvent.ACTION_DOWN:
                this.up = false;
                this.moved = false;
                strokePath = new Path();
                this.scaledStrokePath = new Path();

                this.downX = event.getX();
                // The offset is applied here, so every stored point, crop edge and path is already
                // shifted.
                this.downY = event.getY() + this.offset;
                // A press within 500 ms of the last tap is marked as a double tap; only the
                // ACTION_UP branch acts on it.
                this.doubleTap = (System.currentTimeMillis() - this.lastTapTime < 500);

                this.lastY = this.downY;
                this.lastX = this.downX;
                this.touchX = this.downX;
                this.touchY = this.downY;
                this.recordPoint(event, touchX, touchY);
                invalidate();
                break;
            // A second finger turns the gesture into a pinch, and multiTouch stays true until the
            // next ACTION_UP.
            case MotionEvent.ACTION_POINTER_DOWN:
                this.multiTouch = true;
                if (event.getPointerCount() == 2) {
                    this.pointer0X = event.getX(0);
                    this.pointer0Y = event.getY(0);
                    this.pointer1X = event.getX(1);
                    this.pointer1Y = event.getY(1);
                    this.oldCheckedDistance = this.spacing(event);
                    // A stroke that has not yet passed the slop is discarded once a second finger
                    // lands.
                    if (!this.movedBeyondSlop) {
                        this.clearPaths();
                    }
                }
                break;
            // lastX and lastY are updated on every move, so the 0.1 px check compares against the
            // previous event.
            case MotionEvent.ACTION_MOVE:
                this.touchX = event.getX();
                this.touchY = event.getY() + this.offset;
                float dx2 = this.touchX - this.lastX;
                float dy2 = this.touchY - this.lastY;
                this.moved = Math.abs(dx2) > 0.1f || Math.abs(dy2) > 0.1f;

                if (event.getPointerCount() == 2 && this.moved) {
                    float x0 = event.getX(0);
                    float x1 = event.getX(1);
                    float y0 = event.getY(0);
                    float y1 = event.getY(1);

                    // Each finger's displacement since ACTION_POINTER_DOWN.
                    double currentMidX = x0 - this.pointer0X;
                    double currentMidX2 = x1 - this.pointer1X;
                    double currentMidY = y0 - this.pointer0Y;
                    double currentMidY2 = y1 - this.pointer1Y;
                    if (this.zoomScale > 1) {
                        // The pivot moves opposite to the average finger displacement. For
                        // example, with both fingers 40 px to the right, pivotX drops by 40, which
                        // pans the zoomed image with the fingers.
                        float pivotX = getPivotX() + -((float) ((currentMidX2 / 2) + (currentMidX / 2)));
                        float pivotY = getPivotY() + -((float) ((currentMidY2 / 2) + (currentMidY / 2)));
                        // Negative values are set to 0 in the first three branches, and values
                        // past getWidth() or getHeight() are capped, which keeps the pivot over
                        // the view in those cases.
                        if (pivotX < 0 && pivotY < 0) {
                            pivotY = 0;
                            pivotX = 0;
                        } else if (pivotX > 0 && pivotY < 0) {
                            pivotY = 0;
                            if (pivotX > getWidth()) {
                                pivotX = getWidth();
                            }
                        } else if (pivotX < 0 && pivotY > 0) {
                            pivotX = 0;
                            if (pivotY > getHeight()) {
                                pivotY = getHeight();
                            }
                        } else {
                            if (pivotX > getWidth()) {
                                pivotX = getWidth();
                            }
                            if (pivotY > getHeight()) {
                                pivotY = getHeight();
                            }
                        }
                        setPivotX(pivotX);
                        setPivotY(pivotY);
                    }
                    this.multiTouch = true;

                    // 缩放手势识别
                    double distanceDelta = (this.spacing(event) - this.oldCheckedDistance) * 3.0;
                    // oldCheckedDistance is refreshed after every move event, so each move adds
                    // only the spread change since the previous one. With a 1000px-wide view and
                    // fingers 100px further apart, the zoom grows by 300 / 1000 = 0.3.
                    this.zoomScale = (float) (distanceDelta / getWidth() + this.zoomScale);
                    this.oldCheckedDistance = this.spacing(event);

                    // Zoom is held between 1 and 8. At 1 the view is unscaled, so panning the
                    // pivot is skipped above.
                    if (this.zoomScale <= 1.0f) {
                        this.zoomScale = 1.0f;
                    } else if (this.zoomScale >= 8.0f) {
                        this.zoomScale = 8.0f;
                    }

                    // Scaling the whole view enlarges the child too; nothing is redrawn at a new
                    // resolution.
                    setScale(zoomScale);
                    if (this.childView != null) {
                        this.childView.invalidate();//这里会走表层的ondraw
                    }
                } else if (this.moved && !this.multiTouch) {
                    float dx = Math.abs(this.touchX - this.downX);
                    float dy = Math.abs(this.touchY - this.downY);
                    // The slop shrinks as zoom grows. With touchSlop 8, a stroke at zoom 2 must
                    // move more than 8 px, above zoom 3 more than 4 px (integer half), and at 7.5
                    // or more any movement counts.
                    if (!this.movedBeyondSlop) {
                        if (this.zoomScale >= 7.5f) {
                            this.movedBeyondSlop = dx > 0.0f || dy > 0.0f;
                        } else if (this.zoomScale > 6.0f) {
                            this.movedBeyondSlop = dx > (float) (this.touchSlop / 2) || dy > (float) (this.touchSlop / 2);
                        } else if (this.zoomScale > 3.0f) {
                            this.movedBeyondSlop = dx > (float) (this.touchSlop / 2) || dy > (float) (this.touchSlop / 2);
                        } else {
                            this.movedBeyondSlop = dx > (float) this.touchSlop || dy > (float) this.touchSlop;
                        }
                    }
                    this.isDrawing = true;
                    // Points are recorded even before the slop is passed; the ACTION_UP branch
                    // drops the stroke if it never passed.
                    this.recordPoint(event, touchX, touchY);
                    if (this.childView != null) {
                        this.childView.invalidate();
                    }
                }
                this.lastX = this.touchX;
                this.lastY = this.touchY;
                break;
            // When two fingers lift almost where they landed (under 50 px for the first finger),
            // the pinch counts as a mis-touch and an unfinished stroke is cleared.
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    float pointerUpX = event.getX(0);
                    float pointerUpY = event.getY(0);
                    double xDiff = pointerUpX - this.pointer0X;
                    double yDiff = pointerUpY - this.pointer0Y;
                    boolean smallMove = Math.abs(xDiff) < 50.0d && Math.abs(yDiff) < 50.0d;
                    if (!this.movedBeyondSlop && smallMove) {
                        this.clearPaths();
                    }
                    this.pointer0X = 0;
                    this.pointer0Y = 0;
                    this.pointer1X = 0;
                    this.pointer1Y = 0;
                    // In erase mode the dashed outline is dropped whenever a pinch ends.
                    if (this.operateMode == eraseMode) {
                        this.shutPath.reset();
                    }
                }
                break;
            // Both ending actions share this branch, but recordPoint only commits on ACTION_UP; a
            // cancelled stroke keeps its paths without being stored.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.showPoint = false;
                if (System.currentTimeMillis() - this.lastUpTime > 500) {
                    this.toastShown = false;
                }
                float x2 = event.getX();
                float y2 = event.getY() + this.offset;
                float dx3 = Math.abs(x2 - this.downX);
                float dy3 = Math.abs(y2 - this.downY);
                // 单击：双击时还原缩放
                if (dx3 < 2.0f && dy3 < 2.0f && !this.moved) {
                    this.lastTapTime = System.currentTimeMillis();
                    if (this.doubleTap && this.zoomScale > 1) {
                        this.doubleTap = false;
                        this.zoomScale = 1;
                        this.setScale(this.zoomScale);
                        int pivotX2 = getWidth() / 2;
                        int pivotY2 = getHeight() / 2;
                        this.setPivotX(pivotX2);
                        this.setPivotY(pivotY2);
                    }
                }
                this.moved = false;
                this.up = true;
                if (this.isDrawing) {
                    this.isDrawing = false;
                    // A stroke shorter than 7 px each way counts as a tap, or shorter than 2 px
                    // above zoom 7, where small finger moves cover fewer image pixels.
                    boolean isTap = dx3 < 7 && dy3 < 7;
                    if (this.zoomScale > 7) {
                        isTap = dx3 < 2.0f && dy3 < 2.0f;
                    }

                    // A stroke is dropped if it was a tap, never passed the slop, or was an erase
                    // gesture that had a second finger. Otherwise the final ACTION_UP point
                    // commits it.
                    if ((this.multiTouch && this.operateMode == eraseMode) || isTap || !this.movedBeyondSlop) {
                        this.clearPaths();
                    } else {
                        this.recordPoint(event, x2, y2);
                    }
                }
                this.movedBeyondSlop = false;
                if (this.childView != null) {
                    this.childView.invalidate();
                }

                if (this.multiTouch) {
                    // After a pinch, every width, blur and offset is recomputed for the new
                    // zoomScale.
                    updateStrokeSizes();
                }
                this.multiTouch = false;
                break;
        }
        event.recycle();
        return true;
    }

    // 两点间距离
    @Override
    public final float spacing(MotionEvent event) {
        // The result is 0 unless exactly two pointers are down; for example, pointers at (0,0) and
        // (30,40) give 50.
        float tempDis = 0.0f;
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            tempDis = (float) Math.sqrt((y * y) + (x * x));
        }
        return tempDis;
    }

    /**
     * Returning true keeps the event stream; the actual handling happens in dispatchTouchEvent.
     */
    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // When no height is given, the view becomes square with its width as the height.
        if (height <= 0) height = width;
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth2 = w;
        this.viewHeight2 = h;

        // The inset keeps the fitted image padding3 away from every edge.
        this.viewRect.set(
                this.padding3,
                this.padding3,
                w - this.padding3,
                h - this.padding3
        );

        // firstLayout makes the fit run once, from whichever of onSizeChanged or setBitmap first
        // sees both the bitmap and the view's size.
        if (this.sourceBitmap != null && this.firstLayout) {
            this.firstLayout = false;
            this.bounds = new RectF(0f, 0f,
                    this.sourceBitmap.getWidth(),
                    this.sourceBitmap.getHeight()
            );
            this.fitToView();
            this.buildMaskBitmap(this.sourceBitmap);
        }
    }

    // 将图片缩放并居中到视图区域
    public final void fitToView() {
        // Fits the whole bitmap inside viewRect and centres it. For a 1040×840 view with padding
        // 20 (viewRect 20,20,1020,820) and a 2000×1000 bitmap, the width and height ratios are 0.5
        // and 0.8, imageScale is 0.5, and the offsets are 20 and 170.
        if (this.sourceBitmap != null) {
            this.imageMatrix.reset();
            // baseScale keeps only the width ratio; the fit itself uses the smaller of the two
            // ratios.
            this.baseScale = this.viewRect.width() * 1.0f / this.sourceBitmap.getWidth();
            float heightScale = this.viewRect.height() * 1.0f / this.sourceBitmap.getHeight();
            this.imageScale = Math.min(this.baseScale, heightScale);

            this.imageMatrix.postScale(this.imageScale, this.imageScale);
            // Centring uses bounds, which onSizeChanged and setBitmap set to the full bitmap, so
            // its centre is the bitmap's centre.
            this.imageOffsetX = this.viewRect.centerX() - this.bounds.centerX() * this.imageScale;
            this.imageOffsetY = this.viewRect.centerY() - this.bounds.centerY() * this.imageScale;
            this.imageMatrix.postTranslate(this.imageOffsetX, this.imageOffsetY);

            // The brush width in bitmap pixels is truncated to whole pixels.
            this.scaledBrushSize = (int) (this.brushWidth / this.imageScale);
            // Resets the crop box inside out for the next strokes, and puts the touch point at the
            // view centre for the magnifier.
            this.cropLeft = this.viewWidth2;
            int i = this.viewHeight2;

            this.touchX = this.viewWidth2 / 2;
            this.touchY = this.viewHeight2 / 2;
            this.cropTop = i;
            this.cropRight = 0;
            this.cropBottom = 0;
            invalidate();
        }
    }

    // 记录坐标点
    public final void recordPoint(MotionEvent event, float x, float y) {
        // Needs a loaded bitmap and bounds; before the first fit, points are ignored.
        if (this.sourceBitmap == null || this.bounds == null) return;
        // Builds the mapping from view pixels to bitmap pixels. With bounds at the origin the
        // translate is zero, so x0 is (x − imageOffsetX) / imageScale; for example, (520,420) at
        // scale 0.5 with offsets (20,170) maps to (1000,500).
        this.bitmapMatrix.reset();

        float[] point0 = {x, y};
        float invScale = 1 / this.imageScale;
        this.bitmapMatrix.postScale(invScale, invScale);

        RectF rectF = new RectF();
        this.bitmapMatrix.mapRect(rectF, this.bounds);
        this.bitmapMatrix.postTranslate(-rectF.left, -rectF.top);
        this.bitmapMatrix.mapPoints(point0);

        float x0 = point0[0] - (this.imageOffsetX * invScale);
        float y0 = point0[1] - (this.imageOffsetY * invScale);

        // Only erase and master strokes widen the crop box used by getCropRectFScale and
        // cropBitmap.
        if (this.operateMode != brushMode && this.operateMode != selectMode) {
            this.cropLeft = Math.min(x, this.cropLeft);
            this.cropTop = Math.min(y, this.cropTop);
            this.cropBottom = Math.max(y, this.cropBottom);
            this.cropRight = Math.max(x, this.cropRight);
        }

        // The switch uses getAction() without masking, so only single-pointer down, move and up
        // reach their cases.
        switch (event.getAction()) {
            // The down point opens both the view-space and the bitmap-space paths, and for the
            // three modes the matching preview path as well.
            case MotionEvent.ACTION_DOWN:
                this.strokePath = new Path();
                this.scaledStrokePath = new Path();
                if (this.operateMode == selectMode) {
                    this.lassoPath.moveTo(x, y);
                } else if (this.operateMode == masterMode) {
                    this.isStartState = false;
                    this.brushPath.moveTo(x, y);
                } else if (this.operateMode == eraseMode) {
                    this.isStartState = false;
                    this.shutPath.moveTo(x, y);
                }
                this.strokePath.moveTo(x, y);
                this.scaledShutPath.moveTo(x0, y0);
                this.scaledStrokePath.moveTo(x0, y0);
                break;
            // Each move extends the mode's preview path and the stroke paths. The null checks
            // restart a path if ACTION_DOWN was never seen for it.
            case MotionEvent.ACTION_MOVE:
                if (this.operateMode == selectMode) {
                    this.lassoPath.lineTo(x, y);
                } else if (this.operateMode == masterMode) {
                    this.brushPath.lineTo(x, y);
                } else if (this.operateMode == eraseMode) {
                    this.shutPath.lineTo(x, y);
                }
                if (this.strokePath == null) {
                    this.strokePath = new Path();
                    this.strokePath.moveTo(x, y);
                    this.strokePath.lineTo(x, y);
                }
                this.strokePath.lineTo(x, y);
                if (this.scaledShutPath == null) {
                    this.scaledShutPath = new Path();
                    this.scaledShutPath.moveTo(x0, x0);
                }
                this.scaledShutPath.lineTo(x0, y0);
                if (this.scaledStrokePath == null) {
                    this.scaledStrokePath = new Path(null);
                    this.scaledStrokePath.moveTo(x0, x0);
                }
                this.scaledStrokePath.lineTo(x0, y0);
                break;
            // Commits the finished stroke as one CutoutData entry.
            case MotionEvent.ACTION_UP:
                CutoutData cutoutData = new CutoutData();
                // Erase outlines are closed into polygons and stored with width 1, since
                // renderMask later fills them. The other modes keep their brush widths in view and
                // bitmap pixels.
                if (this.operateMode == eraseMode) {
                    this.shutPath.close();
                    this.strokePath.close();
                    this.scaledStrokePath.close();
                    this.scaledShutPath.close();
                    cutoutData.strokeWidth = 1.0f;
                } else {
                    cutoutData.strokeWidth = this.brushWidth;
                    cutoutData.zoom = this.scaledBrushSize;
                }
                // CutoutData fields are reused for other values: color holds the mode, brushWidth
                // the blur radius, translateX, translateY, scale and rotation the crop left,
                // right, top and bottom, and inverted the select flag.
                cutoutData.color = this.operateMode;
                cutoutData.brushWidth = this.blurRadius;
                cutoutData.drawPath = this.scaledStrokePath;
                cutoutData.cutPath = this.strokePath;
                cutoutData.translateX = this.cropLeft;
                cutoutData.translateY = this.cropRight;
                cutoutData.scale = this.cropTop;
                cutoutData.rotation = this.cropBottom;
                cutoutData.inverted = this.isSelectMode;

                this.appliedData.add(cutoutData);
                this.historyData.add(cutoutData);
                this.brushPath.reset();
                this.scaledShutPath.reset();
                this.lassoPath.reset();
                this.shutPath.reset();

                // A new stroke after an undo drops the redo tail. For example, with history 5 and
                // two undos, applied is 3; the new stroke makes it 4 and history 6, so history is
                // rebuilt to those 4.
                if (this.historyData.size() != this.appliedData.size()) {
                    this.historyData.clear();
                    this.historyData.addAll(this.appliedData);
                }

                // historyIndex now points past the last entry, which getSate reports as 2 (nothing
                // to redo).
                this.historyIndex = this.historyData.size();
                this.lastAction = 2;
                if (this.listener != null) {
                    getNextSize();
                    this.listener.onProgressChanged2(2);
                }
                // An erase outline needs the background cut; isBusy blocks touches, undo and redo
                // until LassoTask finishes.
                if (this.operateMode == eraseMode) {
                    this.isBusy = true;
                    new LassoTask().execute();
                } else {
                    this.isBusy = false;
                }
                break;
        }
    }

    // 通知重设View
    @Override
    public final void invalidate() {
        // Only the child is invalidated. Zoom and pivot changes redraw through the View property
        // setters themselves.
        if (this.childView != null) {
            this.childView.invalidate();//这里会走表层的ondraw
        }
    }

    // 刷新笔触
    public final void updateStrokeSizes() {
        // Rescales everything for the current zoom so sizes stay fixed on screen. If dpToPx turns
        // 28dp into 84 px and zoomScale is 2, brushWidth is 42 and pointRadius 21; with imageScale
        // 0.5, scaledBrushSize is 84.
        this.brushWidth = ViewUtils.dpToPx(context, this.paintSize) / zoomScale;
        this.scaledBrushSize = (int) ((ViewUtils.dpToPx(context, this.paintSize) / imageScale) / zoomScale);
        this.pointRadius = (ViewUtils.dpToPx(context, this.paintSize) / 2F) / zoomScale;
        pointPaint.setStrokeWidth(5 / zoomScale);
        // The finger offset shrinks with zoom as well, so after scaling it stays the same distance
        // on screen.
        offset = offsetValue / zoomScale;
        float shutSize2 = shutSize / zoomScale;
        float dash = dashSize / zoomScale;
        DashPathEffect dash2 = new DashPathEffect(new float[]{dash, dash}, (dash / 2F));
        shutPaint.setPathEffect(dash2);
        shutPaint.setStrokeWidth(shutSize2);
        // The blur radius for new strokes follows the zoom; stored entries keep the radius they
        // were recorded with.
        blurRadius = gradientWidth / zoomScale;
        clearPaint.setStrokeWidth(brushWidth);
        lassoPaint.setStrokeWidth(brushWidth);
        // The listener's onCancel is called after every rescale.
        if (this.listener != null) {
            this.listener.onCancel();
        }
        // The magnifier square shrinks so it stays the same size on screen when the view is
        // scaled.
        this.shapeSize = (int) ((shapeRadius * 2) / zoomScale);
        this.pointSize = (int) (basePointSize / zoomScale);
        this.shadowRadius = shadowRadiusDp / zoomScale;
        this.pointPaint.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, shadowColor);
    }

    // 放大镜
    public static void drawMagnifier(EditorCutoutView view, Canvas canvas) {
        // The blank base bitmap is created on first use; every call then works on a fresh mutable
        // copy of it, which is recycled at the end.
        if (view.cacheBitmap == null && view.sourceBitmap != null) {
            float baseWidth = view.viewRect.width() * 1.0f / view.sourceBitmap.getWidth();
            float baseHeight = view.viewRect.height() * 1.0f / view.sourceBitmap.getHeight();
            view.bitmapScaleMatrix.postScale(baseWidth, baseHeight);
            view.cacheBitmap = Bitmap.createBitmap((int) view.viewRect.width(), (int) view.viewRect.height(), Bitmap.Config.ARGB_4444);
        }
        Bitmap bitmapTemp = view.cacheBitmap.copy(view.cacheBitmap.getConfig(), true);
        int mWidth = bitmapTemp.getWidth();
        int mHeight = bitmapTemp.getHeight();
        Canvas canvas2 = new Canvas(bitmapTemp);
        // The magnifier shows the same image that onDraw chose: cutBitmap if present, otherwise
        // aiBitmap with useAi, otherwise the source.
        if (view.useAi && view.aiBitmap != null) {
            if (view.cutBitmap != null) {
                canvas2.drawBitmap(view.cutBitmap, view.imageMatrix, view.bitmapPaint);
            } else {
                canvas2.drawBitmap(view.aiBitmap, view.imageMatrix, view.bitmapPaint);
            }
        } else {
            if (view.cutBitmap != null) {
                canvas2.drawBitmap(view.cutBitmap, view.imageMatrix, view.bitmapPaint);
            } else {
                canvas2.drawBitmap(view.sourceBitmap, view.imageMatrix, view.bitmapPaint);
            }
        }

        // The dashed erase outline and the touch circle are drawn into the copy, so they appear
        // magnified too.
        if (view.operateMode == eraseMode) {
            canvas2.drawPath(view.shutPath, view.shutPaint);
        }
        canvas2.drawCircle(view.touchX, view.touchY, view.pointRadius, view.pointPaint);
        // 将bitmap变成shader变量
        view.shader = new BitmapShader(bitmapTemp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        view.shapeDrawable.getPaint().setShader(view.shader);
        // Away from the edges, the shader shifts by shapeRadius minus the touch point. For
        // example, with shapeRadius 150 and a touch at (400,300), the translate is (−250,−150), so
        // that point lands at (150,150), the square's centre.
        if (view.touchX > view.shapeRadius && view.touchX < mWidth - view.shapeRadius && view.touchY > view.shapeRadius && view.touchY < mHeight - view.shapeRadius) {
            view.shaderMatrix.setTranslate(view.shapeRadius - view.touchX, view.shapeRadius - view.touchY);
        } else if (view.touchX < view.shapeRadius && view.touchY < view.shapeRadius) {
            view.shaderMatrix.setTranslate(0, 0);
        } else if (view.touchX < view.shapeRadius && view.touchY > mHeight - view.shapeRadius) {
            view.shaderMatrix.setTranslate(0, view.shapeSize - mHeight);
        } else if (view.touchX > mWidth - view.shapeRadius && view.touchY < view.shapeRadius) {
            view.shaderMatrix.setTranslate(view.shapeSize - mWidth, 0);
        } else if (view.touchX > mWidth - view.shapeRadius && view.touchY > mHeight - view.shapeRadius) {
            view.shaderMatrix.setTranslate(view.shapeSize - mWidth, view.shapeSize - mHeight);
        } else if (view.touchX < view.shapeRadius) {
            view.shaderMatrix.setTranslate(0, view.shapeRadius - (view.touchY * 1));
        } else if (view.touchY < view.shapeRadius) {
            view.shaderMatrix.setTranslate(view.shapeRadius - (view.touchX * 1), 0);
        } else if (view.touchY > mHeight - view.shapeRadius) {
            view.shaderMatrix.setTranslate(view.shapeRadius - (view.touchX * 1), view.shapeSize - mHeight);
        } else if (view.touchX > mWidth - view.shapeRadius) {
            view.shaderMatrix.setTranslate(view.shapeSize - mWidth, view.shapeRadius - (view.touchY * 1));
        }

        // The square leaves the top-left corner when the touch enters it and goes back when the
        // touch enters the top-right corner; elsewhere it stays put.
        if (view.touchX < view.shapeSize && view.touchY < view.shapeSize) {
            view.shapeOnRight = true;
        } else if (view.touchX > mWidth - view.shapeSize && view.touchY < view.shapeSize) {
            view.shapeOnRight = false;
        }
        if (view.shapeOnRight) {
            view.shapeDrawable.setBounds(mWidth - view.shapeSize, 0, mWidth, view.shapeSize);
        } else {
            view.shapeDrawable.setBounds(0, 0, view.shapeSize, view.shapeSize);
        }
        view.shapeDrawable.getPaint().getShader().setLocalMatrix(view.shaderMatrix);
        view.shapeDrawable.draw(canvas);
        // Changes the shared bitmapPaint for the white frame, and these settings stay after this
        // call.
        view.bitmapPaint.setColor(-1);
        view.bitmapPaint.setStyle(Paint.Style.STROKE);
        view.bitmapPaint.setStrokeWidth(5);
        if (view.shapeOnRight) {
            canvas.drawRect(mWidth - view.shapeSize, 0, mWidth, view.shapeSize, view.bitmapPaint);
        } else {
            canvas.drawRect(0, 0, view.shapeSize, view.shapeSize, view.bitmapPaint);
        }
        if (!bitmapTemp.isRecycled()) {
            bitmapTemp.recycle();
        }
    }

    public static int countShutOf(EditorCutoutView view) {
        // Counts the erase entries among the applied ones; LassoTask uses this count to replay
        // outlines.
        return view.getShutSize();
    }

    public final void buildMaskBitmap(Bitmap srcBitmap) {
        // Needs the view size; otherwise it does nothing. Each call allocates a new mask bitmap.
        if (srcBitmap != null && this.viewWidth2 > 0 && this.viewHeight2 > 0) {
            this.maskBitmap = Bitmap.createBitmap(this.viewWidth2, this.viewHeight2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.maskBitmap);
            Paint paint = new Paint();
            int alpha = this.backgroundAlpha;
            paint.setAlpha(alpha);
            // The source is drawn through imageMatrix, so the mask lines up pixel for pixel with
            // the displayed image.
            canvas.drawBitmap(this.sourceBitmap, this.imageMatrix, paint);

            // maskBitmap has the view's size, so both ratios are 1. setScale replaces the copied
            // imageMatrix, leaving an identity scale, which fits because the mask was already
            // drawn through imageMatrix.
            float scaleX = (this.maskBitmap.getWidth() * 1.0f) / this.viewWidth2;
            float scaleY = (this.maskBitmap.getHeight() * 1.0f) / this.viewHeight2;
            this.maskMatrix.set(this.imageMatrix);
            this.maskMatrix.setScale(scaleX, scaleY);
        }
    }

    public void setOffset(float progress) {
        // Stores the unzoomed value and divides the live offset by the current zoom, as
        // updateStrokeSizes does.
        this.offsetValue = progress;
        this.offset = progress / zoomScale;
        invalidate();
    }

    public void setShowPoint(boolean show) {
        this.showPoint = show;
    }

    public void setPaintSize(float paintSize2) {
        this.savedPaintSize = paintSize2;
        this.paintSize = paintSize2;
        // Widths are divided by the current zoom so the new size appears at its nominal dp on
        // screen; eraserPaint keeps its width until the next draw sets it.
        this.brushWidth = ViewUtils.dpToPx(context, paintSize2) / zoomScale;
        this.pointRadius = brushWidth / 2;
        this.scaledBrushSize = (int) (brushWidth / imageScale);
        this.clearPaint.setStrokeWidth(brushWidth);
        this.lassoPaint.setStrokeWidth(brushWidth);
        this.bitmapPaint.setStrokeWidth(brushWidth);
    }

    public void setAiBitmap(Bitmap aiBmp) {
        // Only redraws; a cutBitmap built from the old base stays in use until it is rebuilt.
        aiBitmap = aiBmp;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        // The bitmap is fitted only on the first call that sees a view width. Later calls store
        // the new bitmap but keep the earlier bounds, imageMatrix and mask.
        if (bitmap != null && this.firstLayout && this.viewWidth2 > 0) {
            this.firstLayout = false;
            this.bounds = new RectF(0f, 0f, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
            this.fitToView();
            this.buildMaskBitmap(this.sourceBitmap);
        }
    }

    public void setBackgroundAlpha(int alpha) {
        this.backgroundAlpha = alpha;
        // The mask is rebuilt with the new alpha but nothing is redrawn here.
        buildMaskBitmap(this.sourceBitmap);
    }

    public void setUseAi(boolean useAi2) {
        this.useAi = useAi2;
    }

    public void setDrawMode(boolean drawMode2) {
        this.drawMode = drawMode2;
    }

    // 撤销
    public final int undo() {
        // While busy, undo does nothing but still returns the current state.
        if (!this.isBusy) {
            this.isBusy = true;
            this.historyIndex--;
            // historyIndex is floored at 0, then appliedData is rebuilt as the first historyIndex
            // entries. For example, history 3 at index 3 becomes index 2 with the first 2 entries
            // applied.
            if (this.historyIndex <= 0) {
                this.historyIndex = 0;
            }
            this.appliedData.clear();
            for (int i2 = 0; i2 < this.historyIndex; i2++) {
                this.appliedData.add(this.historyData.get(i2));
            }
            if (this.historyIndex == 0) {
                this.isStartState = true;
            }

            // Dropping cutBitmap makes LassoTask replay every remaining erase outline from the
            // base image.
            this.cutBitmap = null;
            new LassoTask().execute();
        }
        return getSate();
    }

    // 重做
    public final int redo() {
        // Like undo, but historyIndex is capped at the history size. cutBitmap is kept, so
        // LassoTask starts from it.
        if (!this.isBusy) {
            this.isBusy = true;
            this.isStartState = false;
            this.historyIndex++;
            if (this.historyIndex >= this.historyData.size()) {
                this.historyIndex = this.historyData.size();
            }
            this.appliedData.clear();
            for (int i2 = 0; i2 < this.historyIndex; i2++) {
                this.appliedData.add(this.historyData.get(i2));
            }
            new LassoTask().execute();
        }
        return getSate();
    }

    public void setSaveName(String name) {
        this.saveName = name;
    }

    public int getSaveType() {
        return this.saveType;
    }

    public void setSaveType(int saveType2) {
        this.saveType = saveType2;
    }

    public String getSaveName() {
        return this.saveName;
    }

    /**
     * Ends a save that the cutout tool has handed on: the saved file is kept and the view takes
     * touches again. The background pattern (whiteBackground) only shows behind the view, so the
     * saved picture keeps its transparent background either way.
     */
    public void finishSave(String path, boolean whiteBackground) {
        // Resetting save makes drawCutout draw the faint select-mode guide again, and clearing
        // isBusy lets touches through.
        this.savedFilePath = path;
        this.save = false;
        this.isBusy = false;
    }

    public void setSave(boolean save2) {
        this.save = save2;
    }

    /**
     * 检测是哪个状态
     */
    private int getSate() {
        // Codes for the listener: 3 for empty history, 2 at the end (nothing to redo), 1 at the
        // start (nothing to undo), 0 in between. For example, 4 entries at index 2 give 0.
        int size = this.historyData.size();
        if (size == 0) {
            return 3;
        } else if (this.historyIndex == size) {
            return 2;
        } else {
            if (this.historyIndex == 0) {
                return 1;
            }

            return 0;
        }
    }

    private int getShutSize() {
        // Counts applied entries recorded in erase mode.
        int count = 0;
        for (CutoutData data : this.appliedData) {
            if (data.color == eraseMode) {
                count++;
            }
        }
        return count;
    }

    // 获取设置模式
    public int getOperateMode() {
        return this.operateMode;
    }

    // 设置模式
    public void setOperateMode(int mode) {
        this.operateMode = mode;
        // isSelectMode follows the mode and is copied into each stroke's inverted field and
        // checked by drawCutout.
        if (this.operateMode == selectMode) {
            this.isSelectMode = true;
        } else {
            this.isSelectMode = false;
        }
    }

    // 设置缩放
    public void setScale(float scale) {
        // Scales this view around its current pivot; the child is scaled along with it.
        setScaleX(scale);
        setScaleY(scale);
    }

    // 设置渐变值
    public void setGradientWidth(int gradientWidth2) {
        // A value of 0 becomes 1 because the blur radius built from it must be above zero.
        if (gradientWidth2 == 0) {
            this.gradientWidth = 1;
        } else {
            this.gradientWidth = gradientWidth2;
        }
        this.blurRadius = gradientWidth / zoomScale;
        invalidate();
    }

    public void setChangeAi(boolean changeAi) {
    }

    public RectF getCropRectFScale() {
        RectF myRectumF = new RectF();
        // The box is empty unless all four edges are nonzero. Otherwise it grows by half the brush
        // width, with the cast done before the division. For example, crop (100,50,300,250) with
        // brushWidth 21.6 gives 21/2 = 10 and (90,40,310,260).
        if (this.cropLeft != 0 && cropTop != 0 && cropRight != 0 && cropBottom != 0) {
            int value = (int) this.brushWidth / 2;
            myRectumF.set(
                    (int) (this.cropLeft - value),
                    (int) (this.cropTop - value),
                    (int) (this.cropRight + value),
                    (int) this.cropBottom + value);
        }

        return myRectumF;
    }

    /**
     * Draws the whole editor surface from the outer view's state; it keeps no state of its own.
     */
    public final class PreviewView extends View {
        public PreviewView(Context context) {
            super(context);
        }

        /**
         * 绘制图片
         */
        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            System.currentTimeMillis();
            int flag = defaultFlag;
            // Anti-aliasing flags are cleared on the canvas for every draw.
            canvas.setDrawFilter(drawFilter);

            // Any exception while drawing ends the frame where it failed, and nothing is reported.
            try {
                if (sourceBitmap != null && viewWidth2 > 0) {
                    // The base image is chosen in this order: cutBitmap, then aiBitmap when useAi
                    // is set, then the source.
                    if (useAi && aiBitmap != null) {
                        if (cutBitmap != null) {
                            drawCutout(EditorCutoutView.this, canvas, cutBitmap);
                        } else {
                            drawCutout(EditorCutoutView.this, canvas, aiBitmap);
                        }
                    } else {
                        if (cutBitmap != null) {
                            drawCutout(EditorCutoutView.this, canvas, cutBitmap);
                        } else {
                            drawCutout(EditorCutoutView.this, canvas, sourceBitmap);
                        }
                    }
                    // The finger marker appears only when showPoint is set.
                    drawPoint(EditorCutoutView.this, canvas);
                    // 放大镜
                    if (!up && !multiTouch) {
                        // While one finger is down, the brush circle follows it. The magnifier is
                        // added only in erase mode at zoom 1, since zooming already enlarges the
                        // image.
                        canvas.drawCircle(touchX, touchY, pointRadius, pointPaint);
                        if (operateMode == eraseMode && zoomScale <= 1) {
                            drawMagnifier(EditorCutoutView.this, canvas);
                        }
                    }
                }
            } catch (Exception e) {
                // 绘制失败时忽略
            }
        }
    }

    public void setCutoutViewListener(DetailCallback listener2) {
        this.listener = listener2;
    }

    public final int drawStrokes(Canvas mrsCanvas2) {
        // Opens an offscreen layer the size of the view. The caller must restoreToCount the
        // returned id after drawing the mask, or the layer is never composited.
        int layerId = mrsCanvas2.saveLayer(new RectF(0, 0, this.viewWidth2, this.viewHeight2), null, 0x1f);

        for (CutoutData data : this.appliedData) {
            // Select strokes are drawn with each entry's stored blur and width as coverage for the
            // mask. Master strokes clear coverage inside the layer, and other modes add nothing.
            if (data.color == selectMode) {
                this.lassoPaint.setStyle(Paint.Style.STROKE);
                this.lassoPaint.setMaskFilter(new BlurMaskFilter(data.brushWidth, BlurMaskFilter.Blur.NORMAL));
                this.lassoPaint.setStrokeWidth(data.strokeWidth);
                mrsCanvas2.drawPath(data.cutPath, this.lassoPaint);
            } else if (data.color == masterMode) {
                this.eraserPaint.setMaskFilter(new BlurMaskFilter(data.brushWidth, BlurMaskFilter.Blur.NORMAL));
                this.eraserPaint.setStrokeWidth(data.strokeWidth);
                mrsCanvas2.drawPath(data.cutPath, this.eraserPaint);
            }
        }
        return layerId;
    }

    /**
     * 绘制色块
     */
    public static void drawCutout(EditorCutoutView view, Canvas canvas, Bitmap previewBitmap) {
        // The chosen base image is drawn first, and master strokes are then cleared out of it.
        canvas.drawBitmap(previewBitmap, view.imageMatrix, view.bitmapPaint);

        canvas.save();
        // Each master entry is replayed with the blur and width it was recorded with; eraserPaint
        // is reconfigured for every entry.
        for (CutoutData data : view.appliedData) {
            view.eraserPaint.setMaskFilter(new BlurMaskFilter(data.brushWidth, BlurMaskFilter.Blur.NORMAL));
            view.eraserPaint.setStrokeWidth(data.strokeWidth);
            if (data.color == masterMode) {
                canvas.drawPath(data.cutPath, view.eraserPaint);
            }
        }

        // The unfinished master stroke is drawn live while the finger is down.
        if (!view.up && view.operateMode != selectMode) {
            view.eraserPaint.setMaskFilter(new BlurMaskFilter(view.blurRadius, BlurMaskFilter.Blur.NORMAL));
            if (view.operateMode == masterMode) {
                view.eraserPaint.setStrokeWidth(view.brushWidth);
                canvas.drawPath(view.brushPath, view.eraserPaint);
            }
        }
        canvas.restore();
        // In select mode the full source is drawn at alpha 100 as a faint guide. It is left out
        // while saving, and bitmapPaint's alpha is reset to 255 afterwards.
        if (view.isSelectMode && !view.save) {
            view.bitmapPaint.setAlpha(100);
            canvas.drawBitmap(view.sourceBitmap, view.imageMatrix, view.bitmapPaint);
            view.bitmapPaint.setAlpha(255);
        }

        // Inside the layer, the stored strokes and the live lasso or brush stroke form coverage.
        // maskBitmap drawn with SRC_IN then keeps the original only where that coverage exists.
        int count = view.drawStrokes(canvas);
        canvas.save();
        if (!view.up) {
            if (view.operateMode == selectMode) {
                view.lassoPaint.setMaskFilter(new BlurMaskFilter(view.blurRadius, BlurMaskFilter.Blur.NORMAL));
                view.lassoPaint.setStyle(Paint.Style.STROKE);
                view.lassoPaint.setStrokeWidth(view.brushWidth);
                canvas.drawPath(view.lassoPath, view.lassoPaint);
            } else if (view.operateMode == masterMode) {
                view.eraserPaint.setStrokeWidth(view.brushWidth);
                canvas.drawPath(view.brushPath, view.eraserPaint);
            }
        }
        canvas.restore();
        if (view.maskBitmap != null) {
            canvas.drawBitmap(view.maskBitmap, view.maskMatrix, view.overlayPaint);
        }

        // Compositing the layer here makes restored areas appear over the erased image.
        canvas.restoreToCount(count);
        // The dashed erase outline is drawn last, over everything, while the finger is down.
        if (view.operateMode == eraseMode && !view.up) {
            canvas.drawPath(view.shutPath, view.shutPaint);
        }
    }

    public final Bitmap cropBitmap(Bitmap resultBmp) {
        // Margin of 10dp added around the visible content.
        int margin2 = ViewUtils.dpToPx(context, 10);

        if (resultBmp != null) {
            int bitmapWidth = resultBmp.getWidth();
            int bitmapHeight = resultBmp.getHeight();
            // A nonempty rectangle from BitmapUtils.getVisibleBounds is widened by the margin on
            // each side. For example, (100,200,400,600) with a 30 px margin becomes
            // (70,170,430,630) before clamping.
            RectF rectF = BitmapUtils.getVisibleBounds(resultBmp);
            if (rectF.width() != 0 && rectF.height() != 0) {
                rectF.set(
                        (int) (rectF.left - (margin2 * 1)),
                        (int) (rectF.top - (margin2 * 1)),
                        (int) (rectF.right + (margin2 * 1)),
                        (int) rectF.bottom + margin2);
            } else {
                // Without visible bounds, the stroke crop box is scaled from view pixels to the
                // bitmap's size; SaveTask passes a view-sized bitmap, so both ratios are 1.
                rectF = new RectF();
                RectF rectFScale = this.getCropRectFScale();
                float scaleWidth = (bitmapWidth * 1.0f) / this.viewWidth2;
                float scaleHeight = (bitmapHeight * 1.0f) / this.viewHeight2;
                Matrix matrix = new Matrix();
                matrix.setScale(scaleWidth, scaleHeight);
                matrix.mapRect(rectF, rectFScale);
            }
            // The rectangle is clamped to the bitmap so createBitmap gets an in-range region.
            if (rectF.left < 0) {
                rectF.left = 0;
            }

            if (rectF.top < 0) {
                rectF.top = 0;
            }

            if (rectF.right > bitmapWidth) {
                rectF.right = bitmapWidth;
            }

            if (rectF.bottom > bitmapHeight) {
                rectF.bottom = bitmapHeight;
            }

            // The crop is copied into a new ARGB_8888 bitmap with a transparent background.
            if (rectF.width() > 0 && rectF.height() > 0) {
                //裁剪
                Bitmap croppedBitmap = Bitmap.createBitmap(resultBmp, (int) rectF.left, (int) rectF.top, (int) rectF.width(), (int) rectF.height());
                Bitmap target = Bitmap.createBitmap(croppedBitmap.getWidth(), croppedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(target);
                canvas.drawColor(0);
                canvas.drawBitmap(croppedBitmap, 0, 0, null);
                return target;
            } else {
                // An empty region, or a null input, returns the source bitmap itself, not a copy.
                return this.sourceBitmap;
            }
        } else {
            return this.sourceBitmap;
        }
    }

    public final CutoutParameter createCutoutParameter(String name, boolean finished) {
        // Takes a snapshot for setCutoutParameter to restore later.
        CutoutParameter parameter = new CutoutParameter();
        parameter.isDirty = false;
        parameter.imagePath = name;
        parameter.lastIndex = this.historyIndex;
        ArrayList<CutoutData> historyData = this.historyData;
        // Empty lists are not copied, so the parameter keeps whatever lists it was created with.
        if (historyData != null && historyData.size() > 0) {
            parameter.detailDataList.clear();
            parameter.detailDataList.addAll(historyData);
        }
        ArrayList<CutoutData> appliedData = this.appliedData;
        if (appliedData != null && appliedData.size() > 0) {
            parameter.cutoutDataList.clear();
            parameter.cutoutDataList.addAll(appliedData);
        }
        // The fields are reused for other values: angle, opacity, offsetX and offsetY hold the
        // crop bottom, top, left and right. setCutoutParameter reads them back with the same
        // mapping, while isOutline, lineColor, hasImage, brushSize and detailIndex are only
        // written.
        parameter.angle = this.cropBottom;
        parameter.opacity = this.cropTop;
        parameter.offsetX = this.cropLeft;
        parameter.offsetY = this.cropRight;
        parameter.lineAlpha = this.offsetValue;
        parameter.width = this.operateMode;
        parameter.isOutline = this.showPoint;
        parameter.lineColor = this.themeColor;
        parameter.height = this.lastAction;
        parameter.isSmooth = this.useAi;
        parameter.cutoutMode = this.saveType;
        parameter.isEnabled = this.isStartState;
        parameter.hasImage = finished;
        // This assignment also resets brushWidth to the unzoomed pixel width of paintSize.
        parameter.brushSize = (int) (this.brushWidth = ViewUtils.dpToPx(context, this.paintSize));
        parameter.detailIndex = this.shapePosition;
        parameter.cutoutIndex = this.shapeTitlePosition;
        return parameter;
    }

    public Bitmap getAiBitmap() {
        return aiBitmap;
    }

    /**
     * 按图片缩放比例导出
     */
    public static Bitmap createScaledCutout(EditorCutoutView view, Bitmap dstItem) {
        Bitmap target = null;
        if (view.sourceBitmap != null) {
            // The export covers only the fitted image area: a 2000×1000 source at imageScale 0.5
            // gives 1000×500.
            int exportWidth = (int) (view.sourceBitmap.getWidth() * view.imageScale);
            int exportHeight = (int) (view.sourceBitmap.getHeight() * view.imageScale);
            target = Bitmap.createBitmap(exportWidth, exportHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            canvas.drawColor(0);
            Matrix matrix = new Matrix();
            // The translate moves the image's top-left (imageOffsetX, imageOffsetY) to the origin;
            // for example, offsets (20,170) shift the view render by (−20,−170). It returns null
            // when no source is loaded.
            matrix.postTranslate(-view.imageOffsetX, -view.imageOffsetY);
            canvas.drawBitmap(dstItem, matrix, null);
        }

        return target;
    }

    public final void clearPaths() {
        // Resets every preview path. strokePath itself is kept, and the next ACTION_DOWN replaces
        // it.
        this.brushPath.reset();
        if (this.scaledStrokePath != null) {
            this.scaledStrokePath.reset();
        }
        this.lassoPath.reset();
        this.scaledShutPath.reset();
        this.shutPath.reset();
    }

    /**
     * 绘制触摸点
     */
    public static void drawPoint(EditorCutoutView view, Canvas canvas) {
        // Draws nothing unless showPoint is set.
        if (view.showPoint) {
            // With a nonzero offset, a filled dot of pointSize marks touchY and a ring of
            // pointRadius is drawn a further offset away.
            if (view.offset != 0) {
                view.pointPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(view.touchX, view.touchY, view.pointSize, view.pointPaint);
            }
            view.pointPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(view.touchX, view.touchY + view.offset, view.pointRadius, view.pointPaint);
        }
    }

    public void setCutoutParameter(CutoutParameter parameter) {
        // Entries are appended to the existing lists, so this is meant for a view with empty
        // history. A null parameter is ignored.
        if (parameter != null) {
            if (parameter.detailDataList != null && parameter.detailDataList.size() > 0) {
                this.historyData.addAll(parameter.detailDataList);
            }
            if (parameter.cutoutDataList != null && parameter.cutoutDataList.size() > 0) {
                this.appliedData.addAll(parameter.cutoutDataList);
            }
            // Reads back the field mapping written by createCutoutParameter. offset takes the
            // saved offsetValue without dividing by zoom.
            this.cropBottom = parameter.angle;
            this.cropTop = parameter.opacity;
            this.cropRight = parameter.offsetY;
            this.cropLeft = parameter.offsetX;
            this.offset = parameter.lineAlpha;
            this.offsetValue = this.offset;
            this.operateMode = parameter.width;
            this.lastAction = parameter.height;
            this.useAi = parameter.isSmooth;
            this.saveType = parameter.cutoutMode;
            this.isStartState = parameter.isEnabled;
            this.historyIndex = parameter.lastIndex;
            this.shapeTitlePosition = parameter.cutoutIndex;
            // The listener is told the restored lastAction so it can update its undo and redo
            // state.
            if (this.listener != null) {
                getNextSize();
                this.listener.onProgressChanged2(this.lastAction);
            }
            // Rebuilds cutBitmap from the restored erase outlines. It needs sourceBitmap, or
            // aiBitmap with useAi, already set, since renderMask copies it.
            new LassoTask().execute();
        }
    }

    public int getNextSize() {
        // Number of undone entries that redo can still bring back.
        return this.historyData.size() - this.historyIndex;
    }

    public float getOffset() {
        return offset;
    }

    public void setUp(boolean up2) {
        this.up = up2;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setShapePosition(int position) {
        this.shapePosition = position;
    }

    public void setShapeTitlePosition(int position) {
        this.shapeTitlePosition = position;
    }

    public int getShapeTitlePosition() {
        return shapeTitlePosition;
    }

    public int getShapePosition() {
        return shapePosition;
    }

    // 从最近的记录起取第 targetNumber 个套索区域并清除
    public final Bitmap renderMask(int targetNumber) {
        Bitmap result;
        // Starts from a mutable copy of the base image, either the AI result or the source.
        if (useAi && this.aiBitmap != null) {
            result = this.aiBitmap.copy(this.aiBitmap.getConfig(), true);
        } else {
            result = this.sourceBitmap.copy(this.sourceBitmap.getConfig(), true);
        }
        Canvas canvas = new Canvas(result);

        int counter = 0;
        // Walks from the newest entry back, counting only erase outlines. Given erase A, a master
        // stroke and erase B, target 1 is B and target 2 is A.
        for (int ci = this.appliedData.size() - 1; ci >= 0; --ci) {
            CutoutData cutCommand = this.appliedData.get(ci);
            if (cutCommand.color == eraseMode) {
                counter++;
                // Any erase entry visited sets the flag, so LassoTask only builds when at least
                // one outline is applied.
                this.needsRebuild = true;
                if (counter == targetNumber) {
                    this.clearPaint.setMaskFilter(new BlurMaskFilter(cutCommand.brushWidth, BlurMaskFilter.Blur.NORMAL));
                    this.clearPaint.setStrokeWidth(cutCommand.strokeWidth);
                    // The closed bitmap-space outline is filled with CLEAR, so that region of the
                    // copy becomes transparent with blurred edges. If no entry matches, the copy
                    // comes back unchanged.
                    this.clearPaint.setStyle(Paint.Style.FILL);

                    canvas.drawPath(cutCommand.drawPath, this.clearPaint);
                    break;
                }
            }
        }

        // The shared paint is left with the current blur and stroke style after the fill.
        this.clearPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.INNER));
        this.clearPaint.setStyle(Paint.Style.STROKE);
        return result;
    }

    /**
     * Rebuilds cutBitmap off the main thread after erase strokes, undo, redo and restore, and
     * clears isBusy when done.
     */
    public final class LassoTask extends AsyncTask<String, String, Bitmap> {

        @Override
        public final Bitmap doInBackground(String... params) {
            Bitmap result = null;
            // Only runs while nativeResult is 0.
            if (nativeResult == 0) {
                // The copy with the newest outline cleared is the bitmap that becomes cutBitmap in
                // onPostExecute.
                Bitmap bitmap = renderMask(1);

                // 调用native 绘画色块
                if (needsRebuild) {
                    needsRebuild = false;
                    // With no cutBitmap and at least two erase outlines, the oldest is applied
                    // over the base and each newer one over that in turn. With one outline, a fresh
                    // base copy is used. Otherwise the newest is applied over the current
                    // cutBitmap.
                    if (cutBitmap == null) {
                        // For example, with outlines E1 (oldest), E2 and E3: prev is
                        // renderMask(3), the loop runs once for k = 2, and that result becomes
                        // cutBitmap before the last call with the E3 bitmap.
                        int count = countShutOf(EditorCutoutView.this);
                        if (count > 1) {
                            Bitmap prev = renderMask(count);
                            if (useAi && aiBitmap != null) {
                                nativeResult = nativeLasso(aiBitmap, prev, aiBitmap.getWidth(), aiBitmap.getHeight());
                            } else {
                                nativeResult = nativeLasso(sourceBitmap, prev, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                            }
                            for (int k = count - 1; k >= 2; k--) {
                                Bitmap next = renderMask(k);
                                nativeResult = nativeLasso(prev, next, next.getWidth(), next.getHeight());
                                if (!prev.isRecycled()) {
                                    prev.recycle();
                                }
                                prev = next;
                            }
                            // cutBitmap is set from the background thread here; onPostExecute
                            // recycles it before storing the result.
                            cutBitmap = prev;
                            nativeResult = nativeLasso(cutBitmap, bitmap, bitmap.getWidth(), bitmap.getHeight());
                        } else {
                            // With a single outline, a fresh base copy is passed to nativeLasso
                            // and recycled afterwards; cutBitmap stays null until onPostExecute.
                            Bitmap temp;
                            if (useAi && aiBitmap != null) {
                                temp = aiBitmap.copy(aiBitmap.getConfig(), true);
                            } else {
                                temp = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                            }
                            nativeResult = nativeLasso(temp, bitmap, temp.getWidth(), temp.getHeight());
                            if (!temp.isRecycled()) {
                                temp.recycle();
                            }
                        }
                    } else {
                        // When cutBitmap exists (after redo), only the newest outline is applied
                        // over it.
                        nativeResult = nativeLasso(cutBitmap, bitmap, bitmap.getWidth(), bitmap.getHeight());
                    }
                    // Without any erase outline, result stays null, so cutBitmap is cleared and
                    // drawing falls back to the base image.
                    result = bitmap;
                }
            }
            return result;
        }

        @Override
        public final void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Only a status of 1 is reset; any other nonzero value leaves later LassoTask runs
            // doing nothing.
            if (nativeResult == 1) {
                nativeResult = 0;
            }

            // The old cutBitmap is recycled before it is replaced.
            if (cutBitmap != null && !cutBitmap.isRecycled()) {
                cutBitmap.recycle();
            }

            cutBitmap = result;
            isBusy = false;
            invalidate();
        }
    }

    /**
     * Renders the current cutout at view size and, by saveType, crops, exports or writes it. With
     * save off, it builds aiMaskBitmap through nativeApplyAiMask.
     */
    public final class SaveTask extends AsyncTask<String, String, Integer> {

        @Override
        public final Integer doInBackground(String... params) {
            if (sourceBitmap != null) {
                // save is not cleared here; finishSave resets it.
                if (save) {
                    // The render target has the view's size, so cropBitmap's fallback and
                    // createScaledCutout work in view pixels.
                    Bitmap resultBmp = Bitmap.createBitmap(viewWidth2, viewHeight2, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(resultBmp);
                    canvas.drawColor(0);
                    canvas.setDrawFilter(drawFilter);
                    Bitmap previewBitmap;
                    if (useAi && aiBitmap != null) {
                        if (cutBitmap != null) {
                            previewBitmap = cutBitmap;
                        } else {
                            previewBitmap = aiBitmap;
                        }
                    } else {
                        if (cutBitmap != null) {
                            previewBitmap = cutBitmap;
                        } else {
                            previewBitmap = sourceBitmap;
                        }
                    }
                    // Master strokes are replayed in bitmap space on a copy of the base image,
                    // with each entry's bitmap-pixel width from CutoutData.zoom.
                    Bitmap drawBitmap = previewBitmap.copy(previewBitmap.getConfig(), true);
                    maskCanvas = new Canvas(drawBitmap);
                    // maskCanvas is replaced on every save.
                    for (CutoutData data : appliedData) {
                        eraserPaint.setMaskFilter(new BlurMaskFilter(data.brushWidth, BlurMaskFilter.Blur.NORMAL));
                        int mode = data.color;
                        eraserPaint.setStrokeWidth(data.zoom);
                        if (mode == masterMode) {
                            eraserPaint.setStyle(Paint.Style.STROKE);
                            maskCanvas.drawPath(data.drawPath, eraserPaint);
                        }
                    }

                    // The same layer sequence as drawCutout follows, without live strokes or the
                    // select-mode guide.
                    canvas.drawBitmap(drawBitmap, imageMatrix, bitmapPaint);
                    int count = drawStrokes(canvas);
                    if (maskBitmap != null) {
                        canvas.drawBitmap(maskBitmap, maskMatrix, overlayPaint);
                    }

                    canvas.restoreToCount(count);

                    if (save) {
                        // With no applied entries, the unedited AI or source bitmap becomes the
                        // result, and only filePath and pathSave write a file.
                        if (appliedData == null || appliedData.size() <= 0) {
                            if (useAi && aiBitmap != null) {
                                resultBitmap = aiBitmap;
                            } else {
                                resultBitmap = sourceBitmap;
                            }
                            if (saveType != cropSave) {
                                if (saveType == filePath) {
                                    ViewUtils.saveBitmap(context, sourceBitmap, saveName);
                                } else if (saveType == pathSave) {
                                    savedFilePath = ViewUtils.saveBitmap(context, resultBitmap, saveName);
                                }
                            }
                        } else {
                            // cropSave and pathSave keep the cropped content, filePath and
                            // dontSave keep the fitted image area, and only filePath and pathSave
                            // write a file.
                            if (saveType == cropSave) {
                                resultBitmap = cropBitmap(resultBmp);
                            } else if (saveType == filePath) {
                                resultBitmap = createScaledCutout(EditorCutoutView.this, resultBmp);
                                ViewUtils.saveBitmap(context, resultBitmap, saveName);
                            } else if (saveType == pathSave) {
                                resultBitmap = cropBitmap(resultBmp);
                                savedFilePath = ViewUtils.saveBitmap(context, resultBitmap, saveName);
                            } else if (saveType == dontSave) {
                                resultBitmap = createScaledCutout(EditorCutoutView.this, resultBmp);
                            }
                        }
                    }

                    if (drawBitmap != null && !drawBitmap.isRecycled()) {
                        drawBitmap.recycle();
                    }
                } else if (!save) {
                    aiMaskBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                    nativeResult = nativeApplyAiMask(aiMaskBitmap, aiBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                }
            }

            // The native status is returned, but onPostExecute resets nativeResult regardless.
            return nativeResult;
        }

        @Override
        public final void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Clearing the status lets the next LassoTask run.
            nativeResult = 0;
            // Each save type ends with one listener call: dontSave and filePath call onUndo,
            // cropSave calls onCutoutFinished, and pathSave passes the written path to
            // onPathSelected.
            if (save) {
                if (listener != null) {
                    if (saveType == dontSave) {
                        listener.onUndo();
                    } else if (saveType == cropSave) {
                        listener.onCutoutFinished();
                    } else if (saveType == filePath) {
                        listener.onUndo();
                    } else if (saveType == pathSave) {
                        listener.onPathSelected(savedFilePath);
                    }
                }
            }
            invalidate();
            // The listener is told the save flag after every run, saving or not.
            if (listener != null) {
                listener.onEraseToggled(save);
            }
        }
    }
}
