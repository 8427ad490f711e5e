/*
 * Applies a shadow adjustment in native code, passing the integer parameter through as a float
 * without scaling; ShadowsFactory supplies the class, tag, name and icon resources and a default
 * parameter.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import collage.photocollage.editor.collagemaker.R;

import editor.image.filter.core.parameter.BasicIntParameter;
import editor.image.filter.core.parameter.FilterParameter;
import editor.image.filter.core.parameter.IntParameter;

public class ImageFilterShadows extends ImageFilter {

    @Override
    public Bitmap applyFilter(Bitmap bitmap, FilterParameter parameter) {
        IntParameter shadowParam = (IntParameter) parameter;
        // Without a parameter the native call is skipped and the bitmap comes back as given.
        if (shadowParam != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // No offset or scaling is applied here, unlike the saturation filter: a value of 40
            // reaches native code as 40.0.
            float value = shadowParam.value;
            nativeApplyFilter(bitmap, width, height, value);
        }
        return bitmap;
    }

    public native void nativeApplyFilter(Bitmap bitmap, int width, int height, float value);

    public static class ShadowsFactory implements Factory {

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterShadows.class;
        }

        @Override
        public FilterParameter createDefaultParameter() {
            // The string passed here is the same one getTag returns.
            return new BasicIntParameter("SHADOWS", 0, -100, 100);
        }

        @Override
        public int getNameResId() {
            return R.string.shadow_recovery;
        }

        @Override
        public String getTag() {
            return "SHADOWS";
        }

        @Override
        public int getIconResId() {
            return R.mipmap.ic_tune_shadows;
        }
    }
}
