/*
 * Applies a colour-matrix adjustment in native code. applyFilter resets a per-instance Filters
 * object, feeds it the parameter's float value and passes that object's matrix with the bitmap to
 * nativeApplyFilter. RosyParameter carries the value and writes it to and reads it from JSON, and
 * RosyFactory supplies the class, tag, resources and a default parameter.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;
import android.util.JsonWriter;

import collage.photocollage.editor.collagemaker.R;

import com.alibaba.fastjson.JSONObject;

import editor.image.filter.core.Filters;
import editor.image.filter.core.parameter.FilterParameter;

import java.io.IOException;

/**
 * Filter rosy
 */
public class ImageFilterRosy extends ImageFilter {

    /**
     * Created once in the constructor and reused by every applyFilter call instead of building a
     * new Filters each time.
     */
    public Filters processFilters = null;
    public ImageFilterRosy() {
        super();
        processFilters = new Filters();
    }

    @Override
    public Bitmap applyFilter(Bitmap bitmap, FilterParameter parameter) {
        RosyParameter rosyParameter = (RosyParameter) parameter;
        // A null parameter skips the native call and returns the bitmap as given.
        if (rosyParameter != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            float value = rosyParameter.value;
            // Order matters: reset, then adjustRosy, then the matrix field is read, so the native
            // call gets whatever the matrix holds after both steps.
            processFilters.reset();
            processFilters.adjustRosy(value);
            nativeApplyFilter(bitmap, width, height, processFilters.matrix);
        }
        return bitmap;
    }

    public native void nativeApplyFilter(Bitmap bitmap, int width, int height, float[] matrix);

    public static class RosyParameter extends FilterParameter {
        public float value = 1.0f;

        public RosyParameter() {
            super("ROSY");
        }

        public RosyParameter(String mTag, float value) {
            super(mTag);
            this.value = value;
        }

        @Override
        public void readFromJson(JSONObject json) {
            // Reads the key that writeToJson nests under PARAMETER; fastjson's getFloat returns
            // null for a missing key, and unboxing that null throws NullPointerException.
            value = json.getFloat("rosyValue");
        }

        @Override
        public void writeToJson(JsonWriter writer) throws IOException {
            writer.name("PARAMETER");
            writer.beginObject();
            writer.name("rosyValue");
            writer.value(value);
            writer.endObject();
        }
    }

    public static class RosyFactory implements Factory {

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterRosy.class;
        }

        @Override
        public FilterParameter createDefaultParameter() {
            // The factory default is 0.0, while the no-argument RosyParameter constructor leaves
            // value at 1.0.
            return new RosyParameter("ROSY", 0.0f);
        }

        @Override
        public int getNameResId() {
            return R.string.whiten;
        }

        @Override
        public String getTag() {
            return "ROSY";
        }

        @Override
        public int getIconResId() {
            return R.mipmap.ic_tune_hue;
        }

    }
}
