package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.google.android.play.core.appupdate.d_2
import app.gallery.diff.MediaSyncVisitor
import org.apache.commons.collections4.sequence.SequencesComparator

internal suspend fun DataSourceSync.imageDatabaseSync(): List<ImageItem> {
    val dataSource = videoCache
    val result = imageItems

    val changedImageList = ArrayList<ImageItem>()
    val videoCacheList = ArrayList<ImageItem>()
    val removeVideoCacheList = ArrayList<ImageItem>()
    val featuredList = ArrayList<ImageItem>()
    try {
        // Sorted with the same comparator that keeps the cached image list in order, so both
        // sequences follow one order for the diff.
        val trashList = dataSource.repository.trashList.apply {
            sortWith(MediaItem.REVERSE_ORDER)
        }
        val comparator = SequencesComparator(trashList, result, d_2())

        val script = comparator.script
        val visitor = MediaSyncVisitor(
            deleteList = changedImageList,
            currentMediaList = result,
            resultVideoCacheList = videoCacheList,
            removeVideoCacheList = removeVideoCacheList,
            dataHelper = dataSource,
            resultFeaturedList = featuredList
        )
        // The visitor fills the collected lists while the edit script is walked.
        script.visit(visitor)
    } catch (e: Exception) {
        // a failed comparison only applies what was collected so far
    }
    if (videoCacheList.size > 0) {
        dataSource.repository.setVideoCacheList(videoCacheList)
    }
    if (removeVideoCacheList.size > 0) {
        dataSource.repository.removeImages(removeVideoCacheList)
    }
    if (featuredList.isNotEmpty()) {
        dataSource.repository.setFeaturedList(featuredList)
    }

    // Deletions are written after the cache and featured updates.
    if (changedImageList.size > 0) {
        dataSource.repository.deleteImages(changedImageList)
    }
    // These are the items the visitor collected as deleteList.
    return changedImageList
}
