/*
 * Holds one sticker's placement, meaning position, size, scale, rotation and index, and writes
 * these with its id as one flat JSON object of eight values; LayoutElement calls serialize for
 * each entry in its lines list.
 */
package app.sticker2;

import android.util.JsonWriter;

import app.imaging.JsonSerializable;

import lombok.SneakyThrows;

public final class StickerElement implements JsonSerializable<Void> {
    public int id;
    public float height, width, scale, x, y, rotate;
    /**
     * Neither constructor sets this, so it stays 0 unless assigned directly.
     */
    public int index;

    public StickerElement() {

    }

    @Override
    @SneakyThrows
    public final void serialize(JsonWriter writer) {
        writer.beginObject();

        writer.name("Id").value(this.id);
        writer.name("X").value(this.x);
        writer.name("Y").value(this.y);
        writer.name("Rotate").value(this.rotate);
        writer.name("Width").value(this.width);
        writer.name("Height").value(this.height);
        writer.name("Scale").value(this.scale);
        // This key is lowercase, unlike the others, so readers must match it exactly.
        writer.name("index").value(this.index);

        writer.endObject();
    }

    public StickerElement(int id, float x, float y, float rotate, float width, float height, float scale) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.rotate = rotate;
        this.width = width;
        this.height = height;
        this.scale = scale;
    }
}
