/*
 * Checks a list of mask layers against the file system, then pushes the result into the background
 * fragment's list and selection. A non-null list starts a coroutine on the fragment with its
 * exception handler. The IO block resets entries whose file is missing and rebuilds
 * fragment.items. Only after that block returns does the Main block copy those items into
 * backgroundAdapter and pick a selected position. The fragment's items, selection fields and paths
 * are shared by both blocks, so the two withContext calls must stay in this order.
 */
package com.fenvaro.lib.photos.editor.view

import android.text.TextUtils
import app.layout.model2.MaskLayer
import editor.ui.ResultDispatchTask
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FreeStickersCallback(
    private val fragment: MultipleFreeBackgroundFragment
) : (MutableList<MaskLayer>?) -> Unit {
    override fun invoke(freeStickers: MutableList<MaskLayer>?) {
        if (freeStickers != null) {
            fragment.launch(fragment.exceptionHandler) {
                withContext(Dispatchers.IO) {
                    val size = freeStickers.size
                    for (j in 0 until size) {
                        val maskLayer = freeStickers[j]
                        // Only entries with maskWidth 2 and a non-empty path are checked. A
                        // missing file turns the entry into maskWidth 1 with zero start and end
                        // times, and a ResultDispatchTask for it is started on its own thread,
                        // which this coroutine does not wait for.
                        if (maskLayer.maskWidth == 2 && !TextUtils.isEmpty(maskLayer.path)) {
                            val filePath = maskLayer.path
                            if (!File(filePath).exists()) {
                                maskLayer.maskWidth = 1
                                maskLayer.endTime = 0
                                maskLayer.startTime = 0
                                freeStickers[j] = maskLayer
                                val resultDispatchTask = ResultDispatchTask(
                                    fragment, maskLayer
                                )
                                Thread(resultDispatchTask).start()
                            }
                        }
                    }
                    // Keeps entries with maskWidth 0 or 2, so entries just reset to 1 drop out:
                    // widths [0, 2 with missing file, 2 with file] give items holding the first
                    // and third.
                    fragment.items.clear()
                    for (maskLayer in freeStickers) {
                        if (maskLayer.maskWidth == 0 || maskLayer.maskWidth == 2) {
                            fragment.items.add(maskLayer)
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    // backgroundAdapter must be set before this runs, or the !! throws.
                    val adapter = fragment.backgroundAdapter!!
                    val items = fragment.items
                    if (items != null) {
                        adapter.items.clear()
                        adapter.items.addAll(items)
                        adapter.notifyDataSetChanged()
                    }
                    // fallbackPath is used once and then cleared, and only while position 0 is
                    // selected and colour mode is off. Otherwise, unless a custom image is shown,
                    // colour mode selects 0 and anything else selects the index of freePath.
                    if (fragment.selectedPosition == 0 && !fragment.showColor && !TextUtils.isEmpty(
                            fragment.fallbackPath
                        )
                    ) {
                        fragment.selectedPosition = fragment.findFreePathIndex(fragment.fallbackPath)
                        fragment.backgroundAdapter!!.setSelectedIndex(fragment.selectedPosition)
                        fragment.fallbackPath = null
                    } else if (!fragment.customImage) {
                        fragment.selectedPosition = if (fragment.showColor) {
                            0
                        } else {
                            fragment.findFreePathIndex(
                                fragment.freePath
                            )
                        }
                        fragment.backgroundAdapter!!.setSelectedIndex(fragment.selectedPosition)
                        fragment.updateColorLayoutVisibility(fragment.showColor)
                    }
                    // Scrolling is skipped when the selected position is not an index of items.
                    if (fragment.selectedPosition in fragment.items.indices) {
                        fragment.backgroundRecycler.scrollToPosition(fragment.selectedPosition)
                    }
                }
            }
        }
    }
}
