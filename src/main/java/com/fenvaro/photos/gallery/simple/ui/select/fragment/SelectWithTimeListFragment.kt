/*
 * The fragment is a multi-select media picker that lets a click through only when isItemSelected
 * accepts the item or the position is already selected. timeItems mirrors the latest
 * sampleListLiveData list once setupViews has run, and indexOfItem finds positions in it by
 * mediaId. openDetail pushes the current selection to DetailDataHub, writes the tapped item, this
 * fragment's name, the selection limit and the minimum duration into intent extras, and opens
 * SelectDetailActivity with a shared-element transition.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import app.gallery.callbacks.MediaGridAdapter
import app.detail.DetailDataHub
import app.gallery.adapter.MediaListAdapter
import gallery.select.SelectListAdapter
import media.selection.SelectedItem

class SelectWithTimeListFragment : SelectListFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Scoped to the host activity, so it is shared with the activity and its other fragments; the
     * adapter's trailing lambda uses it to request more media permissions.
     */
    private val baseViewModel by activityViewModels<BaseViewModel>()

    /**
     * Replaced as a whole on each sampleListLiveData emission and read only by indexOfItem.
     */
    private val timeItems: ArrayList<SelectedItem> = ArrayList()

    /**
     * Checked with >= against VideoItem.duration, so a video exactly at the minimum passes; with
     * minimum 3000 a 2999 video is rejected. The default of 0 accepts any non-negative duration.
     */
    var minVideoDuration: Long = 0

    override fun isSingleSelect(): Boolean = false

    override fun canShowSampleData(): Boolean = false

    override fun setupViews() {
        super.setupViews()
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, and
        // clearing before addAll keeps only the newest list.
        selectViewModel.sampleListLiveData.observe(viewLifecycleOwner) { seekItems ->
            timeItems.clear()
            timeItems.addAll(seekItems)
        }
    }

    override fun openDetail(view: ImageView, position: Int) {
        // Sent as "args-from-fragment" so the detail screen receives this class's simple name.
        val s = SelectWithTimeListFragment::class.simpleName
        activity?.let { ctx ->
            val mediaItem = adapter.getItem(position)
            // Entries that are not MediaItem are ignored, so tapping them does nothing.
            if (mediaItem is MediaItem) {
                if (maxSelectCount == 1) {
                } else {
                    DetailDataHub.instance.setSelectedItems(selectedItems)
                }
                val intent = Intent(ctx, SelectDetailActivity::class.java)
                onDetailOpened(mediaItem)
                publishPosition(position)
                // When arguments exist, the same Bundle is filled and reused, so the fragment's
                // own arguments also gain these keys and any existing keys are forwarded.
                val bundle = arguments ?: Bundle()
                bundle.putParcelable("args-items", mediaItem)
                bundle.putString("args-from-fragment", s)
                bundle.putInt("args-max-select-count", maxSelectCount)
                bundle.putLong("args-min-video-duration", minVideoDuration)
                intent.putExtras(bundle)
                // The shared-element pair uses the item's mediaId as its transition name.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    ctx, Pair(view, mediaItem.mediaId.toString())
                ).toBundle()
                // Any result comes back to this fragment's onActivityResult with request code 1.
                startActivityForResult(intent, 1, options)
            }
        }
    }

    override fun createAdapter(): MediaListAdapter =
        SelectListAdapter(
            layoutInflater,
            scrollHelper,
            selectionCallbacks,
            mSelectListener,
        ) {
            baseViewModel.requestMoreMediasPermissions(false)
        }

    private val selectionCallbacks = object : MediaGridAdapter {

        override fun isLoading(): Boolean = true

        override fun isMultiSelectMode(): Boolean = isPickerMode()

        override fun getPlaceholderDrawable(): Drawable? = placeholder

        override fun canShowFooter(): Boolean = true

        override fun getSpanCount(): Int = this@SelectWithTimeListFragment.maxSelectCount

        override fun isSelectedPosition(position: Int): Boolean {
            return itemCallback.isSelectedPosition(position)
        }

        override fun isItemSelected(position: Int): Boolean {
            // Videos shorter than the minimum duration and GIF images can't be picked.
            fun isValidMediaItem(mediaItem: Any?): Boolean {
                // A position with no item counts as valid, so it is not blocked here.
                return when (mediaItem) {
                    null -> {
                        true
                    }

                    is VideoItem -> {
                        mediaItem.duration >= minVideoDuration
                    }

                    is ImageItem -> {
                        mediaItem.mimeType2 != "image/gif"
                    }

                    else -> true
                }
            }
            return isValidMediaItem(adapter.getItem(position))
        }

        // Linear scan over timeItems in which a later match overwrites an earlier one; returns -1
        // when no mediaId matches.
        override fun indexOfItem(item: MediaItem): Int {
            var selectedPosition = -1
            timeItems.forEach {
                if (it.mediaItem?.mediaId == item.mediaId) {
                    selectedPosition = it.position
                }
            }
            return selectedPosition
        }

        override fun getSelectedCount(): Int = layoutManager?.spanCount ?: 0

        override fun onItemLongClick(view: View, position: Int) {
            itemCallback.onItemLongClick(view, position)
        }

        override fun loadThumbnail(view: ImageView, position: Int) {
            itemCallback.loadThumbnail(view, position)
        }

        override fun getThumbnailRequest(): RequestBuilder<Drawable> =
            itemCallback.getThumbnailRequest()

        override fun onItemClick(view: View, position: Int) {
            // An ineligible item that is already selected still receives the click.
            if (isItemSelected(position) || isSelectedPosition(position)) {
                itemCallback.onItemClick(view, position)
            }
        }

        override fun onPositionSelected(position: Int) {}
    }
}
