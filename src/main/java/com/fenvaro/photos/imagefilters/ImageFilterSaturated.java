/*
 * Applies a saturation change in native code after turning the integer parameter into a float
 * factor; SaturatedFactory supplies the class, tag, name and icon resources and a default
 * parameter.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import collage.photocollage.editor.collagemaker.R;

import editor.image.filter.core.parameter.BasicIntParameter;
import editor.image.filter.core.parameter.FilterParameter;
import editor.image.filter.core.parameter.IntParameter;

public class ImageFilterSaturated extends ImageFilter {

    @Override
    public Bitmap applyFilter(Bitmap bitmap, FilterParameter parameter) {
        IntParameter saturatedParam = (IntParameter) parameter;
        // Without a parameter the native call is skipped and the bitmap is returned as given.
        if (saturatedParam != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // Float division maps the integer onto a factor around 1: 0 gives 1.0, 50 gives 1.5
            // and -100 gives 0.0.
            float value = saturatedParam.value / 100.0F + 1.0F;
            nativeApplyFilter(bitmap, width, height, value);
        }
        return bitmap;
    }

    public native void nativeApplyFilter(Bitmap bitmap, int width, int height, float value);

    public static class SaturatedFactory implements Factory {

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterSaturated.class;
        }

        @Override
        public FilterParameter createDefaultParameter() {
            // The string passed here is the same one getTag returns.
            return new BasicIntParameter("SATURATED", 0, -100, 100);
        }

        @Override
        public int getNameResId() {
            return R.string.fenvaro_saturation;
        }

        @Override
        public String getTag() {
            return "SATURATED";
        }

        @Override
        public int getIconResId() {
            return R.mipmap.ic_tune_saturated;
        }
    }
}
