/*
 * Abstract Room database whose only DAO serves the background data.
 */
package com.fenvaro.lib.photos.editor.data;

import androidx.room.RoomDatabase;

import editor.background.BackgroundDao;

public abstract class EditorDatabase extends RoomDatabase {
    public abstract BackgroundDao backgroundDao();
}
