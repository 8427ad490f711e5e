/*
 * Keeps one process-wide DataSourceSync built from a context, content resolver, gallery data
 * source and refresher. getInstance creates the holder on its first call, checking again inside a
 * synchronized block, and later calls return that holder and ignore their arguments.
 * GalleryRepository also creates this singleton directly, under lock.
 */
package com.fenvaro.photos.gallery.simple.data

import android.content.ContentResolver
import android.content.Context
import app.dao.GalleryDataSource
import com.fenvaro.photos.gallery.data.DataSourceSync

class GalleryDataHolder(
    context: Context,
    resolver: ContentResolver,
    dataSource: GalleryDataSource?,
    refresher: GalleryRepository.Refresher?
) {

    val dataSource: DataSourceSync

    init {
        // dataSource must not be null: the !! throws a NullPointerException here, so no holder can
        // be built without one.
        this.dataSource = DataSourceSync(
            context,
            resolver,
            dataSource!!,
            refresher
        )
    }

    companion object {

        var instance: GalleryDataHolder? = null
        val lock = Any()

        fun getInstance(
            context: Context,
            resolver: ContentResolver,
            dataSource: GalleryDataSource?,
            refresher: GalleryRepository.Refresher?
        ): GalleryDataHolder {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance =
                            GalleryDataHolder(context, resolver, dataSource, refresher)
                    }
                }
            }
            return instance!!
        }
    }
}
