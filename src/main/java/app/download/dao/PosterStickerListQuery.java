/*
 * Runs a prepared SqlQuery against the DAO's database and maps every result row to a DoodleLayer,
 * returning them as a List. Column indexes are looked up by name once, before the loop, so the
 * query may select columns in any order but must include all 15 names. Each row builds an item
 * through the constructor and then sets the remaining fields one by one. The SqlQuery is released
 * only in finalize.
 */
package app.download.dao;

import android.database.Cursor;

import app.util.FrameworkDbUtil;
import androidx.room.util.CursorUtil;
import app.layout.model2.DoodleLayer;
import app.invalidation.SqlQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PosterStickerListQuery implements Callable {
  /**
   * Supplies its database field as the connection that each call() queries.
   */
  public final DownloadDao database;

  /**
   * Holds the statement with its arguments; this object keeps it until finalize.
   */
  public final SqlQuery query;

  public PosterStickerListQuery(DownloadDao database, SqlQuery query) {
    this.database = database;
    this.query = query;
  }

  @Override
  public final Object call() {
    // The cursor opens before the try block, so if the query itself fails there is nothing to
    // close.
    final Cursor _cursor = FrameworkDbUtil.query(database.database, query, false);
    // The finally block closes the cursor whether mapping finishes or a column lookup throws.
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent, so a query
      // lacking any of these columns fails before any row is read.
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
      // The list is presized to the row count. An empty result yields an empty list, never null.
      final List<DoodleLayer> _result = new ArrayList<DoodleLayer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DoodleLayer _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        // The constructor takes id, then downloadType, then fileName. Both of the last two are
        // strings, so swapping them would still compile.
        _item = new DoodleLayer(_tmpId, _tmpDownloadType, _tmpFileName);
        // posterType fills doodleWidth and position fills doodleHeight, matching the order
        // PosterStickerUpdateAdapter binds them.
        _item.doodleWidth = _cursor.getInt(_cursorIndexOfPosterType);
        _item.doodleHeight = _cursor.getInt(_cursorIndexOfPosition);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        // Any non-zero value reads as true, which round-trips the 1 or 0 the update adapter
        // writes.
        _item.smoothed = _tmp != 0;
        _item.startTime = _cursor.getInt(_cursorIndexOfProgress);
        _item.endTime = _cursor.getInt(_cursorIndexOfDownloadState);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
        _item.erasable = _tmp_1 != 0;
        // downloadPath feeds title, mirroring how the update adapter binds title into
        // downloadPath.
        _item.title = _cursor.getString(_cursorIndexOfDownloadPath);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.selected = _tmp_2 != 0;
        _item.path = _cursor.getString(_cursorIndexOfLocalPath);
        _item.label = _cursor.getString(_cursorIndexOfGroupName);
        _item.remark = _cursor.getString(_cursorIndexOfThumbPath);
        _item.extra = _cursor.getString(_cursorIndexOfVersionCode);
        _result.add(_item);
      }
      // The list is returned as a raw Object because this Callable is not parameterised.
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
