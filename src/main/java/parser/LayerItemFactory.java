package parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.sticker2.LayoutElement;
import app.sticker2.StickerElement;

/**
 * Reads the free-style layouts.
 */
public final class LayerItemFactory {
    private LayerItemFactory() {
    }

    /**
     * Reads one free-style layout in the shape that LayoutElement.serialize writes: Id, then the Line
     * array of photo slots (Id, X, Y, Rotate, Width, Height, Scale, index); FolderName and FileName
     * name its background under editor_free/.
     */
    public static LayoutElement createElement(JSONObject json) {
        LayoutElement layout = new LayoutElement(json.getIntValue("Id"));
        layout.folderName = json.getString("FolderName");
        layout.fileName = json.getString("FileName");
        JSONArray lines = json.getJSONArray("Line");
        for (int i = 0; lines != null && i < lines.size(); i++) {
            JSONObject o = lines.getJSONObject(i);
            StickerElement slot = new StickerElement(o.getIntValue("Id"), o.getFloatValue("X"), o.getFloatValue("Y"),
                    o.getFloatValue("Rotate"), o.getFloatValue("Width"), o.getFloatValue("Height"), o.getFloatValue("Scale"));
            slot.index = o.getIntValue("index");
            layout.lines.add(slot);
        }
        return layout;
    }

    /** Reads one photo slot of a free-style layout, as the Line array holds it. */
    public static StickerElement parseElement(JSONObject o) {
        StickerElement slot = new StickerElement(o.getIntValue("Id"), o.getFloatValue("X"), o.getFloatValue("Y"),
                o.getFloatValue("Rotate"), o.getFloatValue("Width"), o.getFloatValue("Height"), o.getFloatValue("Scale"));
        slot.index = o.getIntValue("index");
        return slot;
    }
}
