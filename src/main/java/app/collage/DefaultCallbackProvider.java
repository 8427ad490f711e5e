package app.collage;

import com.fenvaro.photos.collage.CollageCGalleryCallback;

public final class DefaultCallbackProvider extends CollageCallbackProvider {
    /**
     * Created once per provider, so every getCallback call returns this same object.
     */
    public final CollageCGalleryCallback callback = new CollageCGalleryCallback();

    @Override
    public CollageCGalleryCallback getCallback() {
        return this.callback;
    }
}
