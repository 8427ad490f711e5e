/*
 * Describes one text element of a layout, adding font, colour, size, content, alignment and edit
 * flags to the shared geometry. It writes itself as one JSON object holding the base fields
 * followed by its own.
 */
package app.editor;

import android.util.JsonWriter;

public final class TextElement extends BaseElement
{
    public int size;
    public String color;
    public String font;
    public String content;
    public int contentType;
    public String timeType;
    public int textLong;
    public String align;
    public boolean isEdit;
    public int maxWidth;
    public boolean isChange;

    /**
     * Leaves strings null and numbers zero; null strings are written as JSON null.
     */
    public TextElement() {
    }

    @Override
    public final void serialize(JsonWriter jsonWriter)
    {
        try {
            jsonWriter.beginObject();
            // Must follow beginObject, because the base writes bare name/value pairs into this
            // object.
            super.serialize(jsonWriter);
            jsonWriter.name("Size");
            jsonWriter.value((long) size);
            jsonWriter.name("Color");
            jsonWriter.value(color);
            // Some keys differ from the field names; for example, font goes out as TextFont. Names
            // are case-sensitive, so keep them exactly as written.
            jsonWriter.name("TextFont");
            jsonWriter.value(font);
            jsonWriter.name("Content");
            jsonWriter.value(content);
            jsonWriter.name("TimeType");
            jsonWriter.value(timeType);
            jsonWriter.name("ContentType");
            // Int values widen to long to use JsonWriter's long overload.
            jsonWriter.value((long) contentType);
            jsonWriter.name("TextLong");
            jsonWriter.value((long) textLong);
            jsonWriter.name("Align");
            jsonWriter.value(align);
            jsonWriter.name("IsEdit");
            jsonWriter.value(isEdit);
            jsonWriter.name("IsChange");
            jsonWriter.value(isChange);
            jsonWriter.name("MaxWidth");
            jsonWriter.value((long) maxWidth);
            jsonWriter.endObject();
        } catch (Throwable th) {
            // Writer failures are rethrown unchanged.
            throw rethrow(th);
        }
    }

    /**
     * The first six values go to the base element. isEdit, isChange and maxWidth come in that
     * order, not in the field order.
     */
    public TextElement(int id, float x, float y, float rotate, float width, float height, int size, String color, String font, String content, int contentType, String timeType, int textLong, String align, boolean isEdit, boolean isChange, int maxWidth) {
        super(id, x, y, rotate, width, height);
        this.size = size;
        this.color = color;
        this.font = font;
        this.content = content;
        this.contentType = contentType;
        this.timeType = timeType;
        this.textLong = textLong;
        this.align = align;
        this.isEdit = isEdit;
        this.isChange = isChange;
        this.maxWidth = maxWidth;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
