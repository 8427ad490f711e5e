/*
 * Glide listener for the zoom screen's bitmap load. On success it resumes the postponed enter
 * transition and hands the bitmap to the subsampling zoom view. On failure it only resumes the
 * transition, so the screen is not left waiting on a load that will never arrive.
 */
package app.editor.listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;

import com.davemorrissey.labs.subscaleview.ImageSource;

public final class GlideImageListener implements RequestListener<Bitmap> {
    public final ZoomImageActivity activity;

    @Override
    public final boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = resource;
        this.activity.supportStartPostponedEnterTransition();
        this.activity.zoomImageView.setImage(ImageSource.bitmap(bitmap));
        // Returning false lets Glide go on to deliver the result to its target as usual.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Bitmap> target, boolean isFirstResource) {
        this.activity.supportStartPostponedEnterTransition();
        return false;
    }

    public GlideImageListener(ZoomImageActivity zoomImageActivity) {
        this.activity = zoomImageActivity;
    }
}
