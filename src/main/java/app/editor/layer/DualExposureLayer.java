package app.editor.layer;

import android.content.Context;

import app.collage.layer.BlendSticker;
import app.edit.BaseEditView;
import editor.sticker.EditorSticker;

/**
 * The dual exposure layer: the pictures blended over the photo, each a BlendSticker that can be moved and given a blend mode.
 */
public final class DualExposureLayer extends BlendPictureLayer<BlendSticker> {
    public DualExposureLayer(Context context, BaseEditView host) {
        super(context, host, "DualExposureLayer", "DualExposureElement");
    }

    @Override
    protected EditorSticker pictureOf(BlendSticker element) {
        return element.stickerData;
    }
}
