/*
 * Describes one layout: its id, the asset folder and file it comes from, and its sticker elements.
 * serialize writes a "Layout" key followed by an object whose "Line" array holds each sticker's
 * own object, so the writer must already be inside an enclosing object.
 */
package app.sticker2;

import android.util.JsonWriter;

import java.util.ArrayList;
import java.util.HashMap;

import app.collage.resources.CoverSet;
import app.imaging.JsonSerializable;

import lombok.SneakyThrows;

public final class LayoutElement implements JsonSerializable<Void> {
    public int id;
    public String folderName;
    public String fileName;
    public ArrayList<StickerElement> lines = new ArrayList<>();
    public final HashMap<Class, CoverSet> cache;

    public LayoutElement(int id) {
        this.id = id;
        cache = new HashMap<>();
    }

    public final String getLayoutPath() {
        return new StringBuilder("file:///android_asset/editor_free/layouts_").append(folderName).append("/")
                .append(fileName).toString();
    }

    @Override
    @SneakyThrows
    public final void serialize(JsonWriter writer) {
        writer.name("Layout");
        writer.beginObject();

        writer.name("Id").value(id);

        // An empty list omits the Line key rather than writing an empty array.
        if (lines.size() > 0) {
            writer.name("Line");
            writer.beginArray();
            for (StickerElement sticker : lines) {
                sticker.serialize(writer);
            }
            writer.endArray();
        }

        writer.endObject();
    }
}
