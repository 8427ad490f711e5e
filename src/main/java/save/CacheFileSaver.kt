package save

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.gallery.data.LifecycleCallback
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Copies a cached picture (one kept outside the media store) into the gallery: through the media
 * store on Android 11 and later, as a plain file before that. saved tells the caller how it went.
 */
class CacheFileSaver(val context: Context, val resolver: ContentResolver, val callback: LifecycleCallback?) {
    var saved = false

    /** Inserts a row for the target file and writes the picture's bytes into it; null when no row was made. */
    fun saveWithMediaStore(targetPath: String, mimeType: String?, bitmap: Bitmap?, input: InputStream): Uri? {
        val target = File(targetPath)
        val root = Environment.getExternalStorageDirectory().absolutePath
        val folder = target.parentFile?.absolutePath?.removePrefix(root)?.trim('/') ?: Environment.DIRECTORY_DCIM
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, target.name)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, "$folder/")
            put(MediaStore.MediaColumns.DATA, target.absolutePath)
            bitmap?.let {
                put(MediaStore.MediaColumns.WIDTH, it.width)
                put(MediaStore.MediaColumns.HEIGHT, it.height)
            }
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        try {
            resolver.openOutputStream(uri)?.use { input.copyTo(it) }
        } catch (e: Exception) {
            resolver.delete(uri, null, null)
            throw e
        }
        return uri
    }

    /** Writes the picture's bytes to the target file; the caller then has the media scanner index it. */
    fun saveWithFile(targetPath: String, mimeType: String?, bitmap: Bitmap?, input: InputStream): Uri? {
        val target = File(targetPath)
        target.parentFile?.mkdirs()
        FileOutputStream(target).use { input.copyTo(it) }
        return null
    }
}
