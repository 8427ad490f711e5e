/*
 * Writes BackgroundSpec objects as Background rows through Room's insertion adapter, which
 * prepares createQuery's statement and calls bind once per spec.
 */
package editor.background;

import app.model.BackgroundSpec;

import com.fenvaro.lib.photos.editor.data.EditorDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BackgroundInsertionAdapter extends EntityInsertionAdapter {
  public BackgroundInsertionAdapter(EditorDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // Placeholders 1 to 7 follow this column list, so bind must use the same positions, and a spec
    // whose _id already exists replaces that row.
    return "INSERT OR REPLACE INTO `Background` (`_id`,`name`,`icon`,`highRes`,`groupName`,`type`,`localPath`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, Object o) {
    BackgroundSpec value = (BackgroundSpec) o;
    stmt.bindLong(1, value.id);
    // Each nullable string is bound as SQL NULL when null; for example, a spec with groupName "x"
    // and no localPath binds "x" at 5 and NULL at 7.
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
    if (value.highRes == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.highRes);
    }
    if (value.groupName == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.groupName);
    }
    if (value.type == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.type);
    }
    if (value.localPath == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.localPath);
    }
  }
}
