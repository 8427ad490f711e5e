/*
 * Draws one photo cell of a collage layer: it fits a loaded bitmap into the cell's clip bounds
 * through imageMatrix and paints it either masked by a template PathShape or as a strip stacked
 * below the items with lower index. onResult receives the pooled bitmap from the photo pipeline,
 * records its size, runs layout and, once every photo of the host layer has arrived, reports the
 * measured height to the layer's listener. Pinch gestures go from onTouchEvent through the
 * ScaleGestureDetector to onScale and applyScale, which update the stored scale and lay the cell
 * out again. parseJson restores fields and builds the photo job before any bitmap arrives, and
 * serialize writes the same keys back. layout only does work once both imageBounds and clipBounds
 * exist.
 */
package app.collage.layer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.activity.ConcatAndOffsetHelpers;

import app.bitmap.ElementRegistry;
import app.bitmap.PooledBitmap;
import app.collage.crop.CropState;
import app.collage.resources.EditorUtils;
import app.edit.Callback;
import app.edit.JobGroup;
import app.edit.PresetJob;
import app.editor.ImageLayer;
import app.editor.PathShape;
import app.editor.layer.BaseLayer;
import app.editor.layer.SplicingLayer;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.SplicingListener;
import device.DeviceUtils;
import app.shape.Shape;

import collage.photocollage.editor.collagemaker.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.geom.ShapeType;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.model.Mirror;

import java.util.ArrayList;

public final class PhotoItemView implements LayerCallback<JobGroup>, Callback<PooledBitmap>, Shape.ChangeListener<Shape>, BorderController {
    public boolean hasBorder;
    public int cornerRadius;
    public int borderWidth;
    public int borderColor;
    /**
     * Bit flags read by drawBorder: 32 hides the border, 8 draws it solid and 16 dashed;
     * onScaleBegin instead needs the whole value to equal 8, and the two-argument constructor
     * starts it at 32.
     */
    public int state;
    public float topHeight = 0.0f;
    /**
     * Ratio of originMapBounds width to bitmap width, set in onResult for freshly loaded strip
     * items and restored from JSON otherwise.
     */
    public float previewScale = 1.0f;
    public float bitmapWidth;
    public float bitmapHeight;
    public int index;
    public float fillet = 0.01f;
    public boolean regular = true;
    public float scaleImageHeight = 0.0f;
    public float paddingTop = 0.0f;
    public boolean useTemplates = false;
    public float translateX = 0.0f;
    public float translateY = 0.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float degree = 0.0f;
    /**
     * flipX and flipY are multiplied into the last postScale of layout, so a negative value
     * mirrors the image about the center of its mapped rect.
     */
    public float flipX = 1.0f;
    public float flipY = 1.0f;
    public PooledBitmap imageSource;
    public Uri imageUri;
    /** Set when the user replaced the photo of this cell. */
    public boolean replaced;
    public Bitmap bitmap;
    public RectF imageBounds;
    public final Matrix imageMatrix = new Matrix();
    public RectF fitBounds = new RectF();
    public RectF clipBounds = new RectF();
    public Path clipPath = new Path();
    public Matrix pathMatrix = new Matrix();
    /**
     * Its width is the strip width that every non-template item scales its bitmap to; it starts as
     * CropState.UNIT_RECT until set by the layer or restored from JSON.
     */
    public final RectF originMapBounds = new RectF(CropState.UNIT_RECT);
    public float viewBoundsWidth = 0.0f;
    public Resources resources;
    public Paint strokePaint;
    public DashPathEffect dashEffect;
    public PorterDuffXfermode xfermode;
    public Paint borderPaint;
    public Paint clipPaint;
    /**
     * Set by parseJson; onResult then keeps the restored sizes, and layout reads it once and
     * clears it, so the restored scale and flip are applied on one pass only.
     */
    public boolean fromJson = false;
    public ScaleGestureDetector scaleDetector;
    public boolean scaling = false;
    public SplicingLayer host;
    public ImageLayer itemConfig;
    public float layoutWidth = 0.0f;
    public PathShape shape;
    public Mirror mirror = Mirror.NONE;
    /**
     * onResult sizes and lays out the bitmap only while this is true, and clears it inside the
     * lock.
     */
    public boolean needsReload;
    public SplicingLayer collage;

    /**
     * Cumulative gesture factor seen at the previous onScale; onScaleBegin resets both to 1 so
     * applyScale adds only the change since the last event into scaleX and scaleY.
     */
    public float lastScaleX;
    public float lastScaleY;

    public PhotoItemView() {
        new RectF();
        new RectF();
        new ArrayList<>();
        this.hasBorder = false;
        this.cornerRadius = 0;
        this.borderWidth = 0;
        this.needsReload = false;
        this.lastScaleX = 1.0f;
        this.lastScaleY = 1.0f;
    }

    /**
     * Example: lastScaleX 1.0 and a new gesture factor of 1.2 give a delta of 0.2, so scaleX goes
     * from 1.0 to 1.2; the next event at 1.3 adds another 0.1.
     */
    public void applyScale(float scaleX, float scaleY) {
        float deltaX = scaleX - lastScaleX;
        float deltaY = scaleY - lastScaleY;

        this.scaleX += deltaX;
        this.scaleY += deltaY;

        // Start from the snapshot onTouchEvent took before the gesture, so the full gesture factor
        // is applied to the pre-gesture matrix rather than compounded on each event; the first
        // mapRect finds the current center to scale about.
        imageMatrix.set(savedMatrix);
        imageMatrix.mapRect(fitBounds, imageBounds);
        imageMatrix.postScale(scaleX, scaleY, fitBounds.centerX(), fitBounds.centerY());
        imageMatrix.mapRect(fitBounds, imageBounds);

        lastScaleX = scaleX;
        lastScaleY = scaleY;
        transformed = true;

        // 处理缩放范围限制
        if (this.scaleX < 0.5f) {
            // Clamping sets both axes to the same bound, so a clamped scale is uniform; 0.4
            // becomes 0.5 and 3.4 becomes 3.0.
            this.scaleX = 0.5f;
            this.scaleY = 0.5f;
        }
        if (this.scaleX > 3.0f) {
            this.scaleX = 3.0f;
            this.scaleY = 3.0f;
        }

        // layout resets imageMatrix and rebuilds it from the stored scale factors, then refreshes
        // fitBounds.
        layout(true);
    }

    /**
     * Hit test: template cells use the shape's own path test, strip cells the rectangle in
     * clipBounds.
     */
    public boolean contains2(float x, float y) {
        if (useTemplates)
            return this.shape.contains(x, y);
        else
            return this.clipBounds.contains(x, y);
    }


    /**
     * Picks the swap border color when the argument is true, otherwise the normal one, then
     * notifies the owning layer so the change is drawn.
     */
    public void setBorderColor(boolean z) {
        if (z) {
            this.borderColor = this.resources.getColor(R.color.editor_color_bolder_swap);
        } else {
            this.borderColor = this.resources.getColor(R.color.editor_color_bolder);
        }
        notifyChanged();
    }

    @Override
    public void setState(int state) {
        throw null;
    }

    @Override
    public ShapeType getShapeType() {
        return null;
    }

    @Override
    public void onError() {
    }

    @Override
    public void setOuterBorderWidth(int width) {
    }

    @Override
    public void setInnerBorderWidth(int width) {
    }

    /**
     * Border values apply only when the paint and layer exist, which the two-argument constructor
     * provides, and a config is given; in every other case border and corner radius are reset.
     * Sizes are converted from dp to pixels, and Color.parseColor throws IllegalArgumentException
     * on a color string it cannot read.
     */
    public void setItemConfig(ImageLayer imageLayer2) {
        this.itemConfig = imageLayer2;
        if (this.borderPaint != null && imageLayer2 != null && this.collage != null) {
            this.hasBorder = imageLayer2.isShowBorder;
            // Reset before the border check, so a config without a border leaves square corners.
            this.cornerRadius = 0;
            if (this.hasBorder) {
                String str = imageLayer2.imageBorderColor;
                this.borderWidth = EditorUtils.dpToPx(this.collage.context, imageLayer2.imageBorderSize);
                this.cornerRadius = EditorUtils.dpToPx(this.collage.context, imageLayer2.imageBorderRoundSize);
                this.borderPaint.setStrokeWidth((float) this.borderWidth);
                this.borderPaint.setColor(Color.parseColor(str));
            }
        } else {
            this.hasBorder = false;
            this.cornerRadius = 0;
        }
    }

    @Override
    public RectF getBounds2() {
        return this.clipBounds;
    }

    /**
     * Called through the shape listener set in the constructor: clipBounds follows the new shape
     * bounds, and layout runs only once a bitmap exists, since it needs imageBounds.
     */
    @Override
    public void onChanged() {
        this.clipBounds = this.shape.getBounds3();
        if (this.bitmap != null) {
            layout(true);
        }
    }

    /**
     * A null result is ignored entirely, with no redraw.
     */
    @Override
    public void onResult(PooledBitmap pooledBitmap) {
        if (pooledBitmap != null) {
            this.imageSource = pooledBitmap;
            this.bitmap = pooledBitmap.bitmap;
            this.imageUri = pooledBitmap.uri;
            if (this.needsReload) {
                // Each photo's result comes on its own pipeline thread, and several come at once: the
                // layer's offsets (its totalHeight) and load count are worked out one photo at a time.
                synchronized (collage) {
                    this.needsReload = false;
                    if (this.bitmap != null) {
                        // Only freshly loaded strip items measure the bitmap; for example a
                        // 1080-wide map and a 2160x1440 bitmap give previewScale 0.5 and
                        // scaleImageHeight 720. Restored items keep their saved values.
                        if (!useTemplates && !fromJson) {
                            bitmapWidth = bitmap.getWidth();
                            bitmapHeight = bitmap.getHeight();
                            previewScale = originMapBounds.width() / bitmapWidth;
                            scaleImageHeight = bitmap.getHeight() * previewScale;
                        }
                        // imageBounds is in bitmap pixels and is the source rect that layout maps
                        // into the cell.
                        this.imageBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        layout(true);

                    }
                    SplicingLayer splicingLayer = this.host;
                    if (splicingLayer != null && !useTemplates) {
                        float width = this.originMapBounds.width();
                        // Each loaded photo of a non-template host adds one; when the count
                        // reaches the number of uris, the full strip height is measured and
                        // reported.
                        int loaded = ++splicingLayer.loadedCount;
                        ArrayList imageList = splicingLayer.uris;
                        // once every image has loaded, report the measured height to the listener
                        if (imageList != null && loaded == imageList.size() && splicingLayer.listener != null) {
                            float height = splicingLayer.calculateOffset(splicingLayer.uris.size(), true);
                            SplicingListener listener = splicingLayer.listener;
                            ArrayList items = splicingLayer.elements;
                            listener.onBitmapRatio(width, height, items);
                            // Reset so a later batch of photos counts from zero again.
                            splicingLayer.loadedCount = 0;
                            // The photos are in: the cover panel may lay them out in a chosen item now.
                            splicingLayer.interactive = false;
                        }
                    }
                }
            }
            notifyChanged();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Any translation, scale other than 1 or rotation takes the first branch, which draws
        // through canvas transforms without rounded corners or border; the plain case below masks
        // and borders the photo.
        boolean isTransform = this.translateX != 0.0f || this.translateY != 0.0f;
        boolean isZoom = this.scaleX != 1.0f || this.scaleY != 1.0f;
        if (isTransform || isZoom || this.degree != 0) {
            Bitmap bitmap = this.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                if (useTemplates) {
                    // In template mode the canvas is clipped to the shape path before translation,
                    // so the clip stays put while the photo moves under it.
                    int save = canvas.save();
                    canvas.clipPath(this.shape.getPath());
                    canvas.translate(this.translateX, this.translateY);
                    canvas.rotate(this.degree, this.clipBounds.centerX(), this.clipBounds.centerY());
                    canvas.drawBitmap(this.bitmap, this.imageMatrix, this.clipPaint);
                    canvas.restoreToCount(save);
                } else {
                    int save = canvas.save();
                    canvas.translate(this.translateX, this.translateY);
                    canvas.rotate(this.degree, clipBounds.centerX(), clipBounds.centerY());
                    canvas.drawBitmap(bitmap, imageMatrix, clipPaint);
                    canvas.restoreToCount(save);
                }
            }
        } else {
            Bitmap bitmap2 = this.bitmap;
            if (bitmap2 != null && !bitmap2.isRecycled()) {
                // The offscreen layer over clipBounds (31 is Canvas.ALL_SAVE_FLAG) lets the mask
                // and the SRC_IN bitmap combine without touching pixels already on the canvas.
                int saveLayer = canvas.saveLayer(this.clipBounds, (Paint) null, 31);
                if (!useTemplates) {
                    RectF rectF = this.clipBounds;
                    // Draws the mask: a rounded rect whose radius is 1.4 times cornerRadius, or
                    // the shape path after the same translate and rotate used for the photo.
                    canvas.drawRoundRect(rectF, ((float) this.cornerRadius) * 1.4f, ((float) this.cornerRadius) * 1.4f, this.clipPaint);
                } else {
                    canvas.translate(translateX, translateY);
                    canvas.rotate(degree, clipBounds.centerX(), clipBounds.centerY());
                    canvas.drawPath(shape.getPath(), clipPaint);
                }
                // SRC_IN keeps bitmap pixels only where the mask was painted; the mode is cleared
                // right after so later fills with clipPaint draw normally.
                this.clipPaint.setXfermode(this.xfermode);
                canvas.drawBitmap(this.bitmap, this.imageMatrix, this.clipPaint);
                this.clipPaint.setXfermode(null);
                if (hasBorder) {
                    // The rect is inset by half the stroke width so the whole stroke stays inside
                    // clipBounds; with integer division a width of 8 insets 4 and a width of 7
                    // insets 3.
                    canvas.drawRoundRect(this.clipBounds.left + ((float) (this.borderWidth / 2)), this.clipBounds.top + ((float) (this.borderWidth / 2)), this.clipBounds.right - ((float) (this.borderWidth / 2)), this.clipBounds.bottom - ((float) (this.borderWidth / 2)), (float) this.cornerRadius, (float) this.cornerRadius, this.borderPaint);
                }
                canvas.restoreToCount(saveLayer);
            }
        }

    }

    @Override
    public void drawForeground(Canvas canvas) {
        SplicingLayer splicingLayer = this.collage;
        if (splicingLayer != null && (splicingLayer.type == 7 || splicingLayer.type == 8)) {
        }
    }

    /**
     * Fits the image to the cell, places it, then applies the stored scale and flip about the
     * center of the mapped rect.
     */
    public void layout(boolean z) {
        if (this.imageBounds != null && this.clipBounds != null) {
            float width = this.imageBounds.width();
            float height = this.imageBounds.height();
            float width2 = this.clipBounds.width();
            float height2 = this.clipBounds.height();
            float widthDiff = 0.0f;
            float heightDiff = 0.0f;
            float scale;
            // Cross-multiplying compares aspect ratios without dividing: a 2000x1000 image in a
            // 500x500 cell gives 2000*500 > 500*1000, so it scales by the height to 0.5 and takes
            // its offset from alignOffset along the wider axis.
            if (width * height2 > width2 * height) {
                scale = height2 / height;
                widthDiff = ConcatAndOffsetHelpers.alignOffset(width, scale, width2, 0.5f);
            } else {
                scale = width2 / width;
                heightDiff = ConcatAndOffsetHelpers.alignOffset(height, scale, height2, 0.5f);
            }

            float halfWidth = width2 / 2.0f;
            float halfHeight = height2 / 2.0f;
            float left = this.clipBounds.centerX() - halfWidth + widthDiff;
            float top = this.clipBounds.centerY() - halfHeight + heightDiff;

            this.imageMatrix.reset();

            if (useTemplates) {
                // Template cells use the fitted scale with a translation rounded to whole pixels.
                this.imageMatrix.setScale(scale, scale);
                this.imageMatrix.postTranslate((float) Math.round(left), (float) Math.round(top));
            } else {
                float paddingValue;
                if (fromJson) {
                    // sum the heights of the items placed above this one
                    SplicingLayer splicingLayer = this.collage;
                    float mapWidth = originMapBounds.width();
                    int itemIndex = index;
                    splicingLayer.totalHeight = 0.0f;
                    float ratio = 1.0f;
                    float firstTop = 0.0f;
                    // The strip top is the scaled height plus scaled paddingTop of each item with
                    // a lower index; for example a 1080-wide map and an earlier 2160x1440 item add
                    // 720 plus that item's padding times ratio. The result is stored in the
                    // layer's shared totalHeight.
                    for (PhotoItemView item : splicingLayer.elements) {
                        // firstTop stays 0 until an item with a nonzero topHeight is met, so it
                        // comes from the first such item in elements order, scaled by the ratio of
                        // layer bounds width to shape width.
                        if (firstTop == 0.0f) {
                            ratio = splicingLayer.bounds.width() / splicingLayer.shape.width;
                            firstTop = item.topHeight * ratio;
                        }
                        if (item.index < itemIndex) {
                            float itemScale = mapWidth / item.bitmapWidth;
                            float itemPadding = item.paddingTop * ratio;
                            float totalHeight = splicingLayer.totalHeight;
                            splicingLayer.totalHeight = item.bitmapHeight * itemScale + totalHeight + itemPadding;
                        }
                    }
                    paddingValue = splicingLayer.totalHeight + firstTop;
                } else {
                    paddingValue = this.collage.calculateOffset(index, false);
                }
                // Strip items scale the bitmap to exactly the map width and start at the left
                // edge, moved down by the rounded offset.
                float originalWidth = originMapBounds.width();
                float scaleValue = originalWidth / imageBounds.width();
                imageMatrix.setScale(scaleValue, scaleValue);
                imageMatrix.postTranslate(0.0f, (float) Math.round(paddingValue));
            }
            RectF rectF = new RectF();
            imageMatrix.mapRect(rectF, imageBounds);
            // With showTop and a known layoutWidth, the config's side paddings are converted from
            // layout units; a 1080 map over a 360 layout gives a factor of 3, so paddingLeft 10
            // puts the left edge at 30.
            if (!useTemplates && itemConfig != null && itemConfig.showTop && layoutWidth != 0.0f) {
                float originalWidth2 = this.originMapBounds.width() / this.layoutWidth;
                rectF.set(this.itemConfig.paddingLeft * originalWidth2, rectF.top, rectF.right - (this.itemConfig.paddingRight * originalWidth2), rectF.bottom);
            }
            if (!this.useTemplates) {
                // Only strip cells take the mapped rect as their clip; template cells keep the
                // bounds their shape gives.
                this.clipBounds.set(rectF);
            }
            if (fromJson) {
                if (Math.abs(translateX) > 0.0f || Math.abs(translateY) > 0.0f) {
                    // 从JSON恢复时重新计算偏移
                    float scaleWidthRatio = rectF.width() / fitBounds.width();
                    float scaleHeightRatio = rectF.height() / fitBounds.height();
                    translateX = translateX * scaleWidthRatio * scaleX;
                    translateY = translateY * scaleHeightRatio * scaleY;
                }
            } else {
                float centerX = rectF.centerX();
                float centerY = rectF.centerY();
                // In this branch the stored scale is applied here; the restored branch applies it
                // below together with the flip.
                imageMatrix.postScale(scaleX, scaleY, centerX, centerY);
            }
            float centerX = rectF.centerX();
            float centerY = rectF.centerY();

            if (this.fromJson) {
                this.fromJson = false;
                // Clearing the flag first means every later layout takes the other branches.
                imageMatrix.postScale(this.scaleX * this.flipX, this.scaleY * this.flipY, centerX, centerY);
            } else {
                imageMatrix.postScale(this.flipX * 1.0f, this.flipY * 1.0f, centerX, centerY);
            }


            // fitBounds is where the bitmap lands before canvas translate and rotate; applyScale
            // scales about its center and a restore rescales offsets by it.
            imageMatrix.mapRect(this.fitBounds, this.imageBounds);
        }
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public void drawBorder(Canvas canvas) {
        int i = this.state;
        SplicingLayer splicingLayer = this.collage;
        // Only layers of type 8 draw a border, and not while bit 32 is set; bit 8 is tested before
        // bit 16, so a solid border wins when both are set.
        if (splicingLayer != null && splicingLayer.type == 8 && (i & 32) != 32) {
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setStrokeWidth(10.0f);
            this.strokePaint.setColor(this.borderColor);
            if ((i & 8) == 8) {
                this.strokePaint.setPathEffect(null);
            } else if ((i & 16) == 16) {
                this.strokePaint.setPathEffect(this.dashEffect);
            } else {
                this.strokePaint.setPathEffect(null);
            }
            if (this.useTemplates) {
                this.clipPath.set(shape.getPath());
                this.pathMatrix.reset();
                // The shape path is shrunk about the cell center by 5 pixels in each axis so the
                // 10-pixel stroke sits within the cell; a 500-wide cell scales by 495/500 = 0.99.
                this.pathMatrix.setScale((this.clipBounds.width() - 5.0f) / this.clipBounds.width(), (this.clipBounds.height() - 5.0f) / this.clipBounds.height(), this.clipBounds.centerX(), this.clipBounds.centerY());
                this.clipPath.transform(this.pathMatrix);
                canvas.drawPath(this.clipPath, this.strokePaint);
                return;
            }
            canvas.drawRect(this.clipBounds, this.strokePaint);
        }
    }

    @Override
    public void setFilletBorderWidth(int width) {
        // The width is stored as the fillet value that serialize saves, then the layer is
        // notified.
        this.fillet = (float) width;
        notifyChanged();
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // getScaleFactor is the change since the previous event, so multiplying by lastScaleX
        // gives the factor since the gesture began; 1.1 twice gives 1.1 and then 1.21.
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        this.applyScale(this.lastScaleX * scaleFactor, this.lastScaleY * scaleFactor);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Pinch only starts when state equals 8 exactly; returning false makes the detector ignore
        // the rest of the gesture.
        if (this.state == 8) {
            this.scaling = true;
            this.lastScaleX = 1.0f;
            this.lastScaleY = 1.0f;
            return true;
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        this.scaling = false;
    }

    public boolean transformed = false;
    /**
     * Snapshot of imageMatrix taken on each touch event outside a pinch; applyScale restarts from
     * it on every scale step.
     */
    public final Matrix savedMatrix = new Matrix();

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The detector sees every event first; while a pinch runs, each event is consumed and
        // savedMatrix stays frozen at its pre-gesture value.
        this.scaleDetector.onTouchEvent(motionEvent);
        if (this.scaling) {
            return true;
        }
        savedMatrix.set(imageMatrix);

        boolean handled = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are truncated to whole pixels before the hit test, and in state 8
                // the cell claims every down event even outside its bounds.
                handled = contains2((int) motionEvent.getX(), (int) motionEvent.getY());
                if (state == 8) {
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                motionEvent.getX(1);
                motionEvent.getY(1);
                break;
            case MotionEvent.ACTION_MOVE:
                // A one-finger move is always consumed here.
                if (motionEvent.getPointerCount() == 1) {
                    return true;
                }
                break;
        }
        return handled;
    }

    /***************************保存逻辑*******************************/
    public JobGroup parseJson(JSONObject jSONObject, PipeType mime2) {
        // Set before any bitmap arrives, so onResult keeps the restored sizes below and layout
        // applies the restored scale once.
        this.fromJson = true;
        this.imageUri = Uri.parse(jSONObject.getString("IMAGE"));
        JobGroup photoJob = new JobGroup<>(mime2, imageUri);
        JSONArray jSONArray = jSONObject.getJSONArray("PRESETS");
        int size = jSONArray.size();
        for (int i = 0; i < size; i++) {
            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
            // One preset job per entry of PRESETS, each owned by this cell and keeping aspect; it
            // gets scale 2 on devices of level 1 or more and 1 otherwise, and without a layer or
            // context the job's own default scale stays.
            PresetJob presetJob = new PresetJob(mime2, jSONObject2.getIntValue("ProcessType"));
            presetJob.owner = this;
            presetJob.keepAspect = true;
            BaseLayer baseLayer = this.collage;
            if (baseLayer != null && baseLayer.context != null) {
                if (DeviceUtils.getDeviceLevel(this.collage.context) >= 1) {
                    presetJob.scale = 2f;
                } else {
                    presetJob.scale = 1f;
                }
            }
            presetJob.uri = this.imageUri;
            presetJob.parsePresets(jSONObject2);
            photoJob.add(presetJob);
        }
        JSONObject jSONObject3 = jSONObject.getJSONObject("Params");
        if (jSONObject3 != null) {
            this.translateX = jSONObject3.getFloatValue("TranslateX");
            this.translateY = jSONObject3.getFloatValue("TranslateY");
            this.scaleX = jSONObject3.getFloatValue("ScaleX");
            this.scaleY = jSONObject3.getFloatValue("ScaleY");
            this.flipX = jSONObject3.getFloatValue("FlipX");
            this.flipY = jSONObject3.getFloatValue("FlipY");
            this.degree = jSONObject3.getFloatValue("Degree");
            this.fillet = jSONObject3.getFloatValue("Fillet");
            this.regular = jSONObject3.getBoolean("isRegular");
            this.scaleImageHeight = jSONObject3.getFloatValue("ScaleImageHeight");
            this.index = jSONObject3.getIntValue("Index");
            this.paddingTop = jSONObject3.getFloatValue("PaddingTop");
            this.useTemplates = jSONObject3.getBooleanValue("IsUseTemplates");
            this.viewBoundsWidth = jSONObject3.getFloatValue("ViewBoundsWidth");
            this.previewScale = jSONObject3.getFloatValue("PreviewScale");
            this.bitmapWidth = jSONObject3.getFloatValue("BitmapWidth");
            this.bitmapHeight = jSONObject3.getFloatValue("BitmapHeight");
            this.topHeight = jSONObject3.getFloatValue("TopHeight");
            this.layoutWidth = jSONObject3.getFloatValue("LayoutWidth");
            // A nonempty IMAGE inside Params replaces imageUri only after the jobs were built, so
            // the jobs keep the top-level uri.
            String string = jSONObject3.getString("IMAGE");
            if (!TextUtils.isEmpty(string)) {
                this.imageUri = Uri.parse(string);
            }
            JSONArray jSONArray2 = jSONObject3.getJSONArray("OriginMapViewBounds");
            // Bounds arrays are taken only when they hold exactly four numbers, in the left, top,
            // right, bottom order serialize writes.
            if (jSONArray2 != null && jSONArray2.size() == 4) {
                float floatValue = jSONArray2.getFloatValue(0);
                float floatValue2 = jSONArray2.getFloatValue(1);
                float floatValue3 = jSONArray2.getFloatValue(2);
                float floatValue4 = jSONArray2.getFloatValue(3);
                this.originMapBounds.set(floatValue, floatValue2, floatValue3, floatValue4);
            }
            JSONArray jSONArray3 = jSONObject3.getJSONArray("FitBounds");
            if (jSONArray3 != null && jSONArray3.size() == 4) {
                float floatValue5 = jSONArray3.getFloatValue(0);
                float floatValue6 = jSONArray3.getFloatValue(1);
                float floatValue7 = jSONArray3.getFloatValue(2);
                float floatValue8 = jSONArray3.getFloatValue(3);
                this.fitBounds.set(floatValue5, floatValue6, floatValue7, floatValue8);
            }
            JSONArray jSONArray4 = jSONObject3.getJSONArray("ClipBounds");
            if (jSONArray4 != null && jSONArray4.size() == 4) {
                float floatValue9 = jSONArray4.getFloatValue(0);
                float floatValue10 = jSONArray4.getFloatValue(1);
                float floatValue11 = jSONArray4.getFloatValue(2);
                float floatValue12 = jSONArray4.getFloatValue(3);
                this.clipBounds.set(floatValue9, floatValue10, floatValue11, floatValue12);
            }
        }
        photoJob.owner = this;
        return photoJob;
    }

    @Override
    public void serialize(JsonWriter jsonWriter) {
        try {
            jsonWriter.beginObject();
            jsonWriter.name("IMAGE");
            jsonWriter.value(imageUri.toString());
            ElementRegistry elementRegistry = ((com.fenvaro.lib.photos.editor.PhotoEditorActivity) collage.editorListener.controller).getElementRegistry(imageUri);
            if (elementRegistry != null) {
                elementRegistry.serialize(jsonWriter);
            }
            jsonWriter.name("Params");
            jsonWriter.beginObject();
            jsonWriter.name("TranslateX");
            jsonWriter.value(translateX);
            jsonWriter.name("TranslateY");
            jsonWriter.value(translateY);
            jsonWriter.name("ScaleX");
            jsonWriter.value(scaleX);
            jsonWriter.name("ScaleY");
            jsonWriter.value(scaleY);
            jsonWriter.name("FlipX");
            jsonWriter.value(flipX);
            jsonWriter.name("FlipY");
            jsonWriter.value(flipY);
            jsonWriter.name("Fillet");
            jsonWriter.value(fillet);
            jsonWriter.name("Degree");
            jsonWriter.value(degree);
            jsonWriter.name("isRegular");
            jsonWriter.value(regular);
            jsonWriter.name("ScaleImageHeight");
            jsonWriter.value(scaleImageHeight);
            jsonWriter.name("Index");
            jsonWriter.value(index);
            jsonWriter.name("PaddingTop");
            jsonWriter.value(paddingTop);
            jsonWriter.name("IsUseTemplates");
            jsonWriter.value(useTemplates);
            jsonWriter.name("ViewBoundsWidth");
            jsonWriter.value(viewBoundsWidth);
            jsonWriter.name("PreviewScale");
            jsonWriter.value(previewScale);
            jsonWriter.name("BitmapWidth");
            jsonWriter.value(bitmapWidth);
            jsonWriter.name("BitmapHeight");
            jsonWriter.value(bitmapHeight);
            jsonWriter.name("TopHeight");
            jsonWriter.value(topHeight);
            jsonWriter.name("LayoutWidth");
            jsonWriter.value(layoutWidth);
            jsonWriter.name("OriginMapViewBounds");
            jsonWriter.beginArray();
            jsonWriter.value(originMapBounds.left);
            jsonWriter.value(originMapBounds.top);
            jsonWriter.value(originMapBounds.right);
            jsonWriter.value(originMapBounds.bottom);
            jsonWriter.endArray();

            jsonWriter.name("FitBounds");
            jsonWriter.beginArray();
            jsonWriter.value(fitBounds.left);
            jsonWriter.value(fitBounds.top);
            jsonWriter.value(fitBounds.right);
            jsonWriter.value(fitBounds.bottom);
            jsonWriter.endArray();
            jsonWriter.name("ClipBounds");
            jsonWriter.beginArray();
            jsonWriter.value(clipBounds.left);
            jsonWriter.value(clipBounds.top);
            jsonWriter.value(clipBounds.right);
            jsonWriter.value(clipBounds.bottom);
            jsonWriter.endArray();

            jsonWriter.endObject();
            jsonWriter.endObject();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public void notifyChanged() {
        // Before a layer is set, as after the no-argument constructor, this does nothing.
        BaseLayer baseLayer = this.collage;
        if (baseLayer != null) {
            baseLayer.release();
        }
    }

    /**
     * This constructor creates the paints, mask mode and gesture detector that draw, drawBorder
     * and onTouchEvent need, and it makes this cell the shape's change listener so shape edits
     * reach onChanged.
     */
    public PhotoItemView(SplicingLayer splicingLayer, PathShape pathShape) {
        this();
        this.collage = splicingLayer;
        this.resources = this.collage.context.getResources();
        this.shape = pathShape;
        this.shape.listener = (Shape.ChangeListener<PathShape>) (Shape.ChangeListener) this;
        this.resources.getDimensionPixelSize(R.dimen.editor_sizeDrawIcon);
        this.host = splicingLayer;
        // Paint flag 1 is ANTI_ALIAS_FLAG; the stroke paint draws the selection border and the
        // border paint the photo frame.
        this.strokePaint = new Paint(1);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.borderPaint = new Paint(1);
        this.borderPaint.setStrokeCap(Paint.Cap.ROUND);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        new PaintFlagsDrawFilter(0, 3);
        // Dashes are 5 pixels on and 15 off, used when state bit 16 is set.
        this.dashEffect = new DashPathEffect(new float[]{5.0f, 15.0f}, 0.0f);
        this.clipPaint = new Paint();
        this.clipPaint.setStrokeWidth(1.0f);
        this.clipPaint.setStyle(Paint.Style.FILL);
        this.clipPaint.setStrokeCap(Paint.Cap.ROUND);
        this.clipPaint.setAntiAlias(true);
        // The cell starts with bit 32 set, so drawBorder draws nothing until the state changes.
        this.state = 32;
        this.scaleDetector = new ScaleGestureDetector(this.collage.context, this);
        this.borderColor = this.resources.getColor(R.color.editor_color_bolder);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    // rethrows any throwable unchecked, so checked I/O errors pass through serialize
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
