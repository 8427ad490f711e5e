package app.editor.listeners;

import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;
import android.graphics.PointF;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Keeps the zoom activity for image-view callbacks; scale and centre changes need nothing done.
 */
public final class ImageViewListener implements SubsamplingScaleImageView.OnStateChangedListener {
    public final ZoomImageActivity activity;

    public ImageViewListener(ZoomImageActivity zoomImageActivity) {
        this.activity = zoomImageActivity;
    }

    @Override
    public void onScaleChanged(float newScale, int origin) {
    }

    @Override
    public void onCenterChanged(PointF newCenter, int origin) {
    }
}
