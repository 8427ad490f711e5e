package com.fenvaro.simplevideoplayer.utils

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.OrientationEventListener
import androidx.appcompat.app.AppCompatActivity

/**
 * Turns the video with the device: when the device is held the other way for a while, the screen
 * follows. isPortrait is what the screen is asked to show.
 */
class OrientationHelper(val activity: AppCompatActivity) {
    var isPortrait = activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    val orientationListener = object : OrientationEventListener(activity) {
        override fun onOrientationChanged(orientation: Int) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return
            }
            // Within 30 degrees of upright or upside down counts as portrait, within 30 of either
            // side as landscape; in between nothing changes.
            val portrait = when (orientation) {
                in 0..30, in 330..359, in 150..210 -> true
                in 60..120, in 240..300 -> false
                else -> return
            }
            val requested = when {
                portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                orientation in 240..300 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
            if (portrait != isPortrait || (!portrait && requested != activity.requestedOrientation)) {
                isPortrait = portrait
                activity.requestedOrientation = requested
            }
        }
    }
}
