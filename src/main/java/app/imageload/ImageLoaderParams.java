/*
 * Groups four final references, a decode cache, a content resolver, a list of image header parsers
 * and a bitmap pool, so they travel as one argument; the constructor sets each once, in a
 * different order from its parameters.
 */
package app.imageload;

import android.content.ContentResolver;

import bd.e_2;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

public final class ImageLoaderParams {

    public final DecodeCache decodeCache;
    public final ContentResolver contentResolver;
    public final List<ImageHeaderParser> headerParsers;
    public final a4.b_2 bitmapPool;

    static {
        // Runs once, when the class is first initialized; the new instance is not kept.
        new e_2();
    }

    public ImageLoaderParams(List<ImageHeaderParser> list, DecodeCache decodeCache, a4.b_2 bitmapPool,
                             ContentResolver contentResolver) {
        this.decodeCache = decodeCache;
        this.bitmapPool = bitmapPool;
        this.contentResolver = contentResolver;
        this.headerParsers = list;
    }
}
