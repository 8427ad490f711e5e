/*
 * Holds the reusable SQL for deleting every Sticker row in one group; the caller binds the group
 * name at index 1.
 */
package app.download.dao;

import androidx.room.SharedSQLiteStatement;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class StickerDeleteStatement extends SharedSQLiteStatement {
    public StickerDeleteStatement(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM Sticker WHERE groupName = ?";
    }
}
