/*
 * Binds a GalleryDataSource to a DataSourceBase<ImageItem>; MediaSyncVisitor reads its repository.
 */
package app.gallery.diff

import app.dao.GalleryDataSource
import app.gallery.data.DataSourceBase
import com.fenvaro.photos.gallery.data.bean.ImageItem

class ImageDeleteCallback(
    val repository: GalleryDataSource
): DataSourceBase<ImageItem>()
