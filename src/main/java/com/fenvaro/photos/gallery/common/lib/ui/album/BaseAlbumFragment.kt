package com.fenvaro.photos.gallery.common.lib.ui.album

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import album.child.AlbumChildFragment
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumData
import app.album.AlbumLiveDataHolder
import app.album2.AlbumListAdapter
import app.gallery.callbacks2.ActionModeCallback
import app.gallery.callbacks2.AlbumSelectionCallback
import app.gallery.dialog3.MediaFileDialogs
import app.gallery.callbacks.SearchCallback
import app.gallery.dialog.InputDialog
import app.gallery.event.SelectModeEvent
import app.gallery.event.SelectSizeChangeEvent
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.ui.child.RecyclerBinFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.widget.SelectAlbumControlBar
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import dialog.ProgressDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.appcompat.widget.LayoutFilterBusHelpers
import app.gallery.event.MemoryUpdateEvent
import sort.SortManager

/**
 * The albums page of a gallery home: the album grid of its view model, a select mode (long press)
 * with a bar to rename, delete and pin the selected albums, and the progress of those tasks.
 */
abstract class BaseAlbumFragment : Fragment(), AlbumSelectionCallback {

    private val viewModel: GalleryViewModel by activityViewModels()
    private lateinit var progressDialog: ProgressDialog
    private lateinit var albumAdapter: AlbumListAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var bottomControlBar: SelectAlbumControlBar

    var sortManager = SortManager()
    var canSelectSize = 0
    var isMoveToTrash = false
    var pendingAlbumName: String? = null
    var inSelectMode = false
    val operateAlbums = ArrayList<AlbumItem>()
    val selectedAlbums = ArrayList<AlbumItem>()
    val pendingWriteMedia = ArrayList<MediaItem>()
    val mediaOperationListener = MediaOperationListener(this)

    /** Task progress is shown only for tasks started from this page's select mode. */
    val isProgressEnabled: Boolean get() = inSelectMode

    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = cancelSelection()
    }

    abstract fun getDataLiveData(): LiveData<AlbumData>

    abstract fun getLayoutId(): Int

    /** The album type of the page (9 the camera's, 7 the file manager's). */
    abstract fun getAlbumType(): Int

    abstract fun onSortChanged(sortManager: SortManager)

    open fun initBannerAd(view: View) {}

    fun getGalleryViewModel() = viewModel

    fun getProgressDialog() = progressDialog

    fun getAlbumAdapter() = albumAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressDialog = ProgressDialog(view.context)
        albumAdapter = AlbumListAdapter(layoutInflater, this)
        recyclerView = view.findViewById(R.id.album_recycler_view)
        recyclerView.layoutManager = GridLayoutManager(view.context, 3)
        recyclerView.adapter = albumAdapter
        bottomControlBar = view.findViewById(R.id.select_album_control_bar)
        bottomControlBar.mCallback = albumActions
        initBannerAd(view)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        getDataLiveData().observe(viewLifecycleOwner, FunctionObserver(AlbumDataObserver(this)))
        AlbumLiveDataHolder.albumLiveData.observe(viewLifecycleOwner, FunctionObserver(SortModeObserver(this)))
        viewModel.progressLiveData.observe(viewLifecycleOwner) { ProgressObserver(this).invoke(it) }
        LayoutFilterBusHelpers.registerOnEventBus(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LayoutFilterBusHelpers.unregisterFromEventBus(this)
    }

    /** The media store was read again: so are the albums. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdateEvent) {
        onSortChanged(sortManager)
    }

    override fun onResume() {
        super.onResume()
        onSortChanged(sortManager)
    }

    /**
     * The system's answers to the write and delete requests of MediaOperationListener: with write
     * access the selected album is renamed (its media moved into a folder of the new name); an
     * approved delete or trash has removed the files, so the albums are read again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            6 -> viewModel.renameAlbumAfterAndroidR(pendingAlbumName, ArrayList(pendingWriteMedia))
            2, 4 -> finishOperation()
        }
    }

    /** A task on the selected albums ended: leave select mode and read the albums again. */
    fun finishOperation() {
        cancelSelection()
        viewModel.onReloadAll()
        onSortChanged(sortManager)
    }

    override fun isSelectionEnabled() = inSelectMode

    override fun isAlbumSelectable(albumItem: AlbumItem) = selectedAlbums.contains(albumItem)

    override fun clearSelection() = deselectAll()

    override fun onItemClick(view: View, position: Int) {
        val album = albumAdapter.getItem(position) ?: return
        if (inSelectMode) {
            if (album.selected) toggle(album)
        } else {
            openAlbum(album)
        }
    }

    /** A long press on a user album starts select mode with it. */
    override fun onPositionSelected(position: Int) {
        val album = albumAdapter.getItem(position) ?: return
        if (!inSelectMode && album.selected) {
            setSelectMode(true)
            toggle(album)
        }
    }

    /** Opens an album's media in the activity's child container. */
    open fun openAlbum(album: AlbumItem) {
        // The create-album tile (type 7) asks for the new album's name, then picks its pictures.
        if (album.type == 7) {
            showCreateAlbumDialog()
            return
        }
        // The recycle bin (type 4) has its own page with restore and permanent delete.
        val fragment = if (album.type == 4) RecyclerBinFragment() else AlbumChildFragment()
        fragment.arguments = Bundle().apply { putParcelable("key-album-item", album) }
        (activity as? AppCompatActivity)?.addFragmentInActivity(
            fragment,
            R.id.child_fragment_container,
            AlbumChildFragment::class.java.simpleName
        )
    }

    private fun showCreateAlbumDialog() {
        val dialog = InputDialog(requireContext())
        dialog.setTitle(R.string.cgallery_create_album)
        dialog.listener = object : SearchCallback {
            override fun onQueryChanged(query: String?) {
                CreateAlbumNameListener(requireContext(), this@BaseAlbumFragment).invoke(query!!.trim())
            }

            override fun submitQuery(query: String?) = !query.isNullOrBlank()
        }
        dialog.show()
    }

    private fun toggle(album: AlbumItem) {
        if (!selectedAlbums.remove(album)) selectedAlbums.add(album)
        updateSelection()
    }

    private fun setSelectMode(select: Boolean) {
        inSelectMode = select
        backCallback.isEnabled = select
        bottomControlBar.visibility = if (select) View.VISIBLE else View.GONE
        EventBus.getDefault().post(SelectModeEvent(select))
    }

    private fun updateSelection() {
        val count = selectedAlbums.size
        bottomControlBar.renameLayout.isEnabled = count == 1
        bottomControlBar.deleteLayout.isEnabled = count > 0
        bottomControlBar.markTopLayout.isEnabled = count > 0
        val selectable = albumAdapter.getAlbums().count { it.selected }
        EventBus.getDefault().post(SelectSizeChangeEvent(count, count == selectable && count > 0))
        albumAdapter.notifyItemRangeChanged(0, albumAdapter.itemCount)
    }

    fun selectAll() {
        selectedAlbums.clear()
        selectedAlbums.addAll(albumAdapter.getAlbums().filter { it.selected })
        updateSelection()
    }

    fun deselectAll() {
        selectedAlbums.clear()
        updateSelection()
    }

    /** Leaves select mode, dropping the selection. */
    fun cancelSelection() {
        if (!inSelectMode) return
        selectedAlbums.clear()
        setSelectMode(false)
        updateSelection()
    }

    /** The select mode bar: rename (one album), delete, pin to top. */
    private val albumActions = object : ActionModeCallback {
        override fun onClearSelection() {
            selectedAlbums.singleOrNull()?.let { renameAlbum(it) }
        }

        override fun onSelectAll() {
            deleteAlbums()
        }

        override fun onDismiss() {
            selectedAlbums.forEach { viewModel.markAlbumTop(it) }
            finishOperation()
        }
    }

    /** Asks for the album's new name; the view model renames it. */
    open fun renameAlbum(album: AlbumItem) {
        MediaFileDialogs.showRenameDialog(requireContext(), album, RenameAlbumListener(this, album))
    }

    /** Asks whether to delete the selected albums' media (or move it to the recycle bin). */
    open fun deleteAlbums() {
        MediaFileDialogs.showDeleteDialog(requireContext(), true, DeleteConfirmListener(this))
    }
}
