/*
 * Gives DataSourceBase the VideoItem type and keeps a GalleryDataSource reference.
 */
package app.video

import app.dao.GalleryDataSource
import app.gallery.data.DataSourceBase
import com.fenvaro.photos.gallery.data.bean.VideoItem

class VideoDataHelper(val dataSource: GalleryDataSource) : DataSourceBase<VideoItem>()
