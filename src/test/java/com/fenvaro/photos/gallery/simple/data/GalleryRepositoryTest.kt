/*
 * Checks the gallery repository against the rule's three pictures: album grouping and syncing
 * after a media store delete, favourites, places, album pins and moves into the private album.
 * Before each test, the repository is fetched and its data source preloads the media store's
 * images. This way imageItems holds red, green and blue before any test picks from it by display
 * name. Tests act through the repository or straight through its DAO, with DAO calls run on
 * Dispatchers.IO. They read results back both through the repository's provide methods and through
 * the DAO.
 */
package com.fenvaro.photos.gallery.simple.data

import app.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The gallery's data over the media store's pictures, kept in cgallery-db and grouped into albums. */
@RunWith(RobolectricTestRunner::class)
class GalleryRepositoryTest {
    private val host = Host()

    @get:Rule
    val pictures = GalleryPictures(host)

    private lateinit var repository: GalleryRepository

    /** A move's progress, which these tests don't follow. */
    private val ignoredProgress = object : ProgressListener {
        override fun onProgress(progress: Int) {}
        override fun onError(errorNo: Int) {}
        override fun onComplete() {}
    }

    @Before
    fun repositoryOverTestPictures() {
        repository = runBlocking {
            // preloadData takes the data source as its own argument, and this call fills
            // imageItems.
            GalleryRepository.get(host.app()).also { it.dataSource.preloadData(it.dataSource) }
        }
    }

    @Test
    fun picturesAreGroupedIntoAlbumsAndSyncedWithTheMediaStore() {
        val dao = repository.database.getAppMediaDao()
        val albums = runBlocking { repository.provideSelectAlbumData(2) }
        // The first entry is every picture, then one album a folder.
        assertEquals(3, albums[0].totalCount)
        // Dropping the first entry leaves the per-folder albums: Camera with red and green, and
        // Screenshots with blue, which add up to the first entry's 3.
        assertEquals(mapOf("Camera" to 2, "Screenshots" to 1), albums.drop(1).associate { it.title2 to it.totalCount })
        val camera = albums.first { it.title2 == "Camera" }
        val names = runBlocking { repository.provideSelectAlbumChildren(camera, 2) }.mapNotNull { it.displayName }.sorted()
        assertEquals(listOf("green.png", "red.png"), names)
        // After preload, the DAO's image table holds a row for each of the three pictures.
        assertEquals(3, runBlocking(Dispatchers.IO) { dao.getAllImages().size })

        val red = repository.dataSource.imageItems.first { it.displayName == "red.png" }
        // The delete goes to the media store only. The preload and syncData that follow must carry
        // it into the album counts and the DAO.
        repository.dataSource.contentResolver.delete(red.queryUri!!, null, null)
        runBlocking {
            repository.dataSource.preloadData(repository.dataSource)
            // After this sync, Camera drops from 2 to 1, and the stored images are blue and green
            // only.
            repository.dataSource.syncData()
        }
        val cameraNow = runBlocking { repository.provideSelectAlbumData(2) }.first { it.title2 == "Camera" }
        assertEquals(1, cameraNow.totalCount)
        val stored = runBlocking(Dispatchers.IO) { dao.getAllImages() }
        assertEquals(listOf("blue.png", "green.png"), stored.mapNotNull { it.displayName }.sorted())
    }

    @Test
    fun aFavouriteIsKeptAndListed() {
        val blue = repository.dataSource.imageItems.first { it.displayName == "blue.png" }
        var completed = false
        runBlocking {
            // add2Favorite reports through the listener; completed records that onComplete ran
            // before runBlocking returned.
            repository.add2Favorite(listOf(blue), true, object : ProgressListener {
                override fun onProgress(progress: Int) {}
                override fun onError(errorNo: Int) {}
                override fun onComplete() { completed = true }
            })
        }
        assertTrue(completed)
        val favourites = runBlocking { repository.provideFavoriteData(2) }
        assertEquals(listOf("blue.png"), favourites.map { it.displayName })
        // The stored row, looked up by mediaId as a Long, must carry the favourite flag, not just
        // the in-memory item.
        assertTrue(runBlocking(Dispatchers.IO) { repository.database.getAppMediaDao().getImageById(blue.mediaId.toLong())!!.favorite })
    }

    @Test
    fun aPlaceGroupsItsPicturesAndVideos() {
        val dao = repository.database.getAppMediaDao()
        // The place name goes into the exposure field. With one image and one video (id 900) both
        // set to Paris, provideLocalityData is expected to give that place counts of 1 and 1.
        val blue = repository.dataSource.imageItems.first { it.displayName == "blue.png" }.apply { exposure = "Paris" }
        runBlocking(Dispatchers.IO) {
            dao.updateImage(blue)
            dao.insertVideo(com.fenvaro.photos.gallery.data.bean.VideoItem(900).apply { exposure = "Paris" })
        }
        val paris = runBlocking { repository.provideLocalityData() }.single { it.title == "Paris" }
        assertEquals(listOf(1, 1), listOf(paris.imageCount, paris.videoCount))
    }

    @Test
    fun pinnedAlbumsStayPinnedWhenAStalePinIsDropped() {
        val dao = repository.database.getAppMediaDao()
        val screenshots = runBlocking { repository.provideSelectAlbumData(2) }.first { it.title2 == "Screenshots" }
        runBlocking(Dispatchers.IO) {
            // The pins are TimedItems whose timestamp field holds an album's type. The second pin,
            // 12345 with /gone, matches no album.
            dao.insertEditItem(app.model2.TimedItem(screenshots.type.toLong(), 1L, screenshots.path2!!))
            dao.insertEditItem(app.model2.TimedItem(12345L, 2L, "/gone"))
        }
        // Loading the albums marks Screenshots checked from its pin and drops the stale pin, so
        // only the Screenshots type stays stored.
        val albums = runBlocking { repository.provideAlbumData(4, 2, null) }
        assertTrue(albums.first { it.title2 == "Screenshots" }.checked)
        // The pin of an album that is gone is dropped; the others stay for the next load.
        assertEquals(listOf(screenshots.type.toLong()), runBlocking(Dispatchers.IO) { dao.getEditItems() }.map { it.timestamp })
    }

    @Test
    fun aPictureMovedToThePrivateAlbumIsCopiedThereAndCounted() {
        // The private album's folder, which the picker's directory setup makes when access is granted.
        app.media.util.StoragePaths.externalDir = pictures.newFolder("private").absolutePath
        val green = repository.dataSource.imageItems.first { it.displayName == "green.png" }
        val moved = runBlocking {
            // confirmMoveMediaToPrivate takes the moved list straight after the move, inside the
            // same runBlocking.
            repository.move2PrivateAlbum(listOf(green), ignoredProgress).also { repository.confirmMoveMediaToPrivate(it) }
        }
        assertEquals(listOf("green.png"), moved.map { it.displayName })
        // trashPath holds the copy's location, which must exist as a file.
        assertTrue(File(moved[0].trashPath!!).isFile)
        val dao = repository.database.getAppMediaDao()
        assertEquals(1, runBlocking(Dispatchers.IO) { dao.getImageTotal() })
        // The moved picture is listed in the DAO's trash list under its original name.
        assertEquals(listOf("green.png"), runBlocking(Dispatchers.IO) { dao.getTrashList() }.map { it.displayName })
    }

    @Test
    fun aPictureMovedBesideOneOfTheSameNameKeepsItsExtension() {
        val private = pictures.newFolder("private")
        // A file already named green.png sits in the private folder, so the move must pick another
        // name.
        File(private, "green.png").writeText("taken")
        app.media.util.StoragePaths.externalDir = private.absolutePath
        val green = repository.dataSource.imageItems.first { it.displayName == "green.png" }
        val moved = runBlocking {
            repository.move2PrivateAlbum(listOf(green), ignoredProgress)
        }
        // The counter goes before the extension: green.png becomes green(1).png.
        assertEquals("green(1).png", File(moved[0].trashPath!!).name)
    }
}
