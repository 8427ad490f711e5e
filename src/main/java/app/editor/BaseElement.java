package app.editor;

import android.util.JsonWriter;

import app.imaging.JsonSerializable;

/**
 * Position, size and rotation shared by layout elements.
 */
public class BaseElement implements JsonSerializable<Void>
{
    public int id;
    public float x;
    public float y;
    public float rotate;
    public float width;
    public float height;
    public BaseElement() {
    }

    @Override
    public void serialize(JsonWriter jsonWriter) {
        try {
            jsonWriter.name("Id");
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
            // Checked exceptions from the writer escape unwrapped.
            throw rethrow(th);
        }

    }

    public BaseElement(int i, float f, float f2, float f3, float f4, float f5) {
        this.id = i;
        this.x = f;
        this.y = f2;
        this.rotate = f3;
        this.width = f4;
        this.height = f5;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
