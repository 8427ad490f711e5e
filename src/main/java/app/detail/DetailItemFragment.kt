/*
 * Shows one gallery item on a pager page, as a zoomable image or a video, with a Glide-loaded
 * thumbnail in a plain ImageView as the fallback and transition view. The MediaItem arrives in the
 * fragment arguments; onCreateView then binds only the views for that item's type, and
 * onViewCreated loads the thumbnail and registers on the event bus, which onDestroyView undoes.
 * Drag-to-dismiss events from the root DismissFrameLayout pass through dismissCallback to the
 * outer dismissListener. While dragging, the callback swaps the live image or video for the
 * thumbnail and restores it on cancel. The boolean flags carry video state between pause, drag,
 * restart and prepare callbacks, and MediaSelectionListener receives selection and video-size
 * notifications.
 */
package app.detail

import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.LayoutFilterBusHelpers
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.gallery.callbacks.MediaSelectionListener
import app.gallery.event.ActivityPauseEvent
import app.gallery.event.ActivityRestartEvent
import app.net.uri.ImageSource

import collage.photocollage.editor.collagemaker.R

import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DetailItemFragment : Fragment(), View.OnClickListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener,
    GalleryVideoView.MeasureListener {

    var mediaItem: MediaItem? = null
    var callback: MediaSelectionListener? = null
    var dismissListener: DismissFrameLayout.DismissListener? = null
    /**
     * Initialised only for an ImageItem in onCreateView, so every access below sits behind a
     * `mediaItem is ImageItem` check; without it, a video page would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var scaleImageView: SubsamplingScaleImageView
    /**
     * Stays null unless the item is a VideoItem, so all calls on it use safe calls.
     */
    var videoView: GalleryVideoView? = null
    lateinit var imageView: ImageView
    lateinit var dismissFrameLayout: DismissFrameLayout

    // -------------------------------------------------------
    // State flags
    // -------------------------------------------------------

    /** When set, the scale image view stays hidden after a cancelled drag. */
    var imageHidden = false

    /** Set when a drag paused a playing video; the video is resumed on cancel. */
    var videoWasPlaying = false

    /** Set when the activity pauses while the video is playing. */
    var resumeOnRestart = false

    /** When set, onPrepared posts a delayed runnable and clears the flag. */
    var playOnPrepared = false

    /** Set while a drag is in progress; cleared on cancel. */
    var dragging = false

    /**
     * Bound to the main looper so posted work runs on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        const val DEFAULT_POSITION = 0
    }

    // -------------------------------------------------------
    // Video visibility
    // -------------------------------------------------------

    fun setVideoVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the video takes no layout space while the thumbnail
        // ImageView is shown in its place.
        videoView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // -------------------------------------------------------
    // Fragment lifecycle
    // -------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // API 34 and later use the typed getParcelable overload. Older versions use the
            // untyped one with a safe cast, so a missing or non-MediaItem value leaves mediaItem
            // null rather than throwing.
            mediaItem = if (Build.VERSION.SDK_INT >= 34) {
                it.getParcelable("mediaItem", MediaItem::class.java)
            } else {
                it.getParcelable("mediaItem") as? MediaItem
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_detail_item, container, false)
        dismissFrameLayout = view.findViewById(R.id.detail_item_layout)

        // For any other or null item, neither scaleImageView nor videoView is bound, and only the
        // ImageView and the click target below are wired.
        when (mediaItem) {
            is ImageItem -> {
                scaleImageView = view.findViewById(R.id.iv_pager_image)
                // Tiles load from 160 dpi, and the minimum dpi is 80. A double tap zooms to 1.5.
                scaleImageView.setOrientation(-1)
                scaleImageView.setMinimumTileDpi(160)
                scaleImageView.setMinimumDpi(80)
                scaleImageView.setDoubleTapZoomScale(1.5f)
                scaleImageView.setOnImageEventListener(DetailImageViewListener(this))
                scaleImageView.setOnDoubleTapClickListener(DetailImageStateListener(this))
                scaleImageView.setOnClickListener(this)
            }
            is VideoItem -> {
                videoView = view.findViewById(R.id.cgallery_detail_video)
            }
        }

        imageView = view.findViewById(R.id.iv_image)
        imageView.setOnClickListener(this)

        view.findViewById<View>(R.id.full_screen_view).setOnClickListener(this)

        // Tag and transition name both derive from mediaId, so each page is found and animated by
        // its own id.
        mediaItem?.let {
            view.tag = it.mediaId
            imageView.transitionName = it.mediaId.toString()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration at the end of onViewCreated, so event-bus callbacks stop
        // once the views are gone.
        LayoutFilterBusHelpers.unregisterFromEventBus(this)
        if (mediaItem is ImageItem) {
            // Resets the image view and drops its Paint references so the view holds less while
            // detached.
            scaleImageView.reset(true)
            scaleImageView.bitmapPaint = null
            scaleImageView.debugTextPaint = null
            scaleImageView.debugLinePaint = null
            scaleImageView.tileBgPaint = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page pauses the video and uncovers the thumbnail, so a still frame is shown
        // when the page returns.
        if (mediaItem is VideoItem) {
            videoView?.pause()
            imageView.visibility = View.VISIBLE
            callback?.onDeleteSelection()
        }
    }

    override fun onResume() {
        super.onResume()
        // Player listeners are attached on each resume, so prepare, completion and info callbacks
        // reach this fragment only once it has been resumed.
        if (mediaItem is VideoItem) {
            videoView?.setOnClickListener(this)
            videoView?.setOnPreparedListener(this)
            videoView?.setOnCompletionListener(this)
            videoView?.setOnInfoListener(this)
            videoView?.setOnProgressListener(DetailProgressListener(this))
            videoView?.mLayoutChangedListener = this
        }
    }

    // -------------------------------------------------------
    // Media loading
    // -------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The inflated root must be a DismissFrameLayout, or this cast throws ClassCastException.
        val layout = view as DismissFrameLayout
        layout.setDismissListener(dismissCallback)

        // Nothing is loaded when the item or its thumbnailUri is null, but the event-bus
        // registration below still runs.
        mediaItem?.let { media ->
            media.thumbnailUri?.let { thumbnailUri ->
                val detailImageLoadListener = DetailImageLoadListener(this, media)

                val drawableId = R.drawable.ic_photo_default
                val defaultDrawable = ContextCompat.getDrawable(layout.context, drawableId)

                // dontAnimate lets the thumbnail show without a crossfade. The signature adds
                // dataType to Glide's cache key, so the same URI with another dataType is cached
                // separately.
                Glide.with(this)
                    .load(thumbnailUri)
                    .dontAnimate()
                    .placeholder(defaultDrawable)
                    .signature(media.dataType)
                    .listener(detailImageLoadListener)
                    .let { requestBuilder ->
                        // The size multiplier depends on the callback's selected total.
                        val total = callback?.getSelectedTotal()
                        // Example: a total of 0 loads at half size, and 2 loads at full size. A
                        // total of 1, any larger total, or no callback (null) gives 0.8.
                        val scale = when (total) {
                            0 -> 0.5f
                            1 -> 0.8f
                            2 -> 1f
                            else -> 0.8f
                        }
                        requestBuilder.sizeMultiplier(scale)
                    }.into(imageView)

                // The image page gets the full-resolution source in the scale view on top of the
                // thumbnail. A video page shows both the video view and the thumbnail.
                when (media) {
                    is ImageItem -> scaleImageView.setImage(ImageSource(thumbnailUri))
                    is VideoItem -> {
                        videoView?.setVisibility(View.VISIBLE)
                        imageView.setVisibility(View.VISIBLE)
                    }
                }
            }
        }
        LayoutFilterBusHelpers.registerOnEventBus(this)
    }

    // -------------------------------------------------------
    // Event listeners
    // -------------------------------------------------------

    /**
     * Pauses a playing video and shows the image in its place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityPause(event: ActivityPauseEvent) {
        // Only acts when isPausedState() returns true. It records resumeOnRestart so the next
        // onActivityRestart posts playback, and it shows the thumbnail in place of the hidden
        // video.
        if (mediaItem is VideoItem) {
            videoView?.let {
                if (it.controller.isPausedState()) {
                    resumeOnRestart = true
                    it.pause()
                    callback?.onDeleteSelection()
                    setVideoVisible(false)
                    imageView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Posts a delayed runnable if the video was paused by [onActivityPause], otherwise shows the image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityRestart(event: ActivityRestartEvent) {
        if (mediaItem is VideoItem) {
            // The flag is consumed once, so only the first restart after such a pause posts
            // PlaybackRunnable, 1 s later.
            if (resumeOnRestart) {
                resumeOnRestart = false
                videoView?.postDelayed(PlaybackRunnable(this, 0), 1_000L)
            } else {
                imageView.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        // A gesture-helper state of 0 sends the click to the callback. Any other state animates
        // the dismiss layout back to its resting place instead.
        if (dismissFrameLayout.mGestureHelper.state == 0) {
            callback?.onSelectAllItems()
        } else {
            dismissFrameLayout.animateReset()
        }
    }

    override fun onCompletion(player: MediaPlayer?) {
        callback?.onExitSelection()
        videoView?.setPlaybackRate(0f)
        // Only an explicit false clears keep-screen-on. A null callback leaves the flag as it is.
        if (callback?.isAllSelected() == false) videoView?.setKeepScreenOn(false)
    }

    override fun onInfo(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        return when (what) {
            // Reports the rendering-start event as handled and leaves every other info code
            // unhandled.
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                // [joins with gallery viewers] mainHandler.post(SetImageBackgroundColorRunnable(this))
                true
            }

            else -> false
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // One-shot: the flag is cleared before posting, so a later prepare does not post again.
        if (playOnPrepared) {
            playOnPrepared = false
            videoView?.postDelayed(PreparedPlaybackRunnable(this), 1_000L)
        }

        // Size and selection updates go out only while the fragment is resumed. An exception from
        // the callback is logged, not rethrown.
        if (isResumed) {
            callback?.onSelectionCleared()
            mp?.let {
                try {
                    callback?.onRangeSelected(it.videoWidth, it.videoHeight)
                } catch (ex: Exception) {
                    Log.e("DetailItemFragment", "onPrepared: $ex")
                }
            }
        }
    }

    /**
     * Forwards the video view's measured size through the same callback that onPrepared uses.
     */
    override fun onMeasured(width: Int, height: Int) {
        callback?.onRangeSelected(width, height)
    }

    // -------------------------------------------------------
    // Dismiss callback
    // -------------------------------------------------------

    /**
     * Forwards drag-to-dismiss events to [dismissListener] and swaps the
     * image and video views while dragging.
     */
    val dismissCallback = object : DismissFrameLayout.DismissListener {

        override fun onRestore() {
            dismissListener?.onRestore()
            if (mediaItem is ImageItem) {
                scaleImageView.setZoomEnabled(true)
                scaleImageView.setQuickScaleEnabled(true)
            }
        }

        // A missing dismissListener counts as false here and in the other queries below.
        override fun isScaleEnabled(): Boolean = dismissListener?.isScaleEnabled() == true

        override fun isVerticalDragEnabled(): Boolean {
            // Vertical drag also needs the image to be at or below its minimum scale. For example,
            // a scale of 2.0 with a minScale of 1.0 blocks the drag, so a zoomed image pans
            // instead.
            return (dismissListener?.isVerticalDragEnabled() == true)
                    && (mediaItem !is ImageItem || !(scaleImageView.scale > scaleImageView.minScale()))
        }

        override fun hasDismissOffset(): Boolean = dismissListener?.hasDismissOffset() == true

        override fun getDismissOffset(): Float {
            // Asking for the offset also disables zoom and quick-scale so pinch gestures cannot
            // fight the drag. onRestore turns them back on.
            if (mediaItem is ImageItem) {
                scaleImageView.setZoomEnabled(false)
                scaleImageView.setQuickScaleEnabled(false)
            }
            // Falls back to 0f when no dismissListener is set.
            return dismissListener?.getDismissOffset() ?: 0f
        }

        override fun onDragOffset(offset: Float) {
            dismissListener?.onDragOffset(offset)
        }

        override fun onScaleProgress(scale: Float) {
            dismissListener?.onScaleProgress(scale)
            // During a drag the thumbnail ImageView stands in for the live view, which is hidden.
            dragging = true
            imageView.visibility = View.VISIBLE
            when (mediaItem) {
                is ImageItem -> scaleImageView.visibility = View.GONE

                is VideoItem -> {
                    videoView?.visibility = View.GONE
                    val vv = videoView
                    // Pauses only when isPausedState() returns true, and records videoWasPlaying
                    // so onCancel knows to resume.
                    if (vv != null && vv.controller.isPausedState()) {
                        videoView?.pause()
                        videoWasPlaying = true
                        callback?.onDeleteSelection()
                    }
                }
            }
        }


        override fun onCancel() {
            dismissListener?.onCancel()
            dragging = false
            when {
                // With imageHidden set, the image branch is skipped and the thumbnail stays in
                // front after the cancel.
                mediaItem is ImageItem && !imageHidden -> {
                    scaleImageView.visibility = View.VISIBLE
                    imageView.visibility = View.GONE
                }

                // Resumes only a video that onScaleProgress paused, and clears the flag so one
                // cancel resumes it once.
                mediaItem is VideoItem && videoWasPlaying -> {
                    videoWasPlaying = false
                    videoView?.resume()
                    setVideoVisible(true)
                    imageView.visibility = View.GONE
                    callback?.onEnterSelection()
                    imageView.visibility = View.GONE
                }
            }
        }

        override fun onDismiss() {
            dismissListener?.onDismiss()
        }
    }

    // ----------------------------------------------------------------
    // Public methods
    // ----------------------------------------------------------------

    /** Pause the video if it is playing. */
    fun pauseVideo() {
        videoView?.let {
            // Calls pause only when isPausedState() returns true.
            if (it.controller.isPausedState()) it.pause()
        }
    }

    /** Resume and show the video if it is not playing. */
    fun playVideo() {
        videoView?.let { gVideo ->
            if (!gVideo.controller.isPausedState()) {
                gVideo.resume()
                setVideoVisible(true)
                imageView.visibility = View.GONE
                callback?.onEnterSelection()
            }
        }
    }
}
