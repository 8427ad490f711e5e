/*
 * Seek bar listener for horizontal stretch in a CropFragment: each progress change is stored,
 * shown as text, copied into the crop state as offsetXPercent and dispatched to the crop view.
 */
package editor.ui;

import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.TextProgressView;

public final class ProgressChangeListener implements TextProgressView.SeekBarProgressClickListener {
    public final CropFragment owner;

    public ProgressChangeListener(CropFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSeekStop() {
        // no-op
    }

    @Override
    public final void onSeekProgressChanged(TextProgressView view, int progress) {
        // Progress is stored and shown even when no crop controller or view exists, so the label
        // follows the seek bar either way.
        this.owner.tempStretchX = progress;
        this.owner.xStretchValue.setText("" + this.owner.tempStretchX);
        if (this.owner.cropController != null) {
            CropControllerView cropControllerView = this.owner.cropController.getCropView();
            if (cropControllerView != null) {
                this.owner.cropState.offsetXPercent = this.owner.tempStretchX;

                cropControllerView.dispatchCropParameter(this.owner.cropState);
                CropFragment cropFragment = this.owner;
                // Reset is enabled only while the stretch differs from zero; for example, progress
                // 0 disables it and 15 enables it.
                cropFragment.xStretchReset.setEnabled(cropFragment.tempStretchX != 0);

                this.owner.xStretchValue.setText("" + this.owner.tempStretchX);
            }
        }
    }

    @Override
    public final void onSeekStart() {
        // no-op
    }
}
