/*
 * Restores all private albums, but only when storage permission is granted and the app's media DAO
 * reports at least one image. The checks and the restore run in a coroutine launched on
 * DispatcherContext, so the static call returns before any database work finishes.
 */
package com.fenvaro.photos.gallery

import android.content.Context
import com.fenvaro.photos.gallery.simple.GalleryPicker
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import app.media.util.DispatcherContext
import kotlinx.coroutines.launch
import app.system.PermissionUtils

class CGallery : GalleryPicker() {

    companion object {
        @JvmStatic
        fun restoreAllPrivateAlbum(context: Context) {
            if (PermissionUtils.hasStoragePermissions(context, true)) {
                DispatcherContext().launch {
                    val galleryRepository = GalleryRepository.get(context.applicationContext)
                    val galleryData = galleryRepository.database.getAppMediaDao()
                    // A missing DAO ends the coroutine without restoring anything.
                    if (galleryData == null) {
                        return@launch
                    }
                    // The two counts are added, so 0 + 0 skips the restore while 0 + 3 still
                    // proceeds.
                    val totalSize =
                        galleryData.getImageCount() + galleryData.getImageTotal()
                    if (totalSize <= 0) {
                        return@launch
                    }
                    val repository = GalleryRepository.get(context.applicationContext)
                    repository.dataSource.restoreAllPrivateAlbum()
                }
            }
        }
    }
}
