package com.fenvaro.simplevideoplayer.player

import android.content.Context
import android.media.AudioManager
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 * The player of one screen, shown in its player view, with the audio manager that mute works on.
 */
class PlayerHolder(val context: Context, val playerState: PlayerState, playerView: StyledPlayerView) {
    val player = SimpleExoPlayer(context)
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    init {
        playerView.player = player
    }
}
