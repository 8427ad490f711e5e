/*
 * Manages the sticker elements as one layer: it writes them to JSON, builds one load task per
 * sticker, passes touch resets to each transformable element, and gives each sticker a release
 * listener. mapRectBounds and transformBounds share the initialized flag, so only the first bounds
 * update of either kind can return true, and only while autoSelect is on and stickers exist.
 * getSource turns autoSelect off, so if tasks are built before that first update, it returns
 * false.
 */
package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.imageprocs.PipeType;

import app.collage.layer.DrawableSticker;
import app.collage.layer.EditorLayer;
import app.collage.layer.TransformableItem;
import app.edit.BaseEditView;
import app.edit.JobGroup;
import editor.sticker.StickerLoadTask;
import app.gallery.callback.ReleaseListener;
import pipeline.AnimationInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stickers overlay master layer
 */
public final class StickerLayer extends BaseElementLayer<DrawableSticker, List<StickerLoadTask>> implements DrawableSticker.EditorHost {
    public final ArrayList stickers = new ArrayList();
    public boolean initialized = false;
    public boolean autoSelect = true;
    public boolean enabled = true;
    public float touchX = 0, touchY = 0;
    public StickerLayerListener listener2;
    /** A new sticker goes to the middle of the picture unless a place is given (touchX, touchY). */
    public boolean centerPosition = true;
    /** A new sticker's picture is still to be loaded. */
    public boolean requiresLoad = true;

    public interface StickerLayerListener {

    }

    public StickerLayer(Context context, BaseEditView host) {
        super(context, host);
        context.getAssets();
        locked = true;
    }

    @Override
    public final boolean mapRectBounds(RectF rectF, RectF rectF2, RectF rectF3, boolean z) {
        // The base call runs first, so bounds and dirty are updated even when this returns false.
        super.mapRectBounds(rectF, rectF2, rectF3, z);
        // Example: a first call with two stickers and autoSelect on returns true, and every later
        // call returns false. A first call with no stickers also sets initialized, so true is
        // never returned afterwards.
        if (!initialized) {
            initialized = true;
            if (autoSelect && elements.size() > 0) return true;
        }
        return false;
    }

    @Override
    public final void drawContent(Canvas canvas) {}

    @Override
    public final int getOrder() {
        // Returns a string resource id as the order value.
        return R.string.fenvaro_stickers;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) {
        try {
            // With no stickers nothing is written, not even an empty object, so the caller's JSON
            // gets no sticker entry.
            if (elements.size() > 0) {
                jsonWriter.beginObject();
                jsonWriter.name("LAYER");
                jsonWriter.value("StickerLayer");
                jsonWriter.name("SHOW_STATE");
                jsonWriter.value(state);
                jsonWriter.name("isShowLayer");
                jsonWriter.value(visible);
                jsonWriter.name("StickerElement");
                jsonWriter.beginArray();
                for (DrawableSticker sticker : elements) {
                    sticker.serialize(jsonWriter);
                }
                jsonWriter.endArray();
                jsonWriter.endObject();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final AnimationInfo getSource() {
        autoSelect = false;
        // One StickerLoadTask per sticker, each with its sticker as owner. With no stickers the
        // group is empty.
        JobGroup<StickerLoadTask> jobGroup = new JobGroup<>(PipeType.Extend, null);
        for (DrawableSticker sticker : elements) {
            StickerLoadTask task = new StickerLoadTask(context, sticker.stickerData);
            task.owner = sticker;
            jobGroup.add(task);
        }
        return jobGroup;
    }

    @Override
    public final boolean transformBounds(float left, float top, float scaleX, float scaleY, Matrix transformation, boolean z) {
        super.transformBounds(left, top, scaleX, scaleY, transformation, z);
        if (!initialized) {
            initialized = true;
            if (autoSelect && elements.size() > 0) return true;
        }
        return false;
    }

    @Override
    public final boolean onTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void handleTouch(MotionEvent motionEvent) {
        // Each transformable element gets the event to reset its gesture state, and other element
        // types are skipped.
        ArrayList arrayList = elements;
        if (arrayList != null) {
            for (EditorLayer layer : (ArrayList<EditorLayer>) arrayList) {
                if (layer instanceof TransformableItem) {
                    ((TransformableItem) layer).resetGestureState(motionEvent);
                }
            }
        }
    }

    /** The sticker panel on screen hears when a sticker is released, if it listens. */
    public final void setOwner(androidx.fragment.app.Fragment fragment) {
        // A fragment that is not a ReleaseListener is ignored, and listeners already set stay in
        // place.
        if (fragment instanceof ReleaseListener) {
            bindOwner((ReleaseListener) fragment);
        }
    }

    public final void bindOwner(ReleaseListener releaseListener) {
        // Only stickers present now get the listener, so ones added later have none until this
        // runs again. A WeakReference is stored, so the stickers do not keep the panel alive.
        for (DrawableSticker sticker : elements) {
            sticker.callbackRef = new WeakReference<>(releaseListener);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
