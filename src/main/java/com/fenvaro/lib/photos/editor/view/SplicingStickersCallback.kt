/*
 * Rebuilds the fragment's splicing sticker list and the layout items that go with it from a list
 * of BlurLayer entries. On the Default dispatcher it keeps only entries whose blurWidth is 0 or 2.
 * Each kept entry is paired with the splicing layout at the same index and tagged with that
 * layout's asset path. It then switches to Main to replace the fragment's lists and reload the
 * adapter. When layoutType is 3, it also reselects the sticker that matches the current path. The
 * coroutine is launched on the fragment with the fragment's dispatcher.
 */
package com.fenvaro.lib.photos.editor.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.editor.LayoutItem
import app.layout.model2.BlurLayer
import visibility.LayoutsFragment

internal class SplicingStickersCallback(val fragment: LayoutsFragment) : Function1<List<BlurLayer>?, Unit> {

    override operator fun invoke(list: List<BlurLayer>?) {
        // A null list leaves the current stickers and layout items as they are.
        list ?: return
        fragment.launch(fragment.dispatcher) {
            withContext(Dispatchers.Default) {
                val stickers = ArrayList<BlurLayer>()
                val layoutItems = ArrayList<LayoutItem>()
                val size = list.size
                var i = 0
                while (i < size) {
                    val p = list[i]
                    val j = p.blurWidth
                    if (j == 0 || j == 2) {
                        // Layouts are read by position with valueAt(i), so they must be in the
                        // same order as the incoming list and hold at least as many entries.
                        val layout = fragment.splicingLayout.valueAt(i)
                        val item = LayoutItem()
                        item.path = layout.assetPath
                        item.layout = layout
                        item.style = p
                        // remark is set to the same asset path, so the sticker itself carries its
                        // source path.
                        p.remark = layout.assetPath
                        stickers.add(p)
                        layoutItems.add(item)
                    }
                    i++
                }
                withContext(Dispatchers.Main) {
                    // Both lists are replaced together on Main, so each kept sticker stays at the
                    // same index as its LayoutItem.
                    fragment.splicingStickerList.clear()
                    fragment.splicingStickerList.addAll(stickers)
                    fragment.splicingLayoutItems.clear()
                    fragment.splicingLayoutItems.addAll(layoutItems)
                    val g1 = fragment.splicingAdapter
                    if (g1 != null) {
                        val stickerList = fragment.splicingStickerList
                        if (stickerList != null) {
                            g1.items.clear()
                            g1.items.addAll(stickerList)
                            g1.notifyDataSetChanged()
                        }
                    }
                    if (fragment.layoutType == 3) {
                        // Reselect the sticker whose path matches the current selection
                        val count = fragment.splicingStickerList.size
                        var i = 0
                        for (i1 in 0 until count) {
                            // With no selected path, defaultPath is used and saved as the
                            // selection, so later lookups compare against the same path.
                            var y1 = fragment.selectedPath
                            if (y1 == null) {
                                y1 = fragment.defaultPath
                            }
                            fragment.selectedPath = y1
                            if (y1 == fragment.splicingStickerList[i1].path) {
                                i = i1
                                break
                            }
                        }
                        // If no path matches, index 0 is selected, even when the list is empty;
                        // e.g. with three stickers and no match, selectItem(0) runs.
                        fragment.selectItem(i)
                    }
                }
            }
        }
    }
}
