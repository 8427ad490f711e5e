package editor.background;

import app.model.EditorItem;

import com.fenvaro.lib.photos.editor.data.EditorDatabase;

import app.invalidation.c_2;
import app.db.sqlite.f_2;

public final class BackgroundGroupInsertionAdapter extends c_2 {
  public BackgroundGroupInsertionAdapter(EditorDatabase __db) {
    super(__db, 1);
  }

  @Override
  public final String c() {
    // A group with an existing _id replaces the stored row.
    return "INSERT OR REPLACE INTO `BackgroundGroup` (`_id`,`name`,`icon`) VALUES (?,?,?)";
  }

  @Override
  public final void e(f_2 stmt, Object o) {
    EditorItem value = (EditorItem) o;
    // Indexes follow the column list; a null name or icon takes its own branch.
    stmt.c0(1, value.id);
    if (value.name == null) {
      stmt.m0(2);
    } else {
      stmt.T(2, value.name);
    }
    if (value.icon == null) {
      stmt.m0(3);
    } else {
      stmt.T(3, value.icon);
    }
  }
}
