package clean

import android.content.ContentResolver
import app.dao.GalleryDataSource
import app.model2.CleanItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import java.util.Locale

/**
 * The "clean" album: the files that the app keeps outside the media store (the cache tables),
 * counted and sized so that the album shows how much can be freed.
 */
class CleanProcessor(val resolver: ContentResolver, val mediaDao: GalleryDataSource) {
    val cleanItem: CleanItem
        get() {
            val item = CleanItem()
            for (media in mediaDao.getDuplicateItems()) {
                item.mediaList.add(media)
                if (media is ImageItem) item.imageSize++ else item.videoSize++
                // orientation holds the byte size of the file, as the media store's _size column.
                item.totalFileSize += media.orientation.toLong()
            }
            item.fileSizeStr = String.format(Locale.ROOT, "%.1f", item.totalFileSize / 1048576.0)
            return item
        }
}
