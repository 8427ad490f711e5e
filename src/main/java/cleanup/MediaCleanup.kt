package cleanup

import android.content.ContentResolver
import android.net.Uri
import android.util.Log

/** Removes media store rows that the gallery has replaced (the source of a moved file). */
object MediaCleanup {
    @JvmStatic
    fun deleteUri(resolver: ContentResolver, uri: Uri?) {
        if (uri == null) return
        try {
            resolver.delete(uri, null, null)
        } catch (e: Exception) {
            Log.e("MediaCleanup", "delete $uri failed: ${e.message}")
        }
    }
}
