/*
 * Models one drawn brush line: its two lists of sampled points, start and end coordinates, four
 * bound values, style settings and five SerializablePath outlines. serialize streams all of it
 * into a single JSON object through an Android JsonWriter, with each point writing a nested
 * BrushPoint object. deSerialize reads a fastjson JSONObject back using the same key constants, so
 * the two methods must change together. Getters hand out the live path and list objects rather
 * than copies, so anything drawn into them is what the next serialize writes.
 */
package com.fenvaro.lib.photos.editor.model;

import android.graphics.Color;
import android.graphics.Path;
import android.util.JsonWriter;

import app.image.edit.SerializablePath;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.imaging.JsonSerializable;

public class BrushLine implements Serializable, JsonSerializable<Void> {
    private final String TAG = "BrushLine";

    public static final String BRUSH_LINE = "brush_line";
    /**
     * The paths are stored under these keys. Each SerializablePath field below is built with its
     * key, and deSerialize checks for the same key before restoring that path.
     */
    public static final String BRUSH_LINE_DASH_PATH = "brush_line_dash_path";
    public static final String BRUSH_LINE_LINE_PATH = "brush_line_line_path";
    public static final String BRUSH_LINE_GLOW_PATH = "brush_line_glow_path";
    public static final String BRUSH_LINE_STROKE_PATH = "brush_line_stroke_path";
    public static final String BRUSH_LINE_ERASER_PATH = "brush_line_eraser_path";

    /**
     * serialize and deSerialize both use these keys, so renaming one changes the stored format,
     * and data written with the old name reads back as defaults.
     */
    public final String BRUSH_LINE_ID = "brush_line_id";
    public final String BRUSH_LINE_SHAPE_TYPE = "brush_line_shape_type";
    public final String BRUSH_LINE_DOWN_X = "brush_line_down_x";
    public final String BRUSH_LINE_DOWN_Y = "brush_line_down_y";
    public final String BRUSH_LINE_UP_X = "brush_line_up_x";
    public final String BRUSH_LINE_UP_Y = "brush_line_up_y";
    public final String BRUSH_LINE_DASH_SPACE = "brush_line_dash_space";
    public final String BRUSH_LINE_COLOR = "brush_line_color";
    public final String BRUSH_LINE_SIZE = "brush_line_size";
    public final String BRUSH_LINE_TEXT_SIZE = "brush_line_text_size";
    public final String BRUSH_LINE_TEXT = "brush_line_text";
    public final String BRUSH_LINE_MAGIC_POSITION = "brush_line_magic_position";
    public final String BRUSH_LINE_MAGIC_SCALE = "brush_line_magic_scale";
    public final String BRUSH_LINE_LEFT_MIN = "brush_line_left_min";
    public final String BRUSH_LINE_RIGHT_MAX = "brush_line_right_max";
    public final String BRUSH_LINE_BOTTOM_MAX = "brush_line_bottom_max";
    public final String BRUSH_LINE_TOP_MIN = "brush_line_top_min";
    public final String BRUSH_LINE_IS_ERASER = "brush_line_is_eraser";
    public final String BRUSH_LINE_POINTS = "brush_line_points";
    public final String BRUSH_LINE_HW_POINTS = "brush_line_hw_points";

    /**
     * Written as nested arrays under BRUSH_LINE_POINTS and BRUSH_LINE_HW_POINTS; both lists are
     * public and mutable, and deSerialize clears and refills them in place.
     */
    public List<BrushPoint> points = new ArrayList<>();
    public List<BrushPoint> hwPoints = new ArrayList<>();
    private int id;//标识
    private int shapeType;
    /**
     * This plain Path is neither written by serialize nor restored by deSerialize, so it exists
     * only in memory.
     */
    private Path path = new Path();
    private float mDownX;
    private float mDownY;
    private float mUpX;
    private float mUpY;
    /**
     * Each outline is built with the key it is stored under; the getters below return these fields
     * typed as Path.
     */
    public SerializablePath mDashPath = new SerializablePath(BRUSH_LINE_DASH_PATH);
    private float dashSpace;
    public SerializablePath mLinePath = new SerializablePath(BRUSH_LINE_LINE_PATH);
    /**
     * These defaults hold only until deSerialize runs: a stored object missing the color key
     * yields 0, not red.
     */
    private int color = Color.RED;
    private int size = 10;
    public SerializablePath mGlowPath = new SerializablePath(BRUSH_LINE_GLOW_PATH);
    public SerializablePath mStrokePath = new SerializablePath(BRUSH_LINE_STROKE_PATH);
    private int textSize;
    private String text;
    private int magicPosition;
    private float magicScale;
    /**
     * These four bounds start at 0 and are only stored and restored here; nothing in this class
     * computes them.
     */
    private float leftMin = 0;//左边最小值
    private float rightMax = 0;//右边最大值
    private float bottomMax = 0;//下边最大值
    private float topMin = 0;//上边最小值
    private boolean isEraser = false;
    public SerializablePath eraserPath = new SerializablePath(BRUSH_LINE_ERASER_PATH);
    /**
     * Like path, eraserSize is not part of the written JSON.
     */
    private float eraserSize = 10;

    public BrushLine() {
    }

    public float getBottomMax() {
        return bottomMax;
    }

    public int getColor() {
        return color;
    }

    public SerializablePath getDashPath() {
        return mDashPath;
    }

    public float getDashSpace() {
        return dashSpace;
    }

    public float getDownX() {
        return mDownX;
    }

    public float getDownY() {
        return mDownY;
    }

    /**
     * Returns the live SerializablePath, so drawing into it changes what serialize writes next.
     */
    public Path getEraserPath() {
        return eraserPath;
    }

    public float getEraserSize() {
        return eraserSize;
    }

    public Path getGlowPath() {
        return mGlowPath;
    }

    public int getId() {
        return id;
    }

    public float getLeftMin() {
        return leftMin;
    }

    public Path getLinePath() {
        return mLinePath;
    }

    public int getMagicPosition() {
        return magicPosition;
    }

    public float getMagicScale() {
        return magicScale;
    }

    public Path getPath() {
        return path;
    }

    public float getRightMax() {
        return rightMax;
    }

    public int getShapeType() {
        return shapeType;
    }

    public int getSize() {
        return size;
    }

    public Path getStrokePath() {
        return mStrokePath;
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public float getTopMin() {
        return topMin;
    }

    public float getUpX() {
        return mUpX;
    }

    public float getUpY() {
        return mUpY;
    }

    public boolean isEraser() {
        return isEraser;
    }

    @Override
    public void serialize(JsonWriter writer) {
        // JsonWriter calls can throw IOException. The catch rethrows any Throwable unchanged
        // through sneakyThrow, so this method needs no throws clause.
        try {
            writer.beginObject();
            // A null or empty list writes no key at all. deSerialize then clears its list, so an
            // empty list comes back empty.
            if (points != null && points.size() > 0) {
                writer.name(BRUSH_LINE_POINTS);
                writer.beginArray();
                for (BrushPoint point : points) {
                    point.serialize(writer);
                }
                writer.endArray();
            }
            if (hwPoints != null && hwPoints.size() > 0) {
                writer.name(BRUSH_LINE_HW_POINTS);
                writer.beginArray();
                for (BrushPoint point : hwPoints) {
                    point.serialize(writer);
                }
                writer.endArray();
            }
            // Scalars are always written, even when zero, so every scalar key is present in output
            // from this method.
            writer.name(BRUSH_LINE_ID);
            writer.value(id);
            writer.name(BRUSH_LINE_SHAPE_TYPE);
            writer.value(shapeType);
            writer.name(BRUSH_LINE_DOWN_X);
            writer.value(mDownX);

            writer.name(BRUSH_LINE_DOWN_Y);
            writer.value(mDownY);
            writer.name(BRUSH_LINE_UP_X);
            writer.value(mUpX);
            writer.name(BRUSH_LINE_UP_Y);
            writer.value(mUpY);
            writer.name(BRUSH_LINE_DASH_SPACE);
            writer.value(dashSpace);

            writer.name(BRUSH_LINE_COLOR);
            writer.value(color);
            writer.name(BRUSH_LINE_SIZE);
            writer.value(size);
            writer.name(BRUSH_LINE_TEXT_SIZE);
            writer.value(textSize);
            writer.name(BRUSH_LINE_TEXT);
            // A null text is written as a JSON null, which getString reads back as null.
            writer.value(text);
            writer.name(BRUSH_LINE_MAGIC_POSITION);
            writer.value(magicPosition);
            writer.name(BRUSH_LINE_MAGIC_SCALE);
            writer.value(magicScale);
            writer.name(BRUSH_LINE_LEFT_MIN);
            writer.value(leftMin);
            writer.name(BRUSH_LINE_RIGHT_MAX);
            writer.value(rightMax);
            writer.name(BRUSH_LINE_BOTTOM_MAX);
            writer.value(bottomMax);
            writer.name(BRUSH_LINE_TOP_MIN);
            writer.value(topMin);
            writer.name(BRUSH_LINE_IS_ERASER);
            writer.value(isEraser);

            // These serialize calls get no name first, so inside this object each path must write
            // its own key before its value. Empty paths are skipped entirely.
            if (!mDashPath.isEmpty())
                mDashPath.serialize(writer);
            if (!mLinePath.isEmpty())
                mLinePath.serialize(writer);
            if (!mGlowPath.isEmpty())
                mGlowPath.serialize(writer);
            if (!mStrokePath.isEmpty())
                mStrokePath.serialize(writer);
            if (!eraserPath.isEmpty())
                eraserPath.serialize(writer);

            // The object closes only after the paths, because they write their entries into this
            // same object.
            writer.endObject();
        } catch (Throwable e) {
            // sneakyThrow never returns. Its RuntimeException return type only lets this be
            // written as a throw statement.
            throw sneakyThrow(e);
        }
    }

    public void setBottomMax(float bottomMax) {
        this.bottomMax = bottomMax;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * These setters swap in a new instance, and later serialize and deSerialize calls act on that
     * instance.
     */
    public void setDashPath(SerializablePath dashPath) {
        mDashPath = dashPath;
    }

    public void setDashSpace(float dashSpace) {
        this.dashSpace = dashSpace;
    }

    public void setDownX(float downX) {
        mDownX = downX;
    }

    public void setDownY(float downY) {
        mDownY = downY;
    }

    public void setEraser(boolean eraser) {
        isEraser = eraser;
    }

    public void setEraserPath(SerializablePath eraserPath) {
        this.eraserPath = eraserPath;
    }

    public void setEraserSize(float eraserSize) {
        this.eraserSize = eraserSize;
    }

    public void setGlowPath(SerializablePath glowPath) {
        mGlowPath = glowPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftMin(float leftMin) {
        this.leftMin = leftMin;
    }

    public void setLinePath(SerializablePath linePath) {
        mLinePath = linePath;
    }

    public void setMagicPosition(int magicPosition) {
        this.magicPosition = magicPosition;
    }

    public void setMagicScale(float magicScale) {
        this.magicScale = magicScale;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setRightMax(float rightMax) {
        this.rightMax = rightMax;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStrokePath(SerializablePath strokePath) {
        mStrokePath = strokePath;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTopMin(float topMin) {
        this.topMin = topMin;
    }

    public void setUpX(float upX) {
        mUpX = upX;
    }

    public void setUpY(float upY) {
        mUpY = upY;
    }

    @Override
    public String toString() {
        return "BrushLine{" +
                "points=" + points +
                ", hwPoints=" + hwPoints +
                ", id=" + id +
                ", shapeType=" + shapeType +
                ", path=" + path +
                ", mDownX=" + mDownX +
                ", mDownY=" + mDownY +
                ", mUpX=" + mUpX +
                ", mUpY=" + mUpY +
                ", mDashPath=" + mDashPath +
                ", dashSpace=" + dashSpace +
                ", mLinePath=" + mLinePath +
                ", color=" + color +
                ", size=" + size +
                ", mGlowPath=" + mGlowPath +
                ", mStrokePath=" + mStrokePath +
                ", textSize=" + textSize +
                ", text='" + text + '\'' +
                '}';
    }

    /**
     * Fills this line from a fastjson object and always returns null. A null object leaves every
     * field unchanged. pipeType is passed unchanged to every point and path.
     */
    public Void deSerialize(JSONObject jsonObject, PipeType pipeType) {
        if (jsonObject != null) {
            JSONArray pointsJsonArray = jsonObject.getJSONArray(BRUSH_LINE_POINTS);
            // Clearing first makes this a replace, not an append. A missing or empty array leaves
            // the list empty.
            points.clear();
            if (pointsJsonArray != null && pointsJsonArray.size() > 0) {
                for (int i = 0; i < pointsJsonArray.size(); i++) {
                    BrushPoint point = new BrushPoint();
                    point.deSerialize(pointsJsonArray.getJSONObject(i), pipeType);
                    points.add(point);
                }
            }
            JSONArray pointsJsonArray2 = jsonObject.getJSONArray(BRUSH_LINE_HW_POINTS);
            hwPoints.clear();
            if (pointsJsonArray2 != null && pointsJsonArray2.size() > 0) {
                for (int j = 0; j < pointsJsonArray2.size(); j++) {
                    JSONObject pointDataJ = pointsJsonArray2.getJSONObject(j);
                    BrushPoint point = new BrushPoint();
                    point.deSerialize(pointDataJ, pipeType);
                    hwPoints.add(point);
                }
            }
            // getIntValue, getFloatValue and getBooleanValue give 0 or false for an absent key, so
            // missing scalars become zero rather than keeping their current values.
            id = jsonObject.getIntValue(BRUSH_LINE_ID);
            shapeType = jsonObject.getIntValue(BRUSH_LINE_SHAPE_TYPE);
            mDownX = jsonObject.getFloatValue(BRUSH_LINE_DOWN_X);
            mDownY = jsonObject.getFloatValue(BRUSH_LINE_DOWN_Y);
            mUpX = jsonObject.getFloatValue(BRUSH_LINE_UP_X);
            mUpY = jsonObject.getFloatValue(BRUSH_LINE_UP_Y);
            dashSpace = jsonObject.getFloatValue(BRUSH_LINE_DASH_SPACE);
            color = jsonObject.getIntValue(BRUSH_LINE_COLOR);
            // getInteger returns a boxed Integer that is unboxed here, so input without this key
            // throws NullPointerException; the same holds for magicPosition below.
            size = jsonObject.getInteger(BRUSH_LINE_SIZE);
            textSize = jsonObject.getIntValue(BRUSH_LINE_TEXT_SIZE);
            text = jsonObject.getString(BRUSH_LINE_TEXT);
            magicPosition = jsonObject.getInteger(BRUSH_LINE_MAGIC_POSITION);
            magicScale = jsonObject.getFloatValue(BRUSH_LINE_MAGIC_SCALE);
            leftMin = jsonObject.getFloatValue(BRUSH_LINE_LEFT_MIN);
            rightMax = jsonObject.getFloatValue(BRUSH_LINE_RIGHT_MAX);
            bottomMax = jsonObject.getFloatValue(BRUSH_LINE_BOTTOM_MAX);
            topMin = jsonObject.getFloatValue(BRUSH_LINE_TOP_MIN);
            isEraser = jsonObject.getBooleanValue(BRUSH_LINE_IS_ERASER);

            // The whole object is passed, not the nested value, so each path finds its own entry.
            // When a key is absent, the path keeps its current contents instead of being reset.
            if (jsonObject.containsKey(BRUSH_LINE_DASH_PATH))
                mDashPath.deSerialize(jsonObject, pipeType);
            if (jsonObject.containsKey(BRUSH_LINE_LINE_PATH))
                mLinePath.deSerialize(jsonObject, pipeType);
            if (jsonObject.containsKey(BRUSH_LINE_GLOW_PATH))
                mGlowPath.deSerialize(jsonObject, pipeType);
            if (jsonObject.containsKey(BRUSH_LINE_STROKE_PATH))
                mStrokePath.deSerialize(jsonObject, pipeType);
            if (jsonObject.containsKey(BRUSH_LINE_ERASER_PATH))
                eraserPath.deSerialize(jsonObject, pipeType);

        }
        return null;
    }

    public String getSerializationName() {
        return "BrushLine";
    }

    /**
     * Always false; this class keeps no flag for being mid-deSerialize.
     */
    public boolean isDeSerializing() {
        return false;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable, checked or
        // not, propagates unchanged.
        throw (T) thrown;
    }
}
