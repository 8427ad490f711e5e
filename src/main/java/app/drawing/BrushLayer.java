/*
 * Records touch strokes on a transformable editor layer and paints them, as freehand paths,
 * straight shapes, text, drawable stamps, width-varying stylus-style lines and eraser strokes.
 * onTouchEvent turns down, move and up events into a live path or point list for the selected
 * shapeType, and at release packs it into a BrushLine that is appended to both lines and lineList.
 * drawContent replays every stored line by its shape type and then draws the stroke in progress.
 * Touch positions are multiplied by the inverse scales that applyBounds derives, so stored strokes
 * stay in the coordinate space of the first base rectangle. drawUnderlay opens an offscreen layer
 * whose save count drawContent restores, which lets eraser strokes clear earlier strokes inside
 * it. The running min and max extents feed getBounds2, and serialize and deserialize move the
 * lines and bounds to and from JSON under the same two keys.
 */
package app.drawing;

import app.brush.BrushPointData;
import app.brush.CurveSession;
import app.collage.layer.DrawableSticker.EditorHost;
import app.collage.crop.CropState;
import app.image.edit.SerializablePath;
import app.collage.layer.TransformableItem;
import app.collage.resources.EditorUtils;
import app.editor.layer.BaseElementLayer;
import app.edit.JobGroup;
import app.util.FrameworkDbUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import collage.photocollage.editor.collagemaker.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorBrushListener;
import com.fenvaro.lib.photos.editor.brush.BrushPath;
import com.fenvaro.lib.photos.editor.model.BrushLine;
import com.fenvaro.lib.photos.editor.model.BrushPoint;
import com.fenvaro.photos.imageprocs.PipeType;

import editor.ui.BrushFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * State lives in public fields that onTouchEvent writes and drawContent, getBounds2 and serialize
 * read. The layer-level paths hold only the stroke in progress and are reset once it has been
 * handed to a BrushLine.
 */
public final class BrushLayer extends TransformableItem {
    /**
     * Reference rectangle for coordinate scaling: it stays equal to CropState.UNIT_RECT until the
     * first applyBounds call replaces it with baseRect, and every later scale is measured against
     * it.
     */
    public RectF initialBounds = new RectF(CropState.UNIT_RECT);
    /**
     * Shared by the arrow, line, circle and rectangle helpers, which set its colour and width on
     * every call before drawing, so a stored line never inherits the settings of the one drawn
     * before it.
     */
    public Paint linePaint;
    /**
     * These are not reset between strokes, so the first MAGIC or TEXT point of a new stroke is
     * compared against the last point added in the previous one.
     */
    public float lastX = 0;
    public float lastY = 0; // position of the last point added to the current line
    /**
     * Only setBrushSize reads this, to rescale magicWidth from the first element's intrinsic
     * width; that step is skipped while the array is null or empty.
     */
    public Drawable[] drawables;
    /**
     * Colour for new strokes; the constructor later replaces it with a resource colour, and
     * setColor2 and pickColor change it afterwards.
     */
    public int color = Color.RED;
    /**
     * Stroke width in pixels for new strokes, copied into each BrushLine at release; the
     * constructor sets it from 5 dp and setBrushSize changes it.
     */
    public int brushSize = 10;
    /**
     * Set by the first applyBounds call so the min extents are seeded from initialBounds only
     * once.
     */
    public boolean ready;
    /**
     * Distance in pixels the finger must move from the down point, on either axis, before a move
     * counts as drawing.
     */
    public int touchSlop = 0;
    /**
     * Committed strokes in drawing order; drawContent paints them first to last, so later strokes,
     * eraser strokes included, act on the pixels of earlier ones.
     */
    public ArrayList<BrushLine> lines = new ArrayList<>();
    /**
     * Kept equal to lines: each commit adds the same BrushLine to both, and lineCount is its size,
     * which saveTo checks.
     */
    public ArrayList lineList = new ArrayList();
    /**
     * The BrushLine filled by the stroke in progress; at release it is appended to both lists and
     * replaced by a new instance, so a committed line is never written by later touches.
     */
    public BrushLine currentLine = new BrushLine();
    /**
     * Down position in reference coordinates. It is set to -1 after a commit, and the shape
     * helpers treat downX == -1 as no stroke in progress.
     */
    public float downX;
    public float downY;
    /**
     * Latest move position in reference coordinates, used as the live end point of shape previews
     * and as the centre of the colour-picking crosshair.
     */
    public float touchX;
    public float touchY;
    /**
     * Release position, recorded only when a stroke is committed and then copied into its
     * BrushLine.
     */
    public float upX;
    public float upY;
    /**
     * Set only when the host context is a PhotoEditorActivity; every use casts it to
     * PhotoEditorBrushListener and is guarded by a null check.
     */
    public BrushListener listener;
    /**
     * Centre x, centre y, edge x and edge y of the last circle computed by drawCircleShape; read
     * again when it is called with downX == -1, and at release to grow the extents.
     */
    public float[] circleCoords = new float[4];
    /**
     * Normalised rectangle from the last drawRectShape call, read at release to grow the extents.
     */
    public RectF rect = new RectF();
    /**
     * Text size for TEXT strokes; setBrushSize makes it equal to the brush size.
     */
    public int textSize = 35;
    /**
     * Length of each dash and each gap; setBrushSize sets it to 1.5 times the size.
     */
    public float dashSpace = 20f;
    /**
     * Source of pixels for pickColor; while it is null, picking does nothing.
     */
    public Bitmap sampleBitmap;
    public boolean sampleBitmapReady;
    /**
     * Width ceiling for HW strokes: computeWidth returns exactly this at zero speed and zero
     * second argument, and withWidthAlpha scales alpha against it.
     */
    public double maxWidth;
    /**
     * Speed of an earlier move sample, passed to computeWidth as its second argument.
     */
    public double prevSpeed;
    /**
     * Width chosen for the latest HW sample.
     */
    public double pressureWidth;
    /**
     * Measured width of the last character drawn by drawTextShape; ACTION_MOVE uses it as the
     * spacing between TEXT points.
     */
    public float charWidth = 20f;
    /**
     * Row of magicDrawables used by new MAGIC strokes, stored in each MAGIC line at release.
     */
    public int magicPosition = 0;
    public Drawable[][] magicDrawables;
    /**
     * Scale for MAGIC drawables; setBrushSize sets it to size / 30, so a 30 px brush draws them at
     * their intrinsic size.
     */
    public float magicScale = 1f;
    /**
     * Returned by getBounds2 and written to JSON as brushOrigin; drawContent mirrors around its
     * centre.
     */
    public RectF bounds = new RectF();
    public Paint dashPaint;
    public Paint dotPaint;
    public Paint glowPaint;
    public Paint shadowPaint;
    public Paint whitePaint;
    /**
     * moved reflects only the latest move event; drawn stays true once any move in the stroke
     * passed touchSlop, and it is what allows a commit at release.
     */
    public boolean moved = false;
    public boolean drawn = false;
    /**
     * Serializable copy of the stroke in progress, created on each drawing down event and handed
     * to the BrushLine at release for the dash, line, glow, stroke-text and eraser shapes.
     */
    public SerializablePath currentPath = null;
    /**
     * Selected tool, one of the shape constants below; it chooses both the touch handling branch
     * and the preview branch.
     */
    public int shapeType = LINE;
    public Paint strokePaint;
    public Paint pathPaint;
    /**
     * Radius of the last circle computed by drawCircleShape, kept for redraws with downX == -1.
     */
    public float radius = 0;
    /**
     * Live path for ARROW, CIRCLE, RECT, LINE_, TEXT and any other unlisted type; the shape
     * helpers reset and rebuild it on each draw.
     */
    public BrushPath linePath;
    public BrushPath solidPath;
    public BrushPath dashPath;
    public BrushPath glowPath;
    public BrushPath strokePath;
    public BrushPath eraserPath;
    public Paint eraserPaint;
    public Paint cursorPaint;
    public Paint crossPaint;
    public Paint textPaint;
    public Paint stampPaint;
    /**
     * Solid-colour bitmap stamped along HW_DRAW_LINE strokes; only its top-left quarter, srcRect,
     * is drawn.
     */
    public Bitmap stampBitmap;
    public Rect srcRect;
    /**
     * Reused destination square for each stamp, so the stamping branch of stampSegment allocates
     * nothing per stamp.
     */
    public RectF dstRect = new RectF();
    public float magicWidth;
    /**
     * True while a stroke has passed touchSlop or the colour picker is active; drawContent draws
     * the live preview only then.
     */
    public boolean drawingActive = false;
    /**
     * True until a non-eraser stroke is committed or loaded; saveTo removes the layer while it is
     * still true.
     */
    public boolean unsaved = true;
    public String text = "";
    /**
     * When true, touches sample colours through pickColor instead of drawing; release turns it off
     * when the listener is set.
     */
    public boolean colorPicking = false;
    /**
     * Radius in pixels of the picker ring; crossHalf below is the half length of its crosshair
     * arms.
     */
    public int cursorSize = 100;
    public int crossHalf = 5;
    public float eraserSize = 5;
    /**
     * Factors from view to reference coordinates, set by applyBounds; every touch position is
     * multiplied by them before it is stored.
     */
    public float inverseScaleX = 1;
    public float inverseScaleY = 1;
    public float viewScaleX;
    /**
     * Running extents of all strokes in reference coordinates. maxX and maxY start at 0 while minX
     * and minY start at the far corner of initialBounds, so the first point replaces all four.
     */
    public float minX = 0;
    public float maxX = 0;
    public float maxY = 0;
    public float minY = 0;
    /**
     * When true, getBounds2 widens by the largest magic drawable or line size instead of twice
     * brushSize.
     */
    public boolean usesMagic = false;
    /**
     * While true, this layer consumes touches as drawing; when false, onTouchEvent defers to the
     * superclass.
     */
    public boolean enabled = true;
    /**
     * Time of the previous release; a commit needs a positive interval since it.
     */
    public long lastTapTime = 0L;
    /**
     * Save count returned by saveLayer in drawUnderlay and restored at the end of drawContent.
     */
    public int saveCount = 0;
    /**
     * Shape codes stored in each BrushLine and matched by drawContent and onTouchEvent; LINE is a
     * freehand path and LINE_ a straight segment from down to up.
     */
    private static final int LINE = 0;
    private static final int ARROW = 1;
    private static final int LINE_ = 2;
    private static final int RECT = 3;
    private static final int CIRCLE = 4;
    private static final int TEXT = 5;
    private static final int DASH = 6;
    private static final int GLOW = 9;
    private static final int HW_DRAW_PARALLEL_LINE = 7;
    private static final int HW_DRAW_LINE = 0x8;
    private static final int MAGIC = 0xb;
    private static final int STROKE_TEXT = 10;
    private static final int ERASER = 0xc;

    public int stateIdle = 1;

    /**
     * Previous HW sample, the origin for the distance and speed of the next one.
     */
    public BrushPoint prevPoint = new BrushPoint(0, 0);
    /**
     * Start of the segment stampSegment draws; drawHwPoints moves it along the list, so each call
     * stamps from lastPoint to its point argument.
     */
    public BrushPoint lastPoint;
    /**
     * Curve state for HW strokes: its start, control, end and current points are set on the first
     * segment and advanced by setShiftPoints after that, and getPoint(t) samples it.
     */
    public CurveSession smoother;
    /**
     * Codes passed to the listener's onBrushStateChanged: stateAdded after a commit and
     * stateCleared from clearAll.
     */
    public int stateAdded = 2;
    public int stateCleared = 3;
    public int lineCount = 0;
    /**
     * Shared by glowPaint and eraserPaint, softening both the glow halo and eraser edges with a 10
     * px normal blur.
     */
    public BlurMaskFilter blurFilter;

    /**
     * Rotates (dx, dy) by angle radians and rescales it to length end. Example dx 200, dy 0, angle
     * pi/4, end sqrt(800): the rotated vector is about (141.4, 141.4), length 200, so the result
     * is (20, 20). A zero vector has length 0 and gives NaN, which drawArrow avoids by requiring
     * at least 50 px.
     */
    public static double[] rotateVector(float dx, float dy, double angle, double end) {
        double[] res = new double[2];
        double a = Math.cos(angle) * (double) dx - Math.sin(angle) * dy;
        double b = Math.sin(angle) * (double) dx + Math.cos(angle) * dy;
        double length = Math.sqrt(a * a + b * b);
        res[0] = a / length * end;
        res[1] = b / length * end;
        return res;
    }

    /**
     * Builds a BrushPointData from the event's x and y, both multiplied by the single factor view,
     * its pressure and the tool type of pointer 0; callers pass inverseScaleX for both axes.
     */
    public static BrushPointData toSample(MotionEvent event, float view) {
        return new BrushPointData(event.getX() * view, event.getY() * view, event.getPressure(),
                event.getToolType(0));
    }

    /**
     * Creates one Paint per stroke style so each draw only has to set colour and width; every
     * stroke paint gets round joins and caps so the short segments of a freehand path join
     * smoothly.
     */
    public BrushLayer(BaseElementLayer parent, int depth) {
        super(parent);
        setState(8);
        touchEnabled = true;
        hidden = true;
        this.layerId = depth;
        // The editor that hosts the layer hears of each stroke (its brush panel's undo and redo).
        if (parent.context instanceof PhotoEditorActivity) {
            listener = ((PhotoEditorActivity) parent.context).callbacks;
        }
        // Cursor radius 30 dp, crosshair arm 2 dp and brush width 5 dp are converted to pixels for
        // this display so they look the same size on any screen.
        cursorSize = EditorUtils.dpToPx(parent.context, 30);
        crossHalf = EditorUtils.dpToPx(parent.context, 2);
        brushSize = EditorUtils.dpToPx(parent.context, 5);
        // The eraser starts twice as wide as the brush, the same ratio setBrushSize keeps.
        eraserSize = brushSize;
        eraserSize *= 2;
        // Rounds the joints between path segments with radius 200, smoothing freehand paths built
        // from short lineTo steps; several paints below share this one instance.
        CornerPathEffect pathEffect1 = new CornerPathEffect(200);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(brushSize);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // A Paint holds one path effect, so the dash effect set last is the one in force; dashes
        // and gaps are dashSpace long with phase 10.
        dashPaint = new Paint();
        dashPaint.setColor(color);
        dashPaint.setStrokeWidth(brushSize);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setPathEffect(pathEffect1);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dashSpace, dashSpace}, 10));

        // Glow strokes draw this wider, blurred colour stroke first and whitePaint over it, giving
        // a white core inside a coloured halo.
        glowPaint = new Paint();
        glowPaint.setColor(parent.context.getResources().getColor(R.color.editor_pink));
        glowPaint.setStrokeWidth(brushSize * 1.5f);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setAntiAlias(true);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setPathEffect(pathEffect1);
        blurFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
        glowPaint.setMaskFilter(blurFilter);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(brushSize);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setAntiAlias(true);
        whitePaint.setStrokeJoin(Paint.Join.ROUND);
        whitePaint.setStrokeCap(Paint.Cap.ROUND);
        whitePaint.setPathEffect(pathEffect1);

        // Black stroke 5 px wider than the brush, drawn under strokePaint to outline STROKE_TEXT
        // strokes.
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setStrokeWidth(brushSize + 5);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint.setPathEffect(pathEffect1);

        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(brushSize);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setPathEffect(pathEffect1);

        pathPaint = new Paint();
        pathPaint.setColor(color);
        pathPaint.setStrokeWidth(brushSize);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setAntiAlias(true);
        pathPaint.setDither(true);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setPathEffect(pathEffect1);

        // Filled paint for the ovals of HW_DRAW_PARALLEL_LINE strokes.
        dotPaint = new Paint();
        dotPaint.setColor(color);
        dotPaint.setStrokeWidth(brushSize);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);

        // Filled paint whose colour fills stampBitmap below and whose alpha stampSegment changes
        // for every stamp.
        stampPaint = new Paint();
        stampPaint.setColor(parent.context.getResources().getColor(R.color.editor_pink));
        stampPaint.setStrokeWidth(brushSize);
        stampPaint.setStyle(Paint.Style.FILL);
        stampPaint.setAntiAlias(true);
        stampPaint.setStrokeJoin(Paint.Join.ROUND);
        stampPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setColor(color);
        textPaint.setStrokeWidth(brushSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(textSize);

        // DST_IN keeps the destination only as far as the source is opaque, so with alpha 0 the
        // stroke makes the pixels under it transparent. Inside the offscreen layer from
        // drawUnderlay this clears only what was drawn into that layer.
        eraserPaint = new Paint();
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setAlpha(0);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeWidth(eraserSize);
        eraserPaint.setMaskFilter(blurFilter);

        // White ring drawn around the colour-picking point; pickColor sets it to the picked
        // colour.
        cursorPaint = new Paint();
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStrokeWidth(EditorUtils.dpToPx(parent.context, 10));

        crossPaint = new Paint();
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(EditorUtils.dpToPx(parent.context, 1));
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeJoin(Paint.Join.ROUND);
        crossPaint.setAntiAlias(true);

        // System touch slop in pixels, so small jitters of a tap are not taken as strokes.
        touchSlop = ViewConfiguration.get(parent.context).getScaledTouchSlop();
        parent.context.getResources()
                .getDimensionPixelSize(R.dimen.editor_brush_bound_size);

        // The default stroke colour and the TEXT string come from resources.
        Resources res = parent.context.getResources();
        color = res.getColor(R.color.editor_colorPrimaryText);
        text = res.getString(R.string.editor_brush_default_text);

        // Spacing between MAGIC points, taken from one drawable's intrinsic width until
        // setBrushSize rescales it.
        magicWidth = ContextCompat.getDrawable(parent.context, R.mipmap.love1)
                .getIntrinsicWidth();
        // Indexed by magic position; the first five rows are empty, so drawMagic draws nothing for
        // positions 0 to 4 and getBounds2 uses the line size for them. Along a stroke the
        // drawables of a row are used in turn.
        magicDrawables = new Drawable[][]{
                new Drawable[0],
                new Drawable[0],
                new Drawable[0],
                new Drawable[0],
                new Drawable[0],
                new Drawable[]{res.getDrawable(R.mipmap.love5),
                        res.getDrawable(R.mipmap.start),
                        res.getDrawable(R.mipmap.love4),
                        res.getDrawable(R.mipmap.start),
                        res.getDrawable(R.mipmap.love2),
                        res.getDrawable(R.mipmap.start)},
                new Drawable[]{
                        res.getDrawable(R.mipmap.love5),
                        res.getDrawable(R.mipmap.love2),
                        res.getDrawable(R.mipmap.love6),
                        res.getDrawable(R.mipmap.love7),
                        res.getDrawable(R.mipmap.love8),
                        res.getDrawable(R.mipmap.love9),
                        res.getDrawable(R.mipmap.love10),
                        res.getDrawable(R.mipmap.love11),
                        res.getDrawable(R.mipmap.love12)
                },
                new Drawable[]{
                        res.getDrawable(R.mipmap.watercolor_love1),
                        res.getDrawable(R.mipmap.watercolor_love2),
                        res.getDrawable(R.mipmap.watercolor_love3),
                        res.getDrawable(R.mipmap.watercolor_love4),
                        res.getDrawable(R.mipmap.watercolor_love5)
                },
                new Drawable[]{res.getDrawable(R.mipmap.red_lips1),
                        res.getDrawable(R.mipmap.red_lips2),
                        res.getDrawable(R.mipmap.red_lips3)},
                new Drawable[]{res.getDrawable(R.mipmap.start1),
                        res.getDrawable(R.mipmap.start2),
                        res.getDrawable(R.mipmap.start3),
                        res.getDrawable(R.mipmap.start4)},
                new Drawable[]{res.getDrawable(R.mipmap.love_flare1),
                        res.getDrawable(R.mipmap.love_flare2),
                        res.getDrawable(R.mipmap.love_flare3),
                        res.getDrawable(R.mipmap.love_flare4),
                        res.getDrawable(R.mipmap.love_flare5),
                        res.getDrawable(R.mipmap.love_flare6),
                        res.getDrawable(R.mipmap.love_flare7),
                        res.getDrawable(R.mipmap.love_flare8),
                        res.getDrawable(R.mipmap.love_flare9)},

        };

        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // One live path per path-based shape; each is reset once its stroke is committed.
        linePath = new BrushPath();
        eraserPath = new BrushPath();
        dashPath = new BrushPath();
        solidPath = new BrushPath();
        glowPath = new BrushPath();
        strokePath = new BrushPath();
        smoother = new CurveSession();
        srcRect = new Rect();
        // Default HW width ceiling until setBrushSize sets it to 1.2 times the size.
        maxWidth = 60.0;
        // The decoded bitmap only supplies a size: stampBitmap is a new ARGB_8888 bitmap of those
        // dimensions filled with stampPaint's opaque RGB, and srcRect takes its top-left quarter,
        // e.g. 64 by 64 pixels for a 256 by 256 source.
        Bitmap viewStampBitmap = BitmapFactory.decodeResource(parent.context.getResources(), R.mipmap.brush);
        stampBitmap = Bitmap.createBitmap(viewStampBitmap.getWidth(), viewStampBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        stampBitmap.eraseColor(Color.rgb(Color.red(stampPaint.getColor()), Color.green(stampPaint.getColor()), Color.blue(stampPaint.getColor())));
        srcRect.set(0, 0, stampBitmap.getWidth() / 4, stampBitmap.getHeight() / 4);
        lineList.size();
        mode = 1;
        topLayerIcon = resources.getDrawable(R.drawable.editor_ic_mirror);
        bottomLayerIcon = resources.getDrawable(R.drawable.editor_ic_copy);
        bottomLayerVisible = false;
    }

    /**
     * Colour, width and a new DashPathEffect are set on every call because stored lines may differ
     * in all three. Example dashSpace 15: 15 px dashes separated by 15 px gaps.
     */
    public static void drawDashedPath(Canvas canvas, Path dashPath, Paint dashPaint, int color, int brushSize,
                                      float dashSpace) {
        dashPaint.setColor(color);
        dashPaint.setStrokeWidth(brushSize);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dashSpace, dashSpace}, 10));
        canvas.drawPath(dashPath, dashPaint);
    }

    /**
     * Places one drawable at every point after the first, its top-left corner on the point and its
     * size the intrinsic size times mScale, cycling through dwa by point index: with 3 drawables,
     * points 1, 2, 3 and 4 get drawables 0, 1, 2 and 0. A null or empty array, or a line of fewer
     * than two points, draws nothing.
     */
    public static void drawMagic(Canvas canvas, BrushLine line, Drawable[] dwa, float mScale) {
        if (dwa != null && dwa.length > 0) {
            int i = 0;
            while (i < line.points.size() - 1) {
                float x = line.points.get(i + 1).x;
                float y = line.points.get(i + 1).y;
                int len = dwa.length;
                // The inner loop stops at the single j equal to i % len, so exactly one drawable
                // is drawn per point.
                for (int j = 0; j < len; j++) {
                    if (i % len == j) {
                        dwa[j].setBounds((int) x, (int) y,
                                (int) (x + dwa[j].getIntrinsicWidth() * mScale),
                                (int) (y + dwa[j].getIntrinsicHeight() * mScale));
                        dwa[j].draw(canvas);
                        break;
                    }
                }
                i++;
            }
        }
    }

    /**
     * While maxX or maxY is still 0 (nothing drawn, or just cleared) the previous bounds are
     * returned unchanged. Otherwise the extents grow by a margin so thick strokes stay inside:
     * twice brushSize normally, e.g. extents 50 to 200 with brushSize 10 give 30 to 220.
     */
    @Override
    public final RectF getBounds2() {
        if (maxY == 0 || maxX == 0) {
            return bounds;
        }
        float space = brushSize * 2;
        // With magic in use, the margin is the widest scaled first drawable of any line with a
        // non-empty magic row, or the largest line size for the others, times 1.2 when some magic
        // row was found and times 2 otherwise.
        if (usesMagic) {
            space = 0;
            boolean magicSet = false;
            for (BrushLine line : lines) {
                int magicPos = line.getMagicPosition();
                if (magicPos != 0 && magicDrawables != null && magicDrawables[magicPos].length > 0) {
                    magicSet = true;
                    float width = magicDrawables[magicPos][0].getIntrinsicWidth();
                    width *= line.getMagicScale();
                    space = Math.max(width, space);
                } else {
                    space = Math.max(line.getSize(), space);
                }
            }
            space = magicSet ? space * 1.2f : space * 2;
        }
        bounds.set(minX - space, minY - space, maxX + space, maxY + space);
        return bounds;
    }

    /**
     * Mirrors horizontally about the centre of bounds when flip is 1; the scale of 1 in the other
     * branch leaves the canvas as it is.
     */
    @Override
    public final void drawContent(Canvas canvas) {
        BrushLine drawLine;
        if (flip == 1) {
            canvas.scale(-1, 1, bounds.centerX(), bounds.centerY());
        } else {
            canvas.scale(1, 1, bounds.centerX(), bounds.centerY());
        }
        // Committed lines are replayed in order, each with its own colour and size, so the shared
        // paints are reconfigured for every line.
        for (int i = 0; i < lines.size(); i++) {
            drawLine = lines.get(i);
            Path path = drawLine.getPath();
            int color = drawLine.getColor();
            int brushSize = drawLine.getSize();
            float downX = drawLine.getDownX();
            float downY = drawLine.getDownY();
            float upX = drawLine.getUpX();
            float upY = drawLine.getUpY();
            switch (drawLine.getShapeType()) {
                // Halo first: the blurred colour stroke at 1.3 times the width, then the white
                // core at the line's width on top of it.
                case GLOW:
                    Path glowPath = drawLine.getGlowPath();
                    whitePaint.setStrokeWidth(brushSize);
                    glowPaint.setColor(color);
                    glowPaint.setStrokeWidth(brushSize * 1.3f);
                    canvas.drawPath(glowPath, glowPaint);
                    canvas.drawPath(glowPath, whitePaint);
                    break;
                case STROKE_TEXT:
                    Path strokePath = drawLine.getStrokePath();
                    drawOutlinedPath(canvas, strokePath, color, brushSize);
                    break;
                case MAGIC:
                    drawMagic(canvas, drawLine, magicDrawables[drawLine.getMagicPosition()], drawLine.getMagicScale());
                    break;
                case ARROW:
                    drawArrow(canvas, path, color, brushSize, downX, downY, upX, upY);
                    break;

                case LINE_:
                    drawLineShape(canvas, path, color, brushSize, downX, downY, upX, upY);
                    break;
                case CIRCLE:
                    drawCircleShape(canvas, path, color, brushSize, downX, downY, upX, upY);
                    break;
                case RECT:
                    drawRectShape(canvas, path, color, brushSize, downX, downY, upX, upY);
                    break;
                case LINE:
                    Path linePath = drawLine.getLinePath();
                    if (linePath != null) {

                        pathPaint.setColor(color);
                        pathPaint.setStrokeWidth(brushSize);
                        canvas.drawPath(linePath, pathPaint);
                    }
                    break;
                case HW_DRAW_LINE:
                case HW_DRAW_PARALLEL_LINE:
                    drawHwPoints(canvas, drawLine.hwPoints, drawLine.getShapeType(), color);
                    break;
                case TEXT:
                    drawTextShape(canvas, drawLine.getText(), drawLine.points, color, drawLine.getTextSize());
                    break;
                case DASH:
                    Path dashPath = drawLine.getDashPath();
                    drawDashedPath(canvas, dashPath, dashPaint, color, brushSize, drawLine.getDashSpace());
                    break;
                // Each eraser line keeps the size it was drawn with, so later size changes do not
                // widen old erasures.
                case ERASER:
                    Path eraserPath = drawLine.getEraserPath();
                    float size = drawLine.getEraserSize();
                    eraserPaint.setStrokeWidth(size);
                    canvas.drawPath(eraserPath, eraserPaint);
                    break;
                default:
                    break;
            }
        }
        // The live preview reads the layer's own fields rather than a BrushLine; shapes are drawn
        // from the down point to the latest touch point.
        if (drawingActive) {
            // While picking, a crosshair with arms crossHalf long and a ring of radius cursorSize
            // mark the sampled spot.
            if (colorPicking) {
                canvas.drawLine(touchX - crossHalf, touchY, touchX + crossHalf, touchY, crossPaint);
                canvas.drawLine(touchX, touchY - crossHalf, touchX, touchY + crossHalf, crossPaint);
                canvas.drawCircle(touchX, touchY, cursorSize, cursorPaint);
            } else {
                switch (shapeType) {
                    case GLOW: {
                        Path glowPath = this.glowPath;
                        int brushSize = this.brushSize;
                        int color = this.color;
                        whitePaint.setStrokeWidth(brushSize);
                        glowPaint.setColor(color);
                        glowPaint.setStrokeWidth(brushSize * 1.3f);
                        canvas.drawPath(glowPath, glowPaint);
                        canvas.drawPath(glowPath, whitePaint);
                        break;
                    }
                    case STROKE_TEXT: {
                        Path strokePath = this.strokePath;
                        drawOutlinedPath(canvas, strokePath, color, brushSize);
                        break;
                    }
                    case MAGIC:
                        drawMagic(canvas, currentLine, magicDrawables[magicPosition], magicScale);
                        break;
                    case LINE: {
                        Path solidPath = this.solidPath;
                        if (solidPath != null) {

                            pathPaint.setColor(color);
                            pathPaint.setStrokeWidth(brushSize);
                            canvas.drawPath(solidPath, pathPaint);
                        }
                        break;
                    }
                    case CIRCLE:
                        drawCircleShape(canvas, linePath, color, brushSize, downX, downY, touchX, touchY);
                        break;
                    case RECT:
                        drawRectShape(canvas, linePath, color, brushSize, downX, downY, touchX, touchY);
                        break;
                    case LINE_:
                        drawLineShape(canvas, linePath, color, brushSize, downX, downY, touchX, touchY);
                        break;
                    case ARROW:
                        drawArrow(canvas, linePath, color, brushSize, downX, downY, touchX, touchY);
                        break;
                    case DASH: {
                        Path dashPath = this.dashPath;
                        drawDashedPath(canvas, dashPath, dashPaint, color, brushSize, dashSpace);
                        break;
                    }
                    case TEXT:
                        drawTextShape(canvas, text, currentLine.points, color, textSize);
                        break;
                    case HW_DRAW_PARALLEL_LINE:
                    case HW_DRAW_LINE:
                        drawHwPoints(canvas, currentLine.hwPoints, shapeType, color);
                        break;
                    case ERASER: {
                        Path eraserPath = this.eraserPath;
                        eraserPaint.setStrokeWidth(eraserSize);
                        canvas.drawPath(eraserPath, eraserPaint);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        // Pairs with saveLayer in drawUnderlay when that ran first: the offscreen layer holding
        // these strokes and their erasures is composited back here, and the mirror scale set above
        // is dropped with it.
        canvas.restoreToCount(saveCount);
    }

    /**
     * The first call, while initialBounds still equals CropState.UNIT_RECT, records baseRect as
     * the reference. Later calls derive scales against it: reference width 500 and baseRect width
     * 1000 give viewScaleX 2 and inverseScaleX 0.5, so a touch at x 400 is stored as 200.
     */
    @Override
    public final void applyBounds(RectF oldBounds, RectF newBounds, RectF bounds, boolean change) {
        super.applyBounds(oldBounds, newBounds, bounds, change);
        if (CropState.UNIT_RECT.equals(initialBounds)) {
            initialBounds.set(baseRect);
        } else {
            viewScaleX = baseRect.width() / initialBounds.width();
            float scaleY = baseRect.height() / initialBounds.height();
            inverseScaleX = 1 / viewScaleX;
            inverseScaleY = 1 / scaleY;
        }

        // Seeds the min extents at the far corner of the reference so the first stroke point
        // replaces them.
        if (!ready) {
            ready = true;
            minY = initialBounds.bottom;
            minX = initialBounds.right;
        }

    }

    /**
     * Opens an offscreen layer sized to baseRect times the inverse scales, so eraser strokes in
     * drawContent clear only this layer's pixels. Without baseRect the previous saveCount is kept.
     */
    @Override
    public final void drawUnderlay(Canvas canvas) {
        int save_count = saveCount;
        RectF bounds = baseRect;
        if (bounds != null) {
            // Outside collages the scales are raised to at least 1, e.g. 1000 px wide at 0.5 gives
            // a 1000 px layer; the clamp writes back to the fields, so touch mapping uses the
            // raised values too.
            if (!isCollage) {
                if (inverseScaleX < 1) {
                    inverseScaleX = 1;
                }
                if (inverseScaleY < 1) {
                    inverseScaleY = 1;
                }
            }
            save_count = canvas.saveLayer(0, 0, bounds.width() * inverseScaleX, bounds.height() * inverseScaleY,
                    null, Canvas.ALL_SAVE_FLAG);
        }
        saveCount = save_count;
    }

    /**
     * Width falls off as maxWidth times 3 to the power -(0.6 speed + 0.4 second argument). Example
     * speed 1, second argument 0: 3^-0.6 is about 0.517, so maxWidth 60 gives about 31 px; zero
     * for both gives the full 60.
     */
    public final double computeWidth(double speed, double pressure) {
        double totalSpeed = 0.6 * speed;
        double totalPressure = 0.4 * pressure;
        double rawWidth = -(totalSpeed + totalPressure) * Math.log(3.0);
        return maxWidth * Math.exp(rawWidth);
    }

    /**
     * Coordinates are accepted only strictly inside 0 to the layer size times the inverse scales;
     * otherwise nothing changes and no refresh happens.
     */
    public final void pickColor(float f, float f2) {
        if (sampleBitmap == null || f <= 0.0f || f >= baseRect.width() * inverseScaleX
                || f2 <= 0.0f || f2 >= baseRect.height() * inverseScaleY) {
            return;
        }
        // View coordinates are divided by the view-to-bitmap ratio: baseRect width 1000 over a 500
        // px bitmap gives ratio 2, so x 300 reads pixel column 150.
        float width = baseRect.width() / sampleBitmap.getWidth();
        float height = baseRect.height() / sampleBitmap.getHeight();
        float newX = f / width;
        float newY = f2 / height;
        // Guards the far edge, where the mapped index could reach the bitmap size after rounding.
        if (newX < sampleBitmap.getWidth() && newY < sampleBitmap.getHeight()) {
            int pixel = sampleBitmap.getPixel((int) newX, (int) newY);
            int red = Color.red(pixel);
            int blue = Color.blue(pixel);
            int green = Color.green(pixel);
            // A transparent pixel is rejected. The cursor is still repainted with the old colour.
            boolean valid = Color.alpha(pixel) != 0;
            BrushListener brushListener = listener;
            if (brushListener != null && valid) {
                // The picked colour is stored opaque, and the brush panel's colour field and
                // picker button are updated to show it.
                color = Color.rgb(red, green, blue);
                EditorHost editorHost = ((PhotoEditorBrushListener) brushListener).activity.editorHost;
                if (editorHost != null) {
                    BrushFragment brushFragment = (BrushFragment) editorHost;
                    brushFragment.brushColor = color;
                    brushFragment.absorbColorButton.setCircleBackgroundColor(color);
                }
            }
            // The ring takes the current colour whether or not a new one was picked, then the
            // layer is refreshed.
            cursorPaint.setColor(color);
            refresh();
        }
    }

    /**
     * Rebuilds the layer from JSON written by serialize: each brush_line entry becomes a
     * BrushLine, and brushOrigin restores bounds only when it holds exactly four numbers. Lines
     * are parsed into a temporary list first, then both lists are replaced together so lineCount
     * matches them.
     */
    @Override
    public final JobGroup deserialize(JSONObject data, PipeType type) {

        super.deserialize(data, type);
        ArrayList<BrushLine> deSerialBrushLines = new ArrayList<>();
        JSONArray array = data.getJSONArray("brush_line");
        lines.clear();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                BrushLine p = new BrushLine();
                p.deSerialize(obj, type);
                deSerialBrushLines.add(p);
            }
        }

        JSONArray boundsArray = data.getJSONArray("brushOrigin");
        if (boundsArray != null && boundsArray.size() == 4) {
            float[] coords = new float[4];
            for (int i = 0; i < 4; i++) {
                coords[i] = boundsArray.getFloatValue(i);
            }
            bounds.set(coords[0], coords[1], coords[2], coords[3]);
        }
        if (lines == null) {
            lines = new ArrayList();
        } else {
            lines.clear();
        }
        if (lineList == null) {
            lineList = new ArrayList();
        } else {
            lineList.clear();
        }
        lines.addAll(deSerialBrushLines);
        lineList.addAll(deSerialBrushLines);
        lineCount = lineList.size();
        // Any non-eraser line marks the layer as having content; with only eraser lines, unsaved
        // keeps its previous value.
        for (BrushLine line : deSerialBrushLines) {
            if (line.getShapeType() != ERASER) {
                unsaved = false;
            }
        }
        refresh();
        return null;
    }

    /**
     * Draws nothing when both down coordinates are below 1, which covers the -1 reset after a
     * commit, or when the arrow is shorter than 50 px. The head ends are the shaft vector rotated
     * by plus and minus 45 degrees, scaled to sqrt(800), about 28.3 px, and subtracted from the
     * tip.
     */
    public final void drawArrow(Canvas canvas, Path path, int color, int brushSize, float downX, float downY, float upX,
                                float upY) {
        if (downX < 1 && downY < 1) {
            return;
        }
        float f2 = (upX - downX);
        float f3 = (upY - downY);
        double sqrt2 = Math.sqrt(f2 * f2 + f3 * f3);
        if (sqrt2 < 50) {
            return;
        }
        // Example down (100, 100), up (300, 100): the shaft vector (200, 0) rotates to (20, 20)
        // and (20, -20), so the head ends are (280, 80) and (280, 120).
        double tan = Math.atan(1.0);
        double sqrt = Math.sqrt(800.0);
        double[] p2 = rotateVector(f2, f3, tan, sqrt);
        double[] p3 = rotateVector(f2, f3, -tan, sqrt);
        double x1 = upX - p2[0];
        double y1 = upY - p2[1];
        double x2 = upX - p3[0];
        double y2 = upY - p3[1];
        int x21 = (int) x1;
        int y21 = (int) y1;
        int x22 = (int) x2;
        int y22 = (int) y2;

        // The passed path gets the shaft start and both head edges, while the visible arrow is a
        // straight line for the shaft plus the closed triangle path2 for the head.
        path.reset();
        path.moveTo(downX, downY);

        // arrow head
        Path path2 = new Path();
        path2.moveTo(upX, upY);
        path2.lineTo(x21, y21);
        path2.lineTo(x22, y22);
        path2.close();

        path.lineTo(x21, y21);
        path.lineTo(upX, upY);
        path.lineTo(x22, y22);

        if (x21 != 0 || x22 != 0) {
            linePaint.setColor(color);
            linePaint.setStrokeWidth(brushSize);
            canvas.drawLine(downX, downY, upX, upY, linePaint);
            canvas.drawPath(path2, linePaint);
        } else {
            path.reset();
        }
    }

    /**
     * The centre is the down point and the radius the distance to the up point: down (100, 100),
     * up (130, 140) gives radius 50. When downX is -1, the circle kept in circleCoords and radius
     * from the last call is drawn again.
     */
    public final void drawCircleShape(Canvas canvas, Path path, int color, int brushSize, float downX, float downY,
                                      float upX, float upY) {
        path.reset();
        if (downX != -1) {
            circleCoords[0] = downX;
            circleCoords[1] = downY;
            circleCoords[2] = upX;
            circleCoords[3] = upY;
            double x = upX - downX;
            double y = upY - downY;
            radius = (float) Math.sqrt(x * x + y * y);
        }
        linePaint.setColor(color);
        linePaint.setStrokeWidth(brushSize);
        float[] cCoord = circleCoords;
        path.addCircle(cCoord[0], cCoord[1], radius, Path.Direction.CCW);
        // Clears any transfer mode on the shared paint so the shape is painted normally over the
        // layer.
        linePaint.setXfermode(null);
        canvas.drawPath(path, linePaint);
    }

    /**
     * Draws nothing once downX is -1; the path is rebuilt on each call so the preview follows the
     * finger.
     */
    public final void drawLineShape(Canvas canvas, Path path, int color, int brushSize, float downX, float downY, float upX,
                                    float upY) {
        if (downX != -1) {
            path.reset();
            path.moveTo(downX, downY);
            path.lineTo(upX, upY);
            linePaint.setColor(color);
            linePaint.setStrokeWidth(brushSize);
            linePaint.setXfermode(null);
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * The black stroke underneath is 5 px wider, leaving 2.5 px of black on each side of the
     * coloured stroke.
     */
    public final void drawOutlinedPath(Canvas canvas, Path path, int color, int brushSize) {
        shadowPaint.setStrokeWidth((float) (brushSize + 5));
        canvas.drawPath(path, shadowPaint);
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(brushSize);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Toggles the horizontal mirror flag that drawContent reads, returning without change unless
     * EditorUtils.isIntervalElapsed(500) reports true.
     */
    @Override
    public final void onTopLayerTap() {
        if (!EditorUtils.isIntervalElapsed(500)) {
            return;
        }

        if (flip == 0) {
            flip = 1;
        } else {
            flip = 0;
        }
        refresh();
    }

    /**
     * Stamps each segment between consecutive points starting at the second point, with lastPoint
     * carrying the segment start into stampSegment. Parallel lines draw dotPaint ovals in the
     * given colour; other types stamp stampBitmap with stampPaint, and do nothing when it is null.
     */
    public final void drawHwPoints(Canvas canvas, List<BrushPoint> hwPoints, int shapeType, int color) {
        if (hwPoints == null || hwPoints.size() < 1) {
            return;
        }
        BrushPoint point = hwPoints.get(0);
        lastPoint = point;
        for (int i = 1; i < hwPoints.size(); i++) {
            point = hwPoints.get(i);
            if (shapeType == HW_DRAW_PARALLEL_LINE) {
                dotPaint.setColor(color);
                stampSegment(canvas, stampBitmap, point, dotPaint, shapeType);
            } else if (stampBitmap != null) {
                stampSegment(canvas, stampBitmap, point, stampPaint, shapeType);
            }
            lastPoint = point;
        }
    }

    /**
     * Orders the corners so the rectangle is valid in any drag direction: down (200, 50) and up
     * (100, 150) give left 100, top 50, right 200, bottom 150.
     */
    public final void drawRectShape(Canvas canvas, Path path, int color, int brushSize, float downX, float downY, float upX,
                                    float upY) {
        path.reset();
        if (downX != -1f) {
            if (downX >= upX) {
                rect.left = upX;
                rect.right = downX;
            } else {
                rect.left = downX;
                rect.right = upX;
            }
            if (downY >= upY) {
                rect.top = upY;
                rect.bottom = downY;
            } else {
                rect.top = downY;
                rect.bottom = upY;
            }


            linePaint.setColor(color);
            linePaint.setStrokeWidth(brushSize);
            path.addRect(rect, Path.Direction.CCW);
            linePaint.setXfermode(null);
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * Draws one character at every point after the first, cycling through text by point index: for
     * "abc", points 1 to 4 get a, b, c, a. text must be non-empty when there are two or more
     * points, since its length is used as a modulus.
     */
    public final void drawTextShape(Canvas canvas, String text, List<BrushPoint> textPoint, int color, int size) {
        textPaint.setTextSize((float) size);
        textPaint.setColor(color);
        int index = 0;
        for (int i = 0; i < textPoint.size() - 1; i++) {
            int i2 = i + 1;
            float x = textPoint.get(i2).x;
            float y = textPoint.get(i2).y;
            // Restarts at the first character whenever the point index is a multiple of the text
            // length.
            if (i % text.length() == 0) {
                index = 0;
            }
            int i3 = index + 1;
            String substring = text.substring(index, i3);
            // The measured width becomes the spacing ACTION_MOVE uses for the next TEXT point.
            charWidth = textPaint.measureText(substring);
            canvas.drawText(substring, x, y, textPaint);
            index = i3;
        }
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // While the brush draws, its layer keeps the finger wherever the stroke starts, on an
        // earlier drawing too (which the editor would otherwise pick by its bounds and move).
        return super.onDown(event) || enabled;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // While the brush draws, the finger's drag is the stroke (onTouchEvent); it moves no stroke.
        return enabled || super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * When deletePressed is set, both stroke lists are emptied before the superclass handles the
     * tap; paths and extents stay as they are.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        if (deletePressed) {
            if (lines != null && lineList != null) {
                lines.clear();
                lineList.clear();
            }
        }
        return super.onSingleTapUp(event);
    }

    /**
     * With drawing disabled the superclass handles the event. Otherwise down, move and up start,
     * extend and commit a stroke for shapeType, or sample colours while colorPicking is set, and
     * true is returned for every event.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!enabled)
            return super.onTouchEvent(event);
        // Works on a copy made with MotionEvent.obtain.
        event = MotionEvent.obtain(event);

        switch (event.getAction()) {
            // Down positions are scaled into reference coordinates before any path or extent uses
            // them.
            case MotionEvent.ACTION_DOWN:
                if (colorPicking) {
                    downX = event.getX() * inverseScaleX;
                    downY = event.getY() * inverseScaleY;
                    drawingActive = true;
                    pickColor(event.getX(), event.getY());
                } else {
                    drawn = false;
                    drawingActive = false;
                    downX = event.getX() * inverseScaleX;
                    downY = event.getY() * inverseScaleY;
                    // Circle and rectangle extents are taken from the finished shape at release,
                    // so their down point is not added here.
                    if (shapeType != CIRCLE && shapeType != RECT) {
                        expandBounds(downX, downY);
                    }
                    // A new serializable path starts with every stroke, so one committed line
                    // never shares it with the next.
                    currentPath = new SerializablePath(null);
                    switch (shapeType) {
                        case LINE:
                            solidPath.moveTo(downX, downY);
                            break;
                        case ARROW:
                        case CIRCLE:
                        case RECT:
                        case LINE_:
                        case TEXT:
                        default:
                            linePath.moveTo(downX, downY);
                            break;
                        case MAGIC:
                            addPointIfMoved(magicWidth, downX, downY);
                            break;
                        case DASH:
                            dashPath.moveTo(downX, downY);
                            break;
                        case HW_DRAW_LINE:
                        case HW_DRAW_PARALLEL_LINE:
                            // Starts new point lists; the first point gets 80 % of maxWidth, 48 px
                            // at the default 60, unless a stylus sample supplies its own width.
                            BrushPointData sample = toSample(event, inverseScaleX);
                            currentLine.points.clear();
                            currentLine.hwPoints.clear();
                            BrushPoint startPoint = new BrushPoint(sample.x, sample.y);
                            pressureWidth = maxWidth * 0.8;
                            // tool type 2 is a stylus: width follows pressure
                            if (sample.index == 2) {
                                pressureWidth = sample.width * maxWidth;
                            }
                            startPoint.width = (float) pressureWidth;
                            prevSpeed = 0.0;
                            currentLine.points.add(startPoint);
                            prevPoint = startPoint;
                            refresh();
                            break;
                        case GLOW:
                            glowPath.moveTo(downX, downY);
                            break;
                        case STROKE_TEXT:
                            strokePath.moveTo(downX, downY);
                            break;
                        case ERASER:
                            eraserPath.moveTo(downX, downY);
                            break;

                    }
                    // Mirrors the start point into the serializable copy used at release.
                    if (currentPath != null) {
                        currentPath.moveTo(downX, downY);
                    }

                    // The host is told where the finger is, that a touch is in progress, and its
                    // brush panel hides the soft keyboard.
                    if (listener != null) {
                        ((PhotoEditorBrushListener) listener).onTouchAt(event.getRawX(), event.getRawY());
                        ((PhotoEditorBrushListener) listener).setTouching(true);
                    }
                    if (listener != null) {
                        EditorHost editorHost = ((PhotoEditorBrushListener) listener).activity.editorHost;
                        if (editorHost != null) {
                            BrushFragment brushFragment = (BrushFragment) editorHost;
                            brushFragment.hideSoftKeyboard();
                        }
                    }
                }
                break;
            // Movement counts from the down point, not the last point, so once the finger is back
            // within touchSlop of it a move adds nothing.
            case MotionEvent.ACTION_MOVE:
                if (colorPicking) {
                    touchX = event.getX() * inverseScaleX;
                    touchY = event.getY() * inverseScaleY;
                    int dx = (int) (touchX - downX);
                    int dy = (int) (touchY - downY);
                    moved = false;
                    if (Math.abs(dx) > touchSlop) {
                        moved = true;
                    }
                    if (Math.abs(dy) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        drawingActive = true;
                        pickColor(event.getX(), event.getY());
                    }
                } else {
                    touchX = event.getX() * inverseScaleX;
                    touchY = event.getY() * inverseScaleY;
                    int dx = (int) (touchX - downX);
                    int dy = (int) (touchY - downY);

                    moved = (Math.abs(dx) > touchSlop) || (Math.abs(dy) > touchSlop);
                    // Freehand extents grow with every move, even before the stroke passes
                    // touchSlop.
                    if (shapeType != CIRCLE && shapeType != RECT) {
                        expandBounds(touchX, touchY);
                    }
                    if (moved) {
                        drawn = true;

                        drawingActive = true;
                        if (shapeType == MAGIC) {
                            addPointIfMoved(magicWidth, touchX, touchY);
                        } else if (shapeType == TEXT) {
                            addPointIfMoved(charWidth, touchX, touchY);
                        } else if (shapeType == DASH) {
                            dashPath.lineTo(touchX, touchY);
                        } else if (shapeType == LINE) {
                            this.solidPath.lineTo(touchX, touchY);
                        } else {
                            // HW strokes turn each sample into curve points with a width that
                            // drops as the finger speeds up.
                            if (shapeType == HW_DRAW_LINE || shapeType == HW_DRAW_PARALLEL_LINE) {
                                BrushPointData sample;
                                sample = toSample(event, inverseScaleX);
                                BrushPoint p = new BrushPoint(sample.x, sample.y);
                                double dist = Math.hypot(p.x - prevPoint.x,
                                        p.y - prevPoint.y);
                                // Speed is distance times 0.02, so a 50 px step between samples
                                // gives speed 1.
                                double speed = dist * 0.02f;

                                double narrow;
                                // For the first segment the curve is seeded from prevPoint to p;
                                // from the second segment on, setShiftPoints advances it with p.
                                if (currentLine.points.size() < 2) {
                                    if (sample.index == 2) {
                                        narrow = sample.width * maxWidth;
                                    } else {
                                        narrow = computeWidth(speed, prevSpeed);
                                    }
                                    p.width = (float) narrow;
                                    // start a new curve between the previous and the new point
                                    BrushPoint start = prevPoint;
                                    float x1 = start.x;
                                    float y1 = start.y;
                                    float width1 = start.width;
                                    float x2 = p.x;
                                    float y2 = p.y;
                                    float width2 = p.width;
                                    ((BrushPoint) smoother.startPoint).set(x1, y1, width1);
                                    float midX = CurveSession.midpoint(x1, x2);
                                    float midY = CurveSession.midpoint(y1, y2);
                                    float midWidth = CurveSession.midpoint(width1, width2);
                                    ((BrushPoint) smoother.endPoint).set(midX, midY, midWidth);
                                    ((BrushPoint) smoother.controlPoint).set(CurveSession.midpoint(x1, midX),
                                            CurveSession.midpoint(y1, midY), CurveSession.midpoint(width1, midWidth));
                                    ((BrushPoint) smoother.currentPoint).set(x2, y2, width2);
                                } else {
                                    prevSpeed = speed;
                                    if (sample.index == 2) {
                                        narrow = sample.width * maxWidth;
                                    } else {
                                        narrow = computeWidth(speed, prevSpeed);
                                    }
                                    p.width = (float) narrow;
                                    smoother.setShiftPoints(p);
                                }

                                pressureWidth = narrow;

                                currentLine.points.add(p);
                                // The curve is sampled about once per 10 px: a 35 px step gives 4
                                // samples at t = 0, 0.25, 0.5 and 0.75; t = 1 is not sampled here.
                                int interpSteps = (int) dist / 10 + 1;
                                double interpStep = 1.0 / interpSteps;

                                for (double t = 0.0; t < 1.0; t += interpStep) {
                                    BrushPoint interp = smoother.getPoint(t);
                                    // Plain HW lines take an alpha from the width so thin parts
                                    // look lighter; parallel lines keep the sampled point.
                                    if (shapeType == HW_DRAW_LINE) {
                                        interp = withWidthAlpha(interp);
                                    }
                                    currentLine.hwPoints.add(interp);
                                }

                                prevPoint = p;
                            } else if (shapeType == GLOW) {
                                glowPath.lineTo(touchX, touchY);
                            } else if (shapeType == STROKE_TEXT) {
                                strokePath.lineTo(touchX, touchY);
                            } else if (shapeType == ERASER) {
                                eraserPath.lineTo(touchX, touchY);
                            } else {
                                linePath.lineTo(touchX, touchY);
                            }

                        }
                        // Every accepted move is mirrored into the serializable copy and reported
                        // to the host before the refresh.
                        if (currentPath != null) {
                            currentPath.lineTo(touchX, touchY);
                        }

                        if (listener != null) {
                            ((PhotoEditorBrushListener) listener).onTouchAt(event.getRawX(), event.getRawY());
                        }

                        refresh();
                    }
                }

                break;
            // A release while picking ends picking and resets the brush panel's picker button;
            // nothing is committed.
            case MotionEvent.ACTION_UP:
                if (colorPicking) {
                    drawingActive = false;
                    if (listener != null) {
                        colorPicking = false;
                        EditorHost editorHost = ((PhotoEditorBrushListener) listener).activity.editorHost;
                        if (editorHost != null) {
                            BrushFragment brushFragment = (BrushFragment) editorHost;
                            if (brushFragment.isColorPicking) {
                                brushFragment.isColorPicking = false;
                                brushFragment.absorbColorButton.setImageResource(R.drawable.pe_ic_color_absorption);
                            }
                        }
                    }
                } else {
                    // Measured before lastTapTime is updated below, so it is the time since the
                    // previous release.
                    long elapsedTime = System.currentTimeMillis() - lastTapTime;
                    drawingActive = false;
                    // Only a stroke that passed touchSlop is committed; a tap without movement
                    // leaves the lines unchanged.
                    if (elapsedTime > 0 && currentPath != null && drawn) {
                        upX = event.getX() * inverseScaleX;
                        upY = event.getY() * inverseScaleY;

                        linePath.setLastPoint(upX, upY);
                        currentLine.setEraser(false);
                        if (shapeType == DASH) {
                            currentPath.source = "brush_line_dash_path";
                            currentLine.setDashPath(currentPath);
                            currentLine.setDashSpace(dashSpace);
                            dashPath.reset();
                        } else if (shapeType == LINE) {
                            currentPath.source = "brush_line_line_path";
                            currentLine.setLinePath(currentPath);
                            solidPath.reset();
                        } else if (shapeType == HW_DRAW_LINE || shapeType == HW_DRAW_PARALLEL_LINE) {
                            // Without a stylus the final point has width 0, so the stroke tapers
                            // to nothing at its end.
                            BrushPoint interp;
                            BrushPointData sample = toSample(event, inverseScaleX);
                            BrushPoint p = new BrushPoint(sample.x, sample.y);
                            lastPoint = p;
                            double distance = Math.hypot(lastPoint.x - prevPoint.x,
                                    lastPoint.y - prevPoint.y);
                            double lineWidth = 0;
                            if (sample.index == 2) {
                                lineWidth = sample.width * maxWidth;
                            }
                            lastPoint.width = (float) lineWidth;
                            currentLine.points.add(lastPoint);
                            smoother.setShiftPoints(lastPoint);
                            // The last step uses the same 10 px sampling as the moves, and its
                            // interpStep is reused by the closing segment below.
                            int steps = (int) distance / 10 + 1;
                            double interpStep = 1.0 / steps;

                            double t = 0;
                            while (t < 1) {
                                interp = smoother.getPoint(t);
                                if (shapeType == HW_DRAW_LINE) {
                                    interp = withWidthAlpha(interp);
                                }
                                currentLine.hwPoints.add(interp);
                                t = t + interpStep;
                            }

                            // flush the last curve segment up to the final point
                            CurveSession curveSession = smoother;
                            ((BrushPoint) curveSession.startPoint).set((BrushPoint) curveSession.endPoint);
                            float x = CurveSession.midpoint(((BrushPoint) curveSession.currentPoint).x,
                                    ((BrushPoint) curveSession.startPoint).x);
                            float y = CurveSession.midpoint(((BrushPoint) curveSession.currentPoint).y,
                                    ((BrushPoint) curveSession.startPoint).y);
                            float width = CurveSession.midpoint(((BrushPoint) curveSession.currentPoint).width,
                                    ((BrushPoint) curveSession.startPoint).width);
                            ((BrushPoint) curveSession.controlPoint).set(x, y, width);
                            ((BrushPoint) curveSession.endPoint).set((BrushPoint) curveSession.currentPoint);
                            // The closing segment runs from the previous curve end to the final
                            // point, so the stroke reaches where the finger was lifted.
                            double t1 = 0;
                            while (t1 < 1) {
                                interp = smoother.getPoint(t1);
                                if (shapeType == HW_DRAW_LINE) {
                                    interp = withWidthAlpha(interp);
                                }
                                currentLine.hwPoints.add(interp);
                                t1 = t1 + interpStep;
                            }
                        } else {
                            if (shapeType == GLOW) {
                                currentPath.source = "brush_line_glow_path";
                                currentLine.setGlowPath(currentPath);
                                glowPath.reset();
                            } else if (shapeType == STROKE_TEXT) {
                                currentPath.source = "brush_line_stroke_path";
                                currentLine.setStrokePath(currentPath);
                                strokePath.reset();
                            } else if (shapeType == MAGIC) {
                                currentLine.setMagicPosition(magicPosition);
                                currentLine.setMagicScale(magicScale);
                            } else if (shapeType == ERASER) {
                                currentPath.source = "brush_line_eraser_path";
                                currentLine.setEraserPath(currentPath);
                                currentLine.setEraserSize(eraserSize);
                                eraserPath.reset();
                                currentLine.setEraser(true);
                            } else {
                                // Rectangles grow the extents by their normalised corners, e.g.
                                // rect 100, 50, 200, 150 sets at most those values.
                                if (shapeType == RECT) {
                                    minX = Math.min(rect.left, minX);
                                    minY = Math.min(rect.top, minY);
                                    maxX = Math.max(rect.right, maxX);
                                    maxY = Math.max(rect.bottom, maxY);
                                } else if (shapeType == CIRCLE) {
                                    // Circles grow the extents by their enclosing square: centre
                                    // (100, 100) and radius 50 cover 50 to 150 on both axes.
                                    minX = Math.min(circleCoords[0] - radius, minX);
                                    minY = Math.min(circleCoords[1] - radius, minY);
                                    maxX = Math.max(circleCoords[0] + radius, maxX);
                                    maxY = Math.max(circleCoords[1] + radius, maxY);
                                }
                                currentLine.setPath(linePath);
                            }
                        }
                        // Any non-eraser commit marks the layer as having content for saveTo.
                        if (shapeType != ERASER) {
                            unsaved = false;
                        }

                        // The settings in force now, including the extents so far, are copied into
                        // the line, so later changes to the layer's colour or size do not alter
                        // it.
                        currentLine.setDownX(downX);
                        currentLine.setDownY(downY);
                        currentLine.setUpX(upX);
                        currentLine.setUpY(upY);
                        currentLine.setShapeType(shapeType);
                        currentLine.setColor(color);
                        currentLine.setSize(brushSize);
                        currentLine.setTextSize(textSize);
                        currentLine.setText(text);
                        currentLine.setLeftMin(minX);
                        currentLine.setTopMin(minY);
                        currentLine.setRightMax(maxX);
                        currentLine.setBottomMax(maxY);
                        // The same object goes into both lists, and a new BrushLine takes its
                        // place for the next stroke.
                        lines.add(currentLine);
                        lineList.add(currentLine);
                        currentLine = new BrushLine();
                        // Rebuilds lineList from lines if their sizes have drifted apart, keeping
                        // lineCount equal to the number of lines.
                        if (lineList.size() != lines.size()) {
                            lineList.clear();
                            lineList.addAll(lines);
                        }
                        lineCount = lineList.size();
                        if (listener != null) {
                            ((PhotoEditorBrushListener) listener).onBrushStateChanged(stateAdded);
                        }
                        // -1 marks no stroke in progress for the shape helpers.
                        downX = -1f;
                        downY = -1f;

                        if (listener != null) {
                            ((PhotoEditorBrushListener) listener).activity.brushPreview.setVisibility(View.GONE);
                            ((PhotoEditorBrushListener) listener).setTouching(false);
                        }
                    }
                    // Updated on every non-picking release, committed or not.
                    lastTapTime = System.currentTimeMillis();
                }
                break;
        }
        return true;
    }

    /**
     * Skips a zero-length segment. Otherwise walks from lastPoint to point in numSteps = length /
     * spacing + 1 steps, interpolating position and width (and alpha when stamping): a 10 px
     * segment at spacing 2 gives 6 steps about 1.67 px apart.
     */
    public final void stampSegment(Canvas canvas, Bitmap bitmap, BrushPoint point, Paint paint, int shapeType) {
        if (lastPoint.x == point.x && lastPoint.y == point.y) {
            return;
        }

        if (shapeType == HW_DRAW_PARALLEL_LINE) {
            double x = lastPoint.x;
            double y = lastPoint.y;
            double width = lastPoint.width;
            double endX = point.x;
            double endY = point.y;
            double endWidth = point.width;
            double segmentLength = Math.hypot(x - endX, y - endY);
            double dotSpacing;

            // Dot spacing follows the paint's stroke width: 2 px below 6, 4 px above 60 and 3 px
            // in between.
            if (paint.getStrokeWidth() < 6) {
                dotSpacing = 2.0;
            } else if (paint.getStrokeWidth() > 60) {
                dotSpacing = 4.0;
            } else {
                dotSpacing = 3.0;
            }

            int numSteps = (int) (segmentLength / dotSpacing) + 1;
            double stepX = (endX - x) / numSteps;
            double stepY = (endY - y) / numSteps;
            double stepWidth = (endWidth - width) / numSteps;
            for (int i = 0; i < numSteps; i++) {
                // Each oval is width / 2 wide and width tall, centred on the current step.
                RectF oval = new RectF();
                double halfWidth = width / 4.0;
                double halfHeight = width / 2.0;
                oval.set((float) (x - halfWidth), (float) (y - halfHeight), (float) (halfWidth + x), (float) (y + halfHeight));
                canvas.drawOval(oval, paint);
                x += stepX;
                y += stepY;
                width += stepWidth;
            }
        } else {
            double x = lastPoint.x;
            double y = lastPoint.y;
            double width = lastPoint.width;
            int alpha = lastPoint.alpha;
            double endX = point.x;
            double endY = point.y;
            double endWidth = point.width;
            int endAlpha = point.alpha;
            double segmentLength = Math.hypot(x - endX, y - endY);
            int dotSpacing;

            // Stamp spacing is 1 px below stroke width 6, 3 px above 60 and 2 px in between.
            if (paint.getStrokeWidth() < 6) {
                dotSpacing = 1;
            } else if (paint.getStrokeWidth() > 60) {
                dotSpacing = 3;
            } else {
                dotSpacing = 2;
            }

            int numSteps = (int) (segmentLength / dotSpacing) + 1;
            double stepX = (endX - x) / numSteps;
            double stepY = (endY - y) / numSteps;
            double stepWidth = (endWidth - width) / numSteps;
            double stepAlpha = (endAlpha - alpha) / numSteps;
            double alpha_step = alpha;
            for (int i = 0; i < numSteps; i++) {
                // Stamps never shrink below 1.5 px, so the zero-width end of a stroke still leaves
                // a trace.
                if (width < 1.5) {
                    width = 1.5;
                }
                double half = width / 2.0;
                this.dstRect.set((float) (x - half),
                        (float) (y - half),
                        (float) (x + half),
                        (float) (y + half));
                // Stamps are drawn at a third of the point alpha, e.g. 63 becomes 21, so
                // overlapping stamps build up the colour.
                paint.setAlpha((int) (alpha_step / 3));
                canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, paint);
                x += stepX;
                y += stepY;
                width += stepWidth;
                alpha_step += stepAlpha;
            }
        }
    }

    /**
     * Adds a point only when x or y differs from the last added point by more than val: with val
     * 20 and last point (0, 0), a touch at (10, 30) is added and (10, 15) is not.
     */
    public final void addPointIfMoved(float val, float t, float u) {

        if (Math.abs(Math.abs(t - lastX)) > val
                || Math.abs(u - lastY) > val) {
            BrushPoint point = new BrushPoint();
            point.x = t;
            point.y = u;
            currentLine.points.add(point);
            lastX = t;
            lastY = u;
        }
    }

    /**
     * Removes this layer from out when it has no committed lines or a zero lineCount, or when it
     * holds only eraser strokes.
     */
    public final void saveTo(app.editor.layer.BrushLayer out) {
        if (lines != null && lines.size() > 0 && lineCount != 0) {
            if (unsaved) {
                out.removeElement(this);
            }
        } else {
            out.removeElement(this);
        }

    }

    /**
     * Does nothing unless clear is true; otherwise notifies the host with stateCleared, empties
     * every live path, both lists and the current line, and resets positions and extents.
     */
    public final void clearAll(boolean clear) {
        if (clear) {

            BrushListener brushListener = listener;
            if (brushListener != null) {
                ((PhotoEditorBrushListener) brushListener).onBrushStateChanged(stateCleared);
            }
            unsaved = true;
            linePath.reset();
            solidPath.reset();
            dashPath.reset();
            glowPath.reset();
            strokePath.reset();
            this.downX = 0;
            this.downY = 0;
            this.touchX = 0;
            this.touchY = 0;
            upX = 0;
            upY = 0;
            eraserPath.reset();
            bounds.setEmpty();
            lines.clear();
            currentLine.points.clear();
            lineList.clear();
            lineCount = 0;
            maxX = 0;
            maxY = 0;
            // Restores the seed corner used by applyBounds, so the first stroke after clearing
            // sets the extents again.
            if (initialBounds != null) {
                minY = initialBounds.bottom;
                minX = initialBounds.right;
            }
            refresh();
        }
    }

    /**
     * Writes brush_line and brushOrigin only when there are lines, then lets the superclass add
     * its own fields to the same object; deserialize reads the same two keys.
     */
    @Override
    public final void serialize(JsonWriter writer) {

        try {
            writer.beginObject();
            if (lines != null && lines.size() > 0) {
                writer.name("brush_line");
                writer.beginArray();
                for (BrushLine p : lines) {
                    p.serialize(writer);
                }
                writer.endArray();


                writer.name("brushOrigin");
                writer.beginArray();
                writer.value(bounds.left);
                writer.value(bounds.top);
                writer.value(bounds.right);
                writer.value(bounds.bottom);
                writer.endArray();
            }
            super.serialize(writer);
            writer.endObject();
        } catch (Throwable th) {
            // Any failure, checked or not, propagates without being wrapped.
            throw rethrow(th);
        }

    }

    /**
     * Derives every size-dependent value from one size: 20 gives text size 20, maxWidth 24, eraser
     * 40, dash and gap 30, shadow 25, glow 30 and magicScale about 0.67.
     */
    public final void setBrushSize(int size) {
        brushSize = size;
        textSize = size;
        maxWidth = size * 1.2f;
        if (linePaint != null) {
            linePaint.setStrokeWidth((float) size);
        }
        if (eraserPaint != null) {
            eraserSize = (float) (size * 2);
            eraserPaint.setStrokeWidth(eraserSize);
        }
        if (dashPaint != null) {
            dashPaint.setStrokeWidth((float) size);
            dashSpace = (size * 1.5f);
            dashPaint.setPathEffect(new DashPathEffect(new float[]{dashSpace, dashSpace}, 10));
        }
        shadowPaint.setStrokeWidth(size + 5);
        strokePaint.setStrokeWidth((float) size);
        pathPaint.setStrokeWidth((float) size);
        whitePaint.setStrokeWidth(size);
        glowPaint.setStrokeWidth(size * 1.5f);
        magicScale = (float) size / 30;
        if (drawables != null && drawables.length > 0) {
            magicWidth = drawables[0].getIntrinsicWidth() * magicScale;
        }
    }

    @Override
    public final void serializeExtras(JsonWriter writer) {

    }

    /**
     * Sets the colour of every coloured stroke paint; whitePaint, shadowPaint, the picker paints
     * and eraserPaint keep theirs.
     */
    public final void setColor2(int color) {
        this.color = color;
        linePaint.setColor(color);
        dotPaint.setColor(color);
        dashPaint.setColor(color);
        stampPaint.setColor(color);
        dashPaint.setColor(color);
        textPaint.setColor(color);
        strokePaint.setColor(color);
        pathPaint.setColor(color);
        glowPaint.setColor(color);
    }

    /**
     * Marker type; the shown code casts it to PhotoEditorBrushListener for every call.
     */
    public interface BrushListener {
    }


    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) thrown;
    }


    // Copies a point and sets its alpha from its width. Width equal to maxWidth gives 127, and the
    // result is clamped to 10..255, so thin ends stay faintly visible.
    private BrushPoint withWidthAlpha(BrushPoint interp) {
        // A new point is returned and the argument is left unchanged.
        BrushPoint prim = new BrushPoint();
        prim.x = interp.x;
        prim.y = interp.y;
        prim.width = interp.width;
        // Example width 30 with maxWidth 60 gives 30 times 255 / 60 / 2 = 63.75, truncated to 63.
        int alpha = (int) (interp.width * 255.0f / maxWidth / 2.0);
        if (alpha < 10) alpha = 10;
        else if (alpha > 255) alpha = 255;
        prim.alpha = alpha;
        return prim;
    }

    @Override
    public final void prepareSource() {

    }

    /**
     * Eraser strokes never widen the extents. Other points widen min and max directly; circle and
     * rectangle types instead widen by the square around the down point whose half side is the
     * distance to the given point.
     */
    public final void expandBounds(float x, float y) {

        if (shapeType == ERASER) {
            return;
        }
        if (shapeType != CIRCLE && shapeType != RECT) {
            minX = Math.min(x, minX);
            minY = Math.min(y, minY);
            maxY = Math.max(y, maxY);
            maxX = Math.max(x, maxX);

        } else {

            // Example down (100, 100) and point (130, 140): distance 50 widens the extents to at
            // least 50 and 150 on both axes.
            double dx = x - this.downX;
            double dy = y - this.downY;
            float distance = (float) Math.sqrt(dy * dy + dx * dx);

            minX = Math.min(this.downX - distance, minX);
            minY = Math.min(this.downY - distance, minY);
            maxY = Math.max(this.downY + distance, maxY);
            maxX = Math.max(this.downX + distance, maxX);
        }
    }

}
