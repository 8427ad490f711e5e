package app.editor;

import android.util.JsonWriter;

import app.imaging.JsonSerializable;

/**
 * Text drawn inside an image slot, written as a self-contained JSON object.
 */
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

    /**
     * The arguments follow the field order here, which differs from the key order in serialize.
     */
    public ImageText(int i, String str, String str2, String str3, float f, boolean z, String str4, float f2, float f3, int i2, float f4, float f5, String str5, int i3, String str6)
    {
        this.id = i;
        this.content = str;
        this.textAlign = str2;
        this.textColor = str3;
        this.textSize = f;
        this.isChange = z;
        this.font = str4;
        this.maxWidth = f2;
        this.height = f3;
        this.textLong = i2;
        this.marginLeft = f4;
        this.marginTop = f5;
        this.positionAlign = str5;
        this.contentType = i3;
        this.special = str6;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter)
    {
        try {
            jsonWriter.beginObject();
            jsonWriter.name("ImageContent");
            jsonWriter.value(content);
            jsonWriter.name("ImageTextAlign");
            jsonWriter.value(textAlign);
            jsonWriter.name("ImageTextColor");
            jsonWriter.value(textColor);
            jsonWriter.name("ImageTextSize");
            jsonWriter.value((double) textSize);
            jsonWriter.name("IsImageChange");
            jsonWriter.value(isChange);
            jsonWriter.name("ImageTextFont");
            jsonWriter.value(font);
            jsonWriter.name("ImageTextHeight");
            jsonWriter.value((double) height);
            jsonWriter.name("ImageTextLong");
            // textLong and the other int fields are widened to long; float fields are widened to
            // double.
            jsonWriter.value((long) textLong);
            jsonWriter.name("ImageTextMaxWidth");
            jsonWriter.value((double) maxWidth);
            jsonWriter.name("ImageTextMarginLeft");
            jsonWriter.value((double) marginLeft);
            jsonWriter.name("ImageTextMarginTop");
            jsonWriter.value((double) marginTop);
            jsonWriter.name("ImageTextPositionAlign");
            jsonWriter.value(positionAlign);
            // The id goes near the end under a lowercase key, unlike the other keys.
            jsonWriter.name("imageTextId");
            jsonWriter.value((long) id);
            jsonWriter.name("ImageTextContentType");
            jsonWriter.value((long) contentType);
            jsonWriter.name("ImageTextSpecial");
            // A null special is written as JSON null.
            jsonWriter.value(special);
            jsonWriter.endObject();
        } catch (Throwable th) {
            // Checked exceptions from the writer escape unwrapped.
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
