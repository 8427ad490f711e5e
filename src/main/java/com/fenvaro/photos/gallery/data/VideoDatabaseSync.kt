/*
 * Diffs the device's current local videos against the cached videoItems and writes the resulting
 * changes through privateCache.dataSource. SequencesComparator compares both sequences with
 * default equality, and VideoChangeVisitor turns the edit script into four lists of inserted,
 * kept, deleted and featured-deleted entries. Each non-empty list is then applied to the data
 * source. The inserted list is returned so the caller can load metadata only for those videos.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import org.apache.commons.collections4.functors.DefaultEquator
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import org.apache.commons.collections4.sequence.SequencesComparator
import app.video.VideoChangeVisitor

internal suspend fun DataSourceSync.videoDatabaseSync(): List<VideoItem> {
    val dataSource = privateCache
    val removeVideoList = videoItems
    val deleteVideoList = ArrayList<VideoItem>()
    // A separate copy of videoItems serves as the comparison's second sequence, apart from
    // removeVideoList, which the visitor receives as oldVideos.
    val result = ArrayList<VideoItem>().apply {
        addAll(removeVideoList)
    }
    val currentMediaList = dataSource.dataSource.getLocalVideos()
        .apply {
            // Sorting with the same comparator as the cache keeps pure ordering differences from
            // showing up as edits.
            sortWith(MediaItem.REVERSE_ORDER)
        }

    val comparator = SequencesComparator(
        currentMediaList,
        result,
        DefaultEquator.defaultEquator()
    )
    val script = comparator.script
    val removePrivateList = ArrayList<VideoItem>()
    val diffVideoList = ArrayList<FeaturedVideoItem>()
    val changeTrashList = ArrayList<VideoItem>()

    val visitor = VideoChangeVisitor(
        insertedVideos = deleteVideoList,
        oldVideos = removeVideoList,
        keptVideos = changeTrashList,
        deletedVideos = removePrivateList,
        dataHelper = dataSource,
        deletedFeatured = diffVideoList
    )
    script.visit(visitor)


    // Each write is skipped for an empty list. Featured videos are deleted with one call per item.
    if (changeTrashList.isNotEmpty()) {
        dataSource.dataSource.setPrivateItems(changeTrashList)
    }
    if (removePrivateList.isNotEmpty()) {
        dataSource.dataSource.deleteVideos(removePrivateList)
    }
    if (deleteVideoList.isNotEmpty()) {
        dataSource.dataSource.setVideoList(deleteVideoList)
    }
    if (diffVideoList.isNotEmpty()) {
        diffVideoList.forEach { dataSource.dataSource.deleteFeaturedVideo(it) }
    }

    // This is the list filled as insertedVideos, which syncDataBody awaits as videoResult.
    return deleteVideoList
}
