/*
 * Holds an editable canvas item's placement as one Matrix, turns touch gestures into changes to
 * it, and draws the item with its selection handles. Gestures arrive through onDown, onScroll,
 * onScale and onTouchEvent. They change transformMatrix through translateBy, rotateBy and
 * setScaleTo, and each change ends in updateHandles. updateHandles maps the subclass's local
 * bounds into cornerPoints and mappedBounds, then uses them to place the four handle icons and
 * rebuild the hit region. setTargetBounds or applyBounds must supply the base rect before anything
 * is initialized, and updateTransform then fits a restored or pending transform into it. serialize
 * writes the transform state under "Params" and deserialize restores the same keys.
 */
package app.collage.layer;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.OvershootInterpolator;

import app.collage.crop.CropState;
import app.edit.JobGroup;
import app.editor.layer.BaseElementLayer;
import app.sticker2.StickerElement;

import collage.photocollage.editor.collagemaker.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.photos.imageprocs.PipeType;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TransformableItem implements LayerCallback<JobGroup>, EditorLayer<JobGroup>, GestureDetector.OnGestureListener {
    private static final int MODE_DEFAULT = -1;
    private static final int MODE_BG_TEXTURE = 5;
    /**
     * Lifecycle values kept in state: gestures, handle hits and foreground drawing only act in
     * STATE_NORMAL, and deserialize switches to STATE_FINAL.
     */
    private static final int STATE_NORMAL = 8;
    private static final int STATE_FINAL = 16;
    /**
     * Keys shared by serialize and deserialize; renaming one breaks reading data written under the
     * old key.
     */
    private static final String JSON_KEY_PARAM = "Params";
    private static final String JSON_KEY_TRANSLATE_X = "TranslateX";
    private static final String JSON_KEY_TRANSLATE_Y = "TranslateY";
    private static final String JSON_KEY_SCALE_X = "ScaleX";
    private static final String JSON_KEY_SCALE_Y = "ScaleY";
    private static final String JSON_KEY_DEGREE = "Degree";
    private static final String JSON_KEY_IS_COLLAGE = "isCollage";
    private static final String JSON_KEY_LAYER_ID = "layerId";
    private static final String JSON_KEY_BORDER = "isShowBorder";
    private static final String JSON_KEY_FLIP = "flip";
    private static final String JSON_KEY_TRANSFORM = "TransformMatrix";
    private static final String JSON_KEY_ORIGIN_VIEW_BOUNDS = "OriginMapViewBounds";
    private static final String JSON_KEY_SCALED_BOUNDS = "CroppedBounds";
    private static final String JSON_KEY_SRC_SCALED_BOUNDS = "CropBaseBounds";

    public final BaseElementLayer callback;
    /**
     * Starts as STATE_NORMAL, so a new item can be dragged, rotated and deleted until setState or
     * deserialize changes it.
     */
    public int state = STATE_NORMAL;
    public Paint paint;
    /**
     * -1 is 0xFFFFFFFF, opaque white, which draw uses for the border when showBorder is set.
     */
    public int borderColor = -1;
    public int strokeWidth = 2;
    public Resources resources;
    public int iconSize;
    public boolean drawOutline = true;
    public Rect deleteRect;
    public Rect rotateRect;
    public Paint guidePaint;
    public boolean showGuides = false;
    public boolean showFrame = false;
    public boolean touchEnabled = true;
    public boolean deleteEnabled = true;
    public boolean topLayerVisible = true;
    public boolean bottomLayerVisible = true;
    public int mode = MODE_DEFAULT;
    /**
     * Consumed once by updateTransform or setTargetBounds/applyBounds to centre the item;
     * translateToCenter throws unless it is true.
     */
    public boolean needsInit = false;
    /**
     * Touch point at the last down or up; the rotate-handle math in onTouchEvent measures scale
     * and angle against it.
     */
    public int lastTouchX;
    public int lastTouchY;
    public boolean showControls = true;
    public boolean showOutline = true;
    public Drawable deleteIcon;
    public Drawable rotateIcon;
    // Transformed corner points: 4 corners × 2 coordinates.
    public final float[] cornerPoints = new float[8];
    /**
     * The area the item lives in, in view pixels; snapping, edge limits, guide lines and centring
     * are all measured against it.
     */
    public RectF baseRect = new RectF(CropState.UNIT_RECT);
    /**
     * cropBaseBounds and croppedBounds start as CropState.UNIT_RECT; their size ratio scales
     * getScaledRect and sets the frame updateTransform fits the item into.
     */
    public RectF cropBaseBounds = new RectF(CropState.UNIT_RECT);
    public RectF croppedBounds = new RectF(CropState.UNIT_RECT);
    /**
     * Last fitted frame from updateTransform; while it still equals UNIT_RECT, no earlier frame
     * exists and no refit is applied.
     */
    public RectF originMapViewBounds = new RectF(CropState.UNIT_RECT);
    /**
     * Copy made only when deserialize reads the view bounds; updateTransform later overwrites
     * originMapViewBounds but not this.
     */
    public RectF originMapViewCopy = new RectF(CropState.UNIT_RECT);
    public float translateX = 0;
    public float translateY = 0;
    public float degree = 0;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    /**
     * Maps the subclass's local bounds (getBounds2) to view pixels; every draw, hit test and
     * handle position derives from it.
     */
    public Matrix transformMatrix = new Matrix();
    /**
     * Snapshot taken in onDown; setScaleTo with isPinch resets to it, so pinch and rotate-handle
     * scaling are relative to where the gesture began.
     */
    public final Matrix initialMatrix = new Matrix();
    public float sourceWidth;
    public float sourceHeight;
    /**
     * Local corners of getBounds2 in the order left-top, right-top, left-bottom, right-bottom,
     * matching the cornerPoints indices.
     */
    public final float[] sourcePoints = new float[8];
    public boolean initialized = false;
    /**
     * Set when deserialize restores a matrix; it stops updateTransform rebuilding once initialized
     * and stops applyBounds replacing the crop rects.
     */
    public boolean hasTransformMatrix = false;
    public boolean rotatePressed = false;
    public boolean deletePressed = false;
    public boolean layerButtonPressed = false;
    public boolean scaling = false;
    public float rotationRatio = 0;
    public boolean snapCenterX = false;
    public boolean snapCenterY = false;
    public boolean showBorder = false;
    public boolean inBounds = true;
    public boolean pendingTranslate = false;
    /**
     * Scale factor from the previous scaleBy call, used in its threshold test.
     */
    public float lastScale;
    /**
     * Set by setTargetBounds and applyBounds; updateTransform only fills sourcePoints and
     * initializes once it is true.
     */
    public boolean hasSourceBounds;
    public float scaledPivotX;
    public float scaledPivotY;
    /**
     * pendingCenter and pendingSize are one-shot requests that applyBounds carries out after the
     * transform is ready.
     */
    public boolean pendingCenter;
    public boolean pendingSize;
    /**
     * Last absolute factor handed to setScaleTo; reset to 1 by resetGestureState so the next
     * gesture's deltas start fresh.
     */
    public float lastPinchX = 1f;
    public float lastPinchY = 1f;
    public boolean scaleLocked = false;
    /**
     * Set when the local bounds change; updateHandles clears it atomically and realigns the matrix
     * once per change.
     */
    public final AtomicBoolean boundsDirty = new AtomicBoolean();
    public float minScale = 1.0f;
    /**
     * Fraction of the item's own width or height that onScroll lets it move past each edge of
     * baseRect.
     */
    public float edgeSlack = 0.7f;
    public int flip = 0;
    public boolean isCollage = true;
    public int layerId;
    public boolean hideLayers = false;
    public boolean hideLayerIcons = false;
    public ValueAnimator bounceAnimator;
    /**
     * Axis-aligned bounding box of the transformed content in view pixels, refreshed after each
     * matrix change.
     */
    public final RectF mappedBounds = new RectF();
    public Drawable bottomLayerIcon;
    public Drawable topLayerIcon;
    public Rect bottomLayerRect;
    public Rect topLayerRect;
    public Path outlinePath;
    public DashPathEffect dashEffect;
    /**
     * One-shot placement applied by updateTransform when no matrix was restored, then cleared.
     */
    public StickerElement pendingTransform;
    public boolean hidden = false;
    /**
     * hitRegion holds the rotated outline, clipped by clipRegion (the integer bounding box);
     * hitTest reads it.
     */
    public Region hitRegion;
    public Region clipRegion;
    public int highlightColor;

    /**
     * Reads colours, the icon size and drawables from callback.context's resources, so callback
     * must be non-null. Each handle rect starts at the origin with size iconSize, and
     * updateHandles later centres it on its corner. The dash effect draws 5-pixel dashes with
     * 5-pixel gaps for the guide lines.
     */
    public TransformableItem(BaseElementLayer callback) {
        this.callback = callback;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        resources = callback.context.getResources();
        highlightColor = resources.getColor(R.color.editor_border_high_light_color);
        paint.setColor(highlightColor);
        iconSize = resources.getDimensionPixelSize(R.dimen.editor_sizeElementIcon);
        deleteRect = new Rect(0, 0, iconSize, iconSize);
        rotateRect = new Rect(0, 0, iconSize, iconSize);
        topLayerRect = new Rect(0, 0, iconSize, iconSize);
        bottomLayerRect = new Rect(0, 0, iconSize, iconSize);
        deleteIcon = resources.getDrawable(R.drawable.editor_ic_selected_delete);
        rotateIcon = resources.getDrawable(R.drawable.editor_ic_selected_rotate);
        resources.getDrawable(R.mipmap.ic_corp_flip);
        topLayerIcon = resources.getDrawable(R.mipmap.editor_ic_top_layer);
        bottomLayerIcon = resources.getDrawable(R.mipmap.editor_ic_bottom_layer);
        strokeWidth = resources.getDimensionPixelSize(R.dimen.editor_widthSelectFrame);
        hitRegion = new Region();
        clipRegion = new Region();
        outlinePath = new Path();
        dashEffect = new DashPathEffect(new float[]{5, 5}, 5);
        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setColor(Color.WHITE);
        guidePaint.setStrokeWidth(3.0f);
        guidePaint.setStrokeJoin(Paint.Join.ROUND);
        guidePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Restores the transform state of this item from the given JSON.
     *
     * @param jsonObject JSONObject object
     * @param type       PipeType type
     * @return always null
     */
    public JobGroup deserialize(JSONObject jsonObject, PipeType type) {
        // Without a Params object nothing changes, not even state, and null is returned.
        JSONObject paramJson = jsonObject.getJSONObject(JSON_KEY_PARAM);
        if (paramJson != null) {
            // The *Value getters yield 0 when a key is absent. Degree, isCollage and isShowBorder
            // are read as boxed values and unboxed, so those keys must be present; serialize
            // always writes them.
            translateX = paramJson.getFloatValue(JSON_KEY_TRANSLATE_X);
            translateY = paramJson.getFloatValue(JSON_KEY_TRANSLATE_Y);
            scaleX = paramJson.getFloatValue(JSON_KEY_SCALE_X);
            scaleY = paramJson.getFloatValue(JSON_KEY_SCALE_Y);
            degree = paramJson.getFloat(JSON_KEY_DEGREE);
            isCollage = paramJson.getBoolean(JSON_KEY_IS_COLLAGE);
            layerId = paramJson.getIntValue(JSON_KEY_LAYER_ID);
            showBorder = paramJson.getBoolean(JSON_KEY_BORDER);
            flip = paramJson.getIntValue(JSON_KEY_FLIP);

            // Each rectangle is taken only when the array has exactly four entries (left, top,
            // right, bottom); otherwise the field keeps its current value.
            JSONArray cropBase = paramJson.getJSONArray(JSON_KEY_SRC_SCALED_BOUNDS);
            if (cropBase != null && cropBase.size() == 4) {
                float[] s = new float[4];
                for (int i = 0; i < 4; ++i) {
                    s[i] = cropBase.getFloatValue(i);
                }
                cropBaseBounds.set(s[0], s[1], s[2], s[3]);
            }

            JSONArray croppedArr = paramJson.getJSONArray(JSON_KEY_SCALED_BOUNDS);
            if (croppedArr != null && croppedArr.size() == 4) {
                float[] s = new float[4];
                for (int i = 0; i < 4; ++i) {
                    s[i] = croppedArr.getFloatValue(i);
                }
                croppedBounds.set(s[0], s[1], s[2], s[3]);
            }

            JSONArray mapViewArr = paramJson.getJSONArray(JSON_KEY_ORIGIN_VIEW_BOUNDS);
            if (mapViewArr != null && mapViewArr.size() == 4) {
                float[] s = new float[4];
                for (int i = 0; i < 4; ++i) {
                    s[i] = mapViewArr.getFloatValue(i);
                }
                originMapViewBounds.set(s[0], s[1], s[2], s[3]);
                originMapViewCopy.set(originMapViewBounds);
            }

            JSONArray transformArr = paramJson.getJSONArray(JSON_KEY_TRANSFORM);
            // Nine values in Matrix.getValues order. Marking the matrix as restored makes later
            // layout calls keep it rather than rebuild it.
            if (transformArr != null && transformArr.size() == 9) {
                float[] f = new float[9];
                for (int i = 0; i < 9; ++i) {
                    f[i] = transformArr.getFloatValue(i);
                }
                transformMatrix.setValues(f);
                hasTransformMatrix = true;
            }
            // STATE_FINAL disables dragging, rotating and scaling, which all require STATE_NORMAL,
            // and hides the foreground handles.
            state = STATE_FINAL;
        }
        return null;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public void setState(int newState) {
        // Refreshes only on a real change, so setting the same state twice does no work.
        if (state != newState) {
            state = newState;
            refresh();
        }
    }

    /**
     * Indices follow sourcePoints order, so the lines run top-left, top-right, bottom-right,
     * bottom-left and back, a closed quadrilateral even when rotated. The shared paint is restyled
     * on every call.
     */
    public final void drawOutline(Canvas canvas, int color, float[] boundsPoints) {
        if (drawOutline) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
            canvas.drawLine(boundsPoints[0], boundsPoints[1], boundsPoints[2], boundsPoints[3], paint);
            canvas.drawLine(boundsPoints[2], boundsPoints[3], boundsPoints[6], boundsPoints[7], paint);
            canvas.drawLine(boundsPoints[6], boundsPoints[7], boundsPoints[4], boundsPoints[5], paint);
            canvas.drawLine(boundsPoints[4], boundsPoints[5], boundsPoints[0], boundsPoints[1], paint);
        }
    }

    public abstract void drawContent(Canvas canvas);

    public abstract void drawUnderlay(Canvas canvas);

    public abstract void prepareSource();

    /**
     * Local, untransformed content bounds from the subclass. Callers skip their work when it
     * returns null.
     */
    public abstract RectF getBounds2();

    /**
     * CENTER makes updateHandles keep the item's centre fixed when its local bounds change;
     * subclasses may return LEFT or RIGHT instead.
     */
    public Paint.Align getTextAlign() {
        return Paint.Align.CENTER;
    }

    /**
     * Measures the transformed top edge (corners 0 to 1) and right edge (1 to 3) to get the
     * unrotated size, centres a rect of that size on mappedBounds, then scales it about the origin
     * by croppedBounds over cropBaseBounds. Example: edges 100 and 50, centre (200,100) and ratio
     * 0.5 by 1 give (150,75,250,125), then (75,75,125,125). A zero-size cropBaseBounds divides by
     * zero.
     */
    public final RectF getScaledRect() {
        float scaleX = croppedBounds.width() / cropBaseBounds.width();
        float scaleY = croppedBounds.height() / cropBaseBounds.height();
        float d1 = cornerPoints[2] - cornerPoints[0];
        float d2 = cornerPoints[3] - cornerPoints[1];
        float d3 = (float) Math.sqrt(d2 * d2 + d1 * d1);

        float d4 = cornerPoints[6] - cornerPoints[2];
        float d5 = cornerPoints[7] - cornerPoints[3];
        float d6 = (float) Math.sqrt(d5 * d5 + d4 * d4);

        RectF rectF = new RectF(0, 0, d3, d6);
        rectF.offset(mappedBounds.centerX() - rectF.centerX(), mappedBounds.centerY() - rectF.centerY());

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        RectF rectF2 = new RectF();
        matrix.mapRect(rectF2, rectF);
        return rectF2;
    }

    /**
     * Returns whether the given point hits this item.
     *
     * @param x X coordinate
     * @param y Y coordinate
     * @return boolean true if hit
     */
    public final boolean hitTest(float x, float y) {
        // Before initialization only the handle rects can register a hit; the outline region is
        // still empty.
        boolean hit = false;
        if (initialized) {
            // Region works in integer pixels, so the touch point is truncated toward zero.
            hit = hitRegion.contains((int) x, (int) y);
        }

        // Touches on the corner handle icons also count as hits
        if (state == STATE_NORMAL && !hit) {
            if (rotateRect.contains((int) x, (int) y)) {
                return true;
            }
            if (deleteRect.contains((int) x, (int) y)) {
                return true;
            }
            if (topLayerRect.contains((int) x, (int) y)) {
                return true;
            }
            if (bottomLayerRect.contains((int) x, (int) y)) {
                return true;
            }
        }
        return hit;
    }

    public final boolean updateTransform() {
        // Once a restored matrix is in use, the fitting below would apply the refit a second time,
        // so it returns early.
        if (hasTransformMatrix && initialized) {
            return true;
        }

        // prepareSource runs before getBounds2 so the subclass can set up its content before its
        // bounds are read.
        prepareSource();
        RectF bounds = getBounds2();
        // Nothing initializes until a base rect has been supplied, so callers see false and can
        // retry after setTargetBounds or applyBounds.
        if (bounds != null && hasSourceBounds) {
            sourcePoints[0] = bounds.left;
            sourcePoints[1] = bounds.top;
            sourcePoints[2] = bounds.right;
            sourcePoints[3] = bounds.top;
            sourcePoints[4] = bounds.left;
            sourcePoints[5] = bounds.bottom;
            sourcePoints[6] = bounds.right;
            sourcePoints[7] = bounds.bottom;
            transformMatrix.mapRect(mappedBounds, bounds);
            initialized = true;
        }

        if (initialized) {
            Matrix matrix = new Matrix();
            // Builds the frame the crop base occupies when the cropped area fills baseRect.
            // Example: base 1000×1000, cropped (0.25,0.25,0.75,0.75), crop base (0,0,1,1): scale
            // 2000, cropped maps to (500,500,1500,1500), the shift of -500 moves it to the origin,
            // and the crop base becomes (-500,-500,1500,1500).
            matrix.postScale(baseRect.width() / croppedBounds.width(), baseRect.height() / croppedBounds.height());
            RectF rectF = new RectF();
            matrix.mapRect(rectF, croppedBounds);
            matrix.postTranslate(-rectF.left, -rectF.top);
            matrix.mapRect(rectF, cropBaseBounds);

            // A refit happens only when a previous frame exists and the new one differs from it.
            boolean b1 = CropState.UNIT_RECT.equals(originMapViewBounds);
            if (!b1 && !rectF.equals(originMapViewBounds)) {
                matrix.reset();
                rectF.width();
                originMapViewBounds.width();
                float f3 = rectF.height();
                float f4 = originMapViewBounds.height();
                // Only the height ratio is used, so the item scales uniformly. Example: old frame
                // height 800 and new height 1600 give 2.
                float f5 = f3 / f4;
                // In collage mode the scale is taken about the old frame's centre and the result
                // is moved so that centre lands on baseRect's centre; otherwise the scale is from
                // the origin and the result is moved to the new frame's top-left.
                if (isCollage) {
                    matrix.setScale(f5, f5, originMapViewBounds.centerX(), originMapViewBounds.centerY());
                    matrix.postTranslate(baseRect.centerX() - originMapViewBounds.centerX(), baseRect.centerY() - originMapViewBounds.centerY());
                } else {
                    matrix.postScale(f5, f5);
                    matrix.postTranslate(rectF.left, rectF.top);
                }
                // The item is first shifted so the old frame's top-left sits at the origin, then
                // the refit matrix is appended.
                transformMatrix.postTranslate(-originMapViewBounds.left, -originMapViewBounds.top);
                transformMatrix.postConcat(matrix);
            }
            // Stored so the next call compares against this frame and applies no second refit.
            originMapViewBounds.set(rectF);

            if (pendingTransform != null && !hasTransformMatrix && mappedBounds != null) {
                // Position comes from the pending element's x and y, scaled by baseRect's size
                // over 98, then offset by half the local size and the local origin. Rotation about
                // the mapped centre precedes the move.
                float f1 = (baseRect.width() * pendingTransform.x) / 98 - bounds.width() / 2f - bounds.left;
                float f2 = (baseRect.height() * pendingTransform.y) / 98 - bounds.height() / 2f - bounds.top;
                transformMatrix.postRotate(pendingTransform.rotate, mappedBounds.centerX(), mappedBounds.centerY());
                transformMatrix.postTranslate(f1, f2);
                // Assigned rather than added, so this placement replaces any earlier running
                // translation.
                translateX = f1;
                translateY = f2;
                pendingTransform = null;
            }

            if (needsInit) {
                // translateToCenter throws unless needsInit is still true, so the flag is cleared
                // only after the call.
                translateToCenter(baseRect.width() / 2, baseRect.height() / 2);
                needsInit = false;
            }

            if (pendingTranslate) {
                translateBy(translateX, translateY);
                pendingTranslate = false;
            }
        }
        return initialized;
    }

    /**
     * Recompute the transform and handle positions.
     */
    public final synchronized void refresh() {
        updateHandles();
        callback.release();
    }

    /**
     * Shifts by the difference between the target and mappedBounds' centre, through translateBy,
     * so it only moves in STATE_NORMAL.
     */
    public final void moveCenterTo(float targetX, float targetY) {
        float currentCenterX = mappedBounds.centerX();
        float currentCenterY = mappedBounds.centerY();
        translateBy(targetX - currentCenterX, targetY - currentCenterY);
    }

    /**
     * Only an item that initialized before any base rect was supplied gets the centring and the
     * extra matrix. Example: (0,0,1080,1920) centres at (540,960). The base rect is then stored
     * and the transform fitted to it.
     */
    public void setTargetBounds(float l, float t, float r, float b, Matrix matrix, boolean isInsert) {
        if (initialized) {
            if (!hasSourceBounds) {
                if (needsInit) {
                    translateToCenter((r - l) / 2, (b - t) / 2);
                }

                needsInit = false;
                if (matrix != null) {
                    transformMatrix.postConcat(matrix);
                }
            }
        }
        baseRect.set(l, t, r, b);
        hasSourceBounds = true;
        updateTransform();
        updateHandles();
    }

    public void applyBounds(RectF rect, RectF cropBase, RectF cropped, boolean isInsert) {
        baseRect.set(rect);
        // The crop rects are kept when a restored matrix depends on them.
        if (!hasTransformMatrix) {
            cropBaseBounds.set(cropBase);
            croppedBounds.set(cropped);
        }

        if (initialized) {
            if (!hasSourceBounds) {
                if (needsInit) {
                    translateToCenter(croppedBounds.width() / 2, croppedBounds.height() / 2);
                }
                needsInit = false;
            }
        }

        hasSourceBounds = true;
        // Fitting must run before the pending moves below, since they measure against the fresh
        // mappedBounds.
        updateTransform();
        updateHandles();

        float preTx, preTy;
        // Moves the item so its centre matches baseRect's centre, keeping the running translation
        // in step.
        if (pendingCenter) {
            pendingCenter = false;
            preTx = baseRect.centerX() - mappedBounds.centerX();
            preTy = baseRect.centerY() - mappedBounds.centerY();
            if (initialized && transformMatrix != null && getBounds2() != null) {
                transformMatrix.postTranslate(preTx, preTy);
                transformMatrix.mapRect(mappedBounds, getBounds2());
                translateX += preTx;
                translateY += preTy;
                updateHandles();
            }
        }

        if (pendingSize) {
            // Stays pending until the source size is known, to avoid dividing by zero.
            if (sourceWidth != 0 && sourceHeight != 0) {
                pendingSize = false;
                float f1 = baseRect.width() / sourceWidth;
                float f2 = baseRect.height() / sourceHeight;
                // The compound assignment also rescales the stored pivot fields. Example: a source
                // 1000 wide, a base 500 wide and pivot x 400 give 200, and the item's centre is
                // moved there.
                float f3 = scaledPivotX *= f1;
                float f4 = scaledPivotY *= f2;
                preTx = f3 - mappedBounds.centerX();
                preTy = f4 - mappedBounds.centerY();
                if (initialized && transformMatrix != null && getBounds2() != null) {
                    transformMatrix.postTranslate(preTx, preTy);
                    transformMatrix.mapRect(mappedBounds, getBounds2());
                    translateX += preTx;
                    translateY += preTy;
                    updateHandles();
                }
            }
        }
    }

    /**
     * Puts the pinch baseline back to 1 because setScaleTo works on differences from the last
     * factor, and clears the drag snap flags and the frame guides.
     */
    public void resetGestureState(MotionEvent event) {
        lastPinchX = 1;
        lastPinchY = 1;
        showFrame = false;
        snapCenterX = false;
        snapCenterY = false;
        refresh();
    }

    /**
     * preRotate turns about the local bounds' centre in item space, so the item spins in place
     * wherever it has been moved.
     */
    public final void rotateBy(float degrees) {
        if (initialized && state == STATE_NORMAL) {
            RectF bounds = getBounds2();
            if (bounds != null) {
                float centerX = bounds.centerX();
                float centerY = bounds.centerY();
                transformMatrix.preRotate(degrees, centerX, centerY);
                updateHandles();
            }
        }
    }

    /**
     * scaleRatio is the item's width as a share of baseRect's width. The factor is applied only
     * while factor - lastScale + scaleRatio exceeds 0.15. Example: ratio 0.1, lastScale 1.02 and
     * factor 1.0 give 0.08, so this event is skipped, though lastScale is still updated.
     */
    public void scaleBy(float scaleX, float scaleY) {
        if (initialized && state == STATE_NORMAL && transformMatrix != null) {
            float scaleRatio = mappedBounds.width() / baseRect.width();
            if ((scaleX - lastScale + scaleRatio) > 0.15f) {
                setScaleTo(scaleX, scaleY, true);
                updateHandles();
            }
            lastScale = scaleX;
        }
    }

    /**
     * Animates a value from 1 to 1.1 and back over 450 ms; the overshoot tension of 3 pushes it
     * past the end values before it settles.
     */
    public final void playBounceAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(1.f, 1.1f, 1.f);
        animator.setDuration(450);
        animator.setInterpolator(new OvershootInterpolator(3.f));
        animator.addUpdateListener(new ScaleUpdateListener(this));
        animator.addListener(new ResetScaleListener(this));
        animator.start();
    }

    /**
     * Keeps cornerPoints, mappedBounds, the handle rects and the hit region in step with
     * transformMatrix; every transform change calls it.
     */
    public void updateHandles() {
        if (initialized && transformMatrix != null) {
            // compareAndSet clears the flag, so a bounds change is realigned once even if two
            // refreshes overlap.
            if (boundsDirty.compareAndSet(true, false)) {
                RectF bounds = getBounds2();
                if (bounds != null) {
                    sourcePoints[0] = bounds.left;
                    sourcePoints[1] = bounds.top;
                    sourcePoints[2] = bounds.right;
                    sourcePoints[3] = bounds.top;
                    sourcePoints[4] = bounds.left;
                    sourcePoints[5] = bounds.bottom;
                    sourcePoints[6] = bounds.right;
                    sourcePoints[7] = bounds.bottom;
                }

                Paint.Align align = getTextAlign();
                // CENTER translates so the new content keeps the previous centre; RIGHT keeps the
                // previous right edge; LEFT only remaps the bounds, so growth extends rightward
                // from the left edge.
                if (align == Paint.Align.CENTER) {
                    RectF rectF = new RectF();
                    transformMatrix.mapRect(rectF, bounds);
                    float dxCenter = mappedBounds.centerX() - rectF.centerX();
                    float dyCenter = mappedBounds.centerY() - rectF.centerY();
                    transformMatrix.postTranslate(dxCenter, dyCenter);
                    translateX += dxCenter;
                    translateY += dyCenter;
                } else if (align == Paint.Align.LEFT) {
                    transformMatrix.mapRect(mappedBounds, bounds);
                } else if (align == Paint.Align.RIGHT) {
                    RectF rectF = new RectF();
                    transformMatrix.mapRect(rectF, bounds);
                    float dxRight = mappedBounds.right - rectF.right;
                    transformMatrix.postTranslate(dxRight, 0);
                    translateX += dxRight;
                }
            }

            if (getBounds2() != null) {
                transformMatrix.mapRect(mappedBounds, getBounds2());
            }

            transformMatrix.mapPoints(cornerPoints, sourcePoints);

            // Each handle is centred on its corner: delete on top-left, rotate on bottom-right,
            // top-layer on top-right, bottom-layer on bottom-left. Offsets are truncated to whole
            // pixels.
            int dx = (int) cornerPoints[0] - deleteRect.centerX();
            int dy = (int) cornerPoints[1] - deleteRect.centerY();
            deleteRect.offset(dx, dy);
            deleteIcon.setBounds(deleteRect.left, deleteRect.top, deleteRect.right, deleteRect.bottom);
            int dx2 = (int) cornerPoints[6] - rotateRect.centerX();
            int dy2 = (int) cornerPoints[7] - rotateRect.centerY();
            rotateRect.offset(dx2, dy2);
            rotateIcon.setBounds(rotateRect.left, rotateRect.top, rotateRect.right, rotateRect.bottom);

            int dx3 = (int) cornerPoints[2] - topLayerRect.centerX();
            int dy3 = (int) cornerPoints[3] - topLayerRect.centerY();
            topLayerRect.offset(dx3, dy3);
            topLayerIcon.setBounds(topLayerRect);

            int dx4 = (int) cornerPoints[4] - bottomLayerRect.centerX();
            int dy4 = (int) cornerPoints[5] - bottomLayerRect.centerY();
            bottomLayerRect.offset(dx4, dy4);
            bottomLayerIcon.setBounds(bottomLayerRect);

            // Hit testing uses the rotated outline rather than the bounding box.
            clipRegion.set((int) mappedBounds.left, (int) mappedBounds.top, (int) mappedBounds.right, (int) mappedBounds.bottom);
            outlinePath.reset();
            outlinePath.moveTo(cornerPoints[0], cornerPoints[1]);
            outlinePath.lineTo(cornerPoints[2], cornerPoints[3]);
            outlinePath.lineTo(cornerPoints[6], cornerPoints[7]);
            outlinePath.lineTo(cornerPoints[4], cornerPoints[5]);
            outlinePath.lineTo(cornerPoints[0], cornerPoints[1]);
            outlinePath.close();
            hitRegion.setPath(outlinePath, clipRegion);
        }
        // Runs even before initialization; all-zero corners then give computeAngle(0,0,0,0), which
        // returns 0.
        degree = computeAngle(cornerPoints[0], cornerPoints[1], cornerPoints[2], cornerPoints[3]);
    }

    /**
     * Adds the change since the last factor to scaleX and scaleY. Example: factors 1.2 then 1.3
     * add 0.2 then 0.1. With isPinch the matrix is reset to initialMatrix and scaled by the
     * absolute factor about the mapped centre; without it the factor multiplies the current
     * matrix.
     */
    public final void setScaleTo(float scaleX, float scaleY, boolean isPinch) {
        if (initialMatrix != null) {
            float f1 = scaleX - lastPinchX;
            float f2 = scaleY - lastPinchY;
            this.scaleX += f1;
            this.scaleY += f2;
            if (transformMatrix == null) {
                transformMatrix = new Matrix();
            }

            if (initialized && transformMatrix != null) {
                if (isPinch) {
                    transformMatrix.set(initialMatrix);
                }
                RectF bounds = getBounds2();
                // The first mapping finds the current centre to scale about; the second refreshes
                // mappedBounds after scaling.
                transformMatrix.mapRect(mappedBounds, bounds);
                transformMatrix.postScale(scaleX, scaleY, mappedBounds.centerX(), mappedBounds.centerY());
                transformMatrix.mapRect(mappedBounds, bounds);
            }
            lastPinchX = scaleX;
            lastPinchY = scaleY;
        }
    }

    /**
     * Moves in view pixels after the existing transform and keeps translateX/Y as a running total.
     * Does nothing unless initialized, in STATE_NORMAL, with bounds available.
     */
    public final void translateBy(float dx, float dy) {
        if (initialized && state == STATE_NORMAL) {
            if (transformMatrix != null) {
                if (getBounds2() != null) {
                    transformMatrix.postTranslate(dx, dy);
                    transformMatrix.mapRect(mappedBounds, getBounds2());
                    translateX += dx;
                    translateY += dy;
                    updateHandles();
                }
            }
        }
    }

    /**
     * Precondition: initialized, with needsInit still set; otherwise it throws
     * IllegalStateException. The flag is cleared first, so a second call throws.
     */
    public final void translateToCenter(float centerX, float centerY) {
        if (!initialized || !needsInit) {
            throw new IllegalStateException("Please calls initializeTransform()");
        }

        needsInit = false;
        float currentCenterX = mappedBounds.centerX();
        float currentCenterY = mappedBounds.centerY();
        float targetCenterX = centerX;
        float targetCenterY = centerY;
        float deltaX = targetCenterX - currentCenterX;
        float deltaY = targetCenterY - currentCenterY;
        translateBy(deltaX, deltaY);
    }

    @Override
    public void serialize(JsonWriter writer) {
        try {
            writer.name(JSON_KEY_PARAM);
            writer.beginObject();
            writer.name(JSON_KEY_TRANSLATE_X);
            writer.value(translateX);
            writer.name(JSON_KEY_TRANSLATE_Y);
            writer.value(translateY);
            writer.name(JSON_KEY_SCALE_X);
            writer.value(scaleX);
            writer.name(JSON_KEY_SCALE_Y);
            writer.value(scaleY);
            writer.name(JSON_KEY_DEGREE);
            writer.value(degree);
            writer.name(JSON_KEY_IS_COLLAGE);
            writer.value(isCollage);
            writer.name(JSON_KEY_LAYER_ID);
            writer.value(layerId);
            writer.name(JSON_KEY_BORDER);
            writer.value(showBorder);
            writer.name(JSON_KEY_FLIP);
            writer.value(flip);
            writer.name(JSON_KEY_SRC_SCALED_BOUNDS);
            writer.beginArray();
            writer.value(cropBaseBounds.left);
            writer.value(cropBaseBounds.top);
            writer.value(cropBaseBounds.right);
            writer.value(cropBaseBounds.bottom);
            writer.endArray();
            writer.name(JSON_KEY_SCALED_BOUNDS);
            writer.beginArray();
            writer.value(croppedBounds.left);
            writer.value(croppedBounds.top);
            writer.value(croppedBounds.right);
            writer.value(croppedBounds.bottom);
            writer.endArray();
            writer.name(JSON_KEY_ORIGIN_VIEW_BOUNDS);
            writer.beginArray();
            writer.value(originMapViewBounds.left);
            writer.value(originMapViewBounds.top);
            writer.value(originMapViewBounds.right);
            writer.value(originMapViewBounds.bottom);
            writer.endArray();
            float[] f = new float[9];
            transformMatrix.getValues(f);
            writer.name(JSON_KEY_TRANSFORM);
            writer.beginArray();
            for (int i = 0; i < 9; ++i) {
                writer.value(f[i]);
            }
            writer.endArray();
            serializeExtras(writer);
            writer.endObject();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public abstract void serializeExtras(JsonWriter writer);

    @Override
    public boolean onDown(MotionEvent event) {
        // Snapshot for setScaleTo's reset, so scaling during this gesture is measured from the
        // transform at touch-down.
        initialMatrix.set(transformMatrix);
        boolean val = true;
        int x = (int) event.getX(), y = (int) event.getY();
        // Handles are checked in priority order: rotate, delete, top layer, bottom layer. Each
        // handle touch consumes the gesture; anything else counts only if it hits the item.
        if (state == STATE_NORMAL) {
            rotatePressed = rotateRect.contains(x, y);
            deletePressed = deleteRect.contains(x, y);
            if (rotatePressed) {
                if (callback != null) {
                    // Pressing rotate clears callback.locked; onTouchEvent sets it again on up or
                    // cancel.
                    callback.locked = false;
                }
                // Level 1 selects the pressed look on the handle drawable; release puts it back to
                // 0.
                rotateIcon.setLevel(1);
            } else if (deletePressed) {
                deleteIcon.setLevel(1);
            } else if (topLayerRect.contains(x, y)) {
                layerButtonPressed = true;
                if (mode == MODE_BG_TEXTURE) {
                    onTopLayerTap();
                } else {
                    onTopLayerTap();
                }
            } else if (bottomLayerRect.contains(x, y)) {
                layerButtonPressed = true;
                if (mode == MODE_BG_TEXTURE) {
                    onBottomLayerTap();
                } else {
                    onBottomLayerTap();
                }
            } else {
                val = hitTest(x, y);
            }
        } else {
            val = hitTest(x, y);
        }
        lastTouchX = x;
        lastTouchY = y;
        return val;
    }

    public void onTopLayerTap() {
    }

    public void onBottomLayerTap() {
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // Clears the delete press so onSingleTapUp cannot remove the item after a long press.
        if (deletePressed) {
            deletePressed = false;
            deleteIcon.setLevel(0);
        }
    }

    // ScaleGestureDetector reports `scaleFactor` as a multiplier (>1 = grow, <1 = shrink).
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // Calls are ignored while scaleLocked is set, and the detector still gets true so the
        // gesture is consumed.
        if (!scaleLocked) {
            scaleBy(factor, factor);
            refresh();
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        if (!scaleLocked) {
            scaling = true;
        }
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        scaling = false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A drag on the rotate handle scales and turns the item in onTouchEvent instead.
        if (e2.getPointerCount() == 1 && !rotatePressed) {
            float width = mappedBounds.width();
            float height = mappedBounds.height();
            // Only move while the item stays mostly inside the base rect
            inBounds = !(mappedBounds.left - distanceX < -width * edgeSlack)
                    && !(mappedBounds.top - distanceY < -height * edgeSlack)
                    && !(mappedBounds.right - distanceX > width * edgeSlack + baseRect.width())
                    && !(mappedBounds.bottom - distanceY > height * edgeSlack + baseRect.height());
            if (deletePressed) {
                deletePressed = false;
                deleteIcon.setLevel(0);
            }
            showFrame = true;
            float offsetX = mappedBounds.centerX() - baseRect.centerX();
            float offsetY = mappedBounds.centerY() - baseRect.centerY();
            snapCenterX = Math.abs(offsetX) < 3.0f;
            snapCenterY = Math.abs(offsetY) < 3.0f;
            // Snap to the center of the base rect when close to it
            if (snapCenterX && Math.abs(offsetX) > 0 && Math.abs(distanceX) < 3.0f) {
                distanceX = offsetX;
            }
            if (snapCenterY && Math.abs(offsetY) > 0 && Math.abs(distanceY) < 3.0f) {
                distanceY = offsetY;
            }
            if (inBounds) {
                translateBy(-distanceX, -distanceY);
            }
        }
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Deletion happens on tap-up, not touch-down, so a press that turns into a drag or long
        // press does not delete.
        if (deletePressed && deleteEnabled) {
            deletePressed = false;
            deleteIcon.setLevel(0);
            callback.removeElement(this);
            return true;
        }
        return false;
    }

    // A single-pointer move rotates and scales while the rotate handle is pressed; a drag elsewhere
    // moves the item through onScroll.
    public boolean onTouchEvent(MotionEvent event) {
        // Returns the scaling flag unless a branch below overwrites it: single-pointer moves
        // return true, and up returns whether it ended on the rotate handle.
        boolean unhandled = scaling;
        int action = event.getAction();
        int x = (int) event.getX(), y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                final int pointerCount = event.getPointerCount();
                if (pointerCount == 1 && touchEnabled) {
                    if (rotatePressed) {
                        showGuides = true;
                        float centerX = mappedBounds.centerX();
                        float centerY = mappedBounds.centerY();
                        // Both distances and angles are taken from the item centre to the
                        // touch-down point and to the current point. Example: down 100 pixels
                        // right of centre, now 200 below it: scale 2, angles 180° and -90°,
                        // rotation -270°.
                        float diagonal = (float) Math.sqrt(Math.pow(centerY - lastTouchY, 2) + Math.pow(centerX - lastTouchX, 2));
                        float centerDiagonal = (float) (Math.sqrt(Math.pow(centerY - (float) y, 2) + Math.pow(centerX - (float) x, 2)));
                        float scale = (centerDiagonal / diagonal);
                        float currentAngle = (float) Math.toDegrees(Math.atan2(centerY - y, centerX - x));
                        float prevAngle = (float) Math.toDegrees(Math.atan2(centerY - lastTouchY, centerX - lastTouchX));
                        // The scale resets the matrix to the touch-down snapshot, so the rotation
                        // by the full angle since touch-down is applied once, not accumulated
                        // across moves.
                        setScaleTo(scale, scale, true);
                        rotateBy(currentAngle - prevAngle);
                        if ((cornerPoints[2] - cornerPoints[0]) != 0) {
                            // The top edge's slope; it is skipped when the edge is vertical, to
                            // avoid dividing by zero.
                            rotationRatio = (cornerPoints[3] - cornerPoints[1]) / (cornerPoints[2] - cornerPoints[0]);
                        }

                        degree = (float) Math.toDegrees(rotationRatio);
                        // Under 5 the item is rotated back by degree and degree is set to 0, which
                        // lets drawForeground show the dashed centre cross.
                        if (Math.abs(degree) < 5) {
                            rotateBy(-degree);
                            refresh();
                            degree = 0;
                        } else if (degree >= 360) {
                            degree = 360;
                        }
                    }
                    unhandled = true;
                    refresh();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                event.getX(1);
                event.getY(1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showGuides = false;
                showFrame = false;
                lastTouchX = x;
                lastTouchY = y;
                if (callback != null) {
                    // Locks callback again after the gesture, undoing the unlock done in onDown
                    // for a rotate-handle press.
                    callback.locked = true;
                }
                unhandled = rotateRect.contains(x, y);
                if (rotatePressed) {
                    rotatePressed = false;
                    rotateIcon.setLevel(0);
                }
                if (deletePressed) {
                    deletePressed = false;
                    deleteIcon.setLevel(0);
                }
                break;
        }
        return unhandled;
    }

    /**
     * Draws the item with its transform and, if enabled, its border.
     */
    @Override
    public final void draw(Canvas canvas) {
        if (initialized) {
            // save and restoreToCount keep the item matrix from leaking into later drawing on the
            // same canvas.
            int count = canvas.save();
            // The underlay is drawn in view coordinates before the item transform is added to the
            // canvas's own matrix (the view's offset on a software canvas).
            drawUnderlay(canvas);
            canvas.concat(transformMatrix);
            drawContent(canvas);
            canvas.restoreToCount(count);
            if (showBorder) {
                // Restored items recompute the corners from the current local bounds before the
                // border is drawn.
                if (hasTransformMatrix) {
                    RectF textBound = getBounds2();
                    if (textBound != null) {
                        sourcePoints[0] = textBound.left;
                        sourcePoints[1] = textBound.top;
                        sourcePoints[2] = textBound.right;
                        sourcePoints[3] = textBound.top;
                        sourcePoints[4] = textBound.left;
                        sourcePoints[5] = textBound.bottom;
                        sourcePoints[6] = textBound.right;
                        sourcePoints[7] = textBound.bottom;
                        transformMatrix.mapPoints(cornerPoints, sourcePoints);
                    }
                }
                drawOutline(canvas, borderColor, cornerPoints);
            }
        }
    }

    @Override
    public final void drawBorder(Canvas canvas) {

    }

    /**
     * Draws the foreground (selection outline, corner handles and guide lines).
     *
     * @param canvas Canvas object
     */
    @Override
    public void drawForeground(Canvas canvas) {
        // The foreground appears only while both this item and callback are in the normal state.
        if (state != STATE_NORMAL || callback.state != STATE_NORMAL) return;
        if (hidden) return;

        if (showOutline) drawOutline(canvas, highlightColor, cornerPoints);

        // The layer icons and delete icon share hideLayerIcons; rotate needs touch and outlines
        // enabled. All bounds come from updateHandles.
        if (showControls) {
            if (!hideLayerIcons) {
                if (!hideLayers) {
                    if (topLayerVisible) topLayerIcon.draw(canvas);
                    if (bottomLayerVisible) bottomLayerIcon.draw(canvas);
                }
                if (deleteEnabled) deleteIcon.draw(canvas);
            }
            if (touchEnabled && drawOutline) {
                rotateIcon.draw(canvas);
            }
        }
        // While rotating near level, a dashed cross with arms a third of the smaller side is drawn
        // through the item centre.
        if (Math.abs(degree) <= 5 && showGuides) {
            guidePaint.setColor(Color.WHITE);
            guidePaint.setPathEffect(dashEffect);
            float r = Math.min(mappedBounds.width(), mappedBounds.height()) / 3f;
            canvas.drawLine(mappedBounds.centerX() - r, mappedBounds.centerY(), mappedBounds.centerX() + r, mappedBounds.centerY(), guidePaint);
            canvas.drawLine(mappedBounds.centerX(), mappedBounds.centerY() - r, mappedBounds.centerX(), mappedBounds.centerY() + r, guidePaint);
        }
        // While dragging, lines at half of baseRect's bottom and right are drawn at alpha 125,
        // solid highlight on a snapped axis and dashed white otherwise.
        if (showFrame && baseRect != null) {
            if (snapCenterY) {
                guidePaint.setPathEffect(null);
                guidePaint.setColor(highlightColor);
            } else {
                guidePaint.setPathEffect(dashEffect);
                guidePaint.setColor(Color.WHITE);
            }
            guidePaint.setAlpha(125);
            canvas.drawLine(baseRect.left, baseRect.bottom / 2, baseRect.right, baseRect.bottom / 2, guidePaint);

            if (snapCenterX) {
                guidePaint.setPathEffect(null);
                guidePaint.setColor(highlightColor);
            } else {
                guidePaint.setPathEffect(dashEffect);
                guidePaint.setColor(Color.WHITE);
            }
            guidePaint.setAlpha(125);
            canvas.drawLine(baseRect.right / 2, baseRect.top, baseRect.right / 2, baseRect.bottom, guidePaint);
        }
    }

    /**
     * Returns the top edge's angle from horizontal in degrees, sign reversed, reduced modulo 90.
     * Example: (10,10) to (20,20) gives k1 0, k2 1 and a result of -45. When x1 is zero, or the
     * edge is vertical, tan45 becomes NaN and 0 is returned.
     */
    public static float computeAngle(float x1, float y1, float x2, float y2) {
        double k1 = (double) (y1 - y1) / (2 * x1 - x1);
        double k2 = (double) (y2 - y1) / (x2 - x1);
        double tan45 = (k1 * k2) + 1;
        double tan = k1 - k2;

        float angle = 0;
        if (tan45 != 0 && !Float.isNaN((float) tan45)) {
            angle = (float) ((Math.atan(tan / tan45)) / Math.PI * 180);
            angle = angle % 90;
        }
        return angle;
    }

    /**
     * Scales the current matrix without the touch-down reset. If degree is 0 it then centres the
     * item at half baseRect's width and height. Otherwise it moves the item by the given amounts,
     * without refreshing handles, and rotates by degree.
     */
    public final void applyTransform(float scaleX, float scaleY, float translateX, float translateY) {
        setScaleTo(scaleX, scaleY, false);
        if (degree != 0) {
            if (initialized && state == STATE_NORMAL) {
                transformMatrix.postTranslate(translateX, translateY);
                transformMatrix.mapRect(mappedBounds, getBounds2());
                this.translateX += translateX;
                this.translateY += translateY;
            }
            rotateBy(degree);
            if (degree != 0) {
                rotateBy(degree);
            }
        } else {
            moveCenterTo(baseRect.width() / 2f, baseRect.height() / 2f);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
