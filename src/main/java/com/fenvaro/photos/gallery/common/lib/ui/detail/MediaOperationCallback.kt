/*
 * Reacts to rename, delete, restore and move results for the detail fragment. A rename updates the
 * shown item and its drag labels in place. A delete goes to the fragment's selection handling. A
 * move updates the detail view model and shows a success toast. A restore is ignored.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.widget.Toast
import app.gallery.callbacks2.MediaListActions
import app.media.util.StoragePaths
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem

class MediaOperationCallback(private val fragment: BaseGalleryDetailFragment) :
    BaseGalleryDetailFragment.ItemChangeListener {
    override fun onItemRenamed(item: MediaItem) {
        fragment.getCurrentItem()?.let {
            // Only the item on screen is patched; renames of other items are ignored here.
            if (it.mediaId == item.mediaId) {
                // 更新currentItem
                it.path3 = item.path3
                it.displayName = item.displayName
                fragment.mDragPath.text = item.path3
                fragment.mDragName.text = item.displayName
            }
        }
    }

    override fun onDeleteItems(mediaList: MutableList<MediaItem>) {
        fragment.onSelectionChanged(mediaList)
    }

    override fun onRestoreItems(mediaList: MutableList<MediaItem>) {
        // do nothing
    }

    override fun onMoveItems(oldList: List<MediaItem>, newList: List<MediaItem>) {
        if (StoragePaths.isAndroid11OrLater()) {
            // On Android 11+ the move counts only when oldList is as long as the batch; any other
            // size changes nothing here.
            if (oldList.size == fragment.batchItems.size) {
                Toast.makeText(fragment.context, R.string.simple_gallery_moving_success, Toast.LENGTH_SHORT)
                    .show()
                fragment.detailViewModel.removeAndAddItems(oldList, newList)
            }
        } else {
            fragment.detailViewModel.removeAndAddItems(oldList, newList)
            // The list update runs regardless; the toast needs both lists to be non-empty.
            if (oldList.isNotEmpty() && newList.isNotEmpty()) {
                Toast.makeText(fragment.context, R.string.simple_gallery_moving_success, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
