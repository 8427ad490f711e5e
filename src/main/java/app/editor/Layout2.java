/*
 * Describes a whole editor layout: canvas size, background, top and bottom heights, lists of image
 * layers, text elements and path shapes, and extra values grouped by class. serialize writes it
 * under a Layout key as one object. That object holds the scalar settings and three arrays, each
 * filled by the child's own serialize. assetName, showBorders, keepRatio and typedValues are not
 * written.
 */
package app.editor;

import android.util.JsonWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.collage.resources.CoverSet;
import app.imaging.JsonSerializable;

public final class Layout2 implements JsonSerializable<Void>
{
    public int width;
    public int height;
    public String assetName;
    public float topHeight;
    public float bottomHeight;
    /**
     * Keyed by the runtime class of the stored values. See putValue.
     */
    public final HashMap<Class, CoverSet> typedValues;
    public boolean showBorders = false;
    /** The editor view takes the layout's width to height ratio. */
    public boolean keepRatio;
    /**
     * Defaults to white, with an empty background image, until set otherwise.
     */
    public String backgroundColor = "#ffffff";
    public String backgroundImage = "";
    public ArrayList<ImageLayer> images = new ArrayList<>();
    public ArrayList<TextElement> texts = new ArrayList<>();
    public final ArrayList<PathShape> pathShapes = new ArrayList<PathShape>();
    public int id;

    public Layout2(int id) {
        this.id = id;
        this.typedValues = new HashMap();
    }


    public final String getAssetPath() {
        return new StringBuilder("file:///android_asset/editor_splicing/layouts2/").append(this.assetName).toString();
    }


    public final <V> void putValue(int i, V v) {
        // Values are grouped by runtime class, and a set is created on first use for each class. A
        // null value throws NullPointerException at getClass. All values of one class share a
        // single set.
        CoverSet coverSet = this.typedValues.get(v.getClass());
        if (coverSet == null) {
            coverSet = new CoverSet();
            this.typedValues.put(v.getClass(), coverSet);
        }
        coverSet.put(i, v);
    }

    @Override
    public final void serialize(JsonWriter jsonWriter)
    {
        try {
            // Starts with a name, so the caller must already have an object open in the writer;
            // the layout object is nested under the Layout key.
            jsonWriter.name("Layout");
            jsonWriter.beginObject();
            jsonWriter.name("Id");
            jsonWriter.value((long) id);
            jsonWriter.name("Width");
            jsonWriter.value((long) width);
            jsonWriter.name("Height");
            jsonWriter.value((long) height);
            jsonWriter.name("BackgroundColor");
            jsonWriter.value(backgroundColor);
            jsonWriter.name("BackgroundImage");
            jsonWriter.value(backgroundImage);
            jsonWriter.name("TopHeight");
            jsonWriter.value((double) topHeight);
            jsonWriter.name("BottomHeight");
            jsonWriter.value((double) bottomHeight);
            jsonWriter.name("Image");
            // Image layers, texts and path shapes each become an array in list order; an empty
            // list gives an empty array.
            jsonWriter.beginArray();
            Iterator<ImageLayer> it = images.iterator();
            while (it.hasNext()) {
                it.next().serialize(jsonWriter);
            }
            jsonWriter.endArray();
            jsonWriter.name("Text");
            jsonWriter.beginArray();
            Iterator<TextElement> it2 = texts.iterator();
            while (it2.hasNext()) {
                it2.next().serialize(jsonWriter);
            }
            jsonWriter.endArray();
            jsonWriter.name("PathShape");
            jsonWriter.beginArray();
            Iterator<PathShape> it3 = pathShapes.iterator();
            while (it3.hasNext()) {
                it3.next().serialize(jsonWriter);
            }
            jsonWriter.endArray();
            jsonWriter.endObject();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
