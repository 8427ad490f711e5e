package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import editor.image.filter.core.parameter.FilterParameter;

/**
 * One adjustment of a photo: applyFilter changes the bitmap's pixels by the parameter and returns
 * it. Its Factory names the filter, its default parameter and its tool name and icon.
 */
public abstract class ImageFilter {

    public abstract Bitmap applyFilter(Bitmap bitmap, FilterParameter parameter);

    public interface Factory {
        Class<? extends ImageFilter> getFilterClass();

        FilterParameter createDefaultParameter();

        int getNameResId();

        String getTag();

        int getIconResId();
    }
}
