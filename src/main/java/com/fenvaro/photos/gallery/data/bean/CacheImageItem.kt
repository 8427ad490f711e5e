/*
 * Image item for a file outside MediaStore. Deleting removes only the file at path3, and its Uris
 * come from that path: a file Uri for the thumbnail and a FileProvider content Uri for the
 * preview.
 */
package com.fenvaro.photos.gallery.data.bean

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class CacheImageItem(id: Int) : ImageItem(id) {
    /**
     * True when the file is gone or never existed; false when path3 is null or delete fails.
     */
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
        get() {
            path3?.let { return Uri.fromFile(File(it)) }
            return null
        }

    override fun getPreviewUri(context: Context): Uri? {
        path3?.let {
            return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(it))
        }
        return null
    }

}
