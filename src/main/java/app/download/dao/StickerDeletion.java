/*
 * Deletes the Sticker row whose id equals a KeyframeLayer's timestamp.
 */
package app.download.dao;

import app.invalidation.EntityAdapter;
import app.layout.model2.KeyframeLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class StickerDeletion extends EntityAdapter {
    public StickerDeletion(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Anything other than a KeyframeLayer fails the cast before the single WHERE placeholder
        // is bound. A timestamp that matches no row deletes nothing.
        supportSQLiteStatement.bindLong(1, ((KeyframeLayer) obj).timestamp);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Sticker` WHERE `id` = ?";
    }
}
