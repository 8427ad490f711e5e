/*
 * Sends the mosaic shape degree to the activity's single editor, only when the user releases the
 * seek bar. Progress changes while dragging are ignored.
 */
package editor.ui

import android.widget.SeekBar
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.CategoryMosaicFragment

class SeekBarListener(private val editor: CategoryMosaicFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // The progress is stored on the fragment even when no listener is set. A null `seekBar`
        // throws here.
        editor.shapeDegree = seekBar!!.progress
        val listener = editor.listener
        if (listener != null) {
            val degree = editor.shapeDegree.toFloat()
            // The listener must be a `PhotoEditorActivity.SizeCallback`, or the cast throws; a
            // null `singleEditor` skips the update.
            val mosaicLayer = (listener as PhotoEditorActivity.SizeCallback).activity.singleEditor
            mosaicLayer?.onSizeChange(degree)
        }
    }
}
