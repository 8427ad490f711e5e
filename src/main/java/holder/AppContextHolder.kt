package holder

import android.content.Context

/**
 * Holds the application context for the background sync tasks that the application starts, and
 * whether they run in debug mode.
 */
class AppContextHolder private constructor(@JvmField val debug: Boolean) {
    companion object {
        @JvmField
        var appContext: Context? = null

        private var instance: AppContextHolder? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, debug: Boolean): AppContextHolder {
            appContext = context.applicationContext
            return instance ?: AppContextHolder(debug).also { instance = it }
        }
    }
}
