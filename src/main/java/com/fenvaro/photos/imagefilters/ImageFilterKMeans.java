/*
 * Runs a native filter over the input bitmap together with up to two smaller copies of it.
 * applyFilter halves the size in two stages and makes a scaled copy only when a stage shrank it.
 * It then turns the integer parameter into an index and passes all three bitmaps, their sizes, the
 * index and the construction-time stamp to nativeApplyFilter, returning the input bitmap object.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;
import android.text.format.Time;

import editor.image.filter.core.parameter.FilterParameter;
import editor.image.filter.core.parameter.IntParameter;

/**
 * K-means filter
 */
public class ImageFilterKMeans extends ImageFilter {

    /**
     * Set once per instance from the wall clock, narrowed to int, and passed unchanged to every
     * native call.
     */
    public int startTime = 0;

    public ImageFilterKMeans() {
        super();

        Time nowtime = new Time();
        nowtime.setToNow();
        //convert to millisecond
        startTime = (int) nowtime.toMillis(false);
    }

    @Override
    public Bitmap applyFilter(Bitmap bitmap, FilterParameter parameter) {
        Bitmap size0Bmp = bitmap;
        Bitmap size1Bmp = bitmap;
        Bitmap size2Bmp = bitmap;

        IntParameter kMeansParam = (IntParameter) parameter;
        // A null parameter skips all scaling and the native call, and the bitmap comes back as
        // given.
        if (kMeansParam != null) {
            int width0 = bitmap.getWidth();
            int height0 = bitmap.getHeight();

            // halve until one side is at most 256
            int width1 = width0;
            int height1 = height0;
            // Both sides halve together until either one is at most 256, e.g. 1000x3000 becomes
            // 500x1500, then 250x750.
            while (width1 > 256 && height1 > 256) {
                width1 = width1 / 2;
                height1 = height1 / 2;
            }

            // Any halving changes the width, so comparing widths alone shows whether a copy is
            // needed; otherwise size1Bmp stays the input bitmap.
            if (width1 != width0) {
                size1Bmp = Bitmap.createScaledBitmap(bitmap, width1, height1, true);
            }

            // halve again until one side is at most 64
            int width2 = width1;
            int height2 = height1;
            while (width2 > 64 && height2 > 64) {
                width2 = width2 / 2;
                height2 = height2 / 2;
            }

            if (width2 != width1) {
                // Scaled from the first copy, e.g. 250x750 becomes 62x187 after two more halvings.
                size2Bmp = Bitmap.createScaledBitmap(size1Bmp, width2, height2, true);
            }

            // Raised to the minimum, then wrapped past the maximum: with minimum 0 and maximum 5,
            // a value of 7 gives 7 % 6 = 1.
            int type = Math.max(kMeansParam.value, kMeansParam.getMinimum());
            type = type % (kMeansParam.getMaximum() + 1);

            nativeApplyFilter(size0Bmp, width0, height0, size1Bmp, width1, height1, size2Bmp, width2, height2, type, startTime);
        }
        return bitmap;
    }

    public native void nativeApplyFilter(Bitmap bitmap, int width0, int height0,
                                         Bitmap size1Bmp, int width1, int height1,
                                         Bitmap size2Bmp, int width2, int height2,
                                         int srcIndex, int startTime);
}
