/*
 * Hosts a media picker screen that combines a slide-down album chooser, an embedded
 * SelectListFragment that shows the media grid, and a horizontal strip of picked items that can be
 * reordered by dragging. onCreate merges saved state and arguments into the media type, count
 * limits and flags, and onViewCreated hands them to the child list fragment. Picks arrive as bus
 * events that add to or remove from selectedMedia, and each change refreshes the count and Next
 * button and is copied into the shared SelectViewModel. returnSelection either sets an Activity
 * result with URIs, paths and types, or launches the collage editor.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LayoutFilterBusHelpers
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import album.AlbumAdapter
import animator.OvershootItemAnimator
import selection.AlbumCardMaskListener
import callbacks.AlbumCardShowRunnable
import selection.AlbumCardSlideListener
import selection.PickerTabListener
import selection.SelectAnimationListener
import com.airbnb.lottie.LottieAnimationView
import com.fenvaro.lib.photos.editor.EditorLauncher
import com.fenvaro.photos.collage.CollageCGalleryCallback
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.appupdate.AppGlobals
import collage.photocollage.editor.collagemaker.R
import org.greenrobot.eventbus.Subscribe
import app.gallery.event.DataEvent
import app.gallery.event.MediaItemSelectedEvent
import app.gallery.event.MemoryUpdateEvent
import events.RestoreAlbumEvent
import app.util.addFragment
import app.util.forEachFragment
import java.util.Collections
import app.gallery.callbacks.ItemClickListener
import org.greenrobot.eventbus.ThreadMode
import app.system.PermissionUtils
import gallery.select.SelectedItemAdapter
import app.media.util.StoragePaths

/**
 * The album card and mask fields are public so the slide, mask and show helpers, which receive
 * this fragment, can reach them; album choice, tab choice and the picked strip all end up calling
 * into mSelectListFragment.
 */
class SelectFragment : Fragment(), View.OnClickListener {

    /**
     * Slides between minus its own height (hidden) and 0 (shown) in animateAlbumCard, so its
     * measured height must be known before the first animation.
     */
    lateinit var mAlbumCard: ViewGroup
    lateinit var mAlbumCardMask: View
    private lateinit var mAlbumAdapter: AlbumAdapter
    private lateinit var mSelectListFragment: SelectListFragment
    private var selectedAlbum: AlbumItem? = null
    /**
     * Passed to the child list as showAllMedia when it is created.
     */
    private var filterOutGif = false
    /**
     * Requested camera-button flag; applyAlbumToList may turn it off for the list depending on the
     * media types.
     */
    private var containCameraBtn = false
    private var containSample = false
    /**
     * Read only when the editor is launched, for its optional "group_name" sticker group.
     */
    private var selectBundle: Bundle? = null

    private lateinit var mPopupText: TextView
    private lateinit var mUpDownImg: ImageView
    private lateinit var mUpDownLayout: ViewGroup
    private lateinit var mMultiLayout: ViewGroup
    private lateinit var mMultiTips: TextView
    private lateinit var mMultiNext: ImageView
    private lateinit var mMultiCount: TextView
    private lateinit var mLottieAnimator: LottieAnimationView
    private lateinit var mTipsNeedMorePermission: View
    private lateinit var mSelectedAdapter: SelectedItemAdapter
    private lateinit var mSelectedLayoutManager: LinearLayoutManager
    /**
     * When true, the root and list container stop fitting system windows, so content can draw
     * behind the system bars.
     */
    private var fullScreen = false

    private val baseViewModel: BaseViewModel by activityViewModels()
    private val selectViewModel: SelectViewModel by activityViewModels()

    /**
     * Public switch checked before the album card is toggled by the header or the mask; while
     * false, those taps leave the card where it is.
     */
    var upDownEnabled = true

    /**
     * 媒体类型
     */
    private var mediaType: Int = 1

    /**
     * Type whose tab is shown first and which the list fragment loads; it is derived from the
     * requested type in onCreate, so it can differ from mediaType.
     */
    var selectMediaType: Int = 1

    /**
     * 选择最少数
     */
    private var minSelectCount: Int = 1

    /**
     * 选择最大数
     */
    private var maxSelectCount: Int = 9

    /**
     * 是否允许4k视频
     */
    private var containVideo4K: Boolean = true

    /**
     * 是否结束自己
     */
    private var finishActivity: Boolean = true

    /**
     * 已经选择的媒体
     */
    private val selectedMedia = ArrayList<MediaItem>()

    /**
     * 当前的专辑是不是第一次加载
     */
    private var firstAlbumLoad: Boolean = true

    /**
     * Saved state is applied first and arguments second, so when arguments exist their values for
     * the count limits, 4K flag, finish flag, camera button and filter flag replace the restored
     * ones.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.apply {
            val flag = SelectFragment::class.java.simpleName
            selectMediaType = getInt("key-select-media-type")
            mediaType = getInt(flag + "key-media-type")
            minSelectCount = getInt(flag + "key-min-select-count")
            maxSelectCount = getInt(flag + "key-max-select-count")
            finishActivity = getBoolean(flag + "key-finish-activity")
            containVideo4K = getBoolean(flag + "key-contain-video-4K")
            selectedAlbum = getParcelable(flag + "key-album-item")
            containCameraBtn = getBoolean(flag + "args-contain-camera-btn")
            filterOutGif = getBoolean("args-filter-out-gif")
        }
        // Falls back to the restored or default media type when the fragment has no arguments.
        var mediaTypeTemp = mediaType
        // getInt and getBoolean give 0 and false for missing keys, so every limit and flag here
        // must be supplied by the caller.
        arguments?.apply {
            minSelectCount = getInt("args-min-select-count")
            maxSelectCount = getInt("args-max-select-count")
            mediaTypeTemp = getInt("args-media-type")
            containVideo4K = getBoolean("args-contain-video-4K")
            finishActivity = getBoolean("args-finish-activity")
            selectBundle = getBundle("args-select-bundle")
            fullScreen = getBoolean("key-full-screen")
            containCameraBtn = getBoolean("args-contain-camera-btn")
            containSample = getBoolean("args-contain-sample")
            filterOutGif = getBoolean("args-filter-out-gif")
        }
        // With bit 1 set every media type is shown; the other bits choose the type shown first
        mediaType = if ((mediaTypeTemp and 1) == 1) {
            1
        } else {
            mediaTypeTemp
        }
        // Clearing bit 1 leaves the type to open with; e.g. a request of 5 gives mediaType 1 and
        // selectMediaType 5 xor 1 = 4, a request of 3 gives 2, and a plain 1 stays 1.
        if (mediaType == 1) {
            mediaTypeTemp = if (mediaTypeTemp > 1) {
                mediaTypeTemp xor 1
            } else {
                1
            }
        }

        selectMediaType = mediaTypeTemp
    }


    /**
     * Wires the header, album list, picked strip and tips, and builds the type tabs only when
     * mediaType is 1; it ends with updateMultiSelectUi so the Next button and count reflect any
     * selection already held.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_select, container, false)

        view.findViewById<View>(R.id.select_close).setOnClickListener(this)

        mAlbumCard = view.findViewById(R.id.select_album_card)
        mAlbumCardMask = view.findViewById(R.id.select_album_card_mask)
        mAlbumCardMask.setOnClickListener(this)
        mUpDownImg = view.findViewById(R.id.select_up_down)
        mUpDownLayout = view.findViewById(R.id.select_up_down_layout)
        mUpDownLayout.setOnClickListener(this)

        mLottieAnimator = view.findViewById(R.id.select_lottie_animation)
        // 当显示过了之后，在切换Fragment就不再显示引导图
        if (showLottieAnimation) {
            mLottieAnimator.playAnimation()
        } else {
            mLottieAnimator.visibility = View.GONE
        }

        mPopupText = view.findViewById(R.id.select_popup_txt_single)
        mMultiNext = view.findViewById(R.id.cgallery_select_multi_next)
        mMultiNext.setOnClickListener(this)
        // Kept disabled until updateMultiSelectUi finds at least minSelectCount picks.
        mMultiNext.isEnabled = false

        // Tabs appear only in the all-types mode; any other selectMediaType there maps to an empty
        // list and adds no tabs.
        if (mediaType == 1) {
            val tabs = view.findViewById<TabLayout>(R.id.select_tab_layout)
            tabs.visibility = View.VISIBLE
            // The tab of the type shown first comes first
            val resources = when (selectMediaType) {
                1 ->
                    listOf(
                        R.string.cgallery_all,
                        R.string.cgallery_video_edit_picker_photo,
                        R.string.cgallery_video_edit_picker_video,
                    )

                2 ->
                    listOf(
                        R.string.cgallery_video_edit_picker_photo,
                        R.string.cgallery_video_edit_picker_video,
                        R.string.cgallery_all,
                    )

                4 ->
                    listOf(
                        R.string.cgallery_video_edit_picker_video,
                        R.string.cgallery_video_edit_picker_photo,
                        R.string.cgallery_all,
                    )

                else -> emptyList()
            }
            for (res in resources) {
                val tab = tabs.newTab()
                // The string resource id doubles as the tab id, so a tab can be told apart by the
                // same id as its label.
                tab.id = res
                tab.setText(res)
                // Only the first added tab is selected, which is the one for selectMediaType.
                tabs.addTab(tab, tabs.tabCount == 0)
            }


            tabs.addOnTabSelectedListener(PickerTabListener(this))
        }

        if (selectedAlbum != null) {
            mPopupText.text = selectedAlbum!!.getTitle(mPopupText.context)
        }

        mMultiLayout = view.findViewById(R.id.select_multi_layout)
        // A limit of 1 keeps the multi-select bar hidden, because a single pick is returned at
        // once in onSelectedChangedEvent.
        if (maxSelectCount != 1) {
            mMultiLayout.visibility = View.VISIBLE
            mMultiNext.visibility = View.VISIBLE
        }

        mMultiTips = view.findViewById(R.id.cgallery_select_multi_tips)

        mMultiCount = view.findViewById(R.id.select_multi_count)

        val albumRecyclerView: RecyclerView = view.findViewById(R.id.album_recycler_view)

        mAlbumAdapter = AlbumAdapter(layoutInflater, albumClickListener)
        albumRecyclerView.adapter = mAlbumAdapter
        albumRecyclerView.layoutManager = LinearLayoutManager(view.context)

        val selectRecyclerView =
            view.findViewById<RecyclerView>(R.id.cgallery_select_picked_list)
        mSelectedLayoutManager =
            LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false).apply {
                selectRecyclerView.layoutManager = this
            }

        mSelectedAdapter =
            SelectedItemAdapter(layoutInflater, selectedMedia, selectedMediaListener)
        selectRecyclerView.adapter = mSelectedAdapter

        // Lets the user drag picked items sideways to reorder them; see selectedItemTouchHelper.
        selectedItemTouchHelper.attachToRecyclerView(selectRecyclerView)

        selectRecyclerView.itemAnimator = OvershootItemAnimator(OvershootInterpolator(1f))

        mTipsNeedMorePermission = view.findViewById(R.id.tips_need_more_permission)
        mTipsNeedMorePermission.setOnClickListener(this)

        // A max of -1 gets its own tip text; otherwise the tip text depends on mediaType, using
        // the one-number string when min and max are equal and the range string otherwise, e.g.
        // min 1 and max 9 gives the range text.
        if (maxSelectCount == -1) {
            mMultiTips.setText(R.string.cgallery_select_multi_tips_no_select)
        } else {
            when (mediaType) {
                1 -> {
                    if (minSelectCount == maxSelectCount) {
                        mMultiTips.text = getString(
                            R.string.cgallery_multi_select_tips_n_all,
                            minSelectCount
                        )
                    } else {
                        mMultiTips.text = getString(
                            R.string.cgallery_multi_select_tips_n_alls,
                            minSelectCount,
                            maxSelectCount
                        )
                    }
                }

                2 -> {
                    if (minSelectCount == maxSelectCount) {
                        mMultiTips.text = getString(
                            R.string.cgallery_multi_select_tips_image,
                            minSelectCount
                        )
                    } else {
                        mMultiTips.text = getString(
                            R.string.cgallery_multi_select_tips_images,
                            minSelectCount,
                            maxSelectCount
                        )
                    }


                }

                4 -> {
                    if (minSelectCount == maxSelectCount) {
                        mMultiTips.text =
                            getString(R.string.cgallery_multi_select_tips_video, minSelectCount)
                    } else {
                        mMultiTips.text = getString(
                            R.string.cgallery_multi_select_tips_videos,
                            minSelectCount,
                            maxSelectCount
                        )
                    }

                }

                else -> {}
            }
        }

        // Count and Next state must be set here because selectedMedia may already hold items from
        // an earlier view.
        updateMultiSelectUi()

        // Inverted so a full-screen picker lays out under the system bars.
        view.fitsSystemWindows = !fullScreen
        view.findViewById<ViewGroup>(R.id.select_list_container).fitsSystemWindows = !fullScreen

        return view
    }

    /**
     * Leaves the event bus when the fragment is no longer visible; onResume registers it again.
     */
    override fun onStop() {
        super.onStop()
        LayoutFilterBusHelpers.unregisterFromEventBus(this)
    }

    /**
     * On Android 14 or later the permission tip shows whenever the storage permission check fails;
     * on earlier versions its visibility is left as the layout sets it.
     */
    override fun onStart() {
        super.onStart()
        if (StoragePaths.isAndroid14OrLater()) {
            mTipsNeedMorePermission.visibility =
                if (PermissionUtils.hasStoragePermissions(requireContext(), false)) View.GONE else View.VISIBLE
        }
    }

    /**
     * Reads the mask colour from the theme attribute each time the fragment resumes, then
     * registers on the event bus.
     */
    override fun onResume() {
        super.onResume()
        view?.apply {
            // 遮罩背景色
            val cornerColor = with(context.obtainStyledAttributes(intArrayOf(R.attr.selectFragmentCardShowMask))) {
                // This fallback colour is used when the theme does not define the attribute; the
                // TypedArray is recycled once the colour has been read.
                val color = getColor(0, 0xffff00ff.toInt())
                recycle()
                color
            }
            mAlbumCardMask.setBackgroundColor(cornerColor)
        }
        LayoutFilterBusHelpers.registerOnEventBus(this)
    }

    /**
     * Writes the same keys that onCreate reads back, prefixed with the class name except for the
     * select media type key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val flag = SelectFragment::class.java.simpleName
        outState.putInt("key-select-media-type", selectMediaType)
        outState.putInt(flag + "key-media-type", mediaType)
        outState.putInt(flag + "key-min-select-count", minSelectCount)
        outState.putInt(flag + "key-max-select-count", maxSelectCount)
        outState.putBoolean(flag + "key-finish-activity", finishActivity)
        outState.putBoolean(flag + "key-contain-video-4K", containVideo4K)
        outState.putParcelable(flag + "key-album-item", selectedAlbum)
        outState.putBoolean(flag + "args-contain-camera-btn", containCameraBtn)
        outState.putBoolean(flag + "args-filter-out-gif", filterOutGif)
        super.onSaveInstanceState(outState)
        // A copy is posted so the view model's list does not change when selectedMedia is edited
        // later; onViewCreated reads it back after recreation.
        val list = ArrayList<MediaItem>()
        list.addAll(selectedMedia)
        selectViewModel.mediaListLiveData.value = list
    }

    /**
     * Creates the child list fragment on a fresh start, or finds the restored one after
     * recreation, then starts the album query and restores the picked items.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LayoutFilterBusHelpers.registerOnEventBus(this)

        // The child gets the same arguments plus the values already merged in onCreate, so it
        // starts on selectMediaType and the restored album.
        if (savedInstanceState == null) {
            val arguments = arguments
            mSelectListFragment = SelectListFragment().apply {
                setArguments(arguments)
                this.maxSelectCount = this@SelectFragment.maxSelectCount
                containVideo4K = this@SelectFragment.containVideo4K
                currentAlbum = selectedAlbum
                mediaType = selectMediaType
                containCameraBtn = this@SelectFragment.containCameraBtn
                containSample = this@SelectFragment.containSample
                showAllMedia = filterOutGif
            }
            childFragmentManager.addFragment(true) {
                add(
                    R.id.select_list_container,
                    mSelectListFragment,
                    null
                )
            }
        } else {
            // After recreation the fragment manager has restored the child, so only the reference
            // is looked up; if none is found, the lateinit field stays unset.
            childFragmentManager.forEachFragment {
                if (it is SelectListFragment) {
                    mSelectListFragment = it
                }
            }
        }

        // Each new album list refreshes the adapter, but the card-show runnable is posted only on
        // the first delivery while this instance lives.
        selectViewModel.albumListLiveData.observe(viewLifecycleOwner) {
            mAlbumAdapter.setAlbums(it)
            if (firstAlbumLoad) {
                firstAlbumLoad = false
                mAlbumCard.post(AlbumCardShowRunnable(this))
            }
        }

        // Called directly, with no event, to load albums once at start.
        onMemoryUpdatedEvent(null)

        // Observes only until the first value arrives and then removes itself, so a selection
        // saved before recreation is restored once; later updates made by onSelectedChangedEvent
        // do not feed back into selectedMedia.
        val observer = selectViewModel.mediaListLiveData
        observer.observe(viewLifecycleOwner) {
            selectedMedia.clear()
            selectedMedia.addAll(it)
            observer.removeObservers(viewLifecycleOwner)
            updateMultiSelectUi()
        }
    }


    /**
     * Routes header, mask, Next and permission-tip taps; the album card open state is tracked by
     * the selected state of mUpDownImg.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_close -> {
                activity?.onBackPressed()
            }

            R.id.select_album_card_mask -> {
                // Tapping the mask only closes the card.
                if (!upDownEnabled) return
                mUpDownImg.isSelected = false
                animateAlbumCard(false)
            }

            R.id.select_up_down_layout -> {
                // The guide animation is dismissed on the first header tap even when upDownEnabled
                // is false, and the companion flag hides it for later instances too.
                if (mLottieAnimator.isAnimating) {
                    mLottieAnimator.cancelAnimation()
                    mLottieAnimator.visibility = View.GONE
                    // 在显示过一次之后，就不会再次显示
                    showLottieAnimation = false
                }
                if (!upDownEnabled) return
                // Opens the card when it is closed and closes it when it is open, e.g. a closed
                // card (not selected) opens and the arrow becomes selected.
                val opened = !mUpDownImg.isSelected
                animateAlbumCard(opened)
                mUpDownImg.isSelected = opened
            }

            R.id.cgallery_select_multi_next -> {
                returnSelection()
            }

            R.id.tips_need_more_permission -> {
                baseViewModel.requestMoreMediasPermissions(true)
            }
        }
    }

    /**
     * Reloads albums for mediaType (not selectMediaType) whenever memory-update events arrive, and
     * once with null from onViewCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(payload: MemoryUpdateEvent?) {
        selectViewModel.getAlbumList(mediaType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSampleItemSelected(event: DataEvent) {
        event.payload!!
    }


    /**
     * Builds three lists with one entry per selected item in selection order, so their indices
     * line up, then either finishes the Activity with a result or starts the editor.
     */
    private fun returnSelection() {

        val uris = ArrayList<Uri>()
        val paths = ArrayList<String>()
        val mimeTypes = ArrayList<String>()

        for (i in selectedMedia) {
            uris.add(i.thumbnailUri!!)
            paths.add(i.path3.orEmpty())
            mimeTypes.add(i.folderName.orEmpty())
        }

        if (finishActivity) {
            val data = Intent()
            data.putParcelableArrayListExtra("key-select-uris", uris)
            data.putStringArrayListExtra("key-select-paths", paths)
            data.putStringArrayListExtra("key-select-mime-types", mimeTypes)
            // One pick also goes in the Intent data; several go in a ClipData whose first item
            // comes from the constructor and the rest are appended, e.g. 3 URIs give the
            // constructor item plus items 1 and 2.
            if (uris.size == 1) {
                data.data = uris[0]
            } else if (uris.size > 1) {
                val clipData =
                    ClipData(
                        ClipDescription("text/uri-list", arrayOf("text/uri-list")),
                        ClipData.Item(uris[0])
                    )
                for (i in 1 until uris.size) {
                    clipData.addItem(ClipData.Item(uris[i]))
                }
                data.clipData = clipData
            }
            activity?.setResult(Activity.RESULT_OK, data)
            activity?.overridePendingTransition(0, 0)
            activity?.finish()
        } else {
            // The editor is launched only when a callback provider exists; it receives the picked
            // URIs and a save path.
            val callbackProxy = AppGlobals.getCallbackProvider()
            if (callbackProxy != null) {
                // Fails early when the proxy holds no gallery callback
                callbackProxy.cGalleryCallback!!
                val hostActivity = activity!!
                val bundle = selectBundle!!
                EditorLauncher.EditorBuilder(hostActivity)
                    .setSavePath(
                        CollageCGalleryCallback.getCameraDirectory()
                    )
                    .apply {
                        bundle.getString("group_name")?.let {
                            this.setStickerGroupName(it)
                        }
                        this.setEditorType("collage")
                            .setSelectedMedia(uris)
                            .setImmersiveStatusBar(true)
                    }
                    .build()
                    .start()
            }
            // In single-pick mode the pick is undone in the list and cleared here, and both
            // fragments leave the event bus.
            if (maxSelectCount == 1) {
                mSelectListFragment.deselectItem(selectedMedia[0])
                LayoutFilterBusHelpers.unregisterFromEventBus(mSelectListFragment)
                selectedMedia.clear()
                LayoutFilterBusHelpers.unregisterFromEventBus(this)
            }
        }
    }

    /**
     * An album row tap switches the list to that album, closes the card and shows the album title;
     * a position with no album does nothing.
     */
    private val albumClickListener = object : ItemClickListener {
        override fun onItemClick(view: View, pos: Int) {
            val album = mAlbumAdapter.getAlbum(pos) ?: return
            selectedAlbum = album
            applyAlbumToList()
            mUpDownImg.isSelected = false
            animateAlbumCard(false)
            context?.apply {
                mPopupText.text = album.getTitle(this)
            }
        }

        override fun onPositionSelected(pos: Int) {
        }
    }

    /**
     * Pushes selectedAlbum and selectMediaType into the list fragment and reloads it, saving the
     * old album and type first as previousAlbum and previousMediaType.
     */
    fun applyAlbumToList() {
        // The camera button survives only when requested and either mediaType and selectMediaType
        // are both 1, or mediaType is neither 1 nor 4; e.g. mediaType 1 on the type-4 tab hides
        // it.
        var show = containCameraBtn
        if (show) {
            if (mediaType == 1) {
                show = selectMediaType == 1
            } else if (mediaType == 4) {
                show = false
            }
        }
        val fragment = mSelectListFragment
        fragment.previousMediaType = fragment.mediaType
        fragment.previousAlbum = fragment.currentAlbum
        fragment.currentAlbum = selectedAlbum
        fragment.mediaType = selectMediaType
        fragment.containCameraBtn = show
        fragment.reloadData()
    }

    /**
     * Runs three 500 ms animators at once, each reversed for closing: card offset, a 0 to 1
     * progress handed to SelectAnimationListener, and mask alpha up to 0.9.
     */
    fun animateAlbumCard(isShow: Boolean) {
        val cardHeight = mAlbumCard.height.toFloat()
        // For a 600 px card, opening moves from -600 to 0 and closing from 0 to -600.
        ValueAnimator.ofFloat(
            if (isShow) -cardHeight else 0f,
            if (isShow) 0f else -cardHeight
        ).apply {
            duration = 500
            addUpdateListener(AlbumCardSlideListener(this@SelectFragment, cardHeight, isShow))
            start()
        }
        ValueAnimator.ofFloat(
            if (isShow) 0f else 1f,
            if (isShow) 1f else 0f
        ).apply {
            duration = 500
            addUpdateListener(SelectAnimationListener(this@SelectFragment, 0))
            start()
        }
        ValueAnimator.ofFloat(
            if (isShow) 0f else 0.9f,
            if (isShow) 0.9f else 0f
        ).apply {
            duration = 500
            addUpdateListener(AlbumCardMaskListener(this@SelectFragment, isShow))
            start()
        }
    }

    /**
     * Tapping a picked item removes it from the strip and deselects it in the list.
     */
    private val selectedMediaListener = object : ItemClickListener {
        override fun onItemClick(view: View, pos: Int) {
            // Ignores positions outside the list, which can come from a holder that is no longer
            // bound.
            if (pos <= -1 || pos >= selectedMedia.size) {
                return
            }
            val media = selectedMedia[pos]
            mSelectListFragment.deselectItem(media)
            selectedMedia.removeAt(pos)
            mSelectedAdapter.notifyItemRangeRemoved(pos, 1)
            updateMultiSelectUi()
        }

        override fun onPositionSelected(pos: Int) {
        }

    }

    /**
     * Position 0 in the event means the item was picked; any other value means it was unpicked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedChangedEvent(event: MediaItemSelectedEvent) {
        val media = event.mediaItem
        if (event.position == 0) {
            selectedMedia.add(media)
            // A limit of 1 returns at once, without animating the strip.
            if (maxSelectCount == 1) {
                returnSelection()
            } else {
                mSelectedAdapter.notifyItemRangeInserted(
                    selectedMedia.size - 1,
                    1
                )
            }
        } else {
            // An unpick for an item not in the strip gives -1 and is ignored.
            val index = selectedMedia.indexOf(media)
            if (index in selectedMedia.indices) {
                selectedMedia.removeAt(index)
                mSelectedAdapter.notifyItemRangeRemoved(index, 1)
            }
        }

        // Keeps the newest pick in view; with an empty list the position is -1.
        mSelectedLayoutManager.scrollToPosition(selectedMedia.size - 1)
        updateMultiSelectUi()
        // Each change is copied into the view model so it can be restored after recreation.
        val observer = selectViewModel.mediaListLiveData
        val list = ArrayList<MediaItem>()
        list.addAll(selectedMedia)
        observer.value = list
    }

    /**
     * Drag-only helper for the picked strip: items move left or right and swiping is disabled.
     */
    private val selectedItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

        var fromPosition = 0
        var toPosition = 0

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Drag flags are left and right only, and the zero swipe flags mean onSwiped is never
            // reached.
            return makeMovementFlags(
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                0
            )
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // 此方法中主要是处理当上下或者左右滑动时照片的移动
            // 上移或左移
            fromPosition = viewHolder.adapterPosition
            // 下移或右移
            toPosition = target.adapterPosition
            // Dropping onto the same slot changes nothing.
            if (fromPosition != toPosition) {
                if (selectedMedia.isNotEmpty()) {
                    Collections.swap(selectedMedia, fromPosition, toPosition)
                    // The list fragment's selected items are swapped at the same indices, so both
                    // orders stay equal and its grid is redrawn to match.
                    Collections.swap(mSelectListFragment.selectedItems, fromPosition, toPosition)
                    mSelectListFragment.adapter.notifyDataSetChanged()
                }
                mSelectedAdapter.notifyItemMoved(fromPosition, toPosition)
            }
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    })

    /**
     * Returns the picker to the album at position 0 of the adapter; with no albums loaded nothing
     * happens, and the card state is left as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restoreSelectAlbumToRecent(event: RestoreAlbumEvent) {
        // The title is updated only while a context is attached.
        mAlbumAdapter.getAlbum(0)?.let {
            selectedAlbum = it
            applyAlbumToList()
            context?.apply {
                mPopupText.text = it.getTitle(this)
            }
        }
    }

    /**
     * Shows the pick count and enables Next once the minimum is met.
     */
    fun updateMultiSelectUi() {
        val size = selectedMedia.size
        if (size > 0) {
            mMultiCount.text = "$size"
            mMultiCount.visibility = View.VISIBLE
            // With minSelectCount 2, one pick shows "1" with Next disabled, and a second pick
            // enables and highlights it.
            if (size >= minSelectCount) {
                mMultiNext.isEnabled = true
                mMultiNext.isSelected = true
            } else {
                mMultiNext.isSelected = false
                mMultiNext.isEnabled = false
            }
        } else {
            mMultiNext.isSelected = false
            mMultiNext.isEnabled = false
            mMultiCount.visibility = View.GONE
        }
    }

    /**
     * Stored on the class, so once one instance dismisses the guide animation, later instances in
     * the same process skip it.
     */
    companion object {
        var showLottieAnimation = true
    }

}
