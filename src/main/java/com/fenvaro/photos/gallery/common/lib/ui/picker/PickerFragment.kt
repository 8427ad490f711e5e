/*
 * Shows a grid of albums from the activity-scoped SelectViewModel. Depending on its arguments, it
 * either returns the tapped album to the calling activity or opens a PickerListFragment where
 * media items are chosen for a named target album. The selection lives in selectedItems. It is
 * seeded from mediaListLiveData, changed by MediaItemSelectedEvent posts on the main thread,
 * copied into the child list whenever that list is shown, and written back to the view model on
 * each change and on state save. The OK button opens a copy/move chooser, and progressLiveData
 * drives a ProgressDialog whose completion posts MemoryUpdateEvent and finishes the activity.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album2.AlbumListAdapter
import app.gallery.callbacks2.AlbumSelectionCallback
import dialog.ProgressDialog
import app.gallery.event.MediaItemSelectedEvent
import app.gallery.event.MemoryUpdateEvent
import progress.ProgressData
import app.gallery.ui2.GridSpacingItemDecoration
import app.settings2.PrefsManager
import app.system.ThemeManager
import app.util.AppUtils
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import gallery.picker.PickerCopyListener
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sort.SortManager

class PickerFragment : Fragment(), View.OnClickListener {
    lateinit var albumTitle: AppCompatTextView
    lateinit var title: AppCompatTextView
    lateinit var tips: AppCompatTextView
    lateinit var okButton: AppCompatTextView
    lateinit var cancelButton: AppCompatImageView
    /**
     * Target album name from "key-album-name". When it is non-null and album-select mode is off,
     * the media-picking layout is used, and the name fills the tip strings and the move2NewAlbum
     * call.
     */
    @JvmField var albumName: String? = null
    private lateinit var albumAdapter: AlbumListAdapter
    private lateinit var pickerListFragment: PickerListFragment
    /**
     * Ensures PickerListFragment is built only once; later album taps reuse it through reloadData.
     */
    private var listFragmentCreated: Boolean = false
    /**
     * True while the child list is on the back stack. It is saved and restored across recreation
     * and decides what back and the back button do.
     */
    private var isShowingChild: Boolean = false
    /**
     * From "key-select-album". When true, an album tap returns that album as the activity result
     * instead of opening the list.
     */
    private var selectAlbumMode = false

    /**
     * Created disabled so system back reaches the activity. It is enabled only while the child
     * list is shown, so back then pops the list instead.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (isShowingChild) {
                exitChildPicker()
            }
        }
    }

    /**
     * Reverses the open step in albumCallback. popBackStackImmediate removes the list
     * synchronously, so the title and icon reset apply after it is gone.
     */
    private fun exitChildPicker() {
        backCallback.isEnabled = false
        isShowingChild = false
        childFragmentManager.popBackStackImmediate()
        title.text = getString(R.string.cgallery_multi_picker_select_photo)
        cancelButton.setImageResource(R.drawable.common_ic_cancel)
    }

    private var selectedAlbum: AlbumItem? = null
    lateinit var progressDialog: ProgressDialog

    val viewModel: SelectViewModel by activityViewModels()
    /**
     * Default 1 is replaced by "args-media-type" whenever arguments exist, and Bundle.getInt gives
     * 0 if that key is absent. It is passed as selectMode to the child and to getAlbumData.
     */
    private var mediaType = 1
    private var supportMovies = true
    @JvmField var selectedItems: ArrayList<MediaItem> = ArrayList()
    @JvmField val tempItems: ArrayList<MediaItem> = ArrayList()
    /**
     * Album sort mode and order are filled from preferences in onAttach, with 3 and 2 as
     * fallbacks.
     */
    private var sortOptions = SortManager(0)
    private var sortMode = 3

    /**
     * Only onItemClick does anything. The other members report nothing selectable and ignore
     * selection calls.
     */
    private val albumCallback = object : AlbumSelectionCallback {
        override fun onItemClick(view: View, position: Int) {
            val album = albumAdapter.getItem(position) ?: return
            if (!selectAlbumMode) {
                selectedAlbum = album
                // A tap while the child is already shown is ignored, so the list fragment is never
                // added twice.
                if (!isShowingChild) {
                    isShowingChild = true
                    backCallback.isEnabled = true
                    if (!listFragmentCreated) {
                        val fragment = PickerListFragment()
                        // The child receives this fragment's own arguments bundle plus the tapped
                        // album and media type.
                        fragment.arguments = arguments
                        fragment.maxSelectCount = -1
                        fragment.albumItem = selectedAlbum
                        fragment.selectMode = mediaType
                        pickerListFragment = fragment
                        listFragmentCreated = true
                    } else {
                        // The reused fragment is pointed at the new album and reloads rather than
                        // being rebuilt.
                        pickerListFragment.albumItem = album
                        pickerListFragment.selectMode = mediaType
                        pickerListFragment.reloadData()
                    }
                    // Copies the parent's current selection so the child starts with the same
                    // items checked.
                    pickerListFragment.selectedItems.clear()
                    pickerListFragment.selectedItems.addAll(selectedItems)
                    // Adds the list to the back stack under the class simple name; exitChildPicker
                    // pops that entry.
                    AppUtils.commitFadeTransaction(childFragmentManager, true) { transaction ->
                        transaction.add(R.id.container, pickerListFragment)
                        transaction.addToBackStack(PickerListFragment::class.java.simpleName)
                    }
                    title.text = album.getTitle(title.context)
                    cancelButton.setImageResource(R.drawable.common_btn_back)
                }
            } else {
                setResult(album)
            }
        }

        // Returns the album under "key-result-pick-album" with RESULT_OK, then finishes the
        // activity.
        private fun setResult(album: AlbumItem) {
            val intent = Intent()
            intent.putExtra("key-result-pick-album", album)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }

        override fun isAlbumSelectable(album: AlbumItem): Boolean {
            return false
        }

        override fun onPositionSelected(position: Int) {}

        override fun clearSelection() {}

        override fun isSelectionEnabled(): Boolean {
            return false
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 8 with an OK result acts, and only if a target album name exists. The
        // current selection is then moved into that album.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            albumName ?: return
            viewModel.move2NewAlbum(albumName ?: "", selectedItems)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is tied to this fragment's lifecycle, so it is dropped with the fragment.
        if (activity != null) (activity as FragmentActivity).onBackPressedDispatcher.addCallback(
            this,
            backCallback
        )
        // Event subscription starts here, before any view exists; onSelectSizeChange touches
        // views, so events are expected only once the view is built.
        EventBus.getDefault().register(this)
        progressDialog = ProgressDialog(context)
        val prefsManager: PrefsManager = PrefsManager.getInstance(context)
        sortOptions.mAlbumSortMode = prefsManager.defaultPrefs.getInt("key-album-sort-mode", 3)
        sortOptions.mAlbumSortOrder = prefsManager.defaultPrefs.getInt("key-album-sort-order", 2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read first, so the saved-state values below take precedence for the child
        // flag and album.
        arguments?.let {
            mediaType = it.getInt("args-media-type")
            albumName = it.getString("key-album-name")
            supportMovies = it.getBoolean("supportMoviesDir")
            selectAlbumMode = it.getBoolean("key-select-album")
        }
        savedInstanceState?.let {
            // Keys are prefixed with the class simple name and must match those written in
            // onSaveInstanceState.
            isShowingChild =
                it.getBoolean(PickerFragment::class.java.simpleName + "key-picker-show-child")
            selectedAlbum =
                it.getParcelable(PickerFragment::class.java.simpleName + "key-album-item")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_picker, container, false)
        albumTitle = root.findViewById(R.id.cgallery_album_picker_title)
        title = root.findViewById(R.id.cgallery_multi_picker_title)
        tips = root.findViewById(R.id.cgallery_multi_picker_tips)
        cancelButton = root.findViewById(R.id.cgallery_multi_picker_back_btn)
        cancelButton.setOnClickListener(this)
        okButton = root.findViewById(R.id.cgallery_multi_picker_ok)
        okButton.setOnClickListener(this)
        // OK starts disabled; updateOkButton enables it once at least one item is selected.
        okButton.isEnabled = false
        val albumsView = root.findViewById<RecyclerView>(R.id.album_list)
        albumAdapter = AlbumListAdapter(layoutInflater, albumCallback)
        albumsView.adapter = albumAdapter
        val context = root.context
        // Six columns in landscape and three otherwise.
        if (root.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            albumsView.layoutManager = GridLayoutManager(context, 6)
        } else {
            albumsView.layoutManager = GridLayoutManager(context, 3)
        }
        albumsView.addItemDecoration(GridSpacingItemDecoration(context, R.dimen.album_margin_top))
        // Album-select layout is used whenever there is no target name or select mode is on. It
        // shows the album title and hides the picker title and OK button.
        if (albumName != null && !selectAlbumMode) {
            tips.text = getString(R.string.cgallery_multi_picker_select_tips, albumName)
            tips.isSelected = true
            title.text = getString(R.string.cgallery_multi_picker_select_photo)
            title.isSelected = true
        } else {
            albumTitle.visibility = View.VISIBLE
            title.visibility = View.GONE
            okButton.visibility = View.GONE
            cancelButton.setImageResource(R.drawable.common_btn_back)
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(PickerFragment::class.java.simpleName + "key-picker-show-child", isShowingChild)
        selectedAlbum?.let {
            outState.putParcelable(PickerFragment::class.java.simpleName + "key-album-item", it)
        }
        // Pushes the selection into the view model so that a recreated fragment picks it up again
        // in onViewCreated.
        sendData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order matters: observers are attached, albums are loaded, the selection is seeded
        // from the view model, the restored child is resynced, and then the one-shot selection
        // observer is added.
        viewModel.albumListLiveData.observe(viewLifecycleOwner) { albums ->
            albumAdapter.setAlbums(albums)
        }
        viewModel.progressLiveData.observe(viewLifecycleOwner) {
            // A running state (re)initialises the dialog, completion closes it, and any other
            // state just updates progress.
            when {
                it.isRunning -> showDialog(it)
                it.isCompleted -> closeDialog()
                else -> updateDialog(it)
            }
        }
        viewModel.getAlbumData(sortMode, mediaType, supportMovies, sortOptions)
        viewModel.mediaListLiveData.value?.let {
            selectedItems.clear()
            selectedItems.addAll(it)
        }
        // After recreation the child manager has already restored the list fragment, so it is
        // located and refilled instead of being created.
        if (isShowingChild) {
            // Reattach the list fragment restored by the child fragment manager
            AppUtils.forEachFragment(childFragmentManager) { fragment: Fragment? ->
                if (fragment is PickerListFragment) {
                    pickerListFragment = fragment
                    fragment.selectedItems.clear()
                    fragment.selectedItems.addAll(selectedItems)
                }
            }
            selectedAlbum?.let {
                title.text = it.getTitle(title.context)
            }
            backCallback.isEnabled = true
            updateSelectionText(tips)
            updateOkButton()
        }
        // Takes one selection value and then removes every observer this view owner has on
        // mediaListLiveData. Later sendData writes therefore do not feed back into this list.
        viewModel.mediaListLiveData.observe(viewLifecycleOwner) {
            selectedItems.clear()
            selectedItems.addAll(it)
            viewModel.mediaListLiveData.removeObservers(viewLifecycleOwner)
            updateOkButton()
        }
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.cgallery_multi_picker_back_btn -> {
                if (isShowingChild) {
                    exitChildPicker()
                } else {
                    // With no child shown, the button acts as a normal back press for the
                    // activity.
                    activity?.onBackPressed()
                }
            }
            v?.id == R.id.cgallery_multi_picker_ok -> {
                // Guards the OK path even though the button is already disabled on an empty
                // selection.
                if (selectedItems.size > 0) {
                    showCreateNewAlbumDialog()
                }
            }
        }
    }

    private fun showCreateNewAlbumDialog() {
        val context = context ?: return
        // Create the shared theme manager on first use, otherwise refresh its context
        val themeManager = ThemeManager.instance
        if (themeManager == null) {
            val manager = ThemeManager()
            manager.themeMode = PrefsManager.getInstance(context).defaultPrefs.getInt("key_theme", -1)
            manager.contextRef = WeakReference(context)
            ThemeManager.instance = manager
        } else {
            themeManager.contextRef = WeakReference(context)
        }
        val isDarkTheme = ThemeManager.instance!!.isDarkTheme()
        val dialog = MaterialAlertDialogBuilder(
            context,
            if (isDarkTheme) R.style.CGallery_MaterialComponents_MaterialAlertDialog_Dark else R.style.CGallery_MaterialComponents_MaterialAlertDialog_Light
        )
        // The custom title reuses updateSelectionText, so it shows the same summary as the tips
        // line.
        val dialogView = layoutInflater.inflate(R.layout.cgallery_create_album_dialog_title, null)
        val tipsView = dialogView.findViewById<AppCompatTextView>(R.id.cgallery_create_album_dialog_tips)
        tipsView.isSelected = true
        updateSelectionText(tipsView)
        dialog.setCustomTitle(dialogView)
        val items = arrayOf<CharSequence>(
            getString(R.string.fenvaro_copy),
            getString(R.string.simple_gallery_move)
        )
        // Item 0 is copy and item 1 is move; PickerCopyListener receives this fragment to act on
        // the choice.
        val listener: DialogInterface.OnClickListener = PickerCopyListener(this)
        dialog.setItems(items, listener)
        val alertDialog = dialog.create()
        alertDialog.show()
        // getButton is called only after show(), since the dialog's buttons exist only once it is
        // shown.
        val negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        negativeButton.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color))
        val window = alertDialog.window
        window?.setBackgroundDrawableResource(R.drawable.dialog_control_bg)
    }

    /**
     * Has no effect unless the dialog is showing. Example: showDialog with progress 10 sets max 10
     * and shows "0 / 10"; a later state with progress 4 shows "4 / 10".
     */
    private fun updateDialog(progressState: ProgressData) {
        if (progressDialog.isShowing) {
            progressDialog.setProgress(progressState.progress)
            progressDialog.setMessage(progressState.progress.toString() + " / " + progressDialog.progressBar.max)
        }
    }

    /**
     * Posts MemoryUpdateEvent and finishes the activity even if the dialog was never shown.
     */
    private fun closeDialog() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        EventBus.getDefault().post(MemoryUpdateEvent())
        activity?.finish()
    }

    private fun showDialog(progressState: ProgressData) {
        // In the first running state, progress carries the total, which becomes the bar maximum.
        progressDialog.progressBar.max = progressState.progress
        progressDialog.setProgress(0)
        progressDialog.setMessage("0 / " + progressState.progress)
        progressDialog.show()
    }

    /**
     * Publishes a fresh copy, so the view model never holds this fragment's mutable list. setValue
     * requires the main thread, and both callers run there.
     */
    private fun sendData() {
        val items = ArrayList<MediaItem>()
        items.addAll(selectedItems)
        viewModel.mediaListLiveData.value = items
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChange(event: MediaItemSelectedEvent) {
        val item = event.mediaItem
        val exist = selectedItems.contains(item)
        // Position 0 adds the item if absent, and 1 removes it if present; contains and remove
        // rely on MediaItem equality. Any other position changes nothing, but the text, button and
        // view model are still refreshed.
        when (event.position) {
            0 -> {
                if (!exist) {
                    selectedItems.add(item)
                }
            }

            1 -> {
                if (exist) {
                    selectedItems.remove(item)
                }
            }
        }
        updateSelectionText(tips)
        updateOkButton()
        sendData()
    }

    private fun updateOkButton() {
        okButton.isEnabled = selectedItems.size != 0
    }

    /**
     * Counts images and videos to pick a string. Example: 2 images and no videos gives the plural
     * image text with 2; 1 image and 1 video gives the mixed text with the total of 2. Items that
     * are neither type count only in the total. If all selected items are of that kind, no branch
     * matches and the text is left unchanged.
     */
    private fun updateSelectionText(tipsView: AppCompatTextView) {
        if (selectedItems.size == 0) {
            tipsView.text = getString(R.string.cgallery_multi_picker_select_tips, albumName)
            return
        }
        var selectImageCount = 0
        var selectVideoCount = 0
        for (item in selectedItems) {
            when (item) {
                is ImageItem -> {
                    selectImageCount++
                }
                is VideoItem -> {
                    selectVideoCount++
                }
            }
        }
        when {
            selectImageCount == 0 && selectVideoCount != 0 -> {
                if (selectVideoCount == 1) {
                    tipsView.text = getString(R.string.cgallery_multi_picker_select_video, selectVideoCount, albumName)
                } else {
                    tipsView.text = getString(R.string.cgallery_multi_picker_select_videos, selectVideoCount, albumName)
                }
            }
            selectImageCount != 0 && selectVideoCount == 0 -> {
                if (selectImageCount == 1) {
                    tipsView.text = getString(R.string.cgallery_multi_picker_select_image, selectImageCount, albumName)
                } else {
                    tipsView.text = getString(R.string.cgallery_multi_picker_select_images, selectImageCount, albumName)
                }
            }
            selectImageCount != 0 -> {
                tipsView.text = getString(R.string.cgallery_multi_picker_select_project, selectedItems.size, albumName)
            }
        }
    }
}
