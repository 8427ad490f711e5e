/*
 * Layout element with only the base geometry; serialize wraps the base fields in a JSON object of
 * its own, so each image becomes one object in the layout's Image array.
 */
package app.layout.model;

import android.util.JsonWriter;

public final class ImageElement extends BaseElement {

    @Override
    public final void serialize(JsonWriter w) {
        try {
            w.beginObject();
            super.serialize(w);
            w.endObject();
        } catch (Throwable __) {
            throw rethrow(__);
        }
    }

    public ImageElement() {
        super();
    }

    public ImageElement(int Id, float X, float Y, float Rotate, float Width, float Height) {
        super(Id, X, Y, Rotate, Width, Height);
    }

    // Rethrows checked exceptions (e.g. IOException from the writer) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
