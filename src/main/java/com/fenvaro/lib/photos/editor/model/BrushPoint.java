/*
 * One sampled point of a brush line, holding x, y, width and alpha, and stored as a four-key JSON
 * object inside BrushLine's point arrays. serialize and deSerialize share the key constants below.
 */
package com.fenvaro.lib.photos.editor.model;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.Serializable;

import app.imaging.JsonSerializable;

public class BrushPoint implements Serializable, JsonSerializable<Void> {
    private final String TAG = "BrushPoint";

    public static final String BRUSH_POINT = "brush_point";
    public static final String BRUSH_POINT_X = "brush_point_x";
    public static final String BRUSH_POINT_Y = "brush_point_y";
    public static final String BRUSH_POINT_WIDTH = "brush_point_width";
    public static final String BRUSH_POINT_ALPHA = "brush_point_alpha";

    public float x;
    public float y;
    public float width;
    /**
     * Fully opaque by default; neither set method nor either constructor touches alpha.
     */
    public int alpha = 255;

    @Override
    public void serialize(JsonWriter writer) {
        try {
            // Any IOException from the writer is rethrown unchecked by sneakyThrow below.
            writer.beginObject();
            writer.name(BRUSH_POINT_X);
            writer.value(x);
            writer.name(BRUSH_POINT_Y);
            writer.value(y);
            writer.name(BRUSH_POINT_WIDTH);
            writer.value(width);
            writer.name(BRUSH_POINT_ALPHA);
            writer.value(alpha);

            writer.endObject();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Updates position and width only; alpha keeps its current value.
     */
    public void set(float x, float y, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    @Override
    public String toString() {
        return "X = " + x + "; Y = " + y + "; W = " + width;
    }

    public Void deSerialize(JSONObject jsonObject, PipeType pipeType) {
        if (jsonObject != null) {
            // Absent keys read as 0, so a stored point without an alpha entry becomes alpha 0
            // rather than 255. A null object leaves all four fields as they were.
            x = jsonObject.getFloatValue(BRUSH_POINT_X);
            y = jsonObject.getFloatValue(BRUSH_POINT_Y);
            width = jsonObject.getFloatValue(BRUSH_POINT_WIDTH);
            alpha = jsonObject.getIntValue(BRUSH_POINT_ALPHA);
        }
        return null;
    }

    public String getSerializationName() {
        return "BrushPoint";
    }

    public boolean isDeSerializing() {
        return false;
    }

    public BrushPoint() {
    }

    public BrushPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies position and width but not alpha; a null point throws NullPointerException.
     */
    public void set(BrushPoint point) {
        this.x = point.x;
        this.y = point.y;
        this.width = point.width;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
