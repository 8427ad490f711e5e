/*
 * Decides whether the app can read the device's photos and videos. The required permissions depend
 * on the Android version.
 */
package app.system

import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import compat.AnimationHelper
import app.media.util.StoragePaths
import app.settings2.PrefsManager
import android.app.Activity

object PermissionUtils {

    @JvmStatic
    fun hasStoragePermissions(context: Context, checkVisual: Boolean): Boolean {
        val missingPermissions = getRequiredPermissions()
            .filterNotTo(mutableListOf()) {
                // 0 is PackageManager.PERMISSION_GRANTED, so only ungranted permissions stay in
                // the list.
                ContextCompat.checkSelfPermission(context, it) == 0
            }

        // On Android 14+, with checkVisual set, a grant of only user-selected media counts as full
        // access. Without it, all three permissions must be granted.
        if (checkVisual && StoragePaths.isAndroid14OrLater() &&
            ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == 0
        ) {
            missingPermissions.clear()
        }

        return missingPermissions.size == 0
    }

    @JvmStatic
    fun getRequiredPermissions(): Array<String> {
        // Android 14+ needs three media permissions, 13 needs two, and 11–12 need read access
        // only. Older versions also need write access.
        return if (StoragePaths.isAndroid14OrLater()) {
            arrayOf(
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
        } else if (StoragePaths.isAndroid11OrLater()) {
            arrayOf("android.permission.READ_EXTERNAL_STORAGE")
        } else {
            arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        }
    }

    /**
     * True only when the stored denial flag is set and every required permission is denied (-1)
     * with no rationale to show. For example, on Android 13 both media permissions must meet this
     * for the result to be true.
     */
    fun isPermissionDenied(activity: Activity): Boolean {
        val prefs = PrefsManager.getInstance(activity).defaultPrefs
        if (prefs.getBoolean("key-permission-denied", false)) {
            val permissions = getRequiredPermissions()
            var deniedCount = 0

            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == -1 &&
                    !AnimationHelper.shouldShowRationale(activity, permission)
                ) {
                    ++deniedCount
                }
            }

            // A single permission that is granted or may still show a rationale makes the result
            // false.
            if (deniedCount > 0 && permissions.size == deniedCount) {
                return true
            }
        }
        return false
    }
}
