/*
 * Keeps one MediaPlayer for the process. Views post commands to playerHandler, which runs on a
 * background HandlerThread and is handled by PlayerCommandCallback; PlayerMessageCallback handles
 * messages on the main-thread eventHandler. The integer state decides which MediaPlayer calls are
 * made. onCreate from a lifecycle must run first, because it creates the thread, the handler and
 * the player; onDestroy clears the queued commands and queues 9.
 */
package com.fenvaro.photos.gallery.simple.widget.video

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.gallery.player.PlayerCommandCallback
import app.gallery.player.PlayerMessageCallback
import app.gallery.player.VideoProgressListener

class PlayerController(var context: Context) : MediaPlayer.OnCompletionListener,
    DefaultLifecycleObserver {

    lateinit var mediaPlayer: MediaPlayer
    var preparedListener: MediaPlayer.OnPreparedListener? = null
    var errorListener: MediaPlayer.OnErrorListener? = null
    var completionListener: MediaPlayer.OnCompletionListener? = null
    var progressListener: VideoProgressListener? = null
    var videoUri: Uri? = null
    var looping = false
    lateinit var playerHandler: Handler
    private var muted = true
    var state = 1
    val eventHandler = Handler(Looper.getMainLooper(), PlayerMessageCallback(this))
    val playerCallback = PlayerCommandCallback(this)

    companion object PlayerControllerFactory {
        @SuppressLint("StaticFieldLeak")
        private var instance: PlayerController? = null

        @Synchronized
        fun getInstance(context: Context): PlayerController {
            if (instance == null) {
                instance = PlayerController(context)
            } else {
                instance?.context = context
            }
            return instance!!
        }
    }

    fun getDuration(): Int {
        var duration = -1
        // Outside states 3, 4, 5 and 7 the player is not asked, and the result stays -1. An
        // IllegalStateException also leaves it at -1.
        if (isActiveState() || isPausedState()) {
            try {
                duration = mediaPlayer.duration
            } catch (e: java.lang.IllegalStateException) {
                "Player IllegalStateException:" + e.message
            }
        }
        return duration
    }

    fun getCurrentPosition(): Int {
        var position = -1
        if (isActiveState() || isPausedState()) {
            try {
                position = mediaPlayer.currentPosition
            } catch (e: java.lang.IllegalStateException) {
               "Player IllegalStateException:" + e.message
            }
        }
        return position
    }

    fun isActiveState(): Boolean {
        // onCompletion sets state 7, so a finished video still reports its duration and position.
        return state == 3 || state == 5 || state == 7
    }

    /** State 4, set by start: the video plays. */
    fun isPausedState(): Boolean {
        return state == 4
    }

    fun stop() {
        // Dropping every queued command first makes 6 the next command the player thread runs.
        playerHandler.removeCallbacksAndMessages(null)
        playerHandler.sendEmptyMessage(6)
    }

    fun setMuted(muted: Boolean) {
        // The flag is stored in any state. The volume changes at once, on the caller's thread,
        // only in states 3, 4, 5 or 7.
        this.muted = muted
        if (isActiveState() || isPausedState()) {
            if (muted) {
                mediaPlayer.setVolume(0f, 0f)
            } else {
                mediaPlayer.setVolume(1f, 1f)
            }
        }
    }

    fun isMuted(): Boolean = muted

    /**
     * After a failed load, prepare or poll (reported to the main thread as 18), the pending commands
     * of the failed video are dropped and the player waits for a new source.
     */
    fun handlePlayerError() {
        playerHandler.removeCallbacksAndMessages(null)
        eventHandler.removeMessages(20)
        // The state goes back to 1, the value onCreate sets, so duration and position read -1
        // until the state moves on.
        state = 1
    }

    override fun onCompletion(player: MediaPlayer) {
        // Pending messages 5 and 20 are dropped, and 19 is replaced so that only one waits on the
        // main thread.
        state = 7
        eventHandler.removeMessages(20)
        playerHandler.removeMessages(5)
        eventHandler.removeMessages(19)
        eventHandler.sendEmptyMessage(19)
    }

    override fun onCreate(owner: LifecycleOwner) {
        val thread = HandlerThread("gallery-media-player")
        // The thread must be started before thread.looper is read; otherwise the handler has no
        // Looper.
        thread.start()

        playerHandler = Handler(thread.looper, playerCallback)
        mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.setScreenOnWhilePlaying(true)
        mediaPlayer.setOnCompletionListener(this)
        state = 1
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clearing first stops stale commands from running after 9.
        playerHandler.removeCallbacksAndMessages(null)
        eventHandler.removeMessages(20)
        playerHandler.sendEmptyMessage(9)
    }

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}
}
