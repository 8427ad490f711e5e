package com.fenvaro.photos.gallery.simple.data

import host.Host
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The gallery's data: the media store's pictures loaded, kept in cgallery-db and grouped into
 * albums, and a picture deleted from the media store gone from both after a sync. (One test: the
 * repository is a process-wide single instance.)
 */
@RunWith(RobolectricTestRunner::class)
class GalleryRepositoryTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun picturesAreGroupedIntoAlbumsAndSyncedWithTheMediaStore() {
        val pictures = folder.newFolder("pictures")
        File("src/test/resources/pictures").copyRecursively(pictures)
        val host = Host()
        host.pictures(pictures)
        val repository = runBlocking {
            GalleryRepository.get(host.app()).also { it.dataSource.preloadData(it.dataSource) }
        }
        val dao = repository.database.getAppMediaDao()

        val albums = runBlocking { repository.provideSelectAlbumData(2) }
        // The first entry is every picture, then one album a folder.
        assertEquals(3, albums[0].totalCount)
        assertEquals(mapOf("Camera" to 2, "Screenshots" to 1), albums.drop(1).associate { it.title2 to it.totalCount })
        val camera = albums.first { it.title2 == "Camera" }
        val names = runBlocking { repository.provideSelectAlbumChildren(camera, 2) }.mapNotNull { it.displayName }.sorted()
        assertEquals(listOf("green.png", "red.png"), names)
        assertEquals(3, runBlocking(Dispatchers.IO) { dao.getAllImages().size })

        val red = repository.dataSource.imageItems.first { it.displayName == "red.png" }
        repository.dataSource.contentResolver.delete(red.queryUri!!, null, null)
        runBlocking {
            repository.dataSource.preloadData(repository.dataSource)
            repository.dataSource.syncData()
        }
        val cameraNow = runBlocking { repository.provideSelectAlbumData(2) }.first { it.title2 == "Camera" }
        assertEquals(1, cameraNow.totalCount)
        val stored = runBlocking(Dispatchers.IO) { dao.getAllImages() }
        assertEquals(listOf("blue.png", "green.png"), stored.mapNotNull { it.displayName }.sorted())
    }
}
