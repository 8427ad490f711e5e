package app.gallery.diff

import app.dao.GalleryDataSource
import app.gallery.data.DataSourceBase
import com.fenvaro.photos.gallery.data.bean.ImageItem

/**
 * Exposes the repository to whoever holds this callback.
 */
class ImageKeepCallback(
    val repository: GalleryDataSource
): DataSourceBase<ImageItem>()
