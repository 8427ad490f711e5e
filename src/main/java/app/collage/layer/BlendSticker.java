/*
 * Draws a loaded drawable as a sticker blended over what lies beneath it. The paint's Porter-Duff
 * mode comes from a seven-entry table, and its opacity is 204 except for the table's last entry.
 * The drawable arrives through onResult, which sets the content bounds and, for a new sticker,
 * scales and centres the content to cover the width by height area. fromJson rebuilds a sticker
 * from the object serialize writes and marks it restored so that onResult skips that first fit.
 */
package app.collage.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.alibaba.fastjson.JSONObject;
import android.graphics.Path;
import app.image.edit.SerializablePath;

import app.edit.Callback;
import app.editor.layer.DualExposureLayer;
import editor.sticker.EditorSticker;

public final class BlendSticker extends TransformableItem implements Callback {
    public Drawable drawable;
    /**
     * Content rectangle with its origin at 0,0, sized from the drawable in onResult; it is the
     * drawBitmap destination and what getBounds2 returns.
     */
    public RectF bounds;
    /**
     * Size of the area the content is fitted to on first load and on a double tap; each fit
     * divides it by the mapped bounds size.
     */
    public int width;
    public int height;
    public Bitmap bitmap;
    /**
     * True only for stickers built by fromJson, so onResult keeps their deserialized transform
     * instead of refitting.
     */
    public boolean restored = false;
    public boolean locked = false;
    public long lastTapTime = 0L;
    /**
     * Index into blendModes, saved as ferModeIndex; fromJson puts the matching mode on paint2,
     * while the constructor leaves paint2 with no transfer mode.
     */
    public int blendModeIndex = 3;
    public int alpha = 204;
    /**
     * Index 0 is null, which gives ordinary source-over drawing; index 6, MULTIPLY, is last and
     * drawn fully opaque. A saved index outside 0 to 6 makes fromJson throw
     * ArrayIndexOutOfBoundsException.
     */
    public Xfermode[] blendModes = {null, new PorterDuffXfermode(PorterDuff.Mode.SCREEN),
            new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN), new PorterDuffXfermode(PorterDuff.Mode.DARKEN),
            new PorterDuffXfermode(PorterDuff.Mode.OVERLAY), new PorterDuffXfermode(PorterDuff.Mode.ADD),
            new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)};
    /**
     * Written into the same JSON object by serialize and read back by fromJson from the
     * EditorSticker key.
     */
    public final EditorSticker stickerData;
    public Paint paint2;

    public BlendSticker(DualExposureLayer holder, EditorSticker stickerData) {
        super(holder);
        this.stickerData = stickerData;
        this.paint2 = new Paint(1);
        new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        this.paint2.setXfermode(null);
        this.paint2.setAntiAlias(true);
        this.paint2.setAlpha(this.alpha);
        ViewConfiguration.get(holder.context).getScaledTouchSlop();
        new Path();
        new SerializablePath("path");
        mode = 3;
    }
    
    /**
     * Steps run in a fixed order: build, apply the saved blend mode to the paint, deserialize
     * inherited state, then set restored.
     */
    public static BlendSticker fromJson(DualExposureLayer holder, JSONObject jsonObject) {
        EditorSticker stickerData = EditorSticker.fromJson(jsonObject.getJSONObject("EditorSticker"));
        BlendSticker sticker = new BlendSticker(holder, stickerData);
        // fastjson's getIntValue gives 0 for a missing key, so data without ferModeIndex draws in
        // plain mode.
        int blendModeIndex = jsonObject.getIntValue("ferModeIndex");
        sticker.blendModeIndex = blendModeIndex;
        Xfermode xfermode = sticker.blendModes[blendModeIndex];
        sticker.paint2.setXfermode(xfermode);
        sticker.deserialize(jsonObject, null);
        sticker.restored = true;
        return sticker;
    }
    
    @Override
    public RectF getBounds2() {
        return this.bounds;
    }
    
    @Override
    public void drawContent(Canvas canvas) {
        if (this.drawable != null) {
            // Index 6, the last entry, draws at alpha 255; indexes 0 to 5 draw at 204, that is 80
            // percent.
            if (this.blendModeIndex == this.blendModes.length - 1) {
                this.paint2.setAlpha(255);
            } else {
                this.paint2.setAlpha(this.alpha);
            }
            
            Drawable drawable = this.drawable;
            // A null source rectangle scales the whole bitmap into bounds, and paint2 applies the
            // blend mode and alpha.
            if (drawable instanceof BitmapDrawable) {
                this.bitmap = ((BitmapDrawable)drawable).getBitmap();
                canvas.drawBitmap(this.bitmap, null, this.bounds, this.paint2);
            } else if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                this.bitmap = bitmap;
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, this.bounds, this.paint2);
                }
            } else {
                // Any other drawable draws itself with its own bounds and paint, so paint2 has no
                // effect on it.
                drawable.draw(canvas);
            }
        }
    }
    
    @Override
    public void drawForeground(Canvas canvas) {
        this.hideLayerIcons = true;
        super.drawForeground(canvas);
    }

    
    @Override
    public void applyBounds(RectF mappedBounds, RectF mapViewBounds, RectF contenBounds, boolean isTransformReady) {
        super.applyBounds(mappedBounds, mapViewBounds, contenBounds, isTransformReady);
    }
    
    @Override
    public void drawUnderlay(Canvas canvas) {
    }

    @Override
    public void resetGestureState(MotionEvent motionEvent) {
        // A second tap within 220 ms fits the content to the view
        if (System.currentTimeMillis() - this.lastTapTime < 220L && !this.locked) {
            RectF mappedBounds = this.mappedBounds;
            float mappedWidth = mappedBounds.width();
            float mappedHeight = mappedBounds.height();
            // Per-axis scale that makes the mapped bounds match the target area; the larger is
            // used so both axes are covered. A 1080 by 1920 area over 540 by 540 bounds gives 2.0
            // and about 3.56, so 3.56.
            float width = (float)this.width / mappedWidth;
            float height = (float)this.height / mappedHeight;
            // Offset of the mapped centre from the target centre; width / 2 is integer division,
            // so a width of 1081 gives 540.
            float f3 = mappedBounds.centerX() - (float)(this.width / 2);
            float f4 = mappedBounds.centerY() - (float)(this.height / 2);
            float maxScale = Math.max(width, height);
            if (Float.isNaN(degree)) {
                degree = 0.0F;
            }
            applyTransform(maxScale, maxScale, -f3, -f4);
        }
        // Stamped on every call, fit or not, so each further quick tap refits again.
        this.lastTapTime = System.currentTimeMillis();
        super.resetGestureState(motionEvent);
    }
    
    @Override
    public void onResult(Object content) {
        // Content that is not a Drawable throws ClassCastException; a null result only clears
        // drawable.
        Drawable drawable = (Drawable) content;
        this.drawable = drawable;
        if (this.drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // If a BitmapDrawable has no bitmap, bounds keep their previous value.
                this.bounds = new RectF(0.0F, 0.0F, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
            } else if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    this.bounds = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
                }
            } else {
                // Other drawables take a copy of their current bounds, which is empty if their
                // bounds were never set.
                this.bounds = new RectF(this.drawable.copyBounds());
            }
            if (updateTransform()) {
                refresh();
            }
            // First load only: the same cover scale as the double-tap fit, then centre at half the
            // width and height.
            if (!this.restored) {
                RectF mappedBounds = this.mappedBounds;
                float mappedWidth = mappedBounds.width();
                float mappedHeight = mappedBounds.height();
                float width = (float)this.width / mappedWidth;
                float height = (float)this.height / mappedHeight;
                float maxScale = Math.max(width, height);
                setScaleTo(maxScale, maxScale, true);
                moveCenterTo(this.width / 2, this.height / 2);
            }
        }
    }
    
    @Override
    public void serialize(JsonWriter jsonWriter) {
        try {
            // One object holds ferModeIndex, then the inherited and sticker fields, the shape
            // fromJson reads.
            jsonWriter.beginObject();
            jsonWriter.name("ferModeIndex");
            jsonWriter.value(this.blendModeIndex);
            super.serialize(jsonWriter);
            stickerData.serialize(jsonWriter);
            jsonWriter.endObject();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    
    @Override
    public void serializeExtras(JsonWriter jsonWriter) {
    }
    
    @Override
    public void onError() {
    }
    
    @Override
    public void prepareSource() {
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
