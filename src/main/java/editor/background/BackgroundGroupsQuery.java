/*
 * Runs the group query for the LiveData built by getBackgroundGroups. Each call executes the held
 * statement on the DAO's database and maps every row into an EditorItem of id, name and icon,
 * closing the cursor even when reading fails. The statement lives as long as this object, so
 * repeated calls reuse it, and finalize returns it to Room's pool.
 */
package editor.background;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import app.model.EditorItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


public final class BackgroundGroupsQuery implements Callable {
  public final RoomSQLiteQuery statement;
  public final BackgroundDaoImpl database;

  public BackgroundGroupsQuery(BackgroundDaoImpl database, RoomSQLiteQuery statement) {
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
        // Indexes are looked up once by column name, and a missing column throws
        // IllegalArgumentException.
        final int index_id = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        final int index_name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int index_icon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
        final List<EditorItem> result = new ArrayList<>(cursor.getCount());
        while(cursor.moveToNext()) {
          final int _id = cursor.getInt(index_id);
          final String _name;
          // Checked before reading so that a NULL column stays a Java null.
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
          final EditorItem _item =new EditorItem(_id,_name,_icon);
          result.add(_item);
        }
        return result;
      } finally {
        cursor.close();
      }
  }
}
