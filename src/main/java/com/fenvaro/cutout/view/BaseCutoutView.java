package com.fenvaro.cutout.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.model.CutoutParameter;

import handle.HandleSet;
import util.BitmapUtils;
import util.CutoutPath;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCutoutView extends DetailView {
    public static final int OVERLAY_FLAG;

    public Canvas paintCanvas;
    public CutoutPath currentPath; // 每一次画笔抬起后，形成一次画笔轨迹，手指落下时使用新的path
    /**
     * Distance from the finger to the shape centre in bitmap pixels, captured when the frame body
     * is pressed so a drag keeps the grab point; checkHandleTouch zeroes it on any move in another
     * shape mode.
     */
    public float pressOffsetX;
    public float pressOffsetY;
    public BitmapShader shader;
    /**
     * Shift in view pixels of the drawn shape centre from the point passed to updateBounds,
     * computed there as contentRect.left (or top) times the half view scale; subtracted from
     * centerStartX/Y when re-centring after a resize or rotation.
     */
    public float scaledOffsetX;
    public float scaledOffsetY;
    public Bitmap magnifierBitmap; // 放大镜中显示的缩放后的原图
    /**
     * Mutable copy of the source that paths are painted into; it is recreated on every non-preview
     * content draw and by getDrawBitmap and getEraserBitmap, and is shown at reduced alpha by the
     * overlay and inside the magnifier.
     */
    public Bitmap drawBitmap;
    public float downX; // 按下时的点
    public float downY;
    public String saveName; // 保存的名字
    public float touchX; // 当前触摸的点
    public float touchY;
    public DetailView.DetailCallback listener;
    public float lastTouchX; // 上一次触摸的点
    public float lastTouchY;
    public float startX; // 手指落下时的x坐标
    public float startY; // 手指落下时的y坐标
    /**
     * Selection-frame centre saved on each release; scale and rotate gestures pass it back to
     * handleDraw so the shape stays in place while it transforms.
     */
    public float centerStartX;
    public float centerStartY;
    public Bitmap previewBitmap; // 预览的bitmap
    public float lastMoveX;
    public float lastMoveY;
    public Matrix drawMatrix = new Matrix(); // 画笔坐标转换到原图坐标的变换矩阵
    public float cropLeft = 0.0F; // 绘制区域的四边界
    public float cropRight = 0.0F;
    public float cropBottom = 0.0F;
    public float cropTop = 0.0F;
    public int strokeWidth = 10; // 画笔宽度
    public int paintSizeDp = 10; // 画笔显示宽度
    public int pointRadius = 25; // 画笔坐标点的半径
    public float bitmapScale = 1.0F; // 放大镜中原图的缩放除数
    public boolean previewMode = false; // 预览模式
    public boolean drawMode = false; // 是否是画笔模式。如果是的话把事件传递给画笔层
    public final Matrix shaderMatrix = new Matrix();
    public boolean magnifierOnLeft = false; // 放大镜是否绘制在右上角
    public Matrix bitmapMatrix = new Matrix(); // 原图坐标转换到View上
    public int magnifierRadius = 150; // 放大镜的半径
    public int magnifierSize = 300; // 放大镜的边长
    public boolean pointerUp = true; // 没有触摸屏幕
    /**
     * Platform scaled touch slop in pixels; a move counts only once the finger is more than this
     * far from the down point on either axis.
     */
    public int touchSlop = 0;
    /**
     * Position in historyList; after every new path it is set to the list size, so
     * historyList.size() - historyIndex (getNextSize) counts the entries after it.
     */
    public int historyIndex = 0;
    /**
     * CutoutData records replayed whenever drawBitmap is rebuilt; after each append historyList is
     * replaced by a copy of this list if their sizes differ.
     */
    public ArrayList completedPaths = new ArrayList<>();
    public ArrayList historyList = new ArrayList<>(); // 显示按钮状态和保存需要的轨迹
    public float translateX = 0.0F;
    public float translateY = 0.0F;
    public Rect deleteHandleRect = new Rect();
    public Rect rotateHandleRect = new Rect();
    public Rect okHandleRect = new Rect();
    public RectF selectionRect = new RectF();
    /**
     * Selection corners after rotation about the frame centre, in the same x,y pair order as
     * cornerPoints; drawn as the frame and used to place the icons and edge handles.
     */
    public final float[] mappedCorners = new float[8];
    /**
     * Unrotated frame corners as x,y pairs in the order top-left, top-right, bottom-left,
     * bottom-right, filled by updateBounds.
     */
    public float[] cornerPoints = new float[8];
    /**
     * The rotated corners pulled halfway toward the frame centre, passed to handles.updateGuides.
     */
    public final float[] halfCorners = new float[8];
    /**
     * Bounds of the shape path in its own coordinates; set when a shape is loaded and recomputed
     * after each edge-handle resize.
     */
    public RectF contentRect = new RectF();
    public float scaleX = 1.0F; // 形状的缩放
    public float scaleY = 1.0F;
    /**
     * Accumulated shape rotation in degrees, kept between -360 and 360 by the modulo in
     * applyTransform; edge handles are drawn and hit-tested only while it is within 1 degree of
     * zero.
     */
    public float rotation = 0.0F;
    /**
     * Angle from the previous applyTransform call; only its change from this value is added to
     * rotation.
     */
    public float lastRotation = 0.0F;
    /**
     * Source-bitmap pixels per view pixel, recomputed in handleDraw and setShapePath; e.g. a 2000
     * px wide source in a 1000 px wide view gives 2.
     */
    public float scaleRatioX = 1.0F;
    public float scaleRatioY = 1.0F;
    public int selectionPadding = 20; // 选择框的扩大区域
    public Matrix transformMatrix = new Matrix(); // 变形时的转换矩阵
    public int themeColor = Color.BLUE;
    public int offset = 0; // 触摸点的纵向偏移
    public boolean showPoint = false;
    public int pointSize = 30; // 偏移点的半径
    public int accentColor = Color.BLUE; // 提示线的颜色
    /**
     * True while the press began on an edge handle or the rotate icon; it hides the centre
     * alignment guides and forces snapping back on.
     */
    public boolean handleHit = false;
    public boolean moved = false;
    /**
     * True when the frame centre x is within 3 px of the view centre, which colours the vertical
     * centre line in accentColor; alignedVertical does the same for y and the horizontal line.
     */
    public boolean alignedHorizontal = false;
    public boolean alignedVertical = false;
    /**
     * When false, checkHandleTouch stops moving the shape, so it stays on a centre line until the
     * finger moves more than 3 px.
     */
    public boolean snapping = true;
    public int saveType = 3;
    public int operateMode = 0; // 画笔模式：0套索模式 1画笔模式 2形状模式 3橡皮模式
    /**
     * Undo/redo code reported to the listener; it uses the codes of getCurrentSate (3 empty, 2 at
     * the end, 1 at the start, 0 in between).
     */
    public int state = 3;
    public int shapeMode = 0; // 形状的操作模式：0移动、1删除、2手势操作、3角度旋转、4收回图案、5/7左右缩放、6/8上下缩放、9未选中
    public float lastPinchDistance = 1.0F; // 上一次双指状态的两指间的长度
    /**
     * Gesture value whose change between applyTransform calls drives shape scaling; a pinch adds
     * the spread change times 8 / viewWidth / 2, the rotate icon sets it from
     * ViewUtils.computeDistance.
     */
    public float rotationAngle = 0.0F;
    /**
     * Previous rotationAngle seen by applyTransform; 0 is treated as unset and is written back on
     * every release.
     */
    public float lastAngle = 0.0F;
    public boolean handlesVisible = false;
    /**
     * True when the press began on one of the four edge handles; on release the resized path is
     * then copied into originalShapePath.
     */
    public boolean cornerHit = false;
    public boolean parameterLoaded = false; // 是否导入参数
    /**
     * Cleared once a pinch moves and restored on release, so a finger left on screen after a pinch
     * does not drag the shape.
     */
    public boolean dragEnabled = true;
    public OverlayView overlayView;
    public ContentView contentView;
    public Context context;
    public HandleSet handles;
    public PaintFlagsDrawFilter drawFilter; // 去锯齿
    public Paint bitmapPaint;
    public Paint outlinePaint;
    public Paint previewPaint; // preview paint
    public Paint guidePaint; // 对齐paint
    public int pointStrokeWidth; // 虚线的宽度
    public Paint dashedPaint; // 套索描边paint
    public Paint brushPaint; // 画笔轨迹paint
    public Paint eraserPaint; // 橡皮paint
    public Paint handlePaint;
    public Paint pathPaint; // 形状paint
    public Paint linePaint; // 直线paint
    public BitmapDrawable backgroundDrawable; // 背景棋盘格
    public ShapeDrawable magnifierDrawable; // 放大镜中的预览
    public CutoutPath brushPath; // 画笔轨迹
    public CutoutPath eraserPath; // 橡皮轨迹
    public CutoutPath shapePath;
    public CutoutPath originalShapePath; // 转换变形前的轨迹
    public CutoutPath lassoPath; // 套索轨迹
    public CutoutPath transformedPath; // 变形后的轨迹
    public Drawable deleteIcon;
    public Drawable rotateIcon;
    public Drawable okIcon;

    static {
        OVERLAY_FLAG = 0;
    }

    public BaseCutoutView(Context context) {
        this(context, null);
    }

    public BaseCutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds the content layer before the overlay, so the overlay draws on top and is offered
     * touches first, then builds every paint, path and icon rect; widths set here are in view
     * pixels until onSizeChanged or setPaintSize rescale them to bitmap pixels.
     */
    public BaseCutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        overlayView = new OverlayView(context);
        contentView = new ContentView(context);
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.context = context;
        BlurMaskFilter mEmboss = new android.graphics.BlurMaskFilter(1, BlurMaskFilter.Blur.INNER);
        Resources res = context.getResources();
        handles = new HandleSet(res);
        themeColor = res.getColor(R.color.cutout_theme_color);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
        pointSize = res.getDimensionPixelSize(R.dimen.cutout_point_size);
        // The brush width starts as paintSizeDp converted to px; pointRadius, the on-screen touch
        // circle, is half of it and stays in view units.
        strokeWidth = ViewUtils.dpToPx(context, paintSizeDp); //转换显示和真实比例后的画笔宽度

        pointRadius = (int) (strokeWidth * 0.5f);
        // render
        bitmapPaint = new Paint();
        // Alpha 80 dims drawBitmap when it is laid over the image inside the magnifier.
        bitmapPaint.setAlpha(80);

        // paint
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.BLUE);

        previewPaint = new Paint();
        previewPaint.setAntiAlias(true);
        previewPaint.setStrokeJoin(Paint.Join.ROUND);
        previewPaint.setStrokeCap(Paint.Cap.ROUND);
        // Nearly opaque paint used only for drawing the preview bitmap.
        previewPaint.setAlpha(254);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setStrokeJoin(Paint.Join.ROUND);
        guidePaint.setStrokeCap(Paint.Cap.ROUND);
        guidePaint.setStrokeWidth(2);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setAlpha(125);
        guidePaint.setColor(Color.WHITE);

        // dashes 描边paint
        pointStrokeWidth = res.getDimensionPixelSize(R.dimen.cutout_shut_size);
        // Lasso paint: a red dashed stroke while drawing live, switched to fill when completed
        // lassos are replayed.
        dashedPaint = new Paint();
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStrokeJoin(Paint.Join.ROUND);
        dashedPaint.setStrokeCap(Paint.Cap.ROUND);
        dashedPaint.setStrokeWidth(pointStrokeWidth);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(Color.RED);
        // 20 px on, 20 px off dashes; onSizeChanged replaces this effect with intervals scaled to
        // bitmap pixels.
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 10));

        // brush paint
        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // Red stroke for brush paths; the same paint replays completed brush records with their
        // stored width.
        brushPaint.setAntiAlias(true);
        brushPaint.setColor(Color.RED);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(strokeWidth);

        // erase paint
        eraserPaint = new Paint();
        // DST_IN keeps the destination only in proportion to the source alpha, and with paint
        // alpha 0 every pixel under the stroke becomes transparent.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setAlpha(0);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeWidth(strokeWidth);

        // handle Paint
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setStrokeJoin(Paint.Join.ROUND);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(5);
        handlePaint.setAlpha(200);

        // irregular paint
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(1);
        pathPaint.setColor(Color.RED);
        pathPaint.setStyle(Paint.Style.FILL);

        // Line paint
        accentColor = context.getResources().getColor(R.color.cutout_theme_color);
        // Two-dp accent line used for the shape frame and, with fill style, for the white
        // edge-handle dots.
        int lineWidth = ViewUtils.dpToPx(context, 2);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(accentColor);

        // Repeating tile bitmap drawn behind the preview image.
        Bitmap mBackground = BitmapUtils.createBackgroundBitmap(context);
        backgroundDrawable = new BitmapDrawable(context.getResources(), mBackground);
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        backgroundDrawable.setDither(true);

        // magnifier
        magnifierRadius = ViewUtils.dpToPx(context, 50);
        // The magnifier is a square whose side is twice the 50 dp radius; onDraw moves its bounds
        // between the top-left and top-right corners.
        magnifierSize = magnifierRadius * 2;
        magnifierDrawable = new ShapeDrawable(new RectShape());
        magnifierDrawable.setBounds(0, 0, magnifierSize, magnifierSize);
        shaderMatrix.setScale(1.0f, 1.0f);

        // path
        brushPath = new CutoutPath();
        // Live paths for each mode; they hold bitmap-space points and are reset once their stroke
        // is stored.
        eraserPath = new CutoutPath();
        shapePath = new CutoutPath();
        originalShapePath = new CutoutPath();
        lassoPath = new CutoutPath();
        transformedPath = new CutoutPath();

        // Scaled slop from the platform's view configuration for this context.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        deleteIcon = res.getDrawable(R.drawable.editor_ic_selected_delete);
        rotateIcon = res.getDrawable(R.drawable.editor_ic_selected_rotate);
        okIcon = res.getDrawable(R.drawable.ic_cutout_ok);

        // All three icon rects share the configured icon size and start at the origin;
        // updateBounds later moves their centres onto frame corners.
        int cutoutSizeElementIcon = res.getDimensionPixelSize(R.dimen.cutout_sizeElementIcon);
        deleteHandleRect.set(0, 0, cutoutSizeElementIcon, cutoutSizeElementIcon);
        rotateHandleRect.set(0, 0, cutoutSizeElementIcon, cutoutSizeElementIcon);
        okHandleRect.set(0, 0, cutoutSizeElementIcon, cutoutSizeElementIcon);

        int lineStroke = ViewUtils.dpToPx(context, 1);
    }

    /**
     * 显示控件
     */
    public final class OverlayView extends View {

        public OverlayView(Context context) {
            super(context);
        }

        /**
         * Passes every touch to the static handleTouch together with the enclosing view.
         */
        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            return handleTouch(BaseCutoutView.this, event);
        }

        /**
         * Draws, in order, the live stroke into drawBitmap, drawBitmap at alpha 100 over bounds,
         * the shape frame with icons, handles and guides, the offset touch point, and the
         * magnifier. Nothing is drawn in preview mode or before the source, bounds and drawBitmap
         * exist, so the content layer must have drawn at least once first.
         */
        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            System.currentTimeMillis();
            int overlayFlag = OVERLAY_FLAG;

            if (previewMode || sourceBitmap == null || bounds == null || drawBitmap == null) {
                return;
            }

            // A new Canvas each frame starts with an identity matrix, so the shape translate and
            // scale below do not build up from frame to frame.
            paintCanvas = new Canvas(drawBitmap);

            // 实时显示抠出来笔触
            if (paintCanvas != null) {
                // Live paths are drawn only while a finger is down; once lifted they are stored in
                // completedPaths and the content layer replays them.
                if (!pointerUp) {
                    eraserPaint.setStrokeWidth(strokeWidth);
                    brushPaint.setStrokeWidth(strokeWidth);
                    if (operateMode == 3) {
                        paintCanvas.drawPath(eraserPath, eraserPaint);
                    } else if (operateMode == 1) {
                        paintCanvas.drawPath(brushPath, brushPaint);
                    } else if (operateMode == 0) {
                        dashedPaint.setStyle(Paint.Style.STROKE);
                        paintCanvas.drawPath(lassoPath, dashedPaint);
                    }
                }

                // 变形时显示的形状
                if ((operateMode) == 2 && !transformedPath.isEmpty()) {
                    // The shape is drawn with the same translate-then-scale that commitShape
                    // stores, so the live preview matches the later replay.
                    pathPaint.setColor(themeColor);
                    pathPaint.setAlpha(200);

                    paintCanvas.translate(translateX, translateY);
                    paintCanvas.scale(scaleX, scaleY);
                    shapePath.reset();
                    shapePath.addPath(transformedPath);
                    paintCanvas.drawPath(shapePath, pathPaint);
                }
            }

            // 半透明显示抠出来的结果
            if (canvas != null && drawBitmap != null) {

                // Layer alpha 100 of 255 shows the cutout result semi-transparently over the
                // content layer.
                int save = canvas.saveLayerAlpha(0, 0, viewWidth, viewHeight, 100);
                canvas.drawBitmap(drawBitmap, null, bounds, null);
                canvas.restoreToCount(save);
            }

            // 形状模式时显示选择框和操作点
            if ((operateMode) == 2 && shapeMode != 1 && !transformedPath.isEmpty() && handlesVisible) {
                // The frame joins the corners top-left, top-right, bottom-right, bottom-left and
                // back, using the pair order of mappedCorners; it is skipped while the delete icon
                // is the active mode.
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setColor(accentColor);
                canvas.drawLine(mappedCorners[0], mappedCorners[1], mappedCorners[2],mappedCorners[3],linePaint);
                canvas.drawLine(mappedCorners[2], mappedCorners[3], mappedCorners[6],mappedCorners[7],linePaint);
                canvas.drawLine(mappedCorners[6], mappedCorners[7],mappedCorners[4],mappedCorners[5],linePaint);
                canvas.drawLine(mappedCorners[4], mappedCorners[5],mappedCorners[0],mappedCorners[1],linePaint);

                // 顶点显示删除、旋转、收回图案的图标
                if (deleteIcon != null) {
                    // Delete sits on the top-left corner, rotate on the bottom-right and ok on the
                    // top-right, as placed by updateBounds.
                    deleteIcon.setBounds(deleteHandleRect);
                    deleteIcon.draw(canvas);
                }
                if (rotateIcon != null) {
                    rotateIcon.setBounds(rotateHandleRect);
                    rotateIcon.draw(canvas);
                }
                if (okIcon != null) {
                    okIcon.setBounds(okHandleRect);
                    okIcon.draw(canvas);
                }

                // Edge handles are drawn only while the shape is within 1 degree of unrotated, the
                // same rule checkHandleTouch uses for hit-testing them.
                if (Math.abs(rotation) < 1) {
                    // 中点显示白色圆点
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(Color.WHITE);
                    canvas.drawCircle(handles.leftHandle.centerX(), handles.leftHandle.centerY(), handles.handleRadius,linePaint);
                    canvas.drawCircle(handles.topHandle.centerX(), handles.topHandle.centerY(), handles.handleRadius,linePaint);
                    canvas.drawCircle(handles.rightHandle.centerX(), handles.rightHandle.centerY(), handles.handleRadius,linePaint);
                    canvas.drawCircle(handles.bottomHandle.centerX(), handles.bottomHandle.centerY(), handles.handleRadius,linePaint);

                    // 拖拽缩放点时显示辅助线
                    if (!pointerUp && handleHit) {
                        // Guide lines come from the handle set and are shown only while a handle
                        // or the rotate icon is being dragged.
                        guidePaint.setColor(Color.WHITE);
                        canvas.drawLine(handles.firstLineStart.x, handles.firstLineStart.y,handles.firstLineEnd.x, handles.firstLineEnd.y,guidePaint);
                        canvas.drawLine(handles.secondLineStart.x, handles.secondLineStart.y,handles.secondLineEnd.x, handles.secondLineEnd.y,guidePaint);
                    }
                }

                // 拖动时对齐的辅助线
                if (moved && !handleHit) {
                    // alignedHorizontal tests the frame's x against the centre, so it colours the
                    // vertical centre line; alignedVertical colours the horizontal one.
                    if (alignedHorizontal) {
                        guidePaint.setColor(accentColor);
                    } else {
                        guidePaint.setColor(Color.WHITE);
                    }
                    canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight,guidePaint);

                    if (alignedVertical) {
                        guidePaint.setColor(accentColor);
                    } else {
                        guidePaint.setColor(Color.WHITE);
                    }
                    canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2,guidePaint);
                }
            }

            // 显示的偏移点
            if (showPoint) {
                // touchY already includes offset, so the filled dot is drawn at the offset point
                // and the ring one further offset away; with offset 0 only the ring is drawn.
                if (offset != 0) {
                    handlePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(touchX, touchY, pointSize, handlePaint);
                }

                handlePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(touchX, touchY + offset, pointRadius, handlePaint);
            }

            // 非形状模式时显示实时的触摸点和放大镜
            if (!pointerUp && operateMode != 2) {
                // Ring at the working point, then the magnifier, which is shown in every mode
                // except shape mode.
                canvas.drawCircle(touchX,touchY,pointRadius,handlePaint);
                // The scaled-down copy of the source is built only once; bitmapMatrix then holds
                // the view-fit scale divided by bitmapScale and is reused to lay drawBitmap over
                // it each frame.
                if (magnifierBitmap == null && sourceBitmap != null) {

                    float scaleX = viewWidth * 1f / sourceBitmap.getWidth();
                    float scaleY = viewHeight * 1f / sourceBitmap.getHeight();
                    bitmapMatrix.postScale(scaleX / bitmapScale, scaleY / bitmapScale);

                    magnifierBitmap = Bitmap.createBitmap((int) (viewWidth / bitmapScale), (int) (viewHeight / bitmapScale), Bitmap.Config.ARGB_4444);
                    Canvas magnifierCanvas = new Canvas(magnifierBitmap);
                    magnifierCanvas.drawBitmap(sourceBitmap, bitmapMatrix, null);
                }

                // Each frame draws on a copy, so the dimmed result and the touch ring never build
                // up on the cached image.
                Bitmap magnifierBitmapCopy = magnifierBitmap.copy(magnifierBitmap.getConfig(), true);

                int bitmapWidth = (int) (viewWidth / bitmapScale);
                int bitmapHeight = (int) (viewHeight / bitmapScale);

                // Touch position converted into magnifier-bitmap pixels, the space the shader
                // offsets below work in.
                float x = touchX / bitmapScale;
                float y = touchY / bitmapScale;
                Canvas cacheCanvas = new Canvas(magnifierBitmapCopy);
                cacheCanvas.drawBitmap(drawBitmap, bitmapMatrix, bitmapPaint);
                // 放大镜中间显示触摸点
                cacheCanvas.drawCircle(x, y, pointRadius / bitmapScale, handlePaint);
                shader = new BitmapShader(magnifierBitmapCopy, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                magnifierDrawable.getPaint().setShader(shader);

                // 根据屏幕坐标转换放大镜中的预览位置
                if (x > magnifierRadius && x < (bitmapWidth - magnifierRadius) && y > magnifierRadius && y < (bitmapHeight - magnifierRadius)) {
                    // The interior case centres the touch point in the square: with radius 150 and
                    // x 400 the shift is -250, putting x at 150. Near edges and corners the shift
                    // is clamped to 0 or to magnifierSize minus the bitmap size, so the repeating
                    // tile never shows. A coordinate exactly on a boundary can match no branch and
                    // keeps the previous shift.
                    shaderMatrix.setTranslate(magnifierRadius - x, magnifierRadius - y);
                } else if (x < magnifierRadius && y < magnifierRadius) {
                    shaderMatrix.setTranslate(0, 0);
                } else if (x < magnifierRadius && y > bitmapHeight - magnifierRadius) {
                    shaderMatrix.setTranslate(0, magnifierSize - bitmapHeight);
                } else if (x > bitmapWidth - magnifierRadius && y < magnifierRadius) {
                    shaderMatrix.setTranslate(magnifierSize - bitmapWidth, 0);
                } else if (x > bitmapWidth - magnifierRadius && y > bitmapHeight - magnifierRadius) {
                    shaderMatrix.setTranslate(magnifierSize - bitmapWidth, magnifierSize - bitmapHeight);
                } else if (x < magnifierRadius) {
                    shaderMatrix.setTranslate(0, magnifierRadius - 1.0f * y);
                } else if (y < magnifierRadius) {
                    shaderMatrix.setTranslate(magnifierRadius - 1.0f * x, 0);
                } else if (y > bitmapHeight - magnifierRadius) {
                    shaderMatrix.setTranslate(magnifierRadius - 1.0f * x, magnifierSize - bitmapHeight);
                } else if (x > bitmapWidth - magnifierRadius) {
                    shaderMatrix.setTranslate(magnifierSize - bitmapWidth, magnifierRadius - 1.0f * y);
                }

                // 切换左右两侧的位置
                if (x < magnifierSize && y < magnifierSize) {
                    // A touch in the top-left square moves the magnifier to the top-right and a
                    // touch in the top-right square moves it back; anywhere else it keeps its last
                    // side.
                    magnifierOnLeft = true;
                } else if (x > bitmapWidth - magnifierSize && y < magnifierSize) {
                    magnifierOnLeft = false;
                }

                if (magnifierOnLeft) {
                    magnifierDrawable.setBounds(viewWidth - magnifierSize, 0, viewWidth, magnifierSize);
                } else {
                    magnifierDrawable.setBounds(0, 0, magnifierSize, magnifierSize);
                }

                // The shader offset must be set after the bounds are chosen, since it positions
                // the image relative to the drawable rather than to the view.
                magnifierDrawable.getPaint().getShader().setLocalMatrix(shaderMatrix);
                magnifierDrawable.draw(canvas);
                // The shared outline paint is set to a 5 px white stroke here; setPaintSize later
                // sets its width back to the stroke width.
                outlinePaint.setColor(Color.WHITE);
                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setStrokeWidth(5);

                // 放大镜的边框
                if (magnifierOnLeft) {
                    canvas.drawRect(viewWidth - magnifierSize, 0, viewWidth, magnifierSize, outlinePaint);
                } else {
                    canvas.drawRect(0, 0, magnifierSize, magnifierSize, outlinePaint);
                }
            }

        }

    }

    /**
     * The rendering view.
     */
    public final class ContentView extends View {

        public ContentView(Context context) {
            super(context);
        }

        /**
         * In preview mode it draws the checkerboard and the preview image; otherwise it rebuilds
         * drawBitmap from a fresh copy of the source, calls drawContent, then replays every
         * completed path into it for the overlay to show.
         */
        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // 没有图片或者数据，不显示内容
            if (sourceBitmap == null || bounds == null) {
                // Without a source or bounds nothing is drawn, and drawBitmap stays unset, so the
                // overlay also draws nothing.
                return;
            }

            canvas.setDrawFilter(drawFilter);

            // 预览模式下显示预览图
            if (previewMode) {
                if (previewBitmap != null && !previewBitmap.isRecycled()) {
                    if (backgroundDrawable != null) {
                        // The checkerboard bounds are a fifth wider than the view, e.g. 1200 px
                        // for a 1000 px view, and are clipped by the canvas.
                        backgroundDrawable.setBounds(0, 0, viewWidth + (viewWidth / 5), viewHeight);
                        backgroundDrawable.draw(canvas);
                    }

                    canvas.drawBitmap(previewBitmap, null, bounds, previewPaint);
                }
            } else {
                // Copying on every draw means a removed record disappears from the picture without
                // any explicit clearing.
                drawBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);

                if (drawBitmap != null) {
                    paintCanvas = new Canvas(drawBitmap);

                    if (paintCanvas != null) {
                        paintCanvas.setDrawFilter(drawFilter);
                        drawContent();

                        //显示之前抠出来的数据
                        for (CutoutData data : (ArrayList<CutoutData>) completedPaths) {
                            // color holds the operateMode the path was made in: 3 eraser clears
                            // pixels, 1 brush and 0 lasso paint red, and 2 shape is filled with
                            // its stored translate and scale inside save/restore.
                            int path = data.color;

                            if (data.cutPath != null) {
                                if (path == 3) {
                                    eraserPaint.setStrokeWidth(data.strokeWidth);
                                    paintCanvas.drawPath(data.cutPath,eraserPaint);
                                } else if (path == 1) {
                                    brushPaint.setStrokeWidth(data.strokeWidth);
                                    paintCanvas.drawPath(data.cutPath,brushPaint);
                                } else if (path == 2) {
                                    pathPaint.setColor(Color.RED);
                                    pathPaint.setAlpha(255);
                                    paintCanvas.save();
                                    paintCanvas.translate(data.pointX, data.pointY);
                                    paintCanvas.scale(data.controlX, data.controlY);
                                    paintCanvas.drawPath(data.cutPath, pathPaint);
                                    paintCanvas.restore();
                                } else if (path == 0) {
                                    // Setting fill here leaves dashedPaint filled until the
                                    // overlay sets stroke again for a live lasso.
                                    dashedPaint.setStyle(Paint.Style.FILL);
                                    paintCanvas.drawPath(data.cutPath, dashedPaint);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Redirects to both child layers instead of invalidating the container itself.
     */
    @Override
    public final void invalidate() {
        if (contentView != null)
            contentView.invalidate();
        if (overlayView != null)
            overlayView.invalidate();
    }

    /**
     * In draw mode every event skips child dispatch and goes to onTouchEvent, which hands it to
     * the overlay; otherwise normal child dispatch applies.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (drawMode) {
            return onTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * The result comes from the overlay's handler; on release or cancel the content layer is
     * redrawn too, so the just-stored path is replayed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        if (overlayView != null) {
            res = overlayView.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (contentView != null) {
                    contentView.invalidate();
                }
                break;
        }

        return res;
    }

    /**
     * 处理画笔层的触摸事件
     *
     * @param cutoutView    CutoutView
     * @param originalEvent 触摸事件
     * @return 返回boolean
     */
    public static boolean handleTouch(BaseCutoutView cutoutView, MotionEvent originalEvent) {
        // Returns true without acting in preview mode and for two-finger events outside shape
        // mode. Otherwise it calls beforeTouch, handles the gesture when draw mode is on and a
        // source exists, and falls back to the superclass onTouchEvent in any other case.
        boolean result = true;
        // 预览模式或非形状模式下的双指操作不处理
        if (!cutoutView.previewMode && (originalEvent.getPointerCount() != 2 || cutoutView.operateMode == 2)) {
            cutoutView.beforeTouch();

            if (cutoutView.drawMode && cutoutView.sourceBitmap != null) {

                // Works on a copy of the event; the action is masked so multi-touch pointer events
                // match their cases.
                MotionEvent event = MotionEvent.obtain(originalEvent);
                int eventAction = event.getAction() & MotionEvent.ACTION_MASK;

                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        // A press resets the gesture, and start, last and touch points all begin
                        // at the press position.
                        cutoutView.pointerUp = false;
                        cutoutView.moved = false;
                        cutoutView.currentPath = new CutoutPath();
                        float upX = event.getX();
                        // The vertical offset is added to every Y, so all tracking uses the
                        // shifted point the overlay marks.
                        float upY = event.getY() + cutoutView.offset;
                        cutoutView.downX = upX;
                        cutoutView.downY = upY;
                        cutoutView.touchX = upX;
                        cutoutView.touchY = upY;
                        cutoutView.startX = upX;
                        cutoutView.lastTouchX = upX;
                        cutoutView.startY = upY;
                        cutoutView.lastTouchY = upY;
                        cutoutView.handleDraw(event,upX,upY);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger switches to pinch mode unless an edge handle is being
                        // dragged, and records the starting finger spread.
                        boolean resizing = cutoutView.shapeMode == 6 || cutoutView.shapeMode == 8 || cutoutView.shapeMode == 5 || cutoutView.shapeMode == 7;

                        if (event.getPointerCount() == 2 && !resizing) {
                            cutoutView.shapeMode = 2;
                            cutoutView.lastPinchDistance = cutoutView.spacing(event);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        cutoutView.touchX = event.getX();
                        cutoutView.touchY = event.getY() + cutoutView.offset;
                        int deltaX = (int) (cutoutView.touchX - cutoutView.downX);
                        int deltaY = (int) (cutoutView.touchY - cutoutView.downY);
                        int touchSlop = cutoutView.touchSlop;

                        // moved stays false until the finger leaves the slop square around the
                        // down point, so small jitters neither draw nor move a shape.
                        cutoutView.moved = (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop);

                        if (cutoutView.moved) {
                            if (event.getPointerCount() == 2 && cutoutView.shapeMode == 2) {
                                // Once a pinch moves, single-finger dragging is blocked until
                                // release.
                                cutoutView.dragEnabled = false;
                                float currentDistance = cutoutView.spacing(event);
                                float distanceDelta = currentDistance - cutoutView.lastPinchDistance;

                                // Example: the spread grows by 100 px in a 1000 px wide view,
                                // adding 100 * 8 / 1000 / 2 = 0.4; applyTransform turns this
                                // change into scale.
                                cutoutView.rotationAngle += (distanceDelta * 8 / cutoutView.viewWidth / 2);
                                cutoutView.applyTransform(event, true);
                                cutoutView.lastPinchDistance = currentDistance;
                            } else if (cutoutView.shapeMode == 3) {
                                // The rotate icon sets rotationAngle from the frame centre, the
                                // press point and the current point; applyTransform then rotates
                                // the path and also rescales from the change.
                                cutoutView.rotationAngle = ViewUtils.computeDistance(cutoutView.selectionRect.centerX(), cutoutView.selectionRect.centerY(), cutoutView.startX, cutoutView.startY, cutoutView.touchX, cutoutView.touchY);
                                cutoutView.applyTransform(event, false);
                            } else if (cutoutView.shapeMode == 5 || cutoutView.shapeMode == 7) {
                                float diff = cutoutView.touchX - cutoutView.lastTouchX;
                                // Left and top handles (5, 6) grow the shape when the finger moves
                                // outward; right and bottom (7, 8) grow it when the finger moves
                                // outward or holds still. Each move event scales by a fixed 2%
                                // about the contentRect centre; e.g. mode 5 with an x change of -4
                                // scales by 1.02.
                                boolean positive = cutoutView.shapeMode == 5 ? diff < 0 : !(diff < 0);
                                float scale = positive ? 1.02F : 0.98F;

                                cutoutView.transformMatrix.reset();
                                cutoutView.transformMatrix.setScale(scale, 1.0F, cutoutView.contentRect.centerX(), cutoutView.contentRect.centerY());
                                cutoutView.transformedPath.transform(cutoutView.transformMatrix);
                                // contentRect must follow the resized path, because updateBounds
                                // sizes the frame from it.
                                cutoutView.transformedPath.computeBounds(cutoutView.contentRect, true);
                                // Passing the saved centre keeps the shape fixed while it resizes.
                                cutoutView.handleDraw(event, cutoutView.centerStartX - cutoutView.scaledOffsetX, cutoutView.centerStartY - cutoutView.scaledOffsetY);
                                cutoutView.lastTouchX = cutoutView.touchX;
                            } else if (cutoutView.shapeMode == 6 || cutoutView.shapeMode == 8) {
                                float diff = cutoutView.touchY - cutoutView.lastTouchY;
                                boolean positive = cutoutView.shapeMode == 6 ? diff < 0 : !(diff < 0);
                                float scale = positive ? 1.02F : 0.98F;

                                cutoutView.transformMatrix.reset();
                                cutoutView.transformMatrix.setScale(1.0F, scale, cutoutView.contentRect.centerX(), cutoutView.contentRect.centerY());
                                cutoutView.transformedPath.transform(cutoutView.transformMatrix);
                                cutoutView.transformedPath.computeBounds(cutoutView.contentRect, true);
                                cutoutView.handleDraw(event, cutoutView.centerStartX - cutoutView.scaledOffsetX, cutoutView.centerStartY - cutoutView.scaledOffsetY);
                                cutoutView.lastTouchY = cutoutView.touchY;
                            } else {
                                // A plain drag feeds the current point to handleDraw, which
                                // extends the live path or, in shape mode, moves the shape.
                                if (cutoutView.dragEnabled) {
                                    cutoutView.handleDraw(event, cutoutView.touchX, cutoutView.touchY);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Release clears all gesture flags and sets lastAngle back to 0 so the
                        // next gesture re-bases its scale change.
                        cutoutView.dragEnabled = true;
                        System.currentTimeMillis();
                        cutoutView.moved = false;
                        cutoutView.pointerUp = true;
                        cutoutView.alignedHorizontal = false;
                        cutoutView.alignedVertical = false;
                        cutoutView.lastAngle = 0;
                        float x = event.getX();
                        float y = event.getY() + cutoutView.offset;
                        cutoutView.startX = x;
                        cutoutView.startY = y;
                        // The frame centre is saved here for the next scale or rotation gesture to
                        // re-centre on.
                        cutoutView.centerStartX = cutoutView.selectionRect.centerX();
                        cutoutView.centerStartY = cutoutView.selectionRect.centerY();
                        cutoutView.handleDraw(event, x, y);
                        // After a rotation or pinch the frame and icons stay visible.
                        if (cutoutView.shapeMode == 3 || cutoutView.shapeMode == 2) {
                            cutoutView.handlesVisible = true;
                        }

                        // applyTransform rebuilds transformedPath from originalShapePath, so an
                        // edge resize has to be copied back here or the next rotation would undo
                        // it.
                        if (cutoutView.cornerHit) {
                            cutoutView.originalShapePath.reset();
                            cutoutView.originalShapePath.addPath(cutoutView.transformedPath);
                        }

                        cutoutView.shapeMode = 0;
                        break;
                }

                View overlay = cutoutView.overlayView;

                // Shape mode also redraws the content layer; the overlay is redrawn for every
                // handled event.
                if (cutoutView.operateMode == 2 && cutoutView.contentView != null)
                    cutoutView.contentView.invalidate();
                if (overlay != null)
                    overlay.invalidate();
            } else {
                result = cutoutView.superOnTouchEvent(originalEvent);
            }
        }
        return result;
    }

    /**
     * Reaches the superclass handler; this class's own onTouchEvent cannot be used here because it
     * routes back into handleTouch.
     */
    private boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Maps the history position to state codes: 3 when history is empty (checked first), 2 when
     * the index is at the end, 1 when it is at the start, 0 in between.
     */
    private int getCurrentSate() {
        int size = historyList.size();
        if (size == 0) {
            return 3;
        }
        if (historyIndex == size) {
            return 2;
        }
        if (historyIndex == 0) {
            return 1;
        }
        return 0;
    }

    private int getNextSize() {
        return historyList.size() - historyIndex;
    }

    /**
     * Converts a view point to bitmap pixels and applies it to the path of the current mode; in
     * shape mode it hit-tests and moves the shape instead, and on release it stores a non-shape
     * stroke as a new history entry.
     */
    public final void handleDraw(MotionEvent motionEvent, float x, float y) {
        // 原图不为空时才处理
        if (sourceBitmap == null || drawMatrix == null || bounds == null) {
            // No source, matrix or bounds means no coordinate mapping is possible, so the point is
            // dropped.
            return;
        }

        // Maps view to bitmap pixels by scaling with bitmap/view size and subtracting the mapped
        // bounds origin. Example: a 2000x1000 source in a 1000x500 view with bounds at 0,0 maps
        // (100, 50) to (200, 100).
        drawMatrix.reset();
        float[] pointsDrawMatrix = {x, y};
        scaleRatioX = sourceBitmap.getWidth() * 1.0F / viewWidth;
        scaleRatioY = sourceBitmap.getHeight() * 1.0F / viewHeight;
        drawMatrix.postScale(scaleRatioX, scaleRatioY);
        RectF drawRectF = new RectF();
        drawMatrix.mapRect(drawRectF, bounds);
        drawMatrix.postTranslate(-drawRectF.left, -drawRectF.top);
        drawMatrix.mapPoints(pointsDrawMatrix);

        float pointsDrawMatrixX = pointsDrawMatrix[0];
        float pointsDrawMatrixY = pointsDrawMatrix[1];
        // 记录绘制区域的左右上下边界
        if (!(operateMode == 2 || operateMode == 3)) {
            // Crop bounds grow only for lasso and brush, in view pixels; onSizeChanged seeds them
            // inverted (left = width, right = 0), so the first point sets all four.
            cropLeft = Math.min(x, cropLeft);
            cropTop = Math.min(y, cropTop);
            cropBottom = Math.max(y, cropBottom);
            cropRight = Math.max(x, cropRight);
        }

        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // currentPath records the stroke in bitmap pixels whatever the mode; it is the
                // path stored on release.
                currentPath = new CutoutPath();
                if (operateMode == 3) {
                    eraserPath.moveTo(pointsDrawMatrixX, pointsDrawMatrixY);
                } else if (operateMode == 1) {
                    brushPath.moveTo(pointsDrawMatrixX, pointsDrawMatrixY);
                } else if (operateMode == 2) {
                    // lastMoveX/Y start at the down point, so the first move's snapping distance
                    // is measured from it.
                    lastMoveX = downX;
                    lastMoveY = downY;
                    checkHandleTouch(pointsDrawMatrixX, pointsDrawMatrixY, true, (int) x, (int) y);
                } else if (operateMode == 0) {
                    lassoPath.moveTo(pointsDrawMatrixX, pointsDrawMatrixY);
                }
                currentPath.moveTo(pointsDrawMatrixX, pointsDrawMatrixY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (operateMode == 3) {
                    eraserPath.lineTo(pointsDrawMatrixX, pointsDrawMatrixY);
                } else if (operateMode == 1) {
                    brushPath.lineTo(pointsDrawMatrixX, pointsDrawMatrixY);
                } else if (operateMode == 2) {
                    checkHandleTouch(pointsDrawMatrixX, pointsDrawMatrixY, false, (int) x, (int) y);
                } else if (operateMode == 0) {
                    lassoPath.lineTo(pointsDrawMatrixX, pointsDrawMatrixY);
                }
                // A move with no path yet starts a new path at the current point.
                if (currentPath == null) {
                    currentPath = new CutoutPath();
                    currentPath.moveTo(pointsDrawMatrixX, pointsDrawMatrixY);
                }
                currentPath.lineTo(pointsDrawMatrixX, pointsDrawMatrixY);
                break;

            case MotionEvent.ACTION_UP:
                if (operateMode == 2) {
                    // Shapes are stored by commitShape, not on release.
                    break;
                } else {
                    CutoutData insertData = new CutoutData();
                    // 套索模式下画笔宽度设置为1
                    if (operateMode == 0) {
                        // Both copies of the lasso are closed so the fill covers the enclosed
                        // area; a width of 1 is stored as it is filled, not stroked.
                        lassoPath.close();
                        currentPath.close();
                        insertData.strokeWidth = 1;
                    } else {
                        insertData.strokeWidth = strokeWidth;
                    }

                    // The four crop bounds go into fields named translateX, translateY, scale and
                    // rotation, in the order left, right, top, bottom.
                    insertData.color = operateMode;
                    insertData.cutPath = currentPath;
                    insertData.translateX = cropLeft;
                    insertData.translateY = cropRight;
                    insertData.scale = cropTop;
                    insertData.rotation = cropBottom;

                    // 将当前已保存的轨迹移到列表中
                    completedPaths.add(insertData);
                    // The record is added to both lists and the live paths are cleared, since from
                    // now on the content layer draws it from completedPaths.
                    historyList.add(insertData);
                    brushPath.reset();
                    eraserPath.reset();
                    lassoPath.reset();
                    // If the lists have drifted apart, history is replaced with a copy of the
                    // replayed list so both end on the new entry.
                    if (historyList.size() != completedPaths.size()) {
                        historyList.clear();
                        historyList.addAll(completedPaths);
                    }
                    // The index at the end leaves nothing to redo; state 2 is getCurrentSate's
                    // code for that position, and it is sent to the listener.
                    historyIndex = historyList.size();
                    state = 2;
                    if (listener != null) {
                        listener.onProgressChanged2(2);
                    }
                }
                break;
        }
    }

    /**
     * 形状模式下判断命中的操作点，并更新形状的位置
     *
     * @param pointsDrawMatrixXFloat 原图坐标系中的x坐标
     * @param pointsDrawMatrixYFloat 原图坐标系中的y坐标
     * @param isDown                 是否是手指按下
     * @param screenX                屏幕的x坐标
     * @param screenY                屏幕的y坐标
     */
    public final void checkHandleTouch(float pointsDrawMatrixXFloat, float pointsDrawMatrixYFloat, boolean isDown, int screenX, int screenY) {
        if (isDown) {
            cornerHit = false;
            // 旋转角度较小时才允许拖动缩放点
            boolean unrotated = Math.abs(rotation) < 1;
            float screenXFloat = screenX;
            // screenY carries the touch offset, so subtracting it tests the finger's real position
            // against the on-screen handles and icons.
            if (handles.leftHandle.contains(screenXFloat, screenY - offset) && unrotated) {
                shapeMode = 5;
                handleHit = true;
                cornerHit = true;
            } else if (handles.topHandle.contains(screenXFloat, screenY - offset) && unrotated) {
                shapeMode = 6;
                handleHit = true;
                cornerHit = true;
            } else if (handles.rightHandle.contains(screenXFloat, screenY - offset) && unrotated) {
                shapeMode = 7;
                handleHit = true;
                cornerHit = true;
            } else if (handles.bottomHandle.contains(screenXFloat, screenY - offset) && unrotated) {
                shapeMode = 8;
                handleHit = true;
                cornerHit = true;
            } else if (deleteHandleRect.contains(screenX, screenY - offset)) {
                shapeMode = 1;
                handleHit = false;
            } else if (rotateHandleRect.contains(screenX, screenY - offset)) {
                shapeMode = 3;
                handleHit = true;
            } else if (okHandleRect.contains(screenX, screenY - offset)) {
                shapeMode = 4;
                handleHit = false;
            } else if (selectionRect.contains(screenXFloat, screenY - offset)) {
                shapeMode = 0;
                handleHit = false;
                // Example: the finger 30 px right of the frame centre with ratio 2 stores 60
                // bitmap pixels, keeping that grip during the drag.
                pressOffsetX = (touchX - selectionRect.centerX()) * scaleRatioX;
                pressOffsetY = (touchY - selectionRect.centerY()) * scaleRatioY;
            } else {
                handleHit = false;
                shapeMode = 9;
            }
        }

        // Any press that misses the frame and its icons hides the handles until the next hit.
        if (shapeMode == 9) handlesVisible = false;
        else handlesVisible = true;

        if (shapeMode == 1) {
            // Delete and commit run on every call while the mode is held, not only on down; delete
            // resets both shape paths and calls onReset each time, and after one commit the path
            // is empty, so commitShape returns early.
            originalShapePath.reset();
            transformedPath.reset();
            if (listener != null) {
                listener.onReset();
            }
        } else if (shapeMode == 4) {
            commitShape();
        }

        if (!isDown && !pointerUp) {
            if (shapeMode != 9) {
                if (shapeMode != 0) {
                    pressOffsetX = 0.0F;
                    pressOffsetY = 0.0F;
                }

                // 移动时靠近中心线则吸附对齐
                if (shapeMode != 3 && shapeMode != 2) {
                    // Example: the frame centre is 2 px from the view centre and the finger moved
                    // 1 px since the last move, so snapping turns off and the shape stays on the
                    // line; a move over 3 px, leaving alignment, or a handle press turns it back
                    // on.
                    float centerDeltaX = selectionRect.centerX() - viewWidth / 2;
                    float centerDeltaY = selectionRect.centerY() - viewHeight / 2;
                    alignedHorizontal = Math.abs(centerDeltaX) < 3.0F;
                    alignedVertical = Math.abs(centerDeltaY) < 3.0F;
                    float snapThresholdX = Math.abs((float) screenX - lastMoveX);
                    float snapThresholdY = Math.abs((float) screenY - lastMoveY);
                    if (alignedHorizontal && snapThresholdX < 3.0F) {
                        snapping = false;
                    }

                    if (alignedVertical && snapThresholdY < 3.0F) {
                        snapping = false;
                    }

                    if (!alignedHorizontal && !alignedVertical || snapThresholdX > 3.0F || snapThresholdY > 3.0F || handleHit) {
                        snapping = true;
                    }
                } else {
                    snapping = true;
                }

                if (snapping) {
                    // translate places the scaled shape's centre at the point minus the grip; e.g.
                    // contentRect left 0, width 20, scaleX 18 and point x 1000 give translateX =
                    // 1000 - 180 = 820.
                    translateX = pointsDrawMatrixXFloat - (contentRect.width() + contentRect.left) * scaleX / 2.0F - pressOffsetX;
                    translateY = pointsDrawMatrixYFloat - (contentRect.height() + contentRect.top) * scaleY / 2.0F - pressOffsetY;
                    // The screen position minus the grip offset, converted back to view pixels, is
                    // where updateBounds centres the frame.
                    updateBounds((int) ((float) screenX - pressOffsetX / scaleRatioX), (int) ((float) screenY - pressOffsetY / scaleRatioY));
                }
                // Recorded even while snapping is off, so the 3 px test compares consecutive
                // moves.
                lastMoveX = (float) screenX;
                lastMoveY = (float) screenY;
            }
        }

    }

    /**
     * Rebuilds the on-screen selection frame around a view point from contentRect and the shape
     * scale, rotates its corners by rotation, and moves the delete, rotate and ok rects and the
     * edge handles onto them.
     */
    public final void updateBounds(int finalTouchX, int finalTouchY) {
        // Half the view-pixel scale of the shape; e.g. scaleX 18 and scaleRatioX 2 give 4.5, so a
        // contentRect 20 wide spans 90 px on each side of the centre.
        float halfWidth = scaleX / scaleRatioX / 2.0F;
        float halfHeight = scaleY / scaleRatioY / 2.0F;
        float deltaX = contentRect.width() * halfWidth;
        float deltaY = contentRect.height() * halfHeight;
        scaledOffsetX = contentRect.left * halfWidth;
        scaledOffsetY = contentRect.top * halfHeight;
        // Values are truncated to whole pixels, and selectionPadding enlarges the frame on every
        // side; with the example above, a point at x 500 and padding 20 give left 390 and right
        // 610.
        float left = (int) (finalTouchX - deltaX + scaledOffsetX - selectionPadding);
        float top = (int) (finalTouchY - deltaY + scaledOffsetY - selectionPadding);
        float right = (int) (finalTouchX + deltaX + scaledOffsetX + selectionPadding);
        float bottom = (int) (finalTouchY + deltaY + scaledOffsetY + selectionPadding);
        selectionRect.set(left, top, right, bottom);
        cornerPoints[0] = left;
        cornerPoints[1] = top;
        cornerPoints[2] = right;
        cornerPoints[3] = top;
        cornerPoints[4] = left;
        cornerPoints[5] = bottom;
        cornerPoints[6] = right;
        cornerPoints[7] = bottom;
        transformMatrix.reset();
        // Corners are rotated about the frame centre by the current shape rotation.
        transformMatrix.setRotate(rotation, selectionRect.centerX(), selectionRect.centerY());
        transformMatrix.mapPoints(mappedCorners, cornerPoints);
        // setScale replaces the rotation matrix, so halfCorners are the already rotated corners
        // pulled halfway toward the centre.
        transformMatrix.setScale(0.5F, 0.5F, selectionRect.centerX(), selectionRect.centerY());
        transformMatrix.mapPoints(halfCorners, mappedCorners);
        // Offsetting by the gap between a corner and the rect's current centre puts each icon's
        // centre on its corner, wherever the rect was before.
        int deltaLeftX = (int) mappedCorners[0] - deleteHandleRect.centerX();
        int deltaLeftY = (int) mappedCorners[1] - deleteHandleRect.centerY();
        deleteHandleRect.offset(deltaLeftX, deltaLeftY);
        int deltaRightX = (int) mappedCorners[6] - rotateHandleRect.centerX();
        int deltaRightY = (int) mappedCorners[7] - rotateHandleRect.centerY();
        rotateHandleRect.offset(deltaRightX, deltaRightY);
        int deltaY1 = (int) mappedCorners[2] - okHandleRect.centerX();
        int deltaY2 = (int) mappedCorners[3] - okHandleRect.centerY();
        okHandleRect.offset(deltaY1, deltaY2);
        handles.updateHandles(mappedCorners);
        handles.updateGuides(halfCorners);
    }

    /**
     * Rotates the shape by the change in angle around the frame centre, scales it by the change in
     * rotationAngle, then re-places it at the saved frame centre through handleDraw.
     */
    public final void applyTransform(MotionEvent event, boolean includeScale) {
        float angle = ViewUtils.computeAngle(selectionRect.centerX(), selectionRect.centerY(),startX,startY,touchX,touchY) % 360.0F;
        float angleDelta = angle - this.lastRotation;

        // 只处理小幅度的角度变化
        if (angleDelta != 0.0F && Math.abs(angleDelta) < 9.0F) {
            // Only changes under 9 degrees are applied, so a large jump between events is ignored;
            // lastRotation still updates below, so the next change is measured from the new angle.
            this.rotation = (this.rotation + angleDelta) % 360.0F;
            // Within 1 degree of zero while the raw angle is under 2 degrees the rotation snaps to
            // exactly 0, which re-enables the edge handles.
            if (Math.abs(this.rotation) < 1.0f && Math.abs(angle) < 2.0f) {
                this.rotation = 0.0f;
            }
            // Rebuilding from originalShapePath each time applies the whole rotation in one step,
            // instead of compounding it on an already rotated path.
            this.transformedPath.reset();
            this.transformedPath.addPath(this.originalShapePath);
            this.transformMatrix.reset();
            this.transformMatrix.setRotate(this.rotation, this.contentRect.centerX(), this.contentRect.centerY());
            this.transformedPath.transform(this.transformMatrix);
        }

        this.lastRotation = angle;
        // The first call of a gesture only records a baseline, so it adds no scale.
        if (this.lastAngle == 0.0f) {
            this.lastAngle = this.rotationAngle;
        }

        // The rotate icon uses factor 10 and a pinch 5; e.g. a pinch change of 0.4 with
        // scaleRatioX 2 adds 5 * 0.4 * 2 = 4 to both scales, and neither scale ever drops below 1.
        float baseScale = (!includeScale ? 10.0f : 5.0f) * ((this.rotationAngle - this.lastAngle) * this.scaleRatioX);
        this.scaleX += baseScale;
        this.scaleY += baseScale;
        if (this.scaleX < 1.0f) {
            this.scaleX = 1.0f;
        }
        if (this.scaleY < 1.0f) {
            this.scaleY = 1.0f;
        }
        this.lastAngle = this.rotationAngle;
        // Re-placing at the saved centre keeps the shape still while it rotates and scales.
        this.handleDraw(event, this.centerStartX - this.scaledOffsetX, this.centerStartY - this.scaledOffsetY);
    }

    /**
     * Stores the current shape as a type-2 record with its translate, scale and rotation, then
     * clears the shape paths and notifies the listener; it does nothing when no shape is loaded.
     */
    public final void commitShape() {
        if (transformedPath.isEmpty()) return;

        // The frame, in view pixels, widens the crop bounds before they are copied into the
        // record.
        setBoundsLimit(selectionRect);
        CutoutData data = new CutoutData();
        data.color = 2;
        data.strokeWidth = 1;
        currentPath = new CutoutPath();
        // The stored path already carries its rotation, so replay only applies the pointX/Y
        // translate and controlX/Y scale; rotation is kept in tolerance.
        currentPath.addPath(transformedPath);
        data.pointX = translateX;
        data.pointY = translateY;
        data.controlX = scaleX;
        data.controlY = scaleY;
        data.tolerance = rotation;
        data.cutPath = currentPath;

        data.translateX = cropLeft;
        data.translateY = cropRight;
        data.scale = cropTop;
        data.rotation = cropBottom;

        completedPaths.add(data);
        historyList.add(data);

        this.brushPath.reset();
        this.eraserPath.reset();
        this.originalShapePath.reset();
        this.transformedPath.reset();

        // Same list re-sync as for strokes, so history ends on the new record.
        if (historyList.size() != completedPaths.size()) {
            historyList.clear();
            historyList.addAll(completedPaths);
        }

        historyIndex = historyList.size();
        state = 2;

        // The listener receives the at-end state and then onReset, so it can clear its shape
        // selection.
        if (listener != null) {
            getNextSize();
            listener.onProgressChanged2(2);
            listener.onReset();
        }

    }

    /**
     * 扩大绘制区域的边界
     *
     * @param bounds 区域
     */
    private void setBoundsLimit(RectF bounds) {
        // Only widens the crop bounds; a null rect leaves them unchanged.
        if (bounds != null) {
            cropLeft = Math.min(cropLeft, bounds.left);
            cropRight = Math.max(cropRight, bounds.right);
            cropTop = Math.min(cropTop, bounds.top);
            cropBottom = Math.max(cropBottom, bounds.bottom);
        }
    }

    public float getBitmapRadio() {
        return aspectRatio;
    }

    public RectF getCropRectFScale() {
        RectF rect = new RectF();
        // An empty rect comes back unless all four crop bounds are non-zero; otherwise they are
        // padded by half the stroke width and truncated, e.g. strokeWidth 15 gives halfStroke 7,
        // so left 100.5 becomes 93.
        if (cropLeft != 0.0F && cropTop != 0.0F && cropRight != 0.0F && cropBottom != 0.0F) {
            int halfStroke = strokeWidth / 2;
            float halfStrokeFloat = halfStroke;
            rect.set((int) (cropLeft - halfStrokeFloat), (int) (cropTop - halfStrokeFloat), (int) (cropRight + halfStrokeFloat), (int) cropBottom + halfStroke);
        }
        return rect;
    }

    public Bitmap getDrawBitmap() {
        // Precondition: sourceBitmap is set. Every call rebuilds drawBitmap from a fresh copy of
        // the source.
        Bitmap picture = sourceBitmap;
        drawBitmap = picture.copy(picture.getConfig(), true);
        (paintCanvas = new Canvas(drawBitmap)).setDrawFilter(drawFilter);
        // Replays with the clearing eraser paint, so brush (1), shape (2) and lasso (0) areas
        // become transparent in the returned copy, while eraser records (3) match no branch and
        // are skipped.
        for (CutoutData data : (ArrayList<CutoutData>) completedPaths) {
            int type = data.color;
            if (type == 1) {
                eraserPaint.setStyle(Paint.Style.STROKE);
                eraserPaint.setStrokeWidth(data.strokeWidth);
                paintCanvas.drawPath(data.cutPath, eraserPaint);
                continue;
            }
            if (type == 2) {
                eraserPaint.setMaskFilter(null);
                eraserPaint.setStrokeWidth(data.strokeWidth);
                eraserPaint.setStyle(Paint.Style.FILL);
                paintCanvas.save();
                paintCanvas.translate(data.pointX, data.pointY);
                paintCanvas.scale(data.controlX, data.controlY);
                paintCanvas.drawPath(data.cutPath, eraserPaint);
                paintCanvas.restore();
                continue;
            }
            if (type == 0) {
                eraserPaint.setStrokeWidth(data.strokeWidth);
                eraserPaint.setStyle(Paint.Style.FILL);
                paintCanvas.drawPath(data.cutPath, eraserPaint);
            }
        }
        // Puts the shared eraser paint back to stroke style with no mask filter, the state the
        // live eraser drawing uses.
        eraserPaint.setMaskFilter(null);
        eraserPaint.setStyle(Paint.Style.STROKE);
        return drawBitmap;
    }

    /**
     * Rebuilds drawBitmap from a fresh source copy, drawing brush and shape records in red and
     * lassos with dashedPaint's current style, while eraser and any other records clear pixels;
     * records with a null path are skipped.
     */
    public Bitmap getEraserBitmap() {
        Bitmap picture = sourceBitmap;
        drawBitmap = picture.copy(picture.getConfig(), true);
        (paintCanvas = new Canvas(drawBitmap)).setDrawFilter(drawFilter);
        for (CutoutData data : (ArrayList<CutoutData>) completedPaths) {
            int type = data.color;
            Path path = data.cutPath;
            if (path != null) {
                if (type == 1) {
                    brushPaint.setColor(Color.RED);
                    brushPaint.setStrokeWidth(data.strokeWidth);
                    paintCanvas.drawPath(data.cutPath, brushPaint);
                    continue;
                }
                if (type == 2) {
                    pathPaint.setColor(Color.RED);
                    paintCanvas.save();
                    paintCanvas.translate(data.pointX, data.pointY);
                    paintCanvas.scale(data.controlX, data.controlY);
                    paintCanvas.drawPath(data.cutPath, pathPaint);
                    paintCanvas.restore();
                    continue;
                }
                if (type == 0) {
                    paintCanvas.drawPath(path, dashedPaint);
                    continue;
                }
                eraserPaint.setStrokeWidth(data.strokeWidth);
                paintCanvas.drawPath(data.cutPath, eraserPaint);
            }
        }
        return drawBitmap;
    }

    public int getOffset() {
        return offset;
    }

    public int getOperateMode() {
        return operateMode;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public String getSaveName() {
        return saveName;
    }

    public int getSaveType() {
        return saveType;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public Path getShapePath() {
        return shapePath;
    }

    public int getState() {
        return state;
    }

    /**
     * Stores the new size and, once a source exists, fits bounds to the whole view, rescales
     * stroke and dash widths to bitmap pixels and moves the touch point to the centre.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (sourceBitmap != null) {
            // bounds always covers the whole view, so the source is stretched to the view on both
            // axes.
            bounds = new RectF(0.0F, 0.0F, viewWidth, viewHeight);
            drawMatrix.reset();
            float ratioX = sourceBitmap.getWidth() * 1.0F / viewWidth;
            float ratioY = sourceBitmap.getHeight() * 1.0F / viewHeight;
            drawMatrix.postScale(ratioX, ratioY);
            Matrix matrix = new Matrix();
            matrix.postScale(ratioX, ratioY);
            RectF mappedRect = new RectF();
            matrix.mapRect(mappedRect, bounds);
            matrix.postTranslate(-mappedRect.left, -mappedRect.top);
            // 画笔宽度转换到原图比例
            strokeWidth = (int) (strokeWidth * ratioX);
            // Widths become bitmap pixels: with a 2000 px source in a 1000 px view a strokeWidth
            // of 30 becomes 60, applied to whatever value it held before.
            pointStrokeWidth = (int) (pointStrokeWidth * ratioX);
            float[] intervals = new float[2];
            // Dash on and off lengths are both 20 px scaled to the bitmap and truncated; e.g.
            // ratio 1.5 gives 30.
            intervals[1] = intervals[0] = (int) (20 * ratioX);
            dashedPaint.setPathEffect(new DashPathEffect(intervals, 0.0F));
            dashedPaint.setStrokeWidth(pointStrokeWidth);
            touchX = viewWidth / 2;
            touchY = viewHeight / 2;
            // Without loaded parameters the crop bounds are seeded inverted, so the first stroke
            // point sets them; loaded values are kept.
            if (!parameterLoaded) {
                cropLeft = viewWidth;
                cropTop = viewHeight;
                cropRight = 0.0F;
                cropBottom = 0.0F;
            }
            invalidate();
        }
    }

    /**
     * Stores the source and requests layout; the bitmap-dependent scaling happens in
     * onSizeChanged.
     */
    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        requestLayout();
    }

    public void setBitmapRadio(float radio) {
        aspectRatio = radio;
    }

    /**
     * Restores a saved session: history entries are appended, completedPaths is appended to or
     * cleared when the saved list is empty, the crop bounds, state, save type and history index
     * are copied, and the mode returns to lasso.
     */
    public void setCutoutParameter(CutoutParameter parameter) {
        if (parameter != null) {
            parameterLoaded = true;
            List history = parameter.detailDataList;
            if (history != null && history.size() > 0) {
                historyList.addAll(parameter.detailDataList);
            }
            List completed = parameter.cutoutDataList;
            if (completed != null && completed.size() > 0) {
                completedPaths.addAll(parameter.cutoutDataList);
            } else {
                completedPaths.clear();
            }
            // The crop bounds are read from the parameter fields angle, opacity, offsetY and
            // offsetX, for bottom, top, right and left.
            cropBottom = parameter.angle;
            cropTop = parameter.opacity;
            cropRight = parameter.offsetY;
            cropLeft = parameter.offsetX;
            operateMode = 0;
            int loadedState = state = parameter.height;
            saveType = parameter.cutoutMode;
            historyIndex = parameter.lastIndex;
            showPoint = false;
            if (listener != null) {
                // The listener receives the restored state code rather than the at-end code.
                getNextSize();
                listener.onProgressChanged2(loadedState);
            }
            invalidate();
        }
    }

    public void setCutoutPreview(boolean preview) {
        previewMode = preview;
        invalidate();
    }

    public void setCutoutViewListener(DetailView.DetailCallback listener) {
        this.listener = listener;
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void setOffset(int offset) {
        // Redraws so the offset point and ring move at once.
        this.offset = offset;
        invalidate();
    }

    public void setOperateMode(int operateMode) {
        // 离开形状模式时提交当前形状
        if (this.operateMode == 2 && operateMode != 2) {
            // Leaving shape mode commits the current shape, so a loaded shape is stored before
            // another tool starts.
            commitShape();
        }
        this.operateMode = operateMode;
    }

    /**
     * Converts dp to px for the on-screen ring and to bitmap pixels for the stroke: 10 dp at
     * density 3 is 30 px, giving pointRadius 15, and with a 2000 px source in a 1000 px view the
     * stroke becomes 60. Before layout the width stays in view pixels.
     */
    public void setPaintSize(int paintSize) {
        paintSizeDp = paintSize;
        pointRadius = (int) ((strokeWidth = ViewUtils.dpToPx(context, paintSize)) * 0.5F);
        Bitmap picture = sourceBitmap;
        if (picture != null && viewWidth != 0) {
            float ratio = picture.getWidth() * 1.0F / viewWidth;
            strokeWidth = (int) (strokeWidth * ratio);
        }
        eraserPaint.setStrokeWidth(strokeWidth);
        brushPaint.setStrokeWidth(strokeWidth);
        outlinePaint.setStrokeWidth(strokeWidth);
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
        invalidate();
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }

    /**
     * Does nothing until a source bitmap is set. It loads a path as a new shape at 9 times the
     * bitmap/view ratio (ratio 2 gives scale 18), centred on the bitmap with rotation and gesture
     * values reset, and builds the frame around the view centre.
     */
    public void setShapePath(Path path) {
        if (sourceBitmap != null) {
            handlesVisible = true;
            rotationAngle = 0.0F;
            rotation = 0.0F;
            lastRotation = 0.0F;
            shapeMode = 0;
            originalShapePath.reset();
            originalShapePath.addPath(path);
            originalShapePath.computeBounds(contentRect, true);
            transformedPath.reset();
            transformedPath.addPath(originalShapePath);
            scaleRatioX = sourceBitmap.getWidth() * 1.0F / viewWidth;
            scaleRatioY = sourceBitmap.getHeight() * 1.0F / viewHeight;
            scaleX = scaleRatioX * 9.0F;
            scaleY = scaleRatioY * 9.0F;
            // 形状初始放在图片中心
            translateX = sourceBitmap.getWidth() / 2 - (contentRect.width() + contentRect.left) * scaleX / 2.0F;
            // With a 2000 px wide source, contentRect left 0, width 20 and scaleX 18 the shape
            // spans 360 px, so translateX = 1000 - 180 = 820.
            translateY = sourceBitmap.getHeight() / 2 - (contentRect.height() + contentRect.top) * scaleY / 2.0F;
            int centerX = viewWidth / 2;
            int centerY = viewHeight / 2;
            // startX/Y and centerStartX/Y begin at the view centre, so the first resize or
            // rotation keeps the shape there.
            startX = centerX;
            startY = centerY;
            centerStartX = startX;
            centerStartY = startY;
            updateBounds(centerX, centerY);
            invalidate();
        }
    }

    public void setShowPoint(boolean showPoint) {
        // Read only when the overlay draws.
        this.showPoint = showPoint;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUp(boolean pointerUp) {
        this.pointerUp = pointerUp;
    }

    /**
     * Called from the content layer after drawBitmap and paintCanvas are rebuilt and before
     * completed paths are replayed.
     */
    public abstract void drawContent();

    /**
     * Called at the start of each touch that is not ignored, before draw mode or the source bitmap
     * are checked.
     */
    public abstract void beforeTouch();

    public void setSave(boolean save) {
    }

}
