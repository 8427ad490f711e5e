/*
 * Mirrors a WorkManager multi-file download onto a stencil ElementLayer and onto its row in the
 * cutout stencil adapter. Progress is kept in startTime, and state values go into endTime and
 * layerX. Each non-null update sets the fragment's isDownloading flag and downloadProgress. It
 * then copies startTime and endTime into the adapter item at the given position and refreshes that
 * item's progress view.
 */
package com.fenvaro.lib.photos.editor.view

import android.widget.Toast
import androidx.work.WorkInfo
import collage.photocollage.editor.collagemaker.R
import app.layout.model2.ElementLayer

internal class StencilDownloadObserver(val fragment: EditorCutoutBackgroundFragment, val cutoutStencil: ElementLayer, val position: Int) : Function1<WorkInfo?, Unit> {

    override operator fun invoke(info: WorkInfo?) {
        // Null updates are ignored, so the layer and row keep their last values.
        if (info == null) return
        val progressData = info.getProgress()
        fragment.downloadProgress = cutoutStencil.startTime
        when (info.getState()) {
            WorkInfo.State.SUCCEEDED -> {
                fragment.isDownloading = false
                fragment.downloadProgress = 100
                cutoutStencil.layerX = 0
                cutoutStencil.endTime = 2
            }
            WorkInfo.State.RUNNING -> {
                fragment.isDownloading = true
                // Reads the multiple-progress key and uses 0 until the worker has published it.
                fragment.downloadProgress = progressData.getInt("key-download-multiple-progress", 0)
                cutoutStencil.endTime = 1
            }
            WorkInfo.State.FAILED -> {
                fragment.isDownloading = false
                cutoutStencil.layerX = 1
                cutoutStencil.startTime = 0
                cutoutStencil.endTime = 0
                fragment.downloadProgress = 0
                Toast.makeText(fragment.requireContext(), "Download failed ", 0).show()
            }
            else -> {
            }
        }
        // Stores the chosen progress, e.g. 100 on success or 0 on failure, so the next update
        // starts from it.
        cutoutStencil.startTime = fragment.downloadProgress
        val adapter = fragment.cutoutStencilAdapter!!
        val elementLayer = cutoutStencil
        val i = position
        if (elementLayer == null) return
        val items = adapter.items
        // When the position is past the end of the adapter's list, the adapter is left untouched.
        if (items != null && i < items.size) {
            val m = elementLayer.startTime
            (items[i] as ElementLayer).startTime = m
            (items[i] as ElementLayer).endTime = elementLayer.endTime
            adapter.updateItem(i, R.id.tv_cutout_download_progress)
        }
    }
}
