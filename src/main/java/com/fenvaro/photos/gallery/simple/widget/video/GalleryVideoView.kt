/*
 * Shows video through a TextureView, while all playback runs in the shared PlayerController. When
 * the texture arrives, it is wrapped in a Surface and startPlayback installs this view's listeners
 * and queues numbered commands on controller.playerHandler. pause, resume, setPlaybackRate and
 * setLoop queue commands the same way, each first removing any pending copy. A destroyed texture
 * is kept rather than released so that it can be reattached. onMeasure fits the view to the
 * video's aspect ratio.
 */
package com.fenvaro.photos.gallery.simple.widget.video

import android.app.AlertDialog
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

import app.gallery.player.VideoErrorListener
import app.gallery.player.VideoProgressListener
import app.gallery.player.VideoSizeChangedListener

class GalleryVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * There is one controller per process, fetched with the application context. Its playerHandler
     * and mediaPlayer are lateinit and are set in its onCreate, so any call here before that
     * throws.
     */
    val controller = PlayerController.getInstance(context.applicationContext)
    val uiHandler = Handler(Looper.getMainLooper())
    val sizeChangedListener = VideoSizeChangedListener(this)
    val errorListener = VideoErrorListener(this, context)
    var savedSurfaceTexture: SurfaceTexture? = null
    var surface: Surface? = null
    var surfaceDestroyed = false
    var videoUri: Uri? = null
    var looping = false
    var videoWidth: Int = ZERO_VALUE
    var videoHeight = ZERO_VALUE
    var dialog: AlertDialog? = null
    var mLayoutChangedListener: MeasureListener? = null

    init {
        surfaceTextureListener = this
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
    }

    fun pause() {
        // Removing before sending leaves only one message 4 pending. Pending message 5 on the
        // player thread and message 20 on the main thread are dropped as well.
        controller.playerHandler.removeMessages(4)
        controller.playerHandler.sendEmptyMessage(4)
        controller.playerHandler.removeMessages(5)
        controller.eventHandler.removeMessages(20)
        keepScreenOn = false
    }

    fun setPlaybackRate(rate: Float) {
        // Only the latest rate stays queued, and the Float is carried as the message's obj.
        controller.playerHandler.removeMessages(7)
        val msg = Message()
        msg.what = 7
        msg.obj = rate
        controller.playerHandler.sendMessage(msg)
    }

    fun startPlayback() {
        // Reattach the kept texture when the view's own one was released
        if (surfaceDestroyed && surfaceTexture == null) {
            savedSurfaceTexture?.let {
                setSurfaceTexture(it)
                surface = Surface(it)
            }
        }
        surfaceDestroyed = false
        // Local copies let the nullable properties be smart-cast. Without both a URI and a Surface
        // nothing is queued, and onSurfaceTextureAvailable calls this method again once a Surface
        // exists.
        val uri = videoUri
        val surface = surface
        if (uri != null && surface != null) {
            // Listeners are placed on the shared controller before any command is queued, so they
            // are in place when the player thread acts.
            controller.mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener)
            controller.errorListener = errorListener
            controller.mediaPlayer.setOnErrorListener(errorListener)
            controller.looping = looping
            controller.videoUri = uri
            // Clearing the whole queue drops commands left over from an earlier video. The handler
            // runs on one thread, so 1, then 8 carrying the Surface, then 2 run in that order.
            controller.playerHandler.removeCallbacksAndMessages(null)
            controller.playerHandler.sendEmptyMessage(1)
            controller.eventHandler.removeMessages(20)
            controller.playerHandler.removeMessages(8)
            val msg = Message()
            msg.what = 8
            msg.obj = surface
            controller.playerHandler.sendMessage(msg)
            controller.playerHandler.removeMessages(2)
            controller.playerHandler.sendEmptyMessage(2)
        }
    }

    fun resume() {
        // Queues 3 and then 5; message 5 is the one that pause removes. The screen is kept on only
        // while resumed.
        controller.eventHandler.removeMessages(20)
        controller.playerHandler.removeMessages(3)
        controller.playerHandler.sendEmptyMessage(3)
        controller.playerHandler.removeMessages(5)
        controller.playerHandler.sendEmptyMessage(5)
        keepScreenOn = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // getDefaultSize gives the spec size for EXACTLY or AT_MOST, and the video size (zero at
        // first) for UNSPECIFIED. Aspect fitting happens only while both video sides are positive.
        var defaultWidth = getDefaultSize(videoWidth, widthMeasureSpec)
        var defaultHeight = getDefaultSize(videoHeight, heightMeasureSpec)
        if (videoWidth > 0 && videoHeight > 0) {
            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Both sides are fixed here, and cross-multiplying compares the aspect ratios
                // without division. For a 1080x1920 spec and a 1920x1080 video, 3686400 > 1166400,
                // so the width stays 1080 and the height becomes 1166400 / 1920 = 607. A taller
                // video narrows the width instead.
                val specHeightTmp = videoWidth * heightSpecSize
                val videoHeightTmp = widthSpecSize * videoHeight
                if (specHeightTmp < videoHeightTmp) {
                    defaultWidth = specHeightTmp / videoHeight
                } else if (specHeightTmp > videoHeightTmp) {
                    defaultHeight = videoHeightTmp / videoWidth
                    defaultWidth = widthSpecSize
                } else {
                    defaultWidth = widthSpecSize
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // Only the width is fixed, so the height follows the ratio. If the height would
                // exceed an AT_MOST bound, the height is capped and the width shrinks to match.
                defaultHeight = widthSpecSize * videoHeight / videoWidth
                if (heightSpecMode == MeasureSpec.AT_MOST && defaultHeight > heightSpecSize) {
                    defaultWidth = heightSpecSize * videoWidth / videoHeight
                    defaultHeight = heightSpecSize
                } else {
                    defaultWidth = widthSpecSize
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                defaultWidth = heightSpecSize * videoWidth / videoHeight
                if (widthSpecMode == MeasureSpec.AT_MOST && defaultWidth > widthSpecSize) {
                    defaultWidth = widthSpecSize
                    defaultHeight = widthSpecSize * videoHeight / videoWidth
                }
            } else {
                // Neither side is fixed, so the video's own size is scaled down to each AT_MOST
                // bound in turn, height first, keeping the ratio.
                defaultHeight = videoHeight
                defaultWidth = videoWidth

                if (heightSpecMode == MeasureSpec.AT_MOST && defaultHeight > heightSpecSize) {
                    defaultHeight = heightSpecSize
                    defaultWidth = videoWidth * heightSpecSize / videoHeight
                }

                if (widthSpecMode == MeasureSpec.AT_MOST && defaultWidth > widthSpecSize) {
                    defaultWidth = widthSpecSize
                    defaultHeight = videoHeight * widthSpecSize / videoWidth
                }
            }
        }
        setMeasuredDimension(defaultWidth, defaultHeight)
        // The listener receives the final size on every measure pass.
        mLayoutChangedListener?.onMeasured(defaultWidth, defaultHeight)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        savedSurfaceTexture = surface
        this.surface = Surface(surface)
        startPlayback()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        this.surface = null
        surfaceDestroyed = true
        // Returning false tells TextureView not to release the SurfaceTexture, which keeps
        // savedSurfaceTexture usable for reattaching.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    /**
     * Drops this view's listeners from the shared controller so it does not outlive the view.
     * They are set again by startPlayback when a surface becomes available.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The identity check clears listeners only while the controller still holds this view's,
        // so another view that has since started playback keeps its own.
        if (controller.errorListener === errorListener) {
            controller.mediaPlayer.setOnVideoSizeChangedListener(null)
            controller.mediaPlayer.setOnErrorListener(null)
            controller.errorListener = null
        }
    }

    fun setLoop(loop: Boolean) {
        // The view's own looping field stays unchanged, and startPlayback later copies that field
        // over controller.looping.
        controller.looping = loop
        controller.playerHandler.removeMessages(16)
        controller.playerHandler.sendEmptyMessage(16)
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener) {
        // The controller has one slot for each listener kind, so the last view to set one wins.
        // The info listener goes straight onto the MediaPlayer instead.
        controller.completionListener = listener
    }

    fun setOnInfoListener(listener: MediaPlayer.OnInfoListener) {
        controller.mediaPlayer.setOnInfoListener(listener)
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener) {
        controller.preparedListener = listener
    }

    fun setOnProgressListener(listener: VideoProgressListener) {
        controller.progressListener = listener
    }

    interface MeasureListener {
        fun onMeasured(width: Int, height: Int)
    }

}
