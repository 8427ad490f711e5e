package app.util

import app.model2.MediaEntry
import app.model2.PositionedMediaEntry

object CoroutineScopes {

    /**
     * A copy of list with a native ad slot after every stepLength rows of spanCount cells; a
     * stepLength or spanCount below 1 adds none.
     */
    fun insertAdItems(stepLength: Int, spanCount: Int, list: List<MediaEntry>): MutableList<MediaEntry> {
        val result = ArrayList<MediaEntry>(list)
        if (stepLength < 1 || spanCount < 1) return result
        val step = stepLength * spanCount
        var index = step
        var slot = 0
        while (index < result.size) {
            result.add(index, PositionedMediaEntry().apply { position = slot++ })
            index += step + 1
        }
        return result
    }

    fun insertAds(stepLength: Int, spanCount: Int, list: List<MediaEntry>) = insertAdItems(stepLength, spanCount, list)
}
