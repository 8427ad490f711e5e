/*
 * Holds the public storage folder paths used to recognise where media lives, plus Android version
 * checks. The three val paths are read once, when the object is first used. cameraDir starts at a
 * fixed path, and the nullable vars stay null until other code sets them.
 */
package app.media.util

import android.os.Build
import android.os.Environment

object StoragePaths {
    val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()

    val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()

    val moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString()

    var externalDir: String? = null

    var rootDir: String? = null

    var cameraDir = "/storage/emulated/0/DCIM/Camera"

    var screenshotsDir: String? = null

    @JvmStatic
    fun isAndroid11OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    /** Android 10 and later keep each app's files apart (scoped storage). */
    fun isScopedStorage(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    @JvmStatic
    fun isAndroid14OrLater(): Boolean {
        // 34 is the API level of Android 14.
        return Build.VERSION.SDK_INT >= 34
    }
}
