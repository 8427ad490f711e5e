/*
 * A collage cell that shows one photo inside its layout shape and lets the user pan it, pinch-zoom
 * it and drag the cell's dividing lines. The shape reports geometry changes through onChanged,
 * which copies its bounds into viewBounds, refits the bitmap into imageMatrix and recentres the
 * drag-handle drawables on their lines. The bitmap arrives through onResult, which also counts
 * loads for the host layer and replays registry elements once the expected count is reached. Touch
 * events go to the scale detector first, then to pan or line-drag handling, with state bits 0x08,
 * 0x10 and 0x20 deciding which gestures, handles and borders apply. serialize writes the photo uri
 * and its transform parameters as JSON.
 */
package app.collage.layer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.activity.ConcatAndOffsetHelpers;

import pipeline.AnimationInfo;
import app.bitmap.ElementRegistry;
import app.bitmap.PooledBitmap;
import app.collage.crop.CropState;
import app.collage.resources.ControlPair;
import collection.ItemHolder;
import app.edit.Callback;
import app.edit.JobGroup;
import app.editor.layer.CollageLayer;
import app.shape.Line;
import app.shape.QuadShape;
import app.collage.resources.CoverSet;
import app.shape.Shape;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.geom.ShapeType;
import com.fenvaro.photos.imageprocs.model.Mirror;

import java.util.ArrayList;

public final class ImageItem2
        implements LayerCallback<JobGroup>,
        Callback<PooledBitmap>,
        Shape.ChangeListener<Shape>,
        BorderController {

    /**
     * Maps bitmap pixels to view coordinates; fitBitmap rebuilds it, applyScale adjusts it, and
     * draw paints the bitmap through it.
     */
    public final Matrix imageMatrix = new Matrix();
    /**
     * bitmapBounds mapped through imageMatrix, i.e. the on-screen rectangle of the photo;
     * applyScale reads its width to derive the zoom.
     */
    public RectF fitBounds = new RectF();
    /**
     * Bitmap width divided by its fitted width, captured once while still 0; applyScale multiplies
     * by it to express the zoom relative to that first fit.
     */
    public float fitScale = 0;
    public Bitmap bitmap;
    public Path borderPath = new Path();
    public Matrix borderMatrix = new Matrix();
    /**
     * When true, the next fitBitmap rescales the stored pan to the new fit and applies the stored
     * zoom together with the flip, then clears itself.
     */
    public boolean pendingRestore = false;
    public Shape item;
    /**
     * 0,0,width,height of the bitmap, set by the first onResult that brings a bitmap; fitBitmap
     * does nothing while it is null.
     */
    public RectF bitmapBounds;
    public boolean scaling = false;
    /**
     * Bounds of the shape, refreshed by onChanged and setItem; drawing and fitting use it as the
     * cell rectangle.
     */
    public RectF viewBounds;
    /**
     * Pan offset in view pixels, applied with canvas.translate in draw and accumulated from
     * single-finger moves when no line is selected.
     */
    public float translateX = 0;
    public float translateY = 0;
    public PooledBitmap source;
    public CollageLayer editor;
    public Paint bitmapPaint;
    public Paint borderPaint;
    /**
     * Bit flags tested with the masks 0x08, 0x10 and 0x20; starts at 0x20, and handleTouchDown and
     * handleTouchUp set other cells to 0x10 or 0x20 around a line drag.
     */
    public int state;
    /**
     * Handed to the shape's setBounds in setItem when the host is dirty, and written out by
     * serialize.
     */
    public final RectF originBounds = new RectF(CropState.UNIT_RECT);
    public Uri uri;
    /** Set when the user replaced the photo of this cell. */
    public boolean replaced;
    public float rotation = 0;
    /**
     * Zoom factor that applyScale keeps between 0.5 and 3; fitBitmap applies it about the fitted
     * image centre.
     */
    public float scaleX = 1;
    public float scaleY = 1;
    public Mirror mirror = Mirror.NONE;
    /**
     * Multiplied into fitBitmap's final post-scale, so a value of -1 mirrors the photo along that
     * axis about the image centre.
     */
    public float flipX = 1;
    public float flipY = 1;
    public final DashPathEffect dashEffect;
    public ScaleGestureDetector scaleDetector;
    /**
     * Corner radius of the rounded rectangle used as the mask for regular cells, set through
     * setFilletBorderWidth.
     */
    public float cornerRadius = 0;
    public Path roundPath = new Path();
    public int borderColor;
    /**
     * True clips the photo to a rounded viewBounds rectangle; false clips it to the shape's own
     * path.
     */
    public boolean regular = true;
    /**
     * Raw list of ControlPair<Line, Drawable> drag handles, filled by buildControls and positioned
     * by updateControlPositions.
     */
    public ArrayList controls;
    /**
     * entry.key = kind of the selected line
     * entry.value = selected line
     */
    public final ControlPair<Integer, Line> selection;
    /**
     * Result of the host's applyMove after a line drag; a false result skips the redraw for that
     * move.
     */
    public boolean shouldRefresh = true;
    /**
     * Set by pans, pinch scaling and line drags; never cleared here.
     */
    public boolean changed = false;
    // persist touch event
    public int touchX, touchY;
    /**
     * Assigned the same host as editor in the constructor; redraw requests and serialize go
     * through this one.
     */
    public final CollageLayer hostEditor;
    public int iconSize;
    public Resources resources;
    /**
     * With SRC_IN the bitmap keeps only the pixels where the mask was already painted into the
     * layer.
     */
    public PorterDuffXfermode xfermode;

    public ImageItem2(CollageLayer host, Shape item) {
        this.hostEditor = host;
        this.resources = host.context.getResources();
        this.item = item;
        // Registers this cell so the shape's geometry changes arrive in onChanged.
        item.setListener(this);
        this.iconSize = resources.getDimensionPixelSize(R.dimen.editor_sizeDrawIcon);
        this.editor = host;
        host.context.getResources().getDimension(R.dimen.editor_toleranceDistPoint2Line);
        // Controls -> build with edges and bundle edges
        this.controls = new ArrayList<>();
        if (this.item instanceof QuadShape) {
            // Only quad shapes get drag handles; controls stays empty for any other shape.
            buildControls(this.controls, (QuadShape) this.item, resources, this.iconSize);
        }

        // Key -1 with no line means nothing is selected, so single-finger moves pan the photo.
        this.selection = new ControlPair<>(-1, null);
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG; round caps and joins smooth the border corners.
        borderPaint = new Paint(1);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Dash of 5 px on and 15 px off, used by drawBorder for cells in state 0x10.
        this.dashEffect = new DashPathEffect(new float[]{5, 15}, 0);
        bitmapPaint = new Paint();
        bitmapPaint.setStrokeWidth(10);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setAntiAlias(true);

        // Starting in 0x20 hides the border, since drawBorder skips cells with that bit.
        this.state = 0x20;
        // This object receives the detector's onScaleBegin, onScale and onScaleEnd calls.
        this.scaleDetector = new ScaleGestureDetector(host.context, this);

        this.borderColor = resources.getColor(R.color.editor_color_bolder);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Clears the container and adds one handle per shape line that has a relation and a key from 0
     * to 3: keys 0 and 2 get the horizontal-drag icon, keys 1 and 3 the vertical one, and any
     * other key is skipped. Each icon starts as an iconSize square at the origin until
     * updateControlPositions moves it onto its line.
     */
    public static void buildControls(ArrayList container, QuadShape quadShape, Resources resources, int iconSize) {
        container.clear();
        CoverSet lineBundle = quadShape.lines;
        for (int i = 0; i < lineBundle.size(); i++) {
            // For each line in quadShape
            Line line = (Line) lineBundle.valueAt(i);
            // A line without a relation gets no handle, so it cannot be dragged.
            if (line.relation == null) continue;
            Drawable drawable = null;
            int kind = lineBundle.keyAt(i);
            switch (kind) {
                case 0:
                case 2:
                    drawable = resources.getDrawable(R.drawable.ic_drag_horizonal1);
                    break;
                case 1:
                case 3:
                    drawable = resources.getDrawable(R.drawable.ic_drag_vertical1);
                    break;
                default:
                    break;
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, iconSize, iconSize);
                container.add(new ControlPair<Line, Drawable>(line, drawable));
            }
        }
    }

    /**
     * Every redraw request from this cell goes through the host's release(), and is skipped when
     * there is no host.
     */
    public final void invalidateEditor() {
        if (this.hostEditor != null) this.hostEditor.release();
    }

    /**
     * Hit testing is delegated to the shape, so a non-rectangular cell only counts touches inside
     * its own outline.
     */
    public final boolean contains2(float x, float y) {
        return item.contains(x, y);
    }

    /**
     * Restarts from savedMatrix and scales uniformly by sx about the centre of the photo's
     * on-screen rectangle; sy only takes part in the range check, and a factor outside (0.5, 3)
     * leaves the matrix unchanged. The zoom is then derived from the fitted width: with a 1000 px
     * bitmap first fitted at 500 px, fitScale is 2, so a width of 800 px gives 800 * 2 / 1000 =
     * 1.6. A derived zoom outside [0.5, 3] is clamped and the bitmap refitted.
     */
    public final void applyScale(float sx, float sy) {
        if (this.fitBounds == null || this.bitmapBounds == null) return;
        if (sx < 3.0f && sx > 0.5f && sy < 3.0f && sy > 0.5f) {
            this.imageMatrix.set(savedMatrix);
            this.imageMatrix.mapRect(this.fitBounds, this.bitmapBounds);
            this.imageMatrix.postScale(sx, sx, this.fitBounds.centerX(), this.fitBounds.centerY());
            this.imageMatrix.mapRect(this.fitBounds, this.bitmapBounds);
            changed = true;
        }
        float scale = fitBounds.width() * fitScale / bitmapBounds.width();
        scaleX = scale;
        scaleY = scale;
        if (scaleX < 0.5f) {
            scaleX = scaleY = 0.5f;
            fitBitmap();
        }
        if (scaleX > 3) {
            scaleX = scaleY = 3;
            fitBitmap();
        }
    }

    /**
     * Picks one of two border colours and redraws so drawBorder uses the new one.
     */
    public final void setHighlight(boolean h) {
        if (h) {
            borderColor = resources.getColor(R.color.editor_color_bolder_swap);
        } else {
            borderColor = resources.getColor(R.color.editor_color_bolder);
        }
        invalidateEditor();
    }

    @Override
    public final RectF getBounds2() {
        // Null until the shape's bounds have been read by onChanged or setItem.
        return this.viewBounds;
    }

    /**
     * Swaps in a new shape, rebuilds or clears the handles and re-registers the listener. When the
     * host is dirty, the shape is laid into originBounds and the fit and handle positions are
     * refreshed at once.
     */
    public final void setItem(Shape mItem, boolean isRegular) {
        this.regular = isRegular;
        this.item = mItem;
        if (item instanceof QuadShape) {
            buildControls(controls, (QuadShape) item, resources, iconSize);
        } else {
            controls.clear();
        }
        this.item.setListener(this);
        if (this.hostEditor != null && this.hostEditor.dirty) {
            item.setBounds(originBounds.left, originBounds.top, originBounds.right, originBounds.bottom, null);
            viewBounds = item.getBounds();
            if (bitmap != null) {
                this.fitBitmap();
            }
            updateControlPositions();
        }
    }

    @Override
    public final void onChanged() {
        // Cell bounds come from the shape first, because fitBitmap and the handle positions depend
        // on them.
        viewBounds = item.getBounds();
        if (this.bitmap != null) {
            this.fitBitmap();
        }
        this.updateControlPositions();
    }

    @Override
    public final void onResult(PooledBitmap element) {
        // On the first delivery that carries a bitmap, needsFit is cleared, bitmapBounds is set
        // from the bitmap size and the photo is fitted; later deliveries keep the current fit.
        source = element;
        bitmap = element.bitmap;
        if (bitmap != null && needsFit) {
            needsFit = false;
            bitmapBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            fitBitmap();
        }
        invalidateEditor();
        CollageLayer e = editor;
        if (e != null) {
            Uri uri1 = element.uri;
            ImageItem2 item2 = e.selected;
            // Loads are counted only for the host's selected cell, matching by uri, and only while
            // the host waits for loads.
            if (item2 == null || !uri1.equals(item2.uri) || !e.waitingForLoad) return;
            ++e.loadedCount;
            // Once the count reaches a positive expected count, the registry for this uri steps
            // forward restoreSteps times, clamped at its last element. With 3 elements, index 0
            // and 4 steps, the elements at 1, 2, 2 and 2 each go to their loader's owner, and then
            // the counters and waiting flag are reset.
            if (e.loadedCount == e.expectedCount) {
                CollageLayer.LoadCallback loadCallback = e.loadCallback;
                if (loadCallback != null && e.expectedCount > 0) {
                    PhotoEditorActivity.BannerAd2 banner = (PhotoEditorActivity.BannerAd2) loadCallback;
                    ElementRegistry registry = banner.activity.getElementRegistry(uri1);
                    // step the registry forward and deliver each element to its callback
                    for (int i = 0; i < banner.activity.restoreSteps; i++) {
                        if (++registry.currentIndex >= registry.elements.size()) {
                            registry.currentIndex = registry.elements.size() - 1;
                        }
                        PooledBitmap restored = registry.getElement(registry.currentIndex);
                        if (restored != null) {
                            AnimationInfo info = restored.loader;
                            if (info != null) {
                                Callback callback = info.owner;
                                if (callback != null) {
                                    callback.onResult(restored);
                                }
                            }
                        }
                    }
                    e.loadedCount = 0;
                    e.expectedCount = 0;
                    e.waitingForLoad = false;
                }
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // With no pan, zoom or rotation, the photo is masked in an offscreen layer; otherwise the
        // canvas is clipped to the mask.
        boolean translating = translateX != 0 || translateY != 0;
        boolean scaled = (scaleX != 1 || scaleY != 1);
        if (!scaled && !translating && rotation == 0) {
            // Use current scaled Matrix
            if (bitmap != null) {
                // The layer bounded by viewBounds holds the mask and then the bitmap composited
                // onto it with SRC_IN; restoring it draws the result onto the canvas.
                int sc = canvas.saveLayer(viewBounds, null, Canvas.ALL_SAVE_FLAG);
                canvas.translate(translateX, translateY);
                canvas.rotate(rotation, this.viewBounds.centerX(), this.viewBounds.centerY());
                if (regular) {
                    roundPath.reset();
                    roundPath.addRoundRect(this.viewBounds, cornerRadius, cornerRadius, Path.Direction.CW);
                    canvas.drawPath(roundPath, bitmapPaint);
                } else {
                    canvas.drawPath(item.getPath(), bitmapPaint);
                }
                // The transfer mode is set only around the bitmap draw and removed afterwards, so
                // the next mask drawn with this paint is painted normally.
                bitmapPaint.setXfermode(xfermode);
                canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
                bitmapPaint.setXfermode(null);
                canvas.restoreToCount(sc);
            }
        } else {
            // The clip is set before the translate and rotate, so the cell outline stays fixed
            // while the photo moves and turns inside it.
            int nc = canvas.save();

            if (regular) {
                roundPath.reset();
                roundPath.addRoundRect(this.viewBounds, cornerRadius, cornerRadius, Path.Direction.CW);
                canvas.clipPath(roundPath);
            } else {
                canvas.clipPath(item.getPath());
            }

            if (bitmap != null) {
                canvas.translate(translateX, translateY);
                canvas.rotate(rotation, this.viewBounds.centerX(), this.viewBounds.centerY());
                canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
            }
            canvas.restoreToCount(nc);
        }
    }

    /**
     * Fits the bitmap so it covers the whole cell, then applies zoom and flip about the fitted
     * image centre and stores the result in fitBounds. Comparing bw * vh with vw * bh compares the
     * two aspect ratios without dividing: a 200x100 bitmap in a 100x100 cell gives 20000 > 10000,
     * so s = 100 / 100 = 1 and the 200 px width overflows, with tx taken from alignOffset at 0.5.
     */
    public final void fitBitmap() {
        if (bitmapBounds != null && viewBounds != null) {
            float bw = bitmapBounds.width();
            float bh = bitmapBounds.height();
            float vw = viewBounds.width();
            float vh = viewBounds.height();

            if (!(bw < 0) && (vw > bw || vw == bw)) {
            }
            float s = 1;
            float tx = 0;
            float ty = 0;
            if (bw * vh > vw * bh) {
                // w-dominant
                s = vh / bh;
                tx = ConcatAndOffsetHelpers.alignOffset(bw, s, vw, 0.5f);
            } else {
                // h-dominant
                s = vw / bw;
                ty = ConcatAndOffsetHelpers.alignOffset(bh, s, vh, 0.5f);
            }
            float hw = vw / 2;
            float hh = vh / 2;
            // centerX minus half the width is viewBounds.left, so the image starts at the cell's
            // left/top edge plus the alignment offset, rounded to whole pixels below.
            float nx = viewBounds.centerX() - hw + tx;
            float ny = viewBounds.centerY() - hh + ty;

            imageMatrix.reset();
            imageMatrix.setScale(s, s);
            imageMatrix.postTranslate(Math.round(nx), Math.round(ny));
            RectF mImageRect = new RectF();
            imageMatrix.mapRect(mImageRect, bitmapBounds);
            // A pending restore rescales the stored pan by how much the fitted image changed
            // against the previous fitBounds, times the zoom; the zoom itself is applied together
            // with the flip further down.
            if (pendingRestore) {
                if (Math.abs(translateX) > 0 || Math.abs(translateY) > 0) {
                    float ratioX = mImageRect.width() / fitBounds.width();
                    float ratioY = mImageRect.height() / fitBounds.height();
                    translateX = translateX * ratioX * scaleX;
                    translateY = translateY * ratioY * scaleY;
                }
            } else {
                float rx = mImageRect.centerX();
                float ry = mImageRect.centerY();
                // Without a pending restore the zoom is applied here and the flip alone below, so
                // each path applies the zoom exactly once.
                imageMatrix.postScale(scaleX, scaleY, rx, ry);
            }
            // Pivots come from the rectangle measured before zoom and flip, so both turn about the
            // fitted image centre.
            float rx = mImageRect.centerX();
            float ry = mImageRect.centerY();
            if (pendingRestore) {
                pendingRestore = false;
                imageMatrix.postScale(scaleX * flipX, scaleY * flipY, rx, ry);
            } else {
                imageMatrix.postScale(flipX * 1, flipY * 1, rx, ry);
            }
            // fitBounds is refreshed last so it includes zoom and flip.
            imageMatrix.mapRect(fitBounds, bitmapBounds);

            if (fitBounds.width() > 0
                    && bitmapBounds.width() > 0
                    && this.fitScale == 0) {
                // Captured only once, while fitScale is still 0: a 1000 px wide bitmap fitted at
                // 500 px gives 2.
                fitScale = bitmapBounds.width() / fitBounds.width();
            }
        }
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void setState(int state) {
        throw null;
    }

    @Override
    public final void setInnerBorderWidth(int width) {
        // The gaps between cells: the lines that the layout relates to a neighbour's move inward.
        if (this.item != null) this.item.setTranslation(width);
    }

    @Override
    public final void setFilletBorderWidth(int radius) {
        // Only regular cells use the radius, in draw and drawBorder.
        this.cornerRadius = radius;
        invalidateEditor();
    }

    @Override
    public final void setOuterBorderWidth(int width) {
        // The frame around the collage: every cell is inset about the collage's middle (the box its
        // shape was laid out in), in x and y alike.
        if (this.item != null) this.item.setScale(width);
    }

    @Override
    public final ShapeType getShapeType() {
        return null;
    }

    // Last Matrix, stash one matrix
    public final Matrix savedMatrix = new Matrix();
    /**
     * Stays true until onResult receives a non-null bitmap, so only the first such delivery
     * performs the initial fit.
     */
    public boolean needsFit = true;

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        final float sf = detector.getScaleFactor();
        // The detector's single factor is used for both axes, so the photo keeps its aspect ratio.
        applyScale(sf, sf);
        invalidateEditor();
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Only a cell in state 0x08 accepts a pinch; returning false makes the detector ignore the
        // rest of the gesture.
        if (state == 0x08) {
            scaling = true;
            return true;
        }
        return false;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        scaling = false;
    }

    @Override
    public final void onError() {

    }

    public final boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; while a pinch runs, pan and line handling are
        // skipped and the touch reference is not updated.
        this.scaleDetector.onTouchEvent(event);
        if (scaling) return true;
        // save before
        savedMatrix.set(imageMatrix);
        int action = event.getAction();
        int mx = (int) event.getX();
        int my = (int) event.getY();
        // Deltas are measured from the position stored at the end of the previous event.
        int beforeDx = mx - touchX;
        int beforeDy = my - touchY;
        boolean handled = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handled = handleTouchDown(mx, my);
                break;
            case MotionEvent.ACTION_UP:
                handled = handleTouchUp(mx, my);
                break;
            case MotionEvent.ACTION_CANCEL:
                handled = handleTouchUp(mx, my);
                break;
            case MotionEvent.ACTION_MOVE:
                int touchCount = event.getPointerCount();
                // Only single-finger moves pan or drag lines.
                if (touchCount != 1) {
                    break;
                }
                handled = true;

                // The key is the selected line's key in the shape's lines: 0 and 2 move the line
                // along y, 1 and 3 along x, and any other key pans the photo.
                switch (selection.key) {
                    case 0:
                    case 2:
                        // line dragged vertically
                        beforeDy = my - touchY;
                        Line currentLine = selection.value;
                        if (editor == null) break;
                        changed = true;
                        // A jump of more than 60 px between two events moves no line, though
                        // applyMove still runs.
                        boolean checkAspect = Math.abs(beforeDy) > 60;
                        if (!checkAspect) {
                            // a neighbour at its minimum height blocks the move
                            int middle = 1;
                            // The move is blocked when a cell no taller than 60 px has the line's
                            // midpoint on its top edge while moving down, or on its bottom edge
                            // while moving up. For example, a 50 px high cell whose top is at
                            // y=300 blocks a line at y=300 moving by +5.
                            for (ImageItem2 ii : editor.items) {
                                RectF vb = ii.viewBounds;
                                float aspect = vb.bottom - vb.top;
                                PointF m = currentLine.getMidpoint();
                                if ((aspect <= 60) && ((m.y == vb.top && beforeDy > 0)
                                        ||
                                        (m.y == vb.bottom && beforeDy < 0))) {
                                    middle = 0;
                                    break;
                                }
                            }
                            currentLine:
                            {
                                if (middle != 0 && currentLine.relation != null) {
                                    if (editor.layout == null) {
                                        break currentLine;
                                    }
                                    Line line2 = editor.layout.getItem(currentLine.relation.targetId, Line.class);
                                    if (line2 == null) break currentLine;
                                    // Relation type 1 moves every child line of the target; any
                                    // other type moves this line and the target line together.
                                    if (currentLine.relation.type == 1) {
                                        for (Integer id : (java.util.List<Integer>) line2.childIds) {
                                            Line childItem = (Line) editor.layout.itemsByType.get(Line.class).get(id, null);
                                            if (childItem != null) {
                                                childItem.translateY(beforeDy, true);
                                            }
                                        }
                                    } else {
                                        currentLine.translateY(beforeDy, true);
                                        line2.translateY(beforeDy, true);
                                    }
                                }
                            }
                        }
                        // applyMove(false) follows a vertical line move; its result decides
                        // whether this event redraws.
                        shouldRefresh = editor.applyMove(false);
                        break;
                    case 1:
                    case 3:
                        // line dragged horizontally
                        beforeDx = mx - touchX;
                        Line currentLine2 = selection.value;
                        if (editor == null) break;
                        changed = true;
                        boolean checkAspect2 = Math.abs(beforeDx) > 60;
                        if (!checkAspect2) {
                            // a neighbour at its minimum width blocks the move
                            int middle = 1;
                            for (ImageItem2 ii : editor.items) {
                                RectF vb = ii.viewBounds;
                                float aspect = vb.right - vb.left;
                                PointF m = currentLine2.getMidpoint();
                                if ((aspect <= 60) && ((m.x == vb.left && beforeDx > 0)
                                        ||
                                        (m.x == vb.right && beforeDx < 0))) {
                                    middle = 0;
                                    break;
                                }
                            }
                            currentLine2:
                            {
                                if (middle != 0 && currentLine2.relation != null) {
                                    // Mirrors the vertical branch along x, using cell widths for
                                    // the 60 px limit.
                                    Line line2 = editor.layout.getItem(currentLine2.relation.targetId, Line.class);
                                    if (line2 == null) break currentLine2;
                                    if (currentLine2.relation.type == 1) {
                                        for (Integer id : (java.util.List<Integer>) line2.childIds) {
                                            Line childItem = (Line) editor.layout.itemsByType.get(Line.class).get(id, null);
                                            if (childItem != null) {
                                                childItem.translateX(beforeDx, true);
                                            }
                                        }
                                    } else {
                                        currentLine2.translateX(beforeDx, true);
                                        line2.translateX(beforeDx, true);
                                    }
                                }
                            }
                        }
                        shouldRefresh = editor.applyMove(true);
                        break;
                    default:
                        // ON ITEM
                        translateX += beforeDx;
                        translateY += beforeDy;
                        changed = true;
                        break;
                }

                if (shouldRefresh) invalidateEditor();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pointer index 1's position becomes the reference for the next move delta.
                mx = (int) event.getX(1);
                my = (int) event.getY(1);
                break;

        }
        // Stored after every event, so the next event's delta starts from here.
        touchX = mx;
        touchY = my;
        return handled;
    }

    /**
     * Clears the selection, then in state 0x08 with a quad shape picks the first handle whose icon
     * bounds contain the point and stores that line and its key, or -1 if the line is no longer in
     * the shape. A hit sets every other cell to 0x10, which drawBorder dashes, and turns the
     * host's interactive flag off. Returns true for a handle hit or a touch inside the shape.
     */
    private boolean handleTouchDown(int x, int y) {
        boolean shouldInvalidate = contains2(x, y);
        this.selection.key = -1;
        this.selection.value = null;
        if (state == 0x08 && this.item instanceof QuadShape) {
            boolean hit = false;
            if (controls != null) {
                for (Object o : controls) {
                    ControlPair pair = (ControlPair) o;
                    if (pair.key != null && pair.value != null && ((Drawable) pair.value).getBounds().contains(x, y)) {
                        QuadShape quadShape = (QuadShape) item;
                        int index = quadShape.lines.indexOfValue((Line) pair.key);
                        this.selection.key = index != -1 ? quadShape.lines.keyAt(index) : -1;
                        this.selection.value = (Line) pair.key;
                        hit = true;
                        break;
                    }
                }
            }
            if (selection.value != null) {
                if (editor != null) {
                    int i = editor.items.size() - 1;
                    while (i >= 0) {
                        ImageItem2 item = editor.items.get(i);
                        if (item != this) {
                            item.state = 0x10;
                        }
                        --i;
                    }
                    editor.interactive = false;
                }
            }
            return hit || shouldInvalidate;
        }
        return shouldInvalidate;
    }

    /**
     * Handles both up and cancel: if a line was selected, the other cells return to 0x20, the host
     * becomes interactive again, the selection is cleared and the layer redraws. Returns whether
     * the point lies inside the shape.
     */
    private boolean handleTouchUp(int x, int y) {
        boolean inside = contains2(x, y);
        if (selection != null && selection.key != null && -1 != selection.key) {
            if (editor != null) {
                int i = editor.items.size() - 1;
                while (i >= 0) {
                    ImageItem2 item = editor.items.get(i);
                    if (item != this) {
                        item.state = 0x20;
                    }
                    --i;
                }

                editor.interactive = true;
            }
            this.selection.key = -1;
            this.selection.value = null;
            invalidateEditor();
        }
        return inside;
    }

    /**
     * Centres each handle icon on its line's midpoint, truncated to whole pixels. A 48 px icon at
     * 0,0 with centre 24,24 and a midpoint of (300.7, 120) is offset by 276, 96 to 276,96,324,144.
     */
    public final void updateControlPositions() {
        if (controls == null) return;
        for (Object o : controls) {
            ControlPair<Line, Drawable> pair = (ControlPair<Line, Drawable>) o;
            Line line = pair.key;
            Drawable Drawable = pair.value;
            if (line == null || Drawable == null) continue;
            PointF m = line.getMidpoint();
            Rect d = Drawable.getBounds();
            d.offset((int) m.x - d.centerX(), (int) m.y - d.centerY());
            Drawable.setBounds(d);
        }
    }

    /**
     * Writes one object with the IMAGE uri, whatever the registry writes into that same object,
     * and a Params object holding pan, zoom, flip, corner radius, rotation, regular flag and two
     * rectangles as four-number arrays. uri must be set before this runs.
     */
    @Override
    public final void serialize(JsonWriter writer) {
        try {
            writer.beginObject();

            writer.name("IMAGE");
            writer.value(uri.toString());

            ElementRegistry registry = this.hostEditor.editorListener.controller.loadImageFromUri(uri);
            if (registry != null) registry.serialize(writer);

            // Image params
            writer.name("Params");
            writer.beginObject();
            writer.name("TranslateX");
            writer.value(translateX);

            writer.name("TranslateY");
            writer.value(translateY);

            writer.name("ScaleX");
            writer.value(scaleX);

            writer.name("ScaleY");
            writer.value(scaleY);

            writer.name("FlipX");
            writer.value(flipX);

            writer.name("FlipY");
            writer.value(flipY);

            writer.name("Fillet");
            writer.value(cornerRadius);

            writer.name("Degree");
            writer.value(this.rotation);

            writer.name("isRegular");
            writer.value(regular);

            writer.name("OriginMapViewBounds");
            writer.beginArray();
            writer.value(originBounds.left);
            writer.value(originBounds.top);
            writer.value(originBounds.right);
            writer.value(originBounds.bottom);
            writer.endArray();

            writer.name("FitBounds");
            writer.beginArray();
            writer.value(fitBounds.left);
            writer.value(fitBounds.top);
            writer.value(fitBounds.right);
            writer.value(fitBounds.bottom);
            writer.endArray();

            writer.endObject();
            writer.endObject();

        } catch (Throwable throwable) {
            // Any failure, including JsonWriter's IOException, is rethrown unchanged even though
            // the method declares no checked exception.
            throw sneakyThrow(throwable);
        }

    }

    @Override
    public final void drawForeground(Canvas canvas) {
        int mState = state;
        // Handles show only when the host's mode is 0x08 and this cell has the 0x08 bit.
        if (this.hostEditor != null &&
                this.hostEditor.mode == 0x08 &&
                (mState & 0x08) == 0x08) {

            for (Object o : controls) {
                ControlPair<Line, Drawable> controlPair = (ControlPair<Line, Drawable>) o;
                Line mLine = controlPair.key;
                Drawable mDrawable = controlPair.value;
                if (mLine == null || mDrawable == null) continue;
                // The horizontal icon tilts by the line's angle; a steep line carries the vertical
                // icon, which tilts by the line's angle from the vertical.
                float degree = (float) Math.toDegrees(Math.abs(mLine.slope) > 1
                        ? Math.atan(-1 / mLine.slope) : Math.atan(mLine.slope));
                Rect bounds = mDrawable.getBounds();

                // Saving and restoring around each icon keeps one icon's rotation from affecting
                // the next.
                int sc = canvas.save();
                canvas.rotate(degree, bounds.centerX(), bounds.centerY());
                mDrawable.draw(canvas);
                canvas.restoreToCount(sc);
            }

        }
    }

    @Override
    public final void drawBorder(Canvas canvas) {
        int mState = state;
        // The border is drawn in host mode 0x08 for any cell without the 0x20 bit: solid for 0x08,
        // dashed for 0x10, otherwise solid.
        if (this.hostEditor != null
                && this.hostEditor.mode == 0x08
                && (mState & 0x20) != 0x20
        ) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(5);
            borderPaint.setColor(borderColor);
            if ((mState & 0x08) == 0x08) {
                borderPaint.setPathEffect(null);
            } else if ((mState & 0x10) == 0x10) {
                borderPaint.setPathEffect(dashEffect);
            } else {
                borderPaint.setPathEffect(null);
            }
            if (regular) {
                roundPath.reset();
                roundPath.addRoundRect(this.viewBounds, cornerRadius, cornerRadius, Path.Direction.CW);
                borderPath.set(roundPath);
            } else {
                borderPath.set(item.getPath());
            }
            borderMatrix.reset();
            // Shrinking the path by 5 px in each dimension about the centre moves each edge in by
            // 2.5 px, half the stroke width, so the stroke's outer edge sits on the cell outline.
            // A 200 px wide cell scales by 195 / 200 = 0.975.
            borderMatrix.setScale((this.viewBounds.width() - 5) / this.viewBounds.width(),
                    (this.viewBounds.height() - 5) / this.viewBounds.height(),
                    this.viewBounds.centerX(),
                    this.viewBounds.centerY());
            borderPath.transform(borderMatrix);
            canvas.drawPath(borderPath, borderPaint);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked throwable passes through unwrapped; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
