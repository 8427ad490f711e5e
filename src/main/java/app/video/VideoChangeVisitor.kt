/*
 * Sorts the commands of a commons-collections edit script between two video lists into output
 * lists. Deletions are recorded along with any featured video that has the same id, and insertions
 * are recorded as they come. Kept videos whose location differs from the old copy get the old
 * title3, address, tag and location copied onto them.
 */
package app.video

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.Collections
import org.apache.commons.collections4.sequence.CommandVisitor

class VideoChangeVisitor(val insertedVideos: ArrayList<VideoItem>, val oldVideos: List<VideoItem>, val keptVideos: ArrayList<VideoItem>, val deletedVideos: ArrayList<VideoItem>, val dataHelper: VideoDataHelper, val deletedFeatured: ArrayList<FeaturedVideoItem>) : CommandVisitor<VideoItem> {
    override fun visitDeleteCommand(deletedVideo: VideoItem) {
        deletedVideos.add(deletedVideo)
        val videoItem = dataHelper.dataSource.getFeaturedVideoAt(deletedVideo.mediaId)
        if (videoItem != null) {
            deletedFeatured.add(videoItem)
        }
    }

    override fun visitInsertCommand(insertedVideo: VideoItem) {
        insertedVideos.add(insertedVideo)
    }

    override fun visitKeepCommand(changedVideo: VideoItem) {
        val video = changedVideo
        // The binary search requires oldVideos to be sorted by MediaItem.REVERSE_ORDER. A video
        // not found there (negative index) is ignored.
        val index = Collections.binarySearch(oldVideos, video, MediaItem.REVERSE_ORDER)
        if (index >= 0) {
            val oldVideo = oldVideos[index]
            if (!oldVideo.isSameLocation(video)) {
                video.title3 = oldVideo.title3
                video.address = oldVideo.address
                video.tag = oldVideo.tag
                video.location = oldVideo.location
                keptVideos.add(video)
            }
        }
    }
}
