/*
 * Keeps an image's edit history as a list of EditState steps, with currentPosition counting how
 * many steps are in effect. addStep appends a step, copies the whole list into snapshotList and
 * moves the cursor to the end. The lookups walk backward from the cursor, so they skip any steps
 * past it. ORIGIN and CUTOUT steps mark base points: getBaseSteps collects the edits made after
 * the nearest one, and getLastEditedStep returns that base step. release empties both lists and
 * recycles the bitmap.
 */
package com.fenvaro.photos.imageprocs.history

import android.graphics.Bitmap
import android.graphics.RectF
import android.util.JsonWriter

import app.bitmap.EditState
import app.edit.ProgressJobGroup
import app.filter.params.CurveFilterParams
import app.image.edit.ImageTransform
import app.imaging.JsonSerializable

class HistorySteps : JsonSerializable<ProgressJobGroup<*>?> {

    /**
     * Tag stored as each step's originId; the ids run 0 to 9, then 16 (1 shl 4) to 23.
     */
    enum class HistoryIds(val id: Long) {
        ORIGIN(0L),
        TUNE(1L),
        FILTERS(2L),
        CROP(3L),
        STICKER(4L),
        DRAW(5L),
        TEXT(6L),
        CUTOUT(7L),
        BEAUTY(8L),
        SMOOTH(9L),
        SMOOTH_HAND(1L shl 4),
        DOUBLE_EXPOSURE(17L),
        BLUR(18L),
        BLUR_HAND(19L),
        VIGNETTE(20L),
        CURVES(21L),
        WB(22L),
        MOSAIC(23L)
    }

    /**
     * Also a 1-based index into historyList, so position 3 means historyList[2]; 0 means no step.
     */
    @JvmField var currentPosition: Int = 0
    @JvmField var bitmap: Bitmap? = null
    @JvmField var historyList = ArrayList<EditState>()
    @JvmField var snapshotList = ArrayList<EditState>()
    @JvmField var stateHolder = ImageTransform(null)
    @JvmField var listeners: MutableList<CurveFilterParams> = mutableListOf()
    @JvmField var bounds = RectF()

    companion object {
        @JvmStatic
        fun hasEditedHistory(snapshotList: ArrayList<EditState>): Boolean {
            // Newest to oldest, the first decisive id wins: CUTOUT or ORIGIN gives false, the five
            // edits listed below give true, and any other id is passed over. For [ORIGIN, CROP,
            // TUNE], TUNE is skipped and CROP returns true; an empty list returns false.
            for (index in snapshotList.size downTo 1) {
                when (snapshotList[index - 1].originId) {
                    HistoryIds.CUTOUT, HistoryIds.ORIGIN -> {
                        return false
                    }

                    HistoryIds.SMOOTH_HAND,
                    HistoryIds.BLUR_HAND,
                    HistoryIds.DOUBLE_EXPOSURE,
                    HistoryIds.CROP,
                    HistoryIds.MOSAIC -> return true

                    else -> {}
                }
            }
            return false
        }
    }

    fun addStep(step: EditState) {
        historyList.add(step)
        snapshotList.clear()
        snapshotList.addAll(historyList)
        // The cursor lands on the new step, so getCurrentStep returns it next.
        currentPosition = snapshotList.size
    }

    fun getCurrentStep(): EditState {
        // A cursor of 0 or one past the list yields a fresh EditState instead of throwing.
        return if (currentPosition > historyList.size || currentPosition <= 0) {
            EditState()
        } else historyList[currentPosition - 1]
    }

    fun findStepById(id: HistoryIds): EditState {
        if (historyList.size > 0) {
            // Assumes currentPosition is at most historyList.size; if no step matches, a new
            // EditState is returned.
            for (i in currentPosition downTo 1) {
                val step = historyList[i - 1]
                if (id == step.originId) {
                    return step
                }
            }
        }

        return EditState()
    }

    fun getSnapshotSize(): Int = snapshotList.size

    fun getBaseSteps(): ArrayList<EditState> {
        val result = ArrayList<EditState>()
        var i = currentPosition
        while (i > 0) {
            val step = historyList[i - 1]
            when (step.originId) {
                // For [ORIGIN, TUNE, CROP] at position 3, this collects CROP and then TUNE, stops
                // at ORIGIN, and the reverse gives [TUNE, CROP]; with no base step, every step up
                // to the cursor is returned.
                null, HistoryIds.CUTOUT, HistoryIds.ORIGIN -> {
                    break; // sentinels for base step
                }

                else -> {
                    result.add(step)
                }
            }
            i--
        }

        result.reverse()
        return result
    }

    fun getLastEditedStep(): EditState? {
        var i = currentPosition
        while (i > 0) {
            val step = historyList[i - 1]
            when (step.originId) {
                // Unlike getBaseSteps, a null originId does not stop this walk; with no base step
                // before the cursor, the result is null.
                HistoryIds.CUTOUT,
                HistoryIds.ORIGIN -> {
                    return step
                }

                else -> {}
            }
            i--
        }

        return null
    }

    /**
     * Writes the position and the number of steps.
     */
    override fun serialize(jsonWriter: JsonWriter) {
        // For example, two steps in effect out of three gives {"position":2,"steps":3}.
        jsonWriter.beginObject().name("position").value(currentPosition.toLong())
            .name("steps").value(historyList.size.toLong()).endObject()
    }

    fun release() {
        historyList.clear()
        snapshotList.clear()
        currentPosition = 0
        bitmap?.apply {
            // Checking isRecycled first keeps a second release from recycling the same bitmap
            // twice.
            if (!isRecycled) {
                recycle()
            }
        }
        bitmap = null
    }
}
