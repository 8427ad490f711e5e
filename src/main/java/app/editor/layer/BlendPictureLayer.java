/*
 * Base for layers whose elements each carry a picture, kept in the inherited elements list. The
 * layer draws nothing itself and takes no taps. getSource builds one load task for each element's
 * picture and clears autoSelect. The first transformBounds call then reports whether an element
 * should be auto-selected, so calling getSource first makes that report false. serialize writes
 * the elements under the names the subclass passes to the constructor.
 */
package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.JsonWriter;
import android.view.MotionEvent;

import collage.photocollage.editor.collagemaker.R;

import java.io.IOException;
import java.util.ArrayList;

import app.collage.layer.TransformableItem;
import app.edit.BaseEditView;
import app.edit.JobGroup;

import app.editor.layer.StickerLayer;
import com.fenvaro.photos.imageprocs.PipeType;
import editor.sticker.EditorSticker;
import editor.sticker.GlideStickerTask;
import pipeline.AnimationInfo;

/**
 * A layer of dual exposure pictures (each element holds its picture): the blended pictures, or their mask. The
 * subclasses give the element type, the picture of an element and the names they are saved under.
 */
public abstract class BlendPictureLayer<E extends TransformableItem & app.edit.Callback> extends BaseElementLayer<E, Void> {
    /** The pictures of the elements, in the order they were added. */
    public final ArrayList<EditorSticker> stickers = new ArrayList<>();
    public final Context layerContext;
    public boolean autoSelect = true;
    public boolean initialized = false;
    public StickerLayer.StickerLayerListener layerListener;

    private final String layerName;
    private final String elementsName;

    protected BlendPictureLayer(Context context, BaseEditView host, String layerName, String elementsName) {
        super(context, host);
        layerContext = context;
        this.layerName = layerName;
        this.elementsName = elementsName;
    }

    /** The picture that the element shows. */
    protected abstract EditorSticker pictureOf(E element);

    public final void setLayerListener(StickerLayer.StickerLayerListener listener) {
        layerListener = listener;
    }

    /** In edit mode the layer takes the touches (the mask is painted); otherwise it lets them pass. */
    public final void setEditMode(boolean edit) {
        // The two flags always hold opposite values.
        locked = !edit;
        inputBlocked = edit;
    }

    @Override
    public final void drawContent(Canvas canvas) {
    }

    @Override
    public final int getOrder() {
        return R.string.editor_dual_exposure;
    }

    @Override
    public final AnimationInfo getSource() {
        // Once the pictures are requested, the first transformBounds no longer asks for an element
        // to be selected.
        autoSelect = false;
        JobGroup<GlideStickerTask> jobGroup = new JobGroup<>(PipeType.Extend, null);
        for (E element : elements) {
            GlideStickerTask task = new GlideStickerTask(layerContext, pictureOf(element));
            // Each task carries its element as owner, tying the loaded picture to that element.
            task.owner = element;
            jobGroup.add(task);
        }
        return jobGroup;
    }

    @Override
    public final boolean transformBounds(float left, float top, float scaleX, float scaleY, Matrix matrix, boolean z) {
        super.transformBounds(left, top, scaleX, scaleY, matrix, z);
        // Only the first call can return true, and then only if autoSelect still holds and there
        // is at least one element; every later call returns false.
        if (!initialized) {
            initialized = true;
            return autoSelect && elements.size() > 0;
        }
        return false;
    }

    @Override
    public final boolean onTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void handleTouch(MotionEvent motionEvent) {
        // Every touch event resets the gesture state of all elements, not only the touched one.
        for (TransformableItem element : elements) {
            element.resetGestureState(motionEvent);
        }
    }

    @Override
    public final void serialize(JsonWriter writer) {
        try {
            // A layer with no elements writes nothing at all, not even an empty object, so nothing
            // of it appears in the saved form.
            if (elements.size() > 0) {
                writer.beginObject();
                writer.name("LAYER").value(layerName);
                writer.name("SHOW_STATE").value(state);
                writer.name("isShowLayer").value(visible);
                writer.name(elementsName);
                writer.beginArray();
                for (E element : elements) {
                    element.serialize(writer);
                }
                writer.endArray();
                writer.endObject();
            }
        } catch (IOException e) {
            // serialize declares no checked exception, so a write failure is rethrown unchecked
            // with the IOException as its cause.
            throw new IllegalStateException(e);
        }
    }
}
