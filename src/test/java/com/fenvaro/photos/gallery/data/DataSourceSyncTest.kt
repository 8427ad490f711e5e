/*
 * Checks DataSourceSync's Room rows against the media store under Robolectric. The cases are a
 * sync after deletions, deleting forever, moving an album's media to a renamed album, and copying
 * to a new album on Android 10, plus whether favourites follow each of these. Each test starts
 * with loaded, which waits until the repository's preload has filled both the in-memory image list
 * and the database with the three test pictures. storedClip adds a video row with id 1000 and a
 * file on disk. Database work goes through io, which runs on Dispatchers.IO and blocks until done.
 * Where work continues in the background, waitFor polls for it.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentUris
import android.os.Build
import android.provider.MediaStore
import app.gallery.transfer.MediaMoveTask
import app.media.util.StoragePaths
import com.fenvaro.photos.gallery.GalleryPictures
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import com.fenvaro.photos.gallery.simple.viewmodel.AlbumViewModel
import host.Host
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/** The media store sync: rows of pictures that left the media store go, the private album's stay. */
@RunWith(RobolectricTestRunner::class)
class DataSourceSyncTest {
    private val host = Host()

    /**
     * The rule's dir holds the test pictures and the folders these tests make (pictures.dir,
     * newFolder).
     */
    @get:Rule
    val pictures = GalleryPictures(host)

    /** Room keeps the main thread out of its database. */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Up to 60 rounds of a 50 ms sleep plus a settle; it returns once check holds and never fails
     * on its own.
     */
    private fun waitFor(check: () -> Boolean) {
        for (round in 0 until 60) {
            if (check()) return
            Thread.sleep(50)
            host.settle()
        }
    }

    @Test
    fun theSyncKeepsPrivateRowsAndDropsThoseOfDeletedPictures() {
        val sync = loaded()
        // Of the first two pictures, one is marked trashed in the database (a private row), and
        // both are then removed from the media store.
        val (private, deleted) = sync.imageItems.take(2)
        private.trashed = true
        io { sync.mediaDao.updateImage(private) }
        host.app().contentResolver.delete(private.queryUri!!, null, null)
        host.app().contentResolver.delete(deleted.queryUri!!, null, null)
        sync.onDataChanged()
        // The sync works in the background, so the test waits for the deleted picture's row to go.
        waitFor { io { sync.mediaDao.getImageById(deleted.mediaId.toLong()) } == null }

        assertNull(io { sync.mediaDao.getImageById(deleted.mediaId.toLong()) })
        assertEquals(listOf(private.mediaId), io { sync.mediaDao.getPrivateItems() }.map { it.mediaId })
        // The in-memory list keeps only the third, untouched picture: 3 less the two removed gives
        // 1, while the trashed row stays only in the database.
        assertEquals(1, sync.imageItems.size)
    }

    /** The data source once its first load is done. */
    private fun loaded(): DataSourceSync {
        val repository = runBlocking { GalleryRepository.get(host.app()) }
        val sync = repository.dataSource
        // Both the in-memory list and the database must reach 3 before any test acts.
        waitFor { !repository.isDataPreloading() && sync.imageItems.size == 3 && io { sync.mediaDao.getAllImages().size } == 3 }
        return sync
    }

    /** A video stored with media id 1000, its file clip.mp4 in the folder [album] of the pictures. */
    private fun storedClip(sync: DataSourceSync, album: String): VideoItem {
        val file = File(pictures.dir, "$album/clip.mp4")
        file.parentFile!!.mkdirs()
        // A 16-byte file gives the row a real file on disk for deletes, moves and copies to act
        // on.
        file.writeBytes(ByteArray(16))
        val clip = VideoItem(1000)
        clip.displayName = file.name
        clip.path3 = file.path
        clip.mimeType2 = album
        // Inserted straight through the dao, so the clip exists as a Room row and a file but not
        // in the media store.
        io { sync.mediaDao.insertVideo(clip) }
        return clip
    }

    @Test
    fun deletingAVideoForeverDropsItsRow() {
        val sync = loaded()
        val clip = storedClip(sync, "Movies")
        runBlocking(Dispatchers.IO) { sync.deleteMediaForever(listOf(clip), null) }

        assertNull(io { sync.mediaDao.getVideoById(1000) })
    }

    @Test
    fun renamingAnAlbumKeepsTheMovedVideoUnderItsNewId() {
        val sync = loaded()
        val clip = storedClip(sync, "Old")
        val album = AlbumItem().apply { path2 = File(pictures.dir, "Old").path; title2 = "Old" }
        // The task moves the clip from the Old folder into New; it runs on an IO thread because of
        // Room.
        io { MediaMoveTask(album, "New", host.app().contentResolver, sync, listOf(clip), sync.mediaDao, null).run() }

        // Exactly one video row must remain, and its path must be under New.
        assertEquals(listOf(File(pictures.dir, "New/clip.mp4").path), io { sync.mediaDao.getAllVideos() }.map { it.path3 })
    }

    /** How many favourite videos there are after a stored clip, made a favourite, went through the task. */
    private fun favouriteVideosAfter(task: suspend (DataSourceSync, VideoItem) -> Unit): Int {
        // The count is 1 if the favourite row outlived the task and 0 if it went with the video.
        val sync = loaded()
        val clip = storedClip(sync, "Movies")
        io { sync.mediaDao.insertFeaturedVideo(FeaturedVideoItem(clip)) }
        runBlocking(Dispatchers.IO) { task(sync, clip) }
        return io { sync.mediaDao.getFeaturedVideos() }.size
    }

    /** Copies [item] into a new album Trips as Android 10 does; gives the copy's path. */
    private fun copiedToTripsOnAndroid10(sync: DataSourceSync, item: MediaItem): String {
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is set to Q by reflection only for this copy. The finally block puts it back
        // even if the copy throws, so other code sees the configured level again.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            runBlocking(Dispatchers.IO) { sync.copy2NewAlbum("Trips", mutableListOf(item), null) }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // The expected path is built rather than read back; callers look for it among the database
        // rows.
        return StoragePaths.picturesDir + File.separator + "Trips" + File.separator + item.displayName
    }

    @Test
    fun aVideoCopiedToANewAlbumBeforeAndroid11IsStored() {
        val sync = loaded()
        val copy = copiedToTripsOnAndroid10(sync, storedClip(sync, "Movies"))

        assertTrue(io { sync.mediaDao.getAllVideos() }.any { it.path3 == copy })
    }

    @Test
    fun anAlbumDeletesForeverWithoutAProgressListener() {
        val sync = loaded()
        val picture = sync.imageItems.first()
        // The view model's delete runs in the background with no progress listener, hence the wait
        // below.
        AlbumViewModel(host.app()).deleteMediaForever(arrayListOf(picture), null)
        waitFor { io { sync.mediaDao.getImageById(picture.mediaId.toLong()) } == null }

        assertNull(io { sync.mediaDao.getImageById(picture.mediaId.toLong()) })
    }

    @Test
    fun renamingAnAlbumKeepsTheMovedPictureUnderItsNewId() {
        val sync = loaded()
        // blue.png is picked by name, so nothing rests on the order of the rows.
        val picture = io { sync.mediaDao.getAllImages() }.first { it.displayName == "blue.png" }
        val album = AlbumItem().apply { path2 = File(pictures.dir, "Screenshots").path; title2 = "Screenshots" }
        io { MediaMoveTask(album, "Shots", host.app().contentResolver, sync, listOf(picture), sync.mediaDao, null).run() }

        val moved = File(pictures.dir, "Shots/blue.png").path
        val rows = io { sync.mediaDao.getAllImages() }
        assertTrue(rows.any { it.path3 == moved })
        // the stored row takes the bucket of its new media store row
        val stored = rows.first { it.path3 == moved }
        // Queries the media store row under the stored id, whose bucket_id the Room row must
        // match.
        val row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, stored.mediaId.toLong())
        val bucket = host.app().contentResolver.query(row, arrayOf("bucket_id"), null, null, null)!!.use { it.moveToFirst(); it.getInt(0) }
        assertEquals(bucket, stored.bucketId)
    }

    @Test
    fun aPictureCopiedToANewAlbumBeforeAndroid11IsStored() {
        val sync = loaded()
        val picture = io { sync.mediaDao.getAllImages() }.first { it.displayName == "blue.png" }
        val copy = copiedToTripsOnAndroid10(sync, picture)

        assertTrue(io { sync.mediaDao.getAllImages() }.any { it.path3 == copy })
    }

    @Test
    fun aFavouriteVideoDeletedForeverLeavesTheFavourites() {
        assertEquals(0, favouriteVideosAfter { sync, clip -> sync.deleteMediaForever(listOf(clip), null) })
    }

    @Test
    fun aFavouritePictureDeletedForeverLeavesTheFavourites() {
        val sync = loaded()
        val picture = sync.imageItems.first()
        io { sync.mediaDao.insertFeaturedImage(FeaturedImageItem(picture)) }
        runBlocking(Dispatchers.IO) { sync.deleteMediaForever(listOf(picture), null) }

        assertEquals(0, io { sync.mediaDao.getFeaturedImages() }.size)
    }

    @Test
    fun aFavouriteVideoMovedToTheTrashStaysAFavourite() {
        assertEquals(1, favouriteVideosAfter { sync, clip ->
            StoragePaths.rootDir = pictures.newFolder("recycleBin").path
            sync.moveMediaToTrash(listOf(clip), null)
        })
    }

    @Test
    fun aFavouriteVideoMovedToThePrivateAlbumStaysAFavourite() {
        assertEquals(1, favouriteVideosAfter { sync, clip ->
            StoragePaths.externalDir = pictures.newFolder("private").path
            sync.move2PrivateAlbum(listOf(clip), null)
        })
    }

    @Test
    fun aFavouritePictureRestoredUnderANewIdStaysAFavouriteUnderIt() {
        val sync = loaded()
        val picture = io { sync.mediaDao.getAllImages() }.first { it.displayName == "blue.png" }
        io { sync.mediaDao.insertFeaturedImage(FeaturedImageItem(picture)) }
        val kept = File(host.app().cacheDir, "kept.png")
        File(picture.path3!!).copyTo(kept)
        picture.trashed = true
        // trashPath points at the copy in the cache dir; the picture's own file stays where it
        // was.
        picture.trashPath = kept.path
        runBlocking(Dispatchers.IO) { sync.restoreFromPrivateAlbum(mutableListOf(picture), null) }

        // picture.mediaId is read after the restore, so the favourite must carry the id the item
        // holds then.
        assertEquals(listOf(picture.mediaId), io { sync.mediaDao.getFeaturedImages() }.map { it.mediaId })
    }
}
