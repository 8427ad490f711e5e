package editor.background;

import app.model.BackgroundSpec;

import com.fenvaro.lib.photos.editor.data.EditorDatabase;

import app.invalidation.c_2;
import app.db.sqlite.f_2;

public final class BackgroundInsertionAdapter extends c_2 {
  public BackgroundInsertionAdapter(EditorDatabase __db) {
    super(__db, 1);
  }

  @Override
  public final String c() {
    // OR REPLACE means a row with an existing _id overwrites the stored row instead of failing.
    return "INSERT OR REPLACE INTO `Background` (`_id`,`name`,`icon`,`highRes`,`groupName`,`type`,`localPath`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final void e(f_2 stmt, Object o) {
    BackgroundSpec value = (BackgroundSpec) o;
    // Indexes are 1-based and follow the column list; id is always bound, while each null string
    // takes its own branch.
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
    if (value.highRes == null) {
      stmt.m0(4);
    } else {
      stmt.T(4, value.highRes);
    }
    if (value.groupName == null) {
      stmt.m0(5);
    } else {
      stmt.T(5, value.groupName);
    }
    if (value.type == null) {
      stmt.m0(6);
    } else {
      stmt.T(6, value.type);
    }
    if (value.localPath == null) {
      stmt.m0(7);
    } else {
      stmt.T(7, value.localPath);
    }
  }
}
