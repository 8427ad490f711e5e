/*
 * Describes one image slot in an editor layout: shared geometry, padding, an optional top icon,
 * border styling, and lists of cover icons and text overlays. serialize wraps everything in one
 * JSON object. It writes the base geometry first, then the layer's own fields, then an ImageCover
 * array and an ImageText array, each filled by the child's own serialize.
 */
package app.editor;

import android.util.JsonWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ImageLayer extends BaseElement
{
    public int index;
    public List<ImageCover> imageCovers;
    public List<ImageText> imageTexts;
    public float imageBorderRoundSize;
    public boolean isShowBorder;
    public float iconMarginLeft;
    public boolean showTop;
    public float paddingTop;
    public String imageBorderColor;
    public String iconTop;
    public float imageBorderSize;
    public String topAlign;
    public float paddingLeft;
    public float iconMarginTop;
    public float paddingRight;

    public ImageLayer()
    {
        // This form leaves both lists null. They must be set before serialize, which iterates them
        // and would otherwise throw NullPointerException.
        isShowBorder = false;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter)
    {
        try {
            jsonWriter.beginObject();
            // Must follow beginObject, because the base writes bare name/value pairs into the
            // object opened here.
            super.serialize(jsonWriter);
            // Key case is mixed. paddingLeft, index and isShowBorder start lower case, while
            // IconTop and the others start upper case. JSON names are case-sensitive, so keep each
            // one exactly as written.
            jsonWriter.name("paddingLeft");
            jsonWriter.value((double) paddingLeft);
            jsonWriter.name("paddingRight");
            jsonWriter.value((double) paddingRight);
            jsonWriter.name("paddingTop");
            jsonWriter.value((double) paddingTop);
            jsonWriter.name("index");
            jsonWriter.value((long) index);
            jsonWriter.name("IconTop");
            // A null string, such as an unset iconTop, is written as a JSON null.
            jsonWriter.value(iconTop);
            jsonWriter.name("TopAlign");
            jsonWriter.value(topAlign);
            jsonWriter.name("IconMarginTop");
            jsonWriter.value((double) iconMarginTop);
            jsonWriter.name("IconMarginLeft");
            jsonWriter.value((double) iconMarginLeft);
            jsonWriter.name("ShowTop");
            jsonWriter.value(this.showTop);
            jsonWriter.name("isShowBorder");
            jsonWriter.value(this.isShowBorder);
            jsonWriter.name("ImageBorderColor");
            jsonWriter.value(imageBorderColor);
            jsonWriter.name("ImageBorderSize");
            jsonWriter.value((double) imageBorderSize);
            jsonWriter.name("ImageBorderRoundSize");
            jsonWriter.value((double) imageBorderRoundSize);
            jsonWriter.name("ImageCover");
            // Covers and texts each become an array of nested objects in list order; an empty list
            // gives an empty array.
            jsonWriter.beginArray();
            Iterator<ImageCover> it = imageCovers.iterator();
            while (it.hasNext()) {
                it.next().serialize(jsonWriter);
            }
            jsonWriter.endArray();
            jsonWriter.name("ImageText");
            jsonWriter.beginArray();
            Iterator<ImageText> it2 = imageTexts.iterator();
            while (it2.hasNext()) {
                it2.next().serialize(jsonWriter);
            }
            jsonWriter.endArray();
            // Closes the object opened above, after both arrays, so the base fields, the layer
            // fields and the arrays all sit at one level.
            jsonWriter.endObject();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The first six values go to the base element. Note that topAlign comes before iconTop
     * here, the reverse of the field order in serialize.
     */
    public ImageLayer(int id, float x, float y, float rotate, float width, float height, float paddingLeft, float paddingRight, float paddingTop, int index, float iconMarginTop, float iconMarginLeft, String topAlign, String iconTop, boolean showTop, boolean isShowBorder, String imageBorderColor, float imageBorderSize, float imageBorderRoundSize, ArrayList<ImageCover> imageCovers, ArrayList<ImageText> imageTexts) {
        super(id, x, y, rotate, width, height);
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.index = index;
        this.iconMarginTop = iconMarginTop;
        this.iconMarginLeft = iconMarginLeft;
        this.topAlign = topAlign;
        this.iconTop = iconTop;
        this.showTop = showTop;
        this.isShowBorder = isShowBorder;
        this.imageBorderColor = imageBorderColor;
        this.imageBorderSize = imageBorderSize;
        this.imageBorderRoundSize = imageBorderRoundSize;
        this.imageCovers = imageCovers;
        this.imageTexts = imageTexts;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
