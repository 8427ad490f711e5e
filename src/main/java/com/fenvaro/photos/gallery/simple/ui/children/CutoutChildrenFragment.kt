/*
 * Shows the media items of one album from the activity-shared AlbumViewModel in a list, and lets
 * the user select items to share or delete them, or tap one to open it in CutoutDetailActivity.
 * Arguments are read in onCreate, reloadData asks the view model for the album's children by path,
 * and the observer feeds each new list to the adapter. The top and bottom selection bars report
 * back through the inner callbacks, which clear, select all, refresh, share or delete. Deletion
 * ends in DeleteCallback, whose completion schedules a refresh.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import app.media.trash.MediaActionHelper
import app.gallery.adapter.MediaListAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels
import app.gallery.callbacks.PlaybackControl
import app.gallery.callbacks.SelectionCallback
import collage.photocollage.editor.collagemaker.R
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailActivity
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.AlbumViewModel
import com.fenvaro.photos.gallery.simple.widget.CutoutSelectBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import app.gallery.dialog3.MediaFileDialogs
import album.child.ClickDispatcher
import app.gallery.data.ProgressListener
import app.media.util.StoragePaths

class CutoutChildrenFragment : BaseMediaFragment() {

    private val viewModel: AlbumViewModel by activityViewModels()
    private var albumPath: String? = null
    private var fileSourceType = DEFAULT_FILE_SOURCE_TYPE
    /**
     * Starts at 1, but when arguments exist and lack "args-media-type", getInt without a default
     * sets it to 0.
     */
    private var mediaType = 1
    private var albumTitle: String? = null
    /**
     * Set together with selectVisible in notifySelectMode; both back the picker queries the base
     * class asks for.
     */
    private var selectMode = false
    private var selectVisible = false
    private lateinit var mToolbar: Toolbar
    private lateinit var mSelectTopView: SelectTopView
    private lateinit var mSelectBottomView: CutoutSelectBottomControlBar
    // The editor's FragmentLiveDataObserver(2, this) does this; it waits for the editor's CategoryFloatFragment.
    private val observer = Observer<List<MediaItem>> { list ->
        setNoPhotosVisible(list.isEmpty())
        adapter.submitList(list)
        // The album's name from the first item, when the screen was given no title.
        if (albumTitle == null && list.isNotEmpty()) mToolbar.title = list[0].mimeType2
    }
    private val selectCallback = SelectCallback()
    private val mBottomControlCallback = BottomControlCallback()
    private val deleteCallback = DeleteCallback()

    override fun getLayoutResId(): Int = R.layout.fragment_cutout_children

    override fun onViewReady(view: View) {

        mToolbar = view.findViewById(R.id.children_toolbar)
        mSelectTopView = view.findViewById(R.id.select_top_bar)
        mSelectBottomView = view.findViewById(R.id.select_bottom_bar)

        mToolbar.setNavigationOnClickListener(ClickDispatcher(1, this))
        mToolbar.title = albumTitle
        mSelectTopView.setIcons()
        mSelectTopView.selectCallback = selectCallback
        mSelectBottomView.mCallback = mBottomControlCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            albumPath = it.getString("key-album-path")
            fileSourceType = it.getInt("key-file-source-type", DEFAULT_FILE_SOURCE_TYPE)
            mediaType = it.getInt("args-media-type")
            albumTitle = it.getString("key-album-title")
        }
        // The fields are filled before the base onCreate runs, so anything it does during creation
        // already sees the album path, source type, media type and title.
        super.onCreate(savedInstanceState)
    }

    override fun setupViews() {
        // observeForever is not tied to a lifecycle, so the observer stays registered and keeps
        // this fragment reachable until releaseResources removes it.
        viewModel.albumChildren.observeForever(observer)
    }

    override fun releaseResources() {
        viewModel.albumChildren.removeObserver(observer)
    }

    override fun isPickerMode(): Boolean = selectMode

    override fun isPickerDisplay(): Boolean = selectVisible

    override fun reloadData() {
        // With no album path in the arguments, nothing is requested and the list stays as it is.
        albumPath?.let {
            viewModel.getAlbumChildrenListByPath(mediaType, fileSourceType, it)
        }
    }

    override fun notifySelectMode(isSelectMode: Boolean) {
        super.notifySelectMode(isSelectMode)
        selectMode = isSelectMode
        selectVisible = isSelectMode
        // GONE rather than INVISIBLE, so the bars take no layout space outside select mode.
        val visibility = if (isSelectMode) View.VISIBLE else View.GONE
        mSelectTopView.visibility = visibility
        mSelectBottomView.visibility = visibility
    }

    override fun updateSelectionState() {
        super.updateSelectionState()
        mSelectTopView.setSelectCount(selectedItems.size)
        mSelectTopView.setSelectAllState(isAllSelected())
        // For example, 0 selected disables share and delete, both buttons and their layouts; 3
        // selected enables all four.
        val enabled = selectedItems.isNotEmpty()
        mSelectBottomView.mShareButton.isEnabled = enabled
        mSelectBottomView.mDeleteButton.isEnabled = enabled
        mSelectBottomView.mShareLayout.isEnabled = enabled
        mSelectBottomView.mDeleteLayout.isEnabled = enabled
    }

    override fun onItemClicked(view: View, position: Int) {
        val context = activity ?: return
        val entry = mAdapter.getItem(position)
        if (entry is MediaItem) {
            val intent = Intent(context, CutoutDetailActivity::class.java).apply {
                publishPosition(position)
                onDetailOpened(entry)
                val fromFragment = CutoutChildrenFragment::class.simpleName
                // When arguments exist, this is the fragment's own Bundle, so the item and source
                // name are also written into it. The album path, source type, media type and title
                // are forwarded to the detail screen as well.
                val args = arguments ?: Bundle()
                args.putParcelable("args-items", entry)
                args.putString("args-from-fragment", fromFragment)
                args.putInt("args-max-select-count", -1)
                putExtras(args)
            }
            // Pairs the tapped view with mediaId as text, so the scene transition only links to a
            // view given that same name.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context, Pair(view, entry.mediaId.toString())
            )
            // Request code 1 is not handled in onActivityResult below; only code 2 is acted on
            // there.
            startActivityForResult(intent, 1, options.toBundle())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 is the system delete request started from the delete dialog
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            // Relies on selectedItems still holding the items that were passed to the system
            // request with code 2.
            if (StoragePaths.isAndroid11OrLater()) {
                viewModel.deleteMediaForever(selectedItems, deleteCallback)
            }
        }
    }

    /**
     * An empty anonymous subclass, built from the base fragment's scrollHelper and itemCallback.
     */
    override fun createAdapter(): MediaListAdapter =
        object : MediaListAdapter(layoutInflater, scrollHelper, itemCallback) {}

    inner class SelectCallback : PlaybackControl {

        override fun onStop() {
            clearSelection()
        }

        override fun onPlay() {
            scheduleRefresh()
        }

        override fun onPause() {
            selectAll()
        }
    }

    inner class BottomControlCallback : SelectionCallback {

        override fun setLoadingVisible(isVisible: Boolean) {
        }

        override fun onSelectAll() {
            // Items whose preview Uri is null are skipped. If the fragment has no context, an
            // empty list is passed to shareMedia.
            val list = arrayListOf<Uri>()
            context?.let { c ->
                selectedItems.forEach { entry ->
                    val uri = entry.getPreviewUri(c)
                    if (uri != null) {
                        list.add(uri)
                    }
                }
            }
            MediaActionHelper.shareMedia(this@CutoutChildrenFragment, list)
        }

        override fun onClearSelection() {
        }

        override fun onFinish() {
        }

        override fun onRetry() {
        }

        override fun onDismiss() {
            context?.let { ctx ->
                MediaFileDialogs.showDeleteDialog(ctx, false) {
                    // Local media on newer systems is deleted through a system request
                    if (fileSourceType == DEFAULT_FILE_SOURCE_TYPE && StoragePaths.isAndroid11OrLater()) {
                        MediaActionHelper.requestDelete(
                            this@CutoutChildrenFragment,
                            selectedItems,
                            2
                        )
                    } else {
                        viewModel.deleteMediaForever(selectedItems, deleteCallback)
                    }
                }
            }
        }

        override fun onClickView(view: View) {
        }

        override fun onReset() {
        }
    }

    private inner class DeleteCallback : ProgressListener {
        /**
         * Progress and error codes are ignored; only completion refreshes the list.
         */
        override fun onProgress(progress: Int) {}

        override fun onComplete() {
            scheduleRefresh()
        }

        override fun onError(error: Int) {}
    }

    companion object {
        /**
         * Used when "key-file-source-type" is missing, and compared against in onDismiss to choose
         * the system delete request.
         */
        const val DEFAULT_FILE_SOURCE_TYPE = 0
    }

}
