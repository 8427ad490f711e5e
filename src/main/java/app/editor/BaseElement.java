/*
 * Holds the geometry shared by editor elements (id, position, rotation and size) and writes it as
 * JSON fields. serialize writes only name/value pairs, so a subclass opens the object, calls it,
 * adds its own fields and then closes the object.
 */
package app.editor;

import android.util.JsonWriter;

import app.imaging.JsonSerializable;

public class BaseElement implements JsonSerializable<Void>
{
    public int id;
    public float x;
    public float y;
    public float rotate;
    public float width;
    public float height;
    /**
     * Leaves every field at zero, for values set later.
     */
    public BaseElement() {
    }

    @Override
    public void serialize(JsonWriter jsonWriter) {
        // There is no beginObject here. Calling this on a writer with no open object makes
        // JsonWriter throw IllegalStateException.
        try {
            jsonWriter.name("Id");
            // The int id widens to long and the floats widen to double, to pick JsonWriter's
            // numeric overloads.
            jsonWriter.value((long) this.id);
            jsonWriter.name("X");
            jsonWriter.value((double) this.x);
            jsonWriter.name("Y");
            jsonWriter.value((double) this.y);
            jsonWriter.name("Rotate");
            jsonWriter.value((double) this.rotate);
            jsonWriter.name("Width");
            jsonWriter.value((double) this.width);
            jsonWriter.name("Height");
            jsonWriter.value((double) this.height);
        } catch (Throwable th) {
            // Any IOException from the writer is thrown on unchanged through rethrow rather than
            // wrapped.
            throw rethrow(th);
        }

    }

    public BaseElement(int id, float x, float y, float rotate, float width, float height) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.rotate = rotate;
        this.width = width;
        this.height = height;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
