/*
 * Holds the position, rotation and size shared by layout elements and writes them as named JSON
 * fields. serialize emits only name/value pairs, without opening or closing an object, so a caller
 * such as a subclass must wrap the call in beginObject and endObject.
 */
package app.layout.model;

import android.util.JsonWriter;

import app.imaging.JsonSerializable;

public class BaseElement implements JsonSerializable<Void> {

    /**
     * Written under the key "Id"; the other fields map to X, Y, Rotate, Width and Height.
     */
    public int elementId;
    public float positionX;
    public float positionY;
    public float rotation;
    public float width;
    public float height;

    public BaseElement() {

    }

    @Override
    public void serialize(JsonWriter w) {
        try {
            w.name("Id");
            w.value(elementId);
            w.name("X");
            w.value(positionX);
            w.name("Y");
            w.value(positionY);
            w.name("Rotate");
            w.value(rotation);
            w.name("Width");
            w.value(width);
            w.name("Height");
            w.value(height);
        } catch (Throwable __) {
            throw rethrow(__);
        }
    }

    /**
     * Parameter names match the JSON keys that serialize writes, in the same order.
     */
    public BaseElement(int Id, float X, float Y, float Rotate, float Width, float Height) {
        this.elementId = Id;
        this.positionX = X;
        this.positionY = Y;
        this.rotation = Rotate;
        this.width = Width;
        this.height = Height;
    }

    // Rethrows checked exceptions (e.g. IOException from the writer) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
