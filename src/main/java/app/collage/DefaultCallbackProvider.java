package app.collage;

import com.fenvaro.photos.collage.CollageCGalleryCallback;

public final class DefaultCallbackProvider extends CollageCallbackProvider {
    /**
     * Created once per provider, so every getCGalleryCallback call returns this same object.
     */
    public final CollageCGalleryCallback callback = new CollageCGalleryCallback();

    @Override
    public CollageCGalleryCallback getCGalleryCallback() {
        return this.callback;
    }
}
