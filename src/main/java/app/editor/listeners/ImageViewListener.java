package app.editor.listeners;

import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;
import com.fenvaro.lib.photos.editor.scaleview.SubsamplingScaleImageView;

/**
 * Keeps the zoom activity for image-view callbacks and adds no methods here.
 */
public final class ImageViewListener implements SubsamplingScaleImageView.ImageListener {
    public final ZoomImageActivity activity;

    public ImageViewListener(ZoomImageActivity zoomImageActivity) {
        this.activity = zoomImageActivity;
    }
}
