/*
 * Room database type that exposes the gallery data source through getMediaDao.
 */
package com.fenvaro.lib.cgallery.datas.sync;

import androidx.room.RoomDatabase;

import app.dao.GalleryDataSource;

public abstract class AppMediaDatabase extends RoomDatabase {
    public abstract GalleryDataSource getMediaDao();
}
