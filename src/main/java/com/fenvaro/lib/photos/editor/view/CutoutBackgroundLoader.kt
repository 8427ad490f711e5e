/*
 * Builds the cutout editor's title entries and stroke styles on a background dispatcher, then
 * fills the title and stroke adapters on the main thread. The background block turns the
 * fragment's titles and titleTypes lists, plus a string array resource, into FilterDefaults
 * entries. It also fills paintStyles with eight PaintStyle entries taken from resource arrays and
 * CollageResources tables. The main-thread block runs only after that work is done: it selects the
 * first title, replaces both adapters' contents and clears the title selection. load must be
 * called from a coroutine.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Paint
import collage.photocollage.editor.collagemaker.R
import app.filter.FilterDefaults
import app.filter.PaintStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.collage.resources.CollageResources

internal class CutoutBackgroundLoader(val fragment: EditorCutoutBackgroundFragment) {

    suspend fun load() {
        withContext(Dispatchers.Default) {
            System.currentTimeMillis()
            val stringArray = fragment.requireActivity().resources.getStringArray(R.array.editor_cutout_title)
            val length = fragment.titles.size
            var i1 = 0
            // titles, titleTypes and the title strings are read at the same index, so both other
            // sources need at least as many entries as titles.
            while (i1 < length) {
                val filter = FilterDefaults(0)
                filter.selectedIndex = fragment.titles[i1]
                filter.count = fragment.titleTypes[i1]
                val s = stringArray[i1]
                filter.styleKey = s
                // filterDefaults is only appended to here, so each call to load adds another full
                // set of titles to it.
                fragment.filterDefaults.add(filter)
                i1++
            }
            fragment.paintStyles.clear()
            val stringArray1 = fragment.resources.getStringArray(R.array.editorStrokeColor)
            val intArray = fragment.resources.getIntArray(R.array.editorStrokePosition)
            val strokeIcons = CollageResources.strokeIcons
            val strokeStyles: Array<Paint.Style> = CollageResources.strokeStyles
            val strokeWidths = CollageResources.strokeWidths
            // Exactly eight styles are built, so every resource array and table read here needs at
            // least eight entries.
            for (index in 0..7) {
                val style = PaintStyle()
                style.strokeColor = strokeIcons[index]
                style.style = strokeStyles[index]
                style.fontSize = index
                style.fontName = stringArray1[index]
                style.italic = false
                style.strokeWidth = strokeWidths[index]
                style.alpha = intArray[index]
                // Only the third style, at index 2, is bold.
                style.bold = index == 2
                fragment.paintStyles.add(style)
            }
        }
        withContext(Dispatchers.Main) {
            if (fragment.filterDefaults.size > 0) {
                // With no titles, selectedFilter keeps whatever value it had before.
                fragment.selectedFilter = fragment.filterDefaults[0]
            }
            val titleAdapter = fragment.titleAdapter!!
            val list = fragment.filterDefaults
            if (list != null) {
                val f = titleAdapter.items!!
                f.clear()
                titleAdapter.items!!.addAll(list)
                titleAdapter.notifyDataSetChanged()
            }
            // The old selection is kept, the selection is set to -1, and both -1 and the old index
            // are refreshed so the previously marked row is redrawn.
            titleAdapter.previousIndex = titleAdapter.selectedIndex
            titleAdapter.selectedIndex = -1
            titleAdapter.refreshItem(-1)
            titleAdapter.refreshItem(titleAdapter.previousIndex)
            val strokeAdapter = fragment.strokeAdapter!!
            val strokeList = fragment.paintStyles
            if (strokeList != null) {
                strokeAdapter.items.clear()
                strokeAdapter.items.addAll(strokeList)
                strokeAdapter.notifyDataSetChanged()
            }
        }
    }
}
