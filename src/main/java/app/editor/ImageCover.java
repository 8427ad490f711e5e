/*
 * Describes one cover icon on an image layer, with alignment, rotation, margins and a special
 * value. It writes itself as one complete JSON object inside ImageLayer's ImageCover array.
 */
package app.editor;

import android.util.JsonWriter;

import app.imaging.JsonSerializable;

public final class ImageCover implements JsonSerializable<Void>
{
    public String icon;
    public String align;
    public int rotate;
    public float marginLeft;
    public float marginRight;
    public float marginTop;
    public String special;

    public ImageCover(String icon, String align, int rotate, float marginLeft, float marginRight, float marginTop, String special)
    {
        this.icon = icon;
        this.align = align;
        this.rotate = rotate;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.special = special;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter)
    {
        try {
            // Unlike BaseElement, this opens and closes its own object, so it can be written as an
            // array element with no preceding name.
            jsonWriter.beginObject();
            jsonWriter.name("ImageIcon");
            jsonWriter.value(icon);
            jsonWriter.name("ImageAlign");
            jsonWriter.value(align);
            // JSON keys differ from the field names; for example, rotate goes out as
            // ImageCoverRotate. Names are case-sensitive, so keep them exactly as written.
            jsonWriter.name("ImageCoverRotate");
            jsonWriter.value(rotate);
            jsonWriter.name("MarginLeft");
            // The float margins go through JsonWriter's double overload, and the int rotate goes
            // through the long one.
            jsonWriter.value(marginLeft);
            jsonWriter.name("MarginRight");
            jsonWriter.value(marginRight);
            jsonWriter.name("MarginTop");
            jsonWriter.value(marginTop);
            jsonWriter.name("Special");
            jsonWriter.value(special);
            jsonWriter.endObject();
        } catch (Throwable th) {
            // Writer failures are rethrown as they are.
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
