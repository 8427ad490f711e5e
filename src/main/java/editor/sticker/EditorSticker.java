/*
 * Maps a sticker layer to and from JSON under keys that differ from the fields they hold.
 * "downloadType" carries name, "fileName" carries type, "type" carries keyframeCount and "isSvg"
 * carries keyframeLinear. fromJson reads the same keys that serialize writes.
 */
package editor.sticker;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import app.imaging.JsonSerializable;

import app.layout.model2.KeyframeLayer;

import lombok.SneakyThrows;

public final class EditorSticker extends KeyframeLayer implements JsonSerializable<Void> {


    public static EditorSticker fromJson(JSONObject object) {
        // "id" is read through getLongValue, so the full long range is read back into timestamp.
        long timestamp = object.getLongValue("id");
        String downloadType = object.getString("downloadType");
        String fileName = object.getString("fileName");
        String localPath = object.getString("localPath");
        int type = object.getIntValue("type");
        boolean isSvg = object.getBooleanValue("isSvg");

        final EditorSticker editorSticker = new EditorSticker(timestamp, downloadType, fileName);
        editorSticker.path = localPath;
        // These two fields choose how StickerLoadTask loads the sticker: true means SVG, and a
        // count of 0 opens the path as an app asset rather than a file.
        editorSticker.keyframeCount = type;
        editorSticker.keyframeLinear = isSvg;
        return editorSticker;
    }

    @SneakyThrows
    @Override
    public void serialize(JsonWriter writer)  {

            writer.name("EditorSticker");
            writer.beginObject();

            writer.name("id");
            writer.value(timestamp);

            writer.name("downloadType");
            writer.value(name);

            writer.name("fileName");
            writer.value(type);

            writer.name("localPath");
            writer.value(path);

            writer.name("type");
            writer.value(keyframeCount);

            writer.name("isSvg");
            writer.value(keyframeLinear);


            writer.endObject();


    }

    public EditorSticker(KeyframeLayer keyframeLayer) {
        super(keyframeLayer.timestamp, keyframeLayer.name, keyframeLayer.type);
        keyframeCount = keyframeLayer.keyframeCount;
        path = keyframeLayer.path;
        keyframeLinear = keyframeLayer.keyframeLinear;
    }

    public EditorSticker(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }


}
