package stickerdata;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;

import java.util.List;
import java.util.concurrent.Callable;

import app.download.dao.DownloadDao;
import app.download.dao.StickerGroupQuery;
import app.invalidation.SqlQuery;
import app.layout.model2.TransitionLayer;

/**
 * The one sticker group that a query by file name finds (null when none), for the live data of the
 * sticker detail screen; the rows are read as StickerGroupQuery reads them.
 */
public final class StickerGroupCallable implements Callable<TransitionLayer> {
    public final DownloadDao dao;
    public final RoomSQLiteQuery query;

    public StickerGroupCallable(DownloadDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public TransitionLayer call() {
        SqlQuery byName = SqlQuery.acquire(query.getArgCount(), query.getSql());
        // The file name bound to the Room query goes to the same place of the app's query.
        query.bindTo(new SupportSQLiteProgram() {
            public void bindNull(int index) { byName.bindNull(index); }
            public void bindLong(int index, long value) { byName.bindLong(index, value); }
            public void bindDouble(int index, double value) { throw new UnsupportedOperationException(); }
            public void bindString(int index, String value) { byName.bindString(index, value); }
            public void bindBlob(int index, byte[] value) { throw new UnsupportedOperationException(); }
            public void clearBindings() { }
            public void close() { }
        });
        List<?> groups = (List<?>) new StickerGroupQuery(dao, byName).call();
        return groups.isEmpty() ? null : (TransitionLayer) groups.get(0);
    }
}
