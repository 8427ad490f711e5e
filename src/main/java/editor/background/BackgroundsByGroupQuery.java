/*
 * Runs the filtered background query for the LiveData built by getBackgrounds, with the group name
 * already bound into the statement. Each call opens a cursor on the DAO's database, resolves the
 * seven column indexes by name and turns every row into a BackgroundSpec, closing the cursor in
 * finally. The statement is kept for reuse across calls, and finalize releases it back to Room's
 * pool.
 */
package editor.background;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import app.model.BackgroundSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


public final class BackgroundsByGroupQuery implements Callable {
  public final RoomSQLiteQuery statement;
  public final BackgroundDaoImpl database;

  public BackgroundsByGroupQuery(BackgroundDaoImpl database, RoomSQLiteQuery statement) {
    this.database = database;
    this.statement = statement;
  }

  @Override
  public final void finalize() {
    statement.release();
  }

  @Override
  public Object call() {
      final Cursor cursor = DBUtil.query(database.database, statement, false);
      try {
        // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException before any
        // row is read.
        final int index_id = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        final int index_name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int index_icon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
        final int index_highRes = CursorUtil.getColumnIndexOrThrow(cursor, "highRes");
        final int index_groupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
        final int index_type = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int index_localPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
        // Sized to the row count; with no matching rows the LiveData receives an empty list, not
        // null.
        final List<BackgroundSpec> result = new ArrayList<>(cursor.getCount());
        while(cursor.moveToNext()) {
          final int _id = cursor.getInt(index_id);
          final String _name;
          // Each string column is tested with isNull first so that SQL NULL maps to a Java null.
          if (cursor.isNull(index_name)) {
            _name = null;
          } else {
            _name = cursor.getString(index_name);
          }
          final String _icon;
          if (cursor.isNull(index_icon)) {
            _icon = null;
          } else {
            _icon = cursor.getString(index_icon);
          }
          final String _highRes;
          if (cursor.isNull(index_highRes)) {
            _highRes = null;
          } else {
            _highRes = cursor.getString(index_highRes);
          }
          final String _groupName;
          if (cursor.isNull(index_groupName)) {
            _groupName = null;
          } else {
            _groupName = cursor.getString(index_groupName);
          }
          final String _type;
          if (cursor.isNull(index_type)) {
            _type = null;
          } else {
            _type = cursor.getString(index_type);
          }
          final String _localPath;
          if (cursor.isNull(index_localPath)) {
            _localPath = null;
          } else {
            _localPath = cursor.getString(index_localPath);
          }
          // The constructor takes the id fourth, after name, icon and highRes, which is not column
          // order. The string arguments must keep this order, since swapping two of them still
          // compiles.
          final BackgroundSpec _item = new BackgroundSpec(_name,_icon,_highRes,_id,_groupName,_type,_localPath);
          result.add(_item);
        }
        return result;
      } finally {
        cursor.close();
      }
  }
}
