/*
 * Exposes sticker lists as LiveData that reruns its query when the table it reads changes. Each
 * getter fetches the DAO from the shared database holder, binds any query argument, and registers
 * the query with the database's invalidation tracker under that table.
 */
package app.download.dao;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.invalidation.SqlQuery;

public final class StickerViewModel extends AndroidViewModel {
    public StickerViewModel(Application application) {
        super(application);
    }

    public final DownloadDao getDao() {
        return (DownloadDao) DownloadDatabaseHolder.getInstance(getApplication()).getDao();
    }

    public final LiveData getPosterStickers(String groupName) {
        DownloadDao downloadDao = getDao();
        // getClass here only forces a NullPointerException if getDao returned null.
        downloadDao.getClass();
        SqlQuery statement = SqlQuery.acquire(1, "SELECT * FROM PosterSticker WHERE groupName = ? ORDER BY position");
        // A null groupName binds SQL NULL, which `groupName = ?` never matches, so the list comes
        // back empty.
        if (groupName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, groupName);
        }
        // The table array must name PosterSticker for writes to it to refresh the LiveData; false
        // runs the query outside a transaction.
        return downloadDao.database.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false, new PosterItemQuery(downloadDao, statement));
    }

    public final LiveData getSplicingStickers(String groupName) {
        DownloadDao downloadDao = getDao();
        downloadDao.getClass();
        // There is no ORDER BY here, so row order is left to SQLite.
        SqlQuery statement = SqlQuery.acquire(1, "SELECT * FROM SplicingSticker WHERE groupName = ?");
        if (groupName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, groupName);
        }
        return downloadDao.database.getInvalidationTracker().createLiveData(new String[]{"SplicingSticker"}, false, new SplicingStickerListQuery(downloadDao, statement));
    }

    public final LiveData getFreeStickers() {
        DownloadDao downloadDao = getDao();
        downloadDao.getClass();
        return downloadDao.database.getInvalidationTracker().createLiveData(new String[]{"FreeSticker"}, false, new FreeItemQuery(downloadDao, SqlQuery.acquire(0, "SELECT * FROM FreeSticker ORDER BY position")));
    }
}
