package com.fenvaro.simplevideoplayer.player

/**
 * Where playback stands, kept across onStop and onStart: the item, the position and whether it plays.
 */
data class PlayerState(
    var windowIndex: Int = 0,
    var position: Long = 0L,
    var playWhenReady: Boolean = true
)
