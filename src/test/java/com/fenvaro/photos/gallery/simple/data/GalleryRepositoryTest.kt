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

/** The gallery's data: the media store's pictures loaded, kept in cgallery-db and grouped into albums. */
@RunWith(RobolectricTestRunner::class)
class GalleryRepositoryTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun repositoryOverTestPictures(): GalleryRepository {
        val pictures = folder.newFolder("pictures")
        File("src/test/resources/pictures").copyRecursively(pictures)
        val host = Host()
        host.pictures(pictures)
        return runBlocking {
            GalleryRepository.get(host.app()).also { it.dataSource.preloadData(it.dataSource) }
        }
    }

    @Test
    fun picturesAreGroupedIntoAlbumsByFolder() {
        val repository = repositoryOverTestPictures()
        val albums = runBlocking { repository.provideSelectAlbumData(2) }
        // The first entry is every picture, then one album a folder.
        assertEquals(3, albums[0].totalCount)
        val byTitle = albums.drop(1).associate { it.title2 to it.totalCount }
        assertEquals(mapOf("Camera" to 2, "Screenshots" to 1), byTitle)

        val camera = albums.first { it.title2 == "Camera" }
        val names = runBlocking { repository.provideSelectAlbumChildren(camera, 2) }.mapNotNull { it.displayName }.sorted()
        assertEquals(listOf("green.png", "red.png"), names)
        // The loaded pictures are kept in the database too.
        assertEquals(3, runBlocking(Dispatchers.IO) { repository.database.getAppMediaDao().getAllImages().size })
    }
}
