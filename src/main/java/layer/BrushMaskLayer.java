package layer;

import android.content.Context;

import app.collage.layer.BrushLayer;
import app.edit.BaseEditView;
import app.editor.layer.BlendPictureLayer;
import editor.sticker.EditorSticker;

/**
 * The mask of a single photo's dual exposure: the blended picture again, as a BrushLayer whose strokes erase or restore it.
 */
public final class BrushMaskLayer extends BlendPictureLayer<BrushLayer> {
    public BrushMaskLayer(Context context, BaseEditView host) {
        super(context, host, "BrushMaskLayer", "BrushMaskElement");
    }

    @Override
    protected EditorSticker pictureOf(BrushLayer element) {
        return element.stickerData;
    }
}
