package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.JsonWriter;
import android.view.MotionEvent;

import java.io.IOException;

import app.collage.layer.TransformableItem;
import app.edit.BaseEditView;
import pipeline.AnimationInfo;

/**
 * The layer that holds the placeholder boxes the editor shows while a picked photo loads
 * (PlaceholderLayer items, one a photo), so they can be moved like the other items.
 */
public final class LayerOptions extends BaseElementLayer<TransformableItem, Void> {

    public LayerOptions(Context context, BaseEditView host) {
        super(context, host);
    }

    @Override
    public final void drawContent(Canvas canvas) {
    }

    @Override
    public final int getOrder() {
        return 0;
    }

    @Override
    public final AnimationInfo getSource() {
        return null;
    }

    @Override
    public final boolean onTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void serialize(JsonWriter writer) {
        try {
            writer.beginObject();
            writer.name("LAYER").value("LayerOptions");
            writer.name("SHOW_STATE").value(state);
            writer.endObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
