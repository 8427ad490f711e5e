package com.fenvaro.photos.gallery

import com.fenvaro.photos.gallery.simple.data.GalleryDataHolder
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import host.Host
import java.io.File
import org.junit.rules.TemporaryFolder

/**
 * The gallery tests' device: the media store lists a fresh copy of src/test/resources/pictures (in [dir]),
 * taken a minute apart as on a device (the time line keeps one picture per instant), and the gallery's
 * process-wide data layer starts again over it. Runs before each test's own @Before methods.
 */
class GalleryPictures(private val host: Host) : TemporaryFolder() {
    lateinit var dir: File

    override fun before() {
        super.before()
        freshGallery()
        dir = newFolder("pictures")
        File("src/test/resources/pictures").copyRecursively(dir)
        dir.walk().filter { it.isFile }.sorted().forEachIndexed { index, file ->
            file.setLastModified(1_700_000_000_000L + index * 60_000L)
        }
        host.pictures(dir)
    }

    companion object {
        /** The repository and its data source are process-wide: each test starts on its own. */
        fun freshGallery() {
            GalleryRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            GalleryDataHolder.instance = null
        }
    }
}
