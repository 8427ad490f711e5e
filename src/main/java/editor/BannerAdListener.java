/*
 * Handles banner ad events for the editor screen. A loaded ad shows the banner layout and moves
 * the editor container below it. A failure is only logged, closing does nothing, and ads are
 * always reported as enabled.
 */
package editor;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import ads.AdListener;
import container.AdsContainer;

public final class BannerAdListener implements AdListener {
    public final PhotoEditorActivity activity;

    public BannerAdListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Object o) {
        AdsContainer adsContainer = (AdsContainer) o;
        activity.bannerAdLayout.setVisibility(android.view.View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.editorContainer.getLayoutParams();
        // Anchoring the container's top to the banner's bottom pushes the editor down by the
        // banner's height. The params must be set back for the constraint to apply.
        layoutParams.topToBottom = R.id.editor_bannerAd;
        activity.editorContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailed(String message) {
        Log.e("PhotoEditorActivity", "clickListener =" + message);
    }

    @Override
    public boolean isAdEnabled() {
        return true;
    }
}
