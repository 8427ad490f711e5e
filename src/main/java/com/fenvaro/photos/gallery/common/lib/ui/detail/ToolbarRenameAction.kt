/*
 * Callback that hands the new name and path for the captured item to the fragment's
 * applyNewNameAndPath, exactly as the popup rename does.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem

class ToolbarRenameAction(
    private val fragment: BaseGalleryDetailFragment,
    private val mediaItem: MediaItem
) : (String, String) -> Unit {
    override fun invoke(newName: String, newPath: String) {
        fragment.applyNewNameAndPath(mediaItem, newName, newPath)
    }
}
