package app.download.dao;

import android.app.Application;

import androidx.lifecycle.a_2;

import app.invalidation.LiveQuery;
import app.invalidation.QueryStatement;

public final class StickerViewModel extends a_2 {
    public StickerViewModel(Application application) {
        super(application);
    }

    public final StickerDao getDao() {
        return DownloadDatabaseHolder.getInstance(d).getDao();
    }

    /**
     * The live query reruns only on changes to PosterSticker and returns rows in position order.
     */
    public final LiveQuery getPosterStickers(String str) {
        DownloadDao downloadDao = (DownloadDao) getDao();
        downloadDao.getClass();
        QueryStatement statement = QueryStatement.create(1, "SELECT * FROM PosterSticker WHERE groupName = ? ORDER BY position");
        // A null group binds SQL NULL, and groupName = NULL is never true, so the result is empty.
        if (str == null) {
            statement.m0(1);
        } else {
            statement.T(1, str);
        }
        return downloadDao.database.invalidationTracker.createLiveQuery(new String[]{"PosterSticker"}, false, new PosterItemQuery(downloadDao, statement));
    }

    public final LiveQuery getSplicingStickers(String str) {
        DownloadDao downloadDao = (DownloadDao) getDao();
        downloadDao.getClass();
        // There is no ORDER BY, so row order is unspecified, unlike the poster and free sticker
        // queries.
        QueryStatement statement = QueryStatement.create(1, "SELECT * FROM SplicingSticker WHERE groupName = ?");
        if (str == null) {
            statement.m0(1);
        } else {
            statement.T(1, str);
        }
        return downloadDao.database.invalidationTracker.createLiveQuery(new String[]{"SplicingSticker"}, false, new SplicingStickerListQuery(downloadDao, statement));
    }

    /**
     * No placeholders, so the statement is created with 0 arguments; every FreeSticker row in
     * position order.
     */
    public final LiveQuery getFreeStickers() {
        DownloadDao downloadDao = (DownloadDao) getDao();
        downloadDao.getClass();
        return downloadDao.database.invalidationTracker.createLiveQuery(new String[]{"FreeSticker"}, false, new FreeItemQuery(downloadDao, QueryStatement.create(0, "SELECT * FROM FreeSticker ORDER BY position")));
    }
}
