/*
 * Applies a temperature adjustment in native code, passing the parameter's integer unchanged;
 * TemperatureFactory supplies the class, tag, name and icon resources and a default parameter.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import collage.photocollage.editor.collagemaker.R;

import editor.image.filter.core.parameter.BasicIntParameter;
import editor.image.filter.core.parameter.FilterParameter;
import editor.image.filter.core.parameter.IntParameter;

public class ImageFilterTemperature extends ImageFilter {

    @Override
    public Bitmap applyFilter(Bitmap bitmap, FilterParameter parameter) {
        IntParameter temperaturetParam = (IntParameter) parameter;
        // A null parameter returns the bitmap without calling native code.
        if (temperaturetParam != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // Passed as an int with no scaling, e.g. -30 reaches native code as -30.
            int value = temperaturetParam.value;
            nativeApplyFilter(bitmap, width, height, value);
        }
        return bitmap;
    }

    public native void nativeApplyFilter(Bitmap bitmap, int width, int height, int value);

    public static class TemperatureFactory implements Factory {

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterTemperature.class;
        }

        @Override
        public FilterParameter createDefaultParameter() {
            // The string passed here is the same one getTag returns.
            return new BasicIntParameter("TEMPERATURE", 0, -100, 100);
        }

        @Override
        public int getNameResId() {
            return R.string.imgfilters_temperature;
        }

        @Override
        public String getTag() {
            return "TEMPERATURE";
        }

        @Override
        public int getIconResId() {
            return R.mipmap.ic_tune_temp;
        }
    }
}
