/*
 * Mirrors a seek bar value into the Y stretch of a CropFragment's crop view: each progress change
 * is stored in tempStretchY and, when a crop view exists, copied into cropState, dispatched to the
 * view and echoed in the value label.
 */
package editor.ui;

import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.TextProgressView;

public final class TextProgressListener implements TextProgressView.SeekBarProgressClickListener {

    public final CropFragment tuneFragment;

    public TextProgressListener(CropFragment tuneFragment) {
        this.tuneFragment = tuneFragment;
    }

    @Override
    public void onSeekProgressChanged(TextProgressView stretchView, int progress) {
        tuneFragment.tempStretchY = progress;
        if (tuneFragment.cropController != null) {
            CropControllerView cropView = tuneFragment.cropController.getCropView();
            if (cropView != null) {
                tuneFragment.cropState.offsetYPercent = tuneFragment.tempStretchY;
                cropView.dispatchCropParameter(tuneFragment.cropState);
                // The reset control is usable only while the stretch differs from zero, so at
                // progress 0 it is disabled.
                tuneFragment.yStretchReset.setEnabled(tuneFragment.tempStretchY != 0);
                tuneFragment.yStretchValue.setText("" + tuneFragment.tempStretchY);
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
