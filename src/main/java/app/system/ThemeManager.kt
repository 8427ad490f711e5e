/*
 * Process-wide holder of the theme mode and a weak reference to the latest context. Together they
 * answer whether dark theme applies.
 */
package app.system

import android.content.Context
import android.content.res.Configuration
import app.settings2.PrefsManager
import java.lang.ref.WeakReference

class ThemeManager {

    @JvmField
    var themeMode = 0
    @JvmField
    var contextRef: WeakReference<Context?>? = null

    fun isDarkTheme(): Boolean {
        // If the context has been collected, the mask is 0, so follow-system mode reports light.
        val uiModeNightMask = contextRef?.get()?.let {
            it.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        } ?: 0
        // themeMode: 1 = dark, -1 = follow the system setting
        return themeMode == 1 || themeMode == -1 && uiModeNightMask == Configuration.UI_MODE_NIGHT_YES
    }

    companion object {
        @JvmField
        var instance: ThemeManager? = null

        fun getInstance(context: Context): ThemeManager {
            // The preference is read only when the instance is first created. Later calls only
            // swap in the new context, so the stored mode is never re-read.
            if (instance == null) {
                val manager = ThemeManager()
                manager.themeMode = PrefsManager.getInstance(context)
                    .defaultPrefs.getInt("key_theme", -1)
                manager.contextRef = WeakReference(context)
                instance = manager
            } else {
                instance!!.contextRef = WeakReference(context)
            }
            return instance!!
        }
    }
}
