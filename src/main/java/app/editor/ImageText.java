/*
 * Describes one text overlay on an image layer, with content, font, colour, size, placement and
 * flags. It writes itself as one complete JSON object inside ImageLayer's ImageText array.
 */
package app.editor;

import android.util.JsonWriter;

import app.imaging.JsonSerializable;

public final class ImageText implements JsonSerializable<Void>
{

    public int id;
    public String content;
    public String textAlign;
    public String textColor;
    public float textSize;
    public boolean isChange;
    public String font;
    public float maxWidth;
    public float height;
    public int textLong;
    public float marginLeft;
    public float marginTop;
    public String positionAlign;
    public int contentType;
    public String special;

    public ImageText(int id, String content, String textAlign, String textColor, float textSize, boolean isChange, String font, float maxWidth, float height, int textLong, float marginLeft, float marginTop, String positionAlign, int contentType, String special)
    {
        this.id = id;
        this.content = content;
        this.textAlign = textAlign;
        this.textColor = textColor;
        this.textSize = textSize;
        this.isChange = isChange;
        this.font = font;
        this.maxWidth = maxWidth;
        this.height = height;
        this.textLong = textLong;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.positionAlign = positionAlign;
        this.contentType = contentType;
        this.special = special;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter)
    {
        try {
            // Every key except imageTextId carries an Image prefix and a capital first letter. The
            // names are case-sensitive and differ from the field names, so renaming a field must
            // not change them.
            jsonWriter.beginObject();
            jsonWriter.name("ImageContent");
            jsonWriter.value(content);
            jsonWriter.name("ImageTextAlign");
            jsonWriter.value(textAlign);
            jsonWriter.name("ImageTextColor");
            jsonWriter.value(textColor);
            jsonWriter.name("ImageTextSize");
            // Float values widen to double and int values widen to long, to fit JsonWriter's
            // numeric overloads.
            jsonWriter.value((double) textSize);
            jsonWriter.name("IsImageChange");
            jsonWriter.value(isChange);
            jsonWriter.name("ImageTextFont");
            jsonWriter.value(font);
            jsonWriter.name("ImageTextHeight");
            jsonWriter.value((double) height);
            jsonWriter.name("ImageTextLong");
            jsonWriter.value((long) textLong);
            jsonWriter.name("ImageTextMaxWidth");
            jsonWriter.value((double) maxWidth);
            jsonWriter.name("ImageTextMarginLeft");
            jsonWriter.value((double) marginLeft);
            jsonWriter.name("ImageTextMarginTop");
            jsonWriter.value((double) marginTop);
            jsonWriter.name("ImageTextPositionAlign");
            jsonWriter.value(positionAlign);
            // The id is written near the end, after the layout values, rather than first as in the
            // field list.
            jsonWriter.name("imageTextId");
            jsonWriter.value((long) id);
            jsonWriter.name("ImageTextContentType");
            jsonWriter.value((long) contentType);
            jsonWriter.name("ImageTextSpecial");
            jsonWriter.value(special);
            jsonWriter.endObject();
        } catch (Throwable th) {
            // Writer failures are rethrown unchanged.
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
