package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.GalleryPictures
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import host.Host
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The media store sync: rows of pictures that left the media store go, the private album's stay. */
@RunWith(RobolectricTestRunner::class)
class DataSourceSyncTest {
    private val host = Host()

    @get:Rule
    val pictures = GalleryPictures(host)

    /** Room keeps the main thread out of its database. */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun waitFor(check: () -> Boolean) {
        for (round in 0 until 60) {
            if (check()) return
            Thread.sleep(50)
            host.settle()
        }
    }

    @Test
    fun theSyncKeepsPrivateRowsAndDropsThoseOfDeletedPictures() {
        val repository = runBlocking { GalleryRepository.get(host.app()) }
        val sync = repository.dataSource
        waitFor { !repository.isDataPreloading() && sync.imageItems.size == 3 && io { sync.mediaDao.getAllImages().size } == 3 }
        val (private, deleted) = sync.imageItems.take(2)
        private.trashed = true
        io { sync.mediaDao.updateImage(private) }
        host.app().contentResolver.delete(private.queryUri!!, null, null)
        host.app().contentResolver.delete(deleted.queryUri!!, null, null)
        sync.onDataChanged()
        waitFor { io { sync.mediaDao.getImageById(deleted.mediaId.toLong()) } == null }

        assertNull(io { sync.mediaDao.getImageById(deleted.mediaId.toLong()) })
        assertEquals(listOf(private.mediaId), io { sync.mediaDao.getPrivateItems() }.map { it.mediaId })
        assertEquals(1, sync.imageItems.size)
    }
}
