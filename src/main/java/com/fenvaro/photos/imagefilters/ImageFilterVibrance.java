/*
 * Passes the integer vibrance parameter, widened to float, with the bitmap's width and height to
 * native code and returns the same bitmap; a null parameter skips the native call.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import editor.image.filter.core.parameter.FilterParameter;
import editor.image.filter.core.parameter.IntParameter;

public class ImageFilterVibrance extends ImageFilter {

    public ImageFilterVibrance() {
        super();
    }

    @Override
    public Bitmap applyFilter(Bitmap bitmap, FilterParameter parameter) {
        IntParameter vibrance = (IntParameter) parameter;
        if (vibrance != null) {
            nativeApplyFilter(bitmap, bitmap.getWidth(), bitmap.getHeight(), vibrance.value);
        }
        return bitmap;
    }

    public native void nativeApplyFilter(Bitmap bitmap, int width, int height, float v);

}
