package com.fenvaro.lib.photos.editor.view

import android.widget.Toast
import androidx.work.WorkInfo
import app.layout.model2.FilterLayer

/**
 * Observes a mosaic download. The item records state: running sets endTime 1, success sets
 * filterWidth 0 and endTime 2, and failure resets filterWidth, startTime and endTime to 1, 0, 0.
 */
class CategoryMosaicFragmentDownload1(
    private val mosaic: FilterLayer?,
    private val fragment: MosaicFragment,
    private val position: Int
) : (WorkInfo?) -> Unit {
    override fun invoke(workInfo: WorkInfo?) {
        // A null workInfo throws here.
        val progress = workInfo!!.progress
        mosaic?.let { item ->
            fragment.currentIndex = item.startTime
            when (workInfo.state) {
                WorkInfo.State.RUNNING -> {
                    fragment.hasPendingChange = true
                    fragment.currentIndex = progress.getInt("key-download-progress", 0)
                    item.endTime = 1
                }

                WorkInfo.State.SUCCEEDED -> {
                    fragment.currentIndex = 100
                    var selected = item.apply {
                        filterWidth = 0
                        endTime = 2
                    }
                    // Uses the mosaics entry of the same type for the adapter when one exists;
                    // otherwise the updated item stays.
                    for (candidate in fragment.mosaics) {
                        if (candidate.type == selected.type) {
                            selected = candidate
                            break
                        }
                    }
                    fragment.defaultMosaics.clear()
                    fragment.defaultMosaics.addAll(fragment.mosaics)
                    fragment.adapter!!.updateItem(
                        selected,
                        position
                    )
                }

                WorkInfo.State.FAILED -> {
                    fragment.hasPendingChange = false
                    item.apply {
                        filterWidth = 1
                        startTime = 0
                        endTime = 0
                    }
                    fragment.currentIndex = 0
                    Toast.makeText(fragment.requireContext(), "Download failed ", Toast.LENGTH_SHORT)
                        .show()
                }

                else -> {}
            }
            // After every callback, startTime holds the progress shown, from 0 to 100.
            fragment.currentIndex.let { item.startTime = it }
            fragment.adapter!!.updateItem(
                item,
                position
            )
        }
    }
}
