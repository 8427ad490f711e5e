/*
 * Room database base class whose only data access object is the gallery data source.
 */
package com.fenvaro.photos.gallery.data.db

import androidx.room.RoomDatabase
import app.dao.GalleryDataSource

abstract class AppMediaDatabase : RoomDatabase() {

    abstract fun getAppMediaDao(): GalleryDataSource
}
