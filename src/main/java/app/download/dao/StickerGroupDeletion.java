package app.download.dao;

import app.invalidation.EntityAdapter;
import app.layout.model2.TransitionLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Deletes the StickerGroup row whose `id` equals the layer's timestamp. If no row matches, no row
 * is removed.
 */
public final class StickerGroupDeletion extends EntityAdapter {
    public StickerGroupDeletion(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    @Override
    public final void bind(app.db.sqlite.f_2 supportSQLiteStatement, Object obj) {
        supportSQLiteStatement.c0(1, ((TransitionLayer) obj).timestamp);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `StickerGroup` WHERE `id` = ?";
    }
}
