package app.collage;

import com.fenvaro.photos.collage.CollageCGalleryCallback;

/**
 * Subclasses decide whether getCGalleryCallback hands out a shared or a new callback.
 */
public abstract class CollageCallbackProvider {
    public abstract CollageCGalleryCallback getCGalleryCallback();
}
