/*
 * Draws one sticker on the collage canvas and handles its gestures and icon taps. The drawable
 * arrives through onResult, which sizes bounds to it and, for a sticker not restored from JSON,
 * moves it by a random offset and plays a bounce; drawContent then paints it into bounds, mirrored
 * when flip is 1. The top icon toggles flip and the bottom icon asks the editor activity to copy
 * the selected sticker, while single-finger drags notify a weakly held release listener. serialize
 * writes the base transform followed by stickerData, which fromJson reads back.
 */
package app.collage.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;

import app.edit.Callback;
import app.edit.Layer;
import app.edit.LayerStack;
import app.editor.layer.StickerLayer;
import app.gallery.callback.ReleaseListener;
import app.collage.resources.EditorUtils;
import collage.photocollage.editor.collagemaker.R;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.StickerCallback;

import editor.sticker.EditorSticker;

import java.lang.ref.WeakReference;
import java.util.Random;

public final class DrawableSticker extends TransformableItem implements Callback {

    public Drawable drawable;

    public RectF bounds;

    public final EditorSticker stickerData;

    public Paint paint;

    /**
     * Set by fromJson after deserialize so that onResult keeps the saved position instead of
     * adding a random offset and a bounce.
     */
    public boolean restored;

    public Random random;

    /**
     * Weak, so the listener can be collected while the sticker lives; once it is, get returns null
     * and drag notifications stop.
     */
    public WeakReference<ReleaseListener> callbackRef;

    /**
     * Must be a StickerLayer when set, since onBottomLayerTap casts it; null makes the copy icon
     * do nothing.
     */
    public EditorHost host;

    public DrawableSticker(StickerLayer layer, EditorSticker editorSticker) {
        super(layer);
        this.restored = false;
        this.stickerData = editorSticker;
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setAntiAlias(true);
        this.random = new Random();
        this.mode = 2;
        this.topLayerIcon = this.resources.getDrawable(R.drawable.editor_ic_mirror);
        this.bottomLayerIcon = this.resources.getDrawable(R.drawable.editor_ic_copy);
    }

    public static DrawableSticker fromJson(StickerLayer stickerLayer, JSONObject json) {
        EditorSticker editorSticker = EditorSticker.fromJson(json.getJSONObject("EditorSticker"));
        DrawableSticker drawableSticker = new DrawableSticker(stickerLayer, editorSticker);
        drawableSticker.deserialize(json, null);
        drawableSticker.restored = true;
        return drawableSticker;
    }

    public interface EditorHost {
    }

    @Override
    public final RectF getBounds2() {
        return bounds;
    }

    @Override
    public final void drawContent(Canvas canvas) {
        // Mirrors horizontally about the centre of bounds; any flip other than 1 scales by 1 and
        // leaves the canvas unchanged. bounds must already have been set by onResult.
        if (this.flip == 1) {
            canvas.scale(-1.0f, 1.0f, this.bounds.centerX(), this.bounds.centerY());
        } else {
            canvas.scale(1.0f, 1.0f, this.bounds.centerX(), this.bounds.centerY());
        }
        if (this.drawable != null) {
            if (this.drawable instanceof BitmapDrawable) {
                // A null source rectangle draws the whole bitmap stretched to fill bounds; other
                // drawables draw at their own bounds and ignore this paint.
                canvas.drawBitmap(((BitmapDrawable) this.drawable).getBitmap(), (Rect) null, this.bounds, this.paint);
            } else if (this.drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) this.drawable).getBitmap();
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, (Rect) null, this.bounds, this.paint);
                }
            } else {
                this.drawable.draw(canvas);
            }
        }
    }

    @Override
    public final void drawUnderlay(Canvas canvas) {

    }

    @Override
    public final void onResult(Object obj) {
        this.drawable = (Drawable) obj;
        if (this.drawable != null) {
            if (this.drawable instanceof BitmapDrawable) {
                // Bounds start at the origin with the drawable's intrinsic size, so a 200 by 150
                // bitmap gives 0,0 to 200,150; other drawables keep whatever bounds they already
                // carry.
                this.bounds = new RectF(0.0f, 0.0f, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
            } else if (this.drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) this.drawable).getBitmap();
                if (bitmap != null) {
                    this.bounds = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
                }
            } else {
                this.bounds = new RectF(this.drawable.copyBounds());
            }
            if (updateTransform()) {
                refresh();
            }
            // New stickers are placed at a random offset of up to 120px in each direction
            if (!this.restored) {
                // Each axis takes a magnitude from 0 to 119 and a sign from a coin flip: draws of
                // 35 and then 0 give -35, while 35 and then 1 give 35.
                translateBy(this.random.nextInt(120) * (this.random.nextInt(2) == 1 ? 1 : -1), this.random.nextInt(120) * (this.random.nextInt(2) == 1 ? 1 : -1));
                playBounceAnimation();
            }
        }
    }

    @Override
    public final void serializeExtras(JsonWriter jsonWriter) {

    }

    @Override
    public final void prepareSource() {

    }

    @Override
    public final void onError() {

    }

    @Override
    public final void onBottomLayerTap() {
        // Repeat taps are dropped unless EditorUtils.isIntervalElapsed(500) reports that the
        // interval has passed.
        if (EditorUtils.isIntervalElapsed(500)) {
            EditorHost editorHost = this.host;
            if (editorHost != null) {
                // Walks from the host layer to its listener and the editor activity behind it;
                // each cast assumes those exact types.
                StickerLayer.StickerLayerListener listener = ((StickerLayer) editorHost).listener2;
                if (listener != null) {
                    StickerCallback callback = (StickerCallback) listener;
                    PhotoEditorActivity activity = callback.this$0;
                    LayerStack layerStack = activity.editorHolder;
                    if (layerStack != null) {
                        Layer currentLayer = layerStack.currentLayer;
                        if (currentLayer instanceof StickerLayer) {
                            // The copy is of the layer's selected sticker, which may be a
                            // different sticker from this one.
                            DrawableSticker sticker = ((StickerLayer) currentLayer).selected;
                            if (sticker != null) {
                                // Only the first copy stores a release listener on the activity;
                                // later copies keep the one already there.
                                if (activity.stickerReleaseListener == null) {
                                    WeakReference<ReleaseListener> reference = sticker.callbackRef;
                                    activity.stickerReleaseListener = reference != null ? reference.get() : null;
                                }
                                EditorSticker editorSticker = sticker.stickerData;
                                callback.this$0.copySticker(editorSticker, sticker.flip);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onTopLayerTap() {
        if (EditorUtils.isIntervalElapsed(500)) {
            // Toggles between 0 and 1; any other value becomes 0.
            if (this.flip == 0) {
                this.flip = 1;
            } else {
                this.flip = 0;
            }
            refresh();
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The base scroll handling runs first, and the result is true whatever it returned.
        super.onScroll(e1, e2, distanceX, distanceY);
        if (e2.getPointerCount() == 1) {
            ReleaseListener releaseListener = callbackRef != null ? callbackRef.get() : null;
            if (releaseListener != null) {
                releaseListener.onRelease();
            }
        }
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        // Only single-pointer moves while touchEnabled notify the listener; moves with two
        // pointers, as in a pinch, do not.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && motionEvent.getPointerCount() == 1 && touchEnabled) {
            ReleaseListener releaseListener = callbackRef != null ? callbackRef.get() : null;
            if (releaseListener != null) {
                releaseListener.onRelease();
            }
        }
        return onTouchEvent;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) {
        try {
            // The base fields are written before stickerData, inside one JSON object.
            jsonWriter.beginObject();
            super.serialize(jsonWriter);
            this.stickerData.serialize(jsonWriter);
            jsonWriter.endObject();
        } catch (Throwable throwable) {
            // Checked exceptions from JsonWriter, such as IOException, leave through sneakyThrow
            // unwrapped and undeclared.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
