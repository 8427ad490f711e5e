/*
 * Writes EditorItem objects as BackgroundGroup rows: Room prepares createQuery's statement and
 * calls bind for each item, filling _id, name and icon in that order.
 */
package editor.background;

import app.model.EditorItem;

import com.fenvaro.lib.photos.editor.data.EditorDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BackgroundGroupInsertionAdapter extends EntityInsertionAdapter {
  public BackgroundGroupInsertionAdapter(EditorDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // OR REPLACE overwrites a row whose _id already exists, and the id is bound as given, so two
    // items that both have id 0 leave one row.
    return "INSERT OR REPLACE INTO `BackgroundGroup` (`_id`,`name`,`icon`) VALUES (?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, Object o) {
    EditorItem value = (EditorItem) o;
    stmt.bindLong(1, value.id);
    if (value.name == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.name);
    }
    if (value.icon == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.icon);
    }
  }
}
