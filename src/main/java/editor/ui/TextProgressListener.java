package editor.ui;

import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.TextProgressView;

public final class TextProgressListener implements TextProgressView.OnSeekListener {

    public final CropFragment tuneFragment;

    public TextProgressListener(CropFragment tuneFragment) {
        this.tuneFragment = tuneFragment;
    }

    @Override
    public void onSeekProgressChanged(TextProgressView stretchView, int progress) {
        // Stored before the controller check, so the value is kept even when no crop view exists
        // yet.
        tuneFragment.stretchY = progress;
        if (tuneFragment.cropController != null) {
            CropControllerView cropView = tuneFragment.cropController.getCropView();
            if (cropView != null) {
                // The progress is passed as the Y offset percent. The reset button is enabled only
                // for a non-zero stretch.
                tuneFragment.cropState.setOffsetYPercent(tuneFragment.stretchY);
                cropView.dispatchCropParameter(tuneFragment.cropState);
                tuneFragment.yStretchReset.setEnabled(tuneFragment.stretchY != 0);
                tuneFragment.yStretchValue.setText("" + tuneFragment.stretchY);
            }
        }
    }

    @Override
    public void onSeekStart() {
    }

    @Override
    public void onSeekStop() {
    }
}
