package app.editor.listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.GlideException;
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;

import scaleimage.ImageSource;

/**
 * Both callbacks resume the postponed enter transition, so a failed load does not leave the screen
 * waiting.
 */
public final class GlideImageListener implements o4.e_2<Bitmap> {
    public final ZoomImageActivity activity;

    @Override
    public final void g(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        this.activity.supportStartPostponedEnterTransition();
        // The bitmap is wrapped for the subsampling view after the transition is released.
        this.activity.zoomImageView.setImage(new ImageSource(bitmap));
    }

    @Override
    public final void i(GlideException glideException) {
        this.activity.supportStartPostponedEnterTransition();
    }

    public GlideImageListener(ZoomImageActivity zoomImageActivity) {
        this.activity = zoomImageActivity;
    }
}
