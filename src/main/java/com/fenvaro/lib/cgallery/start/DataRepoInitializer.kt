package com.fenvaro.lib.cgallery.start

import android.content.Context
import androidx.startup.Initializer
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.runBlocking

/**
 * androidx Startup initializer of the gallery's repository (its "cgallery-db" database over the
 * media store); every caller shares the one repository of the process.
 */
class DataRepoInitializer : Initializer<GalleryRepository> {
    override fun create(context: Context): GalleryRepository =
        runBlocking { GalleryRepository.get(context.applicationContext) }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
