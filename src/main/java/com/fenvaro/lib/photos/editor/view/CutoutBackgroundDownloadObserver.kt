/*
 * Mirrors a WorkManager download's state onto a cutout background layer and onto its row in the
 * fragment's list. Each WorkInfo update sets the fragment's isDownloading flag and
 * downloadProgress, keeps the progress in the layer's width and a state value in its height, then
 * copies both into the adapter item at the given position. States other than succeeded, running or
 * failed change no flags, but the row is still rewritten.
 */
package com.fenvaro.lib.photos.editor.view

import android.widget.Toast
import androidx.work.WorkInfo
import collage.photocollage.editor.collagemaker.R
import app.layout.model2.TextLayer

internal class CutoutBackgroundDownloadObserver(val cutoutBackground: TextLayer?,  val fragment: EditorCutoutBackgroundFragment,  val position: Int) : Function1<WorkInfo?, Unit> {

    override operator fun invoke(info: WorkInfo?) {
        val progressData = info!!.getProgress()
        if (cutoutBackground != null) {
            // Starts from the progress last stored on this layer, so states without a branch keep
            // showing that value.
            fragment.downloadProgress = cutoutBackground.width
            when (info.getState()) {
                WorkInfo.State.SUCCEEDED -> {
                    fragment.isDownloading = false
                    fragment.downloadProgress = 100
                    cutoutBackground.fontSize = 0
                    cutoutBackground.height = 2
                }
                WorkInfo.State.RUNNING -> {
                    fragment.isDownloading = true
                    // Progress comes from the worker's progress Data; 0 is used until the worker
                    // has published this key.
                    fragment.downloadProgress = progressData.getInt("key-download-progress", 0)
                    cutoutBackground.height = 1
                }
                WorkInfo.State.FAILED -> {
                    fragment.isDownloading = false
                    cutoutBackground.fontSize = 1
                    cutoutBackground.width = 0
                    cutoutBackground.height = 0
                    fragment.downloadProgress = 0
                    Toast.makeText(fragment.requireContext(), "Download failed ", 0).show()
                }
                else -> {
                }
            }
            // Stores whatever value the branch chose, e.g. 100 after success or 0 after failure,
            // so the next update starts from it.
            cutoutBackground.width = fragment.downloadProgress
            val adapter = fragment.cutoutBackgroundAdapter!!
            val textLayer = cutoutBackground
            val i = position
            if (textLayer == null) return
            val items = adapter.items
            // The copy is skipped when the position is past the end of the adapter's current list.
            if (items != null && i < items.size) {
                val m = textLayer.width
                (items[i] as TextLayer).width = m
                (items[i] as TextLayer).height = textLayer.height
                // Only the view with the download progress id is passed for the refresh.
                adapter.updateItem(i, R.id.tv_cutout_download_progress)
            }
        }
    }
}
