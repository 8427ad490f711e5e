/*
 * Layout element that adds text styling and content to the base geometry and writes all of it into
 * one JSON object, base fields first. The JSON keys are fixed strings that differ from some field
 * names, e.g. editable is written as IsEdit and changed as IsChange, so anything reading the
 * output depends on these names.
 */
package app.layout.model;

import android.util.JsonWriter;

public final class TextElement extends BaseElement {

    public int size;
    public String color;
    public String textFont;
    public String content;
    public String timeType;
    public String align;
    public int contentType;
    public int textLong;
    public boolean editable;
    public boolean changed;
    public int maxWidth;

    @Override
    public final void serialize(JsonWriter w) {
        try {

            w.beginObject();
            super.serialize(w);
            w.name("Size");
            w.value(size);
            w.name("Color");
            // JsonWriter.value(String) writes a null string, such as an unset color, as JSON null.
            w.value(color);
            w.name("TextFont");
            w.value(textFont);
            w.name("Content");
            w.value(content);
            w.name("TimeType");
            w.value(timeType);
            w.name("ContentType");
            w.value(contentType);
            w.name("TextLong");
            w.value(textLong);
            w.name("Align");
            w.value(align);
            w.name("IsEdit");
            w.value(editable);
            w.name("IsChange");
            w.value(changed);
            w.name("MaxWidth");
            w.value(maxWidth);
            w.endObject();
        } catch (Throwable __) {
            throw rethrow(__);
        }
    }

    /**
     * Leaves every field at its Java default: numbers 0, flags false, strings null.
     */
    public TextElement() {
        super();
    }

    /**
     * ContentType comes before TimeType in this parameter list, while serialize writes TimeType
     * first; arguments must follow the parameter order.
     */
    public TextElement(int Id, float X, float Y, float Rotate, float Width, float Height, int Size, String Color, String TextFont,
                       String Content, int ContentType, String TimeType, int TextLong,
                       String Align, boolean IsEdit, boolean IsChange, int MaxWidth) {
        super(Id, X, Y, Rotate, Width, Height);
        this.size = Size;
        this.color = Color;
        this.textFont = TextFont;
        this.content = Content;
        this.contentType = ContentType;
        this.timeType = TimeType;
        this.textLong = TextLong;
        this.align = Align;
        this.editable = IsEdit;
        this.changed = IsChange;
        this.maxWidth = MaxWidth;
    }

    // Rethrows checked exceptions (e.g. IOException from the writer) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
