/*
 * Drives SkinSmoothFragment's smoothing slider. Every move updates the label and sets smoothLevel
 * to progress over 100, e.g. 45 gives 0.45. In smoothMode 0 each move previews through
 * applyFilter. In any other mode the filter is sent once, through editorCallback.applySmooth, when
 * the drag stops.
 */
package editor.ui;

import android.widget.SeekBar;

import com.fenvaro.gpuimagefilter.ImageProcess;

public final class SkinSmoothSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SkinSmoothFragment owner;

    public SkinSmoothSeekListener(SkinSmoothFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.whitenFilterText.setText("" + progress);
        owner.smoothLevel = (float) progress / 100;
        if (owner.smoothMode == 0) {
            owner.filterParams.setFilterId(ImageProcess.FilterIds.SKIN_SMOOTH);
            owner.filterParams.intensity = owner.smoothLevel;
            owner.applyFilter(owner.historyList, owner.filterParams);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A null editorCallback drops the result in other modes; the level saved during the last
        // move is the one applied.
        if (owner.smoothMode != 0 && owner.editorCallback != null) {
            owner.filterParams.intensity = owner.smoothLevel;
            owner.filterParams.setFilterId(ImageProcess.FilterIds.SKIN_SMOOTH);
            owner.editorCallback.applySmooth(owner.filterParams);
        }
    }
}
