/*
 * Runs a prepared SqlQuery against the DAO's database and maps at most one row to a DoodleLayer.
 * It returns null when the result is empty. Column lookup and field mapping are the same as in
 * PosterStickerListQuery, so both classes must change together if the PosterSticker columns
 * change. The cursor is closed in all cases, and the SqlQuery is released in finalize.
 */
package app.download.dao;

import android.database.Cursor;

import app.util.FrameworkDbUtil;
import androidx.room.util.CursorUtil;
import app.layout.model2.DoodleLayer;
import app.invalidation.SqlQuery;

import java.util.concurrent.Callable;

public final class PosterStickerSingleQuery implements Callable {
  /**
   * Supplies its database field as the connection queried by call().
   */
  public final DownloadDao database;

  /**
   * This object keeps the statement until it is finalized.
   */
  public final SqlQuery query;

  public PosterStickerSingleQuery(DownloadDao database, SqlQuery query) {
    this.database = database;
    this.query = query;
  }

  @Override
  public final Object call() {
    // The cursor is opened outside the try block, so the finally block only runs once a cursor
    // exists.
    final Cursor _cursor = FrameworkDbUtil.query(database.database, query, false);
    try {
      // Each lookup throws if the result lacks that column, even when the result has no rows.
      final int _cursorIndexOfPosterType = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final DoodleLayer _result;
      // Only the first row is read. Further rows are ignored, and an empty result skips straight
      // to the null branch.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        // The constructor order is id, downloadType, fileName. The other 12 columns are assigned
        // to fields afterwards.
        _result = new DoodleLayer(_tmpId, _tmpDownloadType, _tmpFileName);
        _result.doodleWidth = _cursor.getInt(_cursorIndexOfPosterType);
        _result.doodleHeight = _cursor.getInt(_cursorIndexOfPosition);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        // Any non-zero needPay value maps to smoothed being true.
        _result.smoothed = _tmp != 0;
        _result.startTime = _cursor.getInt(_cursorIndexOfProgress);
        _result.endTime = _cursor.getInt(_cursorIndexOfDownloadState);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
        _result.erasable = _tmp_1 != 0;
        // downloadPath feeds title, and downloaded feeds selected as non-zero means true.
        _result.title = _cursor.getString(_cursorIndexOfDownloadPath);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
        _result.selected = _tmp_2 != 0;
        _result.path = _cursor.getString(_cursorIndexOfLocalPath);
        _result.label = _cursor.getString(_cursorIndexOfGroupName);
        _result.remark = _cursor.getString(_cursorIndexOfThumbPath);
        _result.extra = _cursor.getString(_cursorIndexOfVersionCode);
      } else {
        // The result is null when no row matches, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Releases the query once this callable is collected.
  @Override
  public final void finalize() {
    query.release();
  }
}
