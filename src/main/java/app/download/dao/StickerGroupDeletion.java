/*
 * Deletes the StickerGroup row whose id equals a TransitionLayer's timestamp.
 */
package app.download.dao;

import app.invalidation.EntityAdapter;
import app.layout.model2.TransitionLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class StickerGroupDeletion extends EntityAdapter {
    public StickerGroupDeletion(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Only the WHERE placeholder is bound. A timestamp of 9, for example, runs DELETE FROM
        // StickerGroup WHERE id = 9, and a value with no matching row removes nothing.
        supportSQLiteStatement.bindLong(1, ((TransitionLayer) obj).timestamp);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `StickerGroup` WHERE `id` = ?";
    }
}
