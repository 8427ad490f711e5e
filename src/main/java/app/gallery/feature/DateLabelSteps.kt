package app.gallery.feature

import app.media.util.DateFormatter
import kotlinx.coroutines.delay
import com.fenvaro.photos.gallery.data.bean.MediaItem
import pending.PendingRequest

/**
 * Writes the timeline labels of the items from their date taken: the year into title3, the month
 * into address and the day into location (the mediaYear, mediaMonth and mediaDay columns). A label
 * is kept unless it is missing or a refresh was asked for (the language changed). The step waits
 * until its cache releases it (the load's database merge has carried the stored labels over), so
 * that the merge doesn't overwrite the new labels with stored ones.
 */
abstract class DateLabelStep : PendingRequest() {
    suspend fun sortByYear(items: List<MediaItem>) = label(items) { if (needsRefresh || it.title3 == null) it.title3 = DateFormatter.formatYear(it.dateTaken) }

    suspend fun sortByMonth(items: List<MediaItem>) = label(items) { if (needsRefresh || it.address == null) it.address = DateFormatter.formatYearMonth(it.dateTaken) }

    suspend fun sortByDay(items: List<MediaItem>) = label(items) { if (needsRefresh || it.location == null) it.location = DateFormatter.formatDate(it.dateTaken) }

    private suspend inline fun label(items: List<MediaItem>, write: (MediaItem) -> Unit) {
        while (active) delay(1)
        for (item in ArrayList(items)) write(item)
        needsRefresh = false
        active = true
    }
}

class ImageSorter : DateLabelStep()
class VideoSorter : DateLabelStep()
class MediaSorter : DateLabelStep()
class FeatureLoader : DateLabelStep()
class FeatureUpdater : DateLabelStep()
class FeatureRemover : DateLabelStep()
