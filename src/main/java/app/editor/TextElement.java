package app.editor;

import android.util.JsonWriter;

/**
 * Text element of a layout, written as one JSON object that includes the base fields.
 */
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

    public TextElement() {
    }

    @Override
    public final void serialize(JsonWriter jsonWriter)
    {
        try {
            jsonWriter.beginObject();
            // The base fields must come after beginObject, because the base writes no object of
            // its own.
            super.serialize(jsonWriter);
            jsonWriter.name("Size");
            // size, contentType, textLong and maxWidth are ints, written as long values.
            jsonWriter.value((long) size);
            jsonWriter.name("Color");
            jsonWriter.value(color);
            jsonWriter.name("TextFont");
            jsonWriter.value(font);
            jsonWriter.name("Content");
            jsonWriter.value(content);
            jsonWriter.name("TimeType");
            jsonWriter.value(timeType);
            jsonWriter.name("ContentType");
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
            throw rethrow(th);
        }
    }

    /**
     * The first six values go to the base element. z sets isEdit, z2 sets isChange, and i5 sets
     * maxWidth.
     */
    public TextElement(int i, float f, float f2, float f3, float f4, float f5, int i2, String str, String str2, String str3, int i3, String str4, int i4, String str5, boolean z, boolean z2, int i5) {
        super(i, f, f2, f3, f4, f5);
        this.size = i2;
        this.color = str;
        this.font = str2;
        this.content = str3;
        this.contentType = i3;
        this.timeType = str4;
        this.textLong = i4;
        this.align = str5;
        this.isEdit = z;
        this.isChange = z2;
        this.maxWidth = i5;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
