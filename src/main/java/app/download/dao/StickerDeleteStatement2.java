/*
 * Deletes the Sticker row whose `id` equals the one value bound at index 1; an id that matches
 * nothing deletes nothing.
 */
package app.download.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class StickerDeleteStatement2 extends SharedSQLiteStatement {
    public StickerDeleteStatement2(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM Sticker WHERE id = ?";
    }
}
