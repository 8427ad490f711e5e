/*
 * Lets the user fill a row of timed slots with media from a chosen album and returns the picked
 * items to the calling activity. onCreate reads the launch arguments and, when slot durations are
 * given, builds one SelectedItem per duration with a minute or second label; the slot count
 * becomes the selection limit. onCreateView wires the close, album-card, next and permission
 * views, the optional tab bar, the album list and the horizontal slot strip; onViewCreated then
 * adds or recovers the child list fragment and starts loading albums. Picks and removals arrive as
 * EventBus events and fill or clear entries in mSelectedItems, which is shared with the slot
 * adapter and pushed to SelectViewModel by updateMultiNextState.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import album.AlbumAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LayoutFilterBusHelpers
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.callbacks.ItemClickListener
import collage.photocollage.editor.collagemaker.R
import com.airbnb.lottie.LottieAnimationView
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.google.android.material.tabs.TabLayout
import app.gallery.event.MediaItemSelectedEvent
import app.gallery.event.MemoryUpdateEvent
import app.gallery.event.MinVideoDurationEvent
import events.RestoreAlbumEvent
import app.util.addFragment
import app.util.forEachFragment
import selection.SelectWithTimeAlphaListener
import selection.SelectWithTimeMaskListener
import selection.SelectWithTimeSlideListener
import selection.SelectWithTimeTabListener
import listeners.TouchOwner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import gallery.select.SelectedWithTimeAdapter
import media.selection.SelectedItem
import app.system.PermissionUtils
import app.media.trash.RecyclerViewHelper
import app.media.util.StoragePaths
import java.text.DecimalFormat
import java.text.Format

/**
 * Both ViewModels are obtained with activityViewModels, so other fragments of the same activity
 * that use them share these instances.
 */
class SelectWithTimeFragment : Fragment(), View.OnClickListener {
    private val mBaseViewModel by activityViewModels<BaseViewModel>()
    private val mSelectViewModel by activityViewModels<SelectViewModel>()
    /**
     * A tap on an album row makes that album current, pushes it to the list fragment through
     * syncAlbumToList, collapses the card and shows the album title; positions for which getAlbum
     * returns null are ignored.
     */
    val mAlbumListener = object : ItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            mAlbumAdapter.getAlbum(position)?.let {
                mSelectedAlbum = it
                syncAlbumToList()
                mUpDownImg.isSelected = false
                animateAlbumCard(false)
                // If the fragment is already detached, context is null and the title is left
                // unchanged.
                context?.let { context ->
                    mPopupText.text = it.getTitle(context)
                }
            }
        }

        override fun onPositionSelected(position: Int) {
        }
    }
    val mSelectedListener = object : SelectedWithTimeAdapter.SelectionCallback {
        // Returns true only when some slot carries this position; since slot positions are the
        // indexes assigned in onCreate, any index from 0 to the slot count minus one passes.
        override fun canSelect(position: Int): Boolean {
            when (position) {
                else -> {
                    val filter = mSelectedItems.filter { it.position == position }
                    return filter.isNotEmpty()
                }
            }
        }


        // The minimum duration of the tapped slot is copied into the list fragment, which is fully
        // redrawn, and is also broadcast so other subscribers can apply it; the strip scrolls to
        // the slot even when getItem returns null.
        override fun onSelected(position: Int) {
            mSelectedAdapter.getItem(position)?.let {
                mSelectListFragment.minVideoDuration = it.minVideoDuration
                mSelectListFragment.adapter.notifyDataSetChanged()
                EventBus.getDefault().post(
                    MinVideoDurationEvent(
                        it.minVideoDuration
                    )
                )
            }
            mSelectedLayoutManager.scrollToPosition(position)
        }

        // Only the first slot holding the same mediaId is cleared; if no slot matches, the item is
        // still deselected in the list and the button state is refreshed.
        override fun onItemRemoved(item: MediaItem) {
            mSelectListFragment.deselectItem(item)
            mSelectedItems.firstOrNull { it.mediaItem?.mediaId == item.mediaId }?.mediaItem = null
            updateMultiNextState()
        }
    }
    /**
     * Assigned in onViewCreated, either newly created or found among the restored child fragments;
     * any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var mSelectListFragment: SelectWithTimeListFragment
    lateinit var mAlbumAdapter: AlbumAdapter
    /**
     * Null until an album row is tapped or a RestoreAlbumEvent arrives, so the list fragment first
     * receives a null currentAlbum.
     */
    var mSelectedAlbum: AlbumItem? = null
    lateinit var mAlbumCard: ViewGroup
    lateinit var mAlbumCardMask: View
    lateinit var mPopupText: TextView
    lateinit var mUpDownImg: ImageView
    lateinit var mUpDownLayout: ViewGroup
    lateinit var mMultiNext: ImageView
    lateinit var mMultiTips: TextView
    lateinit var mLottieAnimator: LottieAnimationView
    lateinit var mTipsNeedMorePermission: View

    /**
     * One entry per slot, in slot order; this same list object is handed to
     * SelectedWithTimeAdapter and to sampleListLiveData, so entries are changed in place rather
     * than replaced.
     */
    val mSelectedItems = ArrayList<SelectedItem>()
    lateinit var mSelectedAdapter: SelectedWithTimeAdapter
    lateinit var mSelectedLayoutManager: LinearLayoutManager

    //up or down
    var mUpDownEnabled = true

    //用于接收传入参数
    var mSelectType = 1
    /**
     * Becomes 1 whenever the media-type argument has bit 1 set, otherwise the raw argument value;
     * it also decides whether the tab bar is shown.
     */
    var mMediaType = 1
    /**
     * Replaced by the number of slot durations when any are given.
     */
    var mMaxSelectCount = 9
    var mContainVideo4K = true
    var mContainCameraBtn = false
    var mFullScreen = false
    /**
     * Empty means no slots are built, mSelectedItems stays empty and the limit stays at 9.
     */
    var mSelectVideoTimes = LongArray(0)

    /**
     * Guards the TouchOwner post so it happens only for the first album list emission.
     */
    var mFirstLoad = true

    companion object {
        const val defaultCode = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 解析传入的内容，判断状态
        arguments?.let {
            mContainVideo4K = it.getBoolean("args-contain-video-4K")
            mFullScreen = it.getBoolean("key-full-screen")
            mContainCameraBtn = it.getBoolean("args-contain-camera-btn")
            it.getLongArray("key-select-video-times")
                ?.let { longArray -> mSelectVideoTimes = longArray }
            // Example: argument 5 gives mMediaType 1 and mSelectType 5 xor 1 = 4 (video tab
            // first); argument 1 gives 1 and 1; argument 2 gives mMediaType 2, mSelectType 2 and
            // no tab bar.
            var type = it.getInt("args-media-type")
            // a type containing flag 1 is shown with the tab layout
            mMediaType = if ((type and 1) == 1) 1 else type
            if (mMediaType == 1) {
                // the remaining flags pick the initial tab order
                type =
                    if (type > 1) type xor 1 else 1
            }
            // Without arguments both type fields keep their default of 1.
            mSelectType = type
        }
        //多选时，限制最大选择数量
        if (mSelectVideoTimes.isNotEmpty()) {
            // The selection limit equals the number of slots, so every slot must be filled before
            // the next button turns on.
            mMaxSelectCount = mSelectVideoTimes.size
            for (i in 0 until mMaxSelectCount) {
                val time = mSelectVideoTimes[i]
                // format the time as minutes ("m") or seconds ("s")
                val builder = StringBuilder()
                // A time of -1 gets no label text.
                if (time != -1L) {
                    // Example: 90500 ms gives 90 seconds, 1 minute and fraction 30/60 = 0.5, so
                    // "1.50m"; 120000 gives "2m"; 2500 gives 2 seconds and fraction 0.5, so
                    // "2.50s". In the minute branch milliseconds below one second are dropped.
                    val seconds = (time / 1000).toInt()
                    val minutes = seconds / 60
                    val format: Format = DecimalFormat("0.00")
                    if (minutes > 0) {
                        val fraction = seconds % 60 * 1.0f / 60
                        if (fraction == 0f) {
                            builder.append(minutes)
                            builder.append("m")
                        } else {
                            builder.append(format.format(minutes + fraction))
                            builder.append("m")
                        }
                    } else {
                        val fraction = time % 1000 * 1.0f / 1000
                        if (fraction == 0f) {
                            builder.append(seconds)
                            builder.append("s")
                        } else {
                            builder.append(format.format(seconds + fraction))
                            builder.append("s")
                        }
                    }
                }
                // The list starts empty and is filled in index order, so inserting at i appends;
                // the slot's position is set to i as well.
                mSelectedItems.add(
                    i,
                    SelectedItem(time, builder.toString(), i)
                )
            }
            // Publishes the slots to the shared ViewModel as soon as they exist, before any view
            // is created.
            mSelectViewModel.sampleListLiveData.value = mSelectedItems
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_select_with_time, container, false)
        view.findViewById<View>(R.id.select_close).setOnClickListener(this)
        mAlbumCard = view.findViewById(R.id.select_album_card)
        mAlbumCardMask = view.findViewById(R.id.select_album_card_mask)
        mAlbumCardMask.setOnClickListener(this)
        mUpDownImg = view.findViewById(R.id.select_up_down)
        mUpDownLayout = view.findViewById(R.id.select_up_down_layout)
        mUpDownLayout.setOnClickListener(this)
        mLottieAnimator = view.findViewById(R.id.select_lottie_animation)
        // The flag lives on SelectFragment, so once it is cleared by the up/down tap in onClick,
        // later screens using the flag skip the animation too.
        if (SelectFragment.showLottieAnimation) mLottieAnimator.playAnimation() else mLottieAnimator.visibility =
            View.GONE
        // The tab order follows mSelectType and any value other than 1, 2 or 4 adds no tabs; each
        // tab's id is its string resource id, and only the first tab added is selected.
        if (mMediaType == 1) {
            view.findViewById<TabLayout>(R.id.select_tab_layout)
                .apply {
                    visibility = View.VISIBLE
                    when (mSelectType) {
                        1 -> listOf(
                            R.string.cgallery_all,
                            R.string.cgallery_video_edit_picker_photo,
                            R.string.cgallery_video_edit_picker_video,
                        )

                        2 -> listOf(
                            R.string.cgallery_video_edit_picker_photo,
                            R.string.cgallery_video_edit_picker_video,
                            R.string.cgallery_all,
                        )

                        4 -> listOf(
                            R.string.cgallery_video_edit_picker_video,
                            R.string.cgallery_video_edit_picker_photo,
                            R.string.cgallery_all,
                        )
                        else -> listOf()
                    }.forEach { textId ->
                        newTab().apply {
                            id = textId
                            setText(textId)
                        }.let { tab ->
                            addTab(tab, tabCount == 0)
                        }
                    }
                    addOnTabSelectedListener(SelectWithTimeTabListener(this@SelectWithTimeFragment))
                }
        }
        mPopupText = view.findViewById(R.id.select_popup_txt_single)
        // On first creation this is still null; if the view is recreated on the same instance, the
        // title of the album picked earlier is shown again.
        mSelectedAlbum?.let {
            mPopupText.text = it.getTitle(mPopupText.context)
        }
        mMultiNext = view.findViewById(R.id.cgallery_select_multi_next)
        mMultiNext.setOnClickListener(this)
        // Starts disabled; updateMultiNextState below turns it on only when enough slots are
        // filled.
        mMultiNext.isEnabled = false

        mMultiTips = view.findViewById(R.id.cgallery_select_multi_tips)


        //init albums
        val albumRecyclerView: RecyclerView = view.findViewById(R.id.album_recycler_view)
        mAlbumAdapter = AlbumAdapter(layoutInflater, mAlbumListener)
        albumRecyclerView.adapter = mAlbumAdapter
        albumRecyclerView.layoutManager = LinearLayoutManager(view.context)

        //init selected items
        val selectedRecyclerView: RecyclerView = view.findViewById(R.id.cgallery_select_picked_list)
        mSelectedLayoutManager =
            LinearLayoutManager(
                selectedRecyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        selectedRecyclerView.run {
            layoutManager = mSelectedLayoutManager
            RecyclerViewHelper.setup(selectedRecyclerView)
        }
        mSelectedAdapter = SelectedWithTimeAdapter(
            layoutInflater,
            mSelectedItems,
            mSelectedListener
        )
        selectedRecyclerView.adapter = mSelectedAdapter

        //tips
        mTipsNeedMorePermission = view.findViewById(R.id.tips_need_more_permission)
        mTipsNeedMorePermission.setOnClickListener(this)

        // The tip is formatted with mMaxSelectCount, which is the slot count when durations were
        // given.
        mMultiTips.text =
            resources.getString(R.string.cgallery_multi_select_tips_n_all, mMaxSelectCount)
        updateMultiNextState()
        // In full-screen mode the root view does not apply system window insets as padding;
        // otherwise it does.
        if (mFullScreen) {
            view.fitsSystemWindows = false
        } else {
            view.fitsSystemWindows = true
        }

        return view
    }

    /**
     * Unregistering with the view keeps the event handlers, which touch views and adapters, from
     * running without a view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LayoutFilterBusHelpers.unregisterFromEventBus(this)
    }

    override fun onResume() {
        super.onResume()
        // Only checked on Android 14 or later; the tip is shown when hasStoragePermissions with
        // false returns false, and re-evaluated each resume so it hides after the user grants more
        // access.
        if (StoragePaths.isAndroid14OrLater()) {
            val isGrantedPartially = PermissionUtils.hasStoragePermissions(requireContext(), false)
            mTipsNeedMorePermission.isVisible = !isGrantedPartially
        }
    }

    override fun onStart() {
        super.onStart()
        view?.let {
            // Reads the mask colour from the current theme, falling back to magenta when the
            // attribute is not defined.
            val attrs = intArrayOf(R.attr.selectFragmentCardShowMask)
            val typedArray = it.context.obtainStyledAttributes(attrs)
            val maskColor = typedArray.getColor(0, Color.MAGENTA)
            typedArray.recycle()
            mAlbumCardMask.setBackgroundColor(maskColor)
        }
        LayoutFilterBusHelpers.registerOnEventBus(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LayoutFilterBusHelpers.registerOnEventBus(this)
        // On a fresh start a new list fragment is configured from the parsed arguments and added;
        // after a restore the fragment manager has already recreated the child, so it is looked up
        // instead of adding a second copy.
        if (savedInstanceState == null) {
            val maxSelectCount = mMaxSelectCount
            val containVideo4K = mContainVideo4K
            val selectedAlbum = mSelectedAlbum
            val selectType = mSelectType
            val containCameraBtn = mContainCameraBtn
            val selectListFragment = SelectWithTimeListFragment()
            selectListFragment.maxSelectCount = maxSelectCount
            selectListFragment.containVideo4K = containVideo4K
            selectListFragment.currentAlbum = selectedAlbum
            selectListFragment.mediaType = selectType
            selectListFragment.containCameraBtn = containCameraBtn
            mSelectListFragment = selectListFragment
            val selectVideoTimes = mSelectVideoTimes
            // The first slot's duration is the initial minimum, matching slot 0 as the starting
            // slot.
            if (selectVideoTimes.isNotEmpty()) mSelectListFragment.minVideoDuration =
                selectVideoTimes[0]
            childFragmentManager.addFragment(true) {
                add(R.id.select_list_container, mSelectListFragment, null)
            }
        } else {
            childFragmentManager.forEachFragment {
                if (it is SelectWithTimeListFragment) {
                    mSelectListFragment = it
                    return@forEachFragment
                }
            }
        }
        // Each emission replaces the album rows; the observer is tied to the view lifecycle, so it
        // stops with the view.
        mSelectViewModel.albumListLiveData.observe(viewLifecycleOwner) {
            mAlbumAdapter.setAlbums(it)
            // on first load, run once the album card is laid out
            if (mFirstLoad) {
                mFirstLoad = false
                mAlbumCard.post(TouchOwner(this@SelectWithTimeFragment))
            }
        }
        // Calling the handler directly with null triggers the first album load for mMediaType;
        // later loads come from MemoryUpdateEvent.
        onMemoryUpdatedEvent(null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_close -> {
                activity?.let {
                    it.finish()
                }
            }

            R.id.select_album_card_mask -> {
                // While mUpDownEnabled is false, mask taps leave the card as it is.
                if (!mUpDownEnabled) return
                animateAlbumCard(false)
                mUpDownImg.isSelected = false
            }

            R.id.select_up_down_layout -> {
                if (mUpDownEnabled) {
                    // The arrow's selected state records whether the card is open, so each tap
                    // flips the card between shown and hidden.
                    val isShow = !mUpDownImg.isSelected
                    animateAlbumCard(isShow)
                    mUpDownImg.isSelected = isShow
                }
                // 释放lottie加载的资源
                if (mLottieAnimator.isAnimating) {
                    mLottieAnimator.cancelAnimation()
                    mLottieAnimator.visibility = View.GONE
                    SelectFragment.showLottieAnimation = false
                }

            }

            R.id.cgallery_select_multi_next -> {
                // Empty slots are skipped, so the three lists stay index-aligned and follow slot
                // order; with exactly one item its uri is also set as the intent data.
                val selectedUris = ArrayList<Uri>()
                val selectedPaths = ArrayList<String>()
                val mimeTypes = ArrayList<String>()
                mSelectedItems.forEach {
                    it.mediaItem?.run {
                        selectedUris.add(this.thumbnailUri!!)
                        selectedPaths.add(this.path!!)
                        mimeTypes.add(this.mimeType!!)
                    }
                }


                val intent = Intent()
                intent.putParcelableArrayListExtra(
                    "key-select-uris", selectedUris
                )
                intent.putStringArrayListExtra(
                    "key-select-paths", selectedPaths
                )
                intent.putStringArrayListExtra(
                    "key-select-mime-types", mimeTypes
                )
                if (selectedUris.size == 1) {
                    intent.data = selectedUris[0]
                }
                activity?.setResult(Activity.RESULT_OK, intent)
                // Passing 0 for both animations finishes the activity without a transition
                // animation.
                activity?.overridePendingTransition(0, 0)
                activity?.finish()
            }
            R.id.tips_need_more_permission -> {
                // The permission request itself is handled by BaseViewModel.
                mBaseViewModel.requestMoreMediasPermissions(true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdateEvent?) {
        mSelectViewModel.getAlbumList(mMediaType)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedChangedEvent(event: MediaItemSelectedEvent) {
        // A position of 0 fills the current slot, deselecting any item it held, then moves the
        // cursor to the first empty slot; any other position clears the slot holding that mediaId
        // and makes it current. Example: three empty slots, cursor on 0, picking A puts A in slot
        // 0 and moves the cursor to 1.
        val index = mSelectedAdapter.getCurrentIndex()
        if (event.position == 0) {
            val selectedItem = mSelectedAdapter.getItem(index)

            selectedItem?.let {
                it.mediaItem?.let { mediaItem ->
                    mSelectListFragment.deselectItem(mediaItem)
                }
                it.mediaItem = event.mediaItem

                var isJumped = false
                for (i in 0..<mSelectedItems.size) {
                    val selectedItem = mSelectedItems[i]
                    if (selectedItem.mediaItem == null) {
                        mSelectedAdapter.setCurrentIndex(i)
                        isJumped = true
                        break
                    }
                }
                if (!isJumped) {
                    // When every slot is full the cursor stays put and only the current slot is
                    // redrawn.
                    mSelectedAdapter.notifyItemChanged(index)
                }
            }
        } else {
            for (i in 0 until mSelectedItems.size) {
                val selectedItem = mSelectedItems[i]
                val mediaItem = selectedItem.mediaItem
                if (mediaItem != null && event.mediaItem.mediaId == mediaItem.mediaId) {
                    selectedItem.mediaItem = null
                    mSelectedAdapter.setCurrentIndex(i)
                    break
                }
            }
        }


        // Runs after both branches, so the next button and the ViewModel list follow every change.
        updateMultiNextState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restoreSelectAlbumToRecent(event: RestoreAlbumEvent) {
        // Falls back to the album at adapter position 0 and does nothing while the adapter has no
        // albums.
        val item = mAlbumAdapter.getAlbum(0) ?: return
        mSelectedAlbum = item
        syncAlbumToList()
        context?.let {
            mPopupText.text = item.getTitle(it)
        }
    }

    /**
     * Starts three 500 ms animators together: card offset between -height and 0, card alpha
     * between 0 and 1, and mask alpha between 0 and 0.9, each feeding its value to its listener.
     * The card's current height is used, so before layout it is 0 and the offset range is empty.
     */
    fun animateAlbumCard(show: Boolean) {
        val height = mAlbumCard.height.toFloat()
        val translationStart = if (show) -height else 0f
        val translationEnd = if (show) 0f else -height
        val cardAnimator = ValueAnimator.ofFloat(translationStart, translationEnd)
        cardAnimator.duration = 500
        cardAnimator.addUpdateListener(SelectWithTimeSlideListener(this, height, show))
        val alphaStart = if (show) 0f else 1f
        val alphaEnd = if (show) 1f else 0f
        val alphaAnimator = ValueAnimator.ofFloat(alphaStart, alphaEnd)
        alphaAnimator.duration = 500
        alphaAnimator.addUpdateListener(SelectWithTimeAlphaListener(this, 0))
        val maskAlphaStart = if (show) 0f else .9f
        val maskAlphaEnd = if (show) .9f else 0f
        val maskAlphaAnimator: ValueAnimator = ValueAnimator.ofFloat(maskAlphaStart, maskAlphaEnd)

        maskAlphaAnimator.duration = 500
        maskAlphaAnimator.addUpdateListener(SelectWithTimeMaskListener(this, show))
        cardAnimator.start()
        alphaAnimator.start()
        maskAlphaAnimator.start()
    }

    /**
     * The camera button is kept only when requested and mSelectType is 1. The old type and album
     * are saved into the previous fields before being overwritten, and reloadData runs last so it
     * sees the new values; mSelectListFragment must already be set by onViewCreated.
     */
    fun syncAlbumToList() {
        var containCameraBtn = mContainCameraBtn
        if (containCameraBtn) containCameraBtn = mSelectType == 1
        mSelectListFragment.previousMediaType = mSelectListFragment.mediaType
        mSelectListFragment.previousAlbum = mSelectListFragment.currentAlbum
        mSelectListFragment.currentAlbum = mSelectedAlbum
        mSelectListFragment.mediaType = mSelectType
        mSelectListFragment.containCameraBtn = containCameraBtn
        mSelectListFragment.reloadData()
    }

    /**
     * Pushes the slot list to the ViewModel, then counts filled slots; the button is enabled and
     * selected only when that count reaches mMaxSelectCount. Example: three slots with two filled
     * stays disabled; all three enables it; with no slots the count is 0, so it stays disabled.
     */
    fun updateMultiNextState() {
        mSelectViewModel.sampleListLiveData.value = mSelectedItems
        var contain = 0
        mSelectedItems.forEach {
            if (it.mediaItem != null) contain++
        }
        if (contain > 0) {
            if (contain >= mMaxSelectCount) {
                mMultiNext.apply {
                    isEnabled = true
                    isSelected = true
                }
            } else {
                mMultiNext.isSelected = false
                mMultiNext.isEnabled = false
            }
        } else {
            mMultiNext.isSelected = false
            mMultiNext.isEnabled = false
        }

    }
}
