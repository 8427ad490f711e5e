/*
 * Video item for a file outside MediaStore. Deleting removes only the file at path3, and both the
 * thumbnail and the preview are file Uris built from that path, null when path3 is null.
 */
package com.fenvaro.photos.gallery.data.bean

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

class CacheVideoItem(id: Int) : VideoItem(id) {
    override fun isAvailable(contentResolver: ContentResolver): Boolean {
        path3?.let {
            val file = File(it)
            if (file.exists() && !file.delete()) {
                return false
            }
            return true
        }
        return false
    }

    override val thumbnailUri: Uri?
        get() =
            path3?.let { Uri.fromFile(File(it)) }

    override fun getPreviewUri(context: Context): Uri? {
        return path3?.let { Uri.fromFile(File(it)) }
    }
}
