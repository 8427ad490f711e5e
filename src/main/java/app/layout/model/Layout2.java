/*
 * Models one layout: its id, size and lists of image, text and path elements, plus a per-class
 * store of keyed values. serialize writes the layout as a "Layout" property whose value is an
 * object, so the caller must already have an object open on the writer. The element arrays are
 * written only when at least one list is non-empty, and then all three arrays are written, empty
 * ones included.
 */
package app.layout.model;

import android.util.JsonWriter;

import app.collage.resources.CoverSet;
import app.imaging.JsonSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class Layout2 implements JsonSerializable<Void> {

    /**
     * Groups values by their runtime class; putValue creates the CoverSet for a class on first
     * use.
     */
    public final HashMap<Class, CoverSet> viewMap;
    public int layoutId;
    public int width;
    public int height;
    public String name;
    public String tag;
    public ArrayList images;
    public ArrayList texts;
    public final ArrayList<PathShape> paths;

    /**
     * Only the id is set here; width and height start at 0, and name and tag at null.
     */
    public Layout2(int _Id) {
        this.images = new ArrayList();
        this.texts = new ArrayList();
        this.paths = new ArrayList();
        this.layoutId = _Id;
        this.viewMap = new HashMap();
    }

    /**
     * value must be non-null, since its class is the map key; e.g. putValue(3, "x") stores into
     * the set for String, creating it if absent.
     */
    public final <V> void putValue(int key, V value) {
        Class<?> type = value.getClass();
        CoverSet<V> valueSet = viewMap.get(type);
        if (valueSet == null) {
            valueSet = new CoverSet<>();
            viewMap.put(type, valueSet);
        }
        valueSet.put(key, value);
    }


    @Override
    public final void serialize(JsonWriter w) {
        try {
            w.name("Layout");
            w.beginObject();
            w.name("Id");
            w.value(layoutId);
            w.name("Width");
            w.value(width);
            w.name("Height");
            w.value(height);
            // With all three lists empty, the object holds only Id, Width and Height.
            if (this.images.size() > 0 || this.texts.size() > 0 || this.paths.size() > 0) {
                w.name("Image");
                w.beginArray();
                // images and texts are raw lists, so each entry must be an ImageElement or
                // TextElement respectively, or the loop throws ClassCastException.
                Iterator<ImageElement> imageIterator = images.iterator();
                while (imageIterator.hasNext()) {
                    ImageElement image = imageIterator.next();
                    image.serialize(w);
                }
                w.endArray();
                w.name("Text");
                w.beginArray();
                Iterator<TextElement> textIterator = texts.iterator();
                while (textIterator.hasNext()) {
                    TextElement text = textIterator.next();
                    text.serialize(w);
                }
                w.endArray();
                w.name("PathShape");
                w.beginArray();
                Iterator<PathShape> pathIterator = paths.iterator();
                while (pathIterator.hasNext()) {
                    PathShape path = pathIterator.next();
                    path.serialize(w);
                }
                w.endArray();
            }
            w.endObject();
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    // Rethrows checked exceptions (e.g. IOException from the writer) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
