/*
 * Declares the Room database whose single DAO accessor returns a CollageConfigDatabase.
 */
package com.fenvaro.lib.photos.download.data;

import androidx.room.RoomDatabase;

import app.download.dao.CollageConfigDatabase;

public abstract class DownLoadDatabase extends RoomDatabase {
    public abstract CollageConfigDatabase getDownloadDao();
}
