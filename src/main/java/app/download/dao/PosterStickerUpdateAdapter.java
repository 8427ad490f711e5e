package app.download.dao;

import app.layout.model2.DoodleLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import app.invalidation.c_2;
import app.db.sqlite.f_2;

/**
 * Binds a DoodleLayer into an update of one PosterSticker row, matched on id.
 */
public final class PosterStickerUpdateAdapter extends c_2 {
  public PosterStickerUpdateAdapter(DownLoadDatabase __db) {
    super(__db, 0);
  }

  @Override
  public final String c() {
    // The 16 placeholders here set the index order used in e().
    return "UPDATE OR ABORT `PosterSticker` SET `posterType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
  }

  @Override
  public final void e(f_2 stmt, Object value) {
    final DoodleLayer entity = (DoodleLayer) value;
    // doodleWidth and doodleHeight fill posterType and position. The poster queries read these
    // back the other way.
    stmt.c0(1, entity.doodleWidth);
    stmt.c0(2, entity.doodleHeight);
    final int _tmp;
    // Booleans go in as 1 or 0.
    _tmp = entity.smoothed ? 1 : 0;
    stmt.c0(3, _tmp);
    stmt.c0(4, entity.startTime);
    stmt.c0(5, entity.endTime);
    final int _tmp_1;
    _tmp_1 = entity.erasable ? 1 : 0;
    stmt.c0(6, _tmp_1);
    // Placeholder 7, id, comes from timestamp. Placeholder 16 repeats it as the match key.
    stmt.c0(7, entity.timestamp);
    if (entity.type == null) {
      stmt.m0(8);
    } else {
      stmt.T(8, entity.type);
    }
    if (entity.title == null) {
      stmt.m0(9);
    } else {
      stmt.T(9, entity.title);
    }
    final int _tmp_2;
    _tmp_2 = entity.selected ? 1 : 0;
    stmt.c0(10, _tmp_2);
    if (entity.path == null) {
      stmt.m0(11);
    } else {
      stmt.T(11, entity.path);
    }
    if (entity.label == null) {
      stmt.m0(12);
    } else {
      stmt.T(12, entity.label);
    }
    if (entity.name == null) {
      stmt.m0(13);
    } else {
      stmt.T(13, entity.name);
    }
    if (entity.remark == null) {
      stmt.m0(14);
    } else {
      stmt.T(14, entity.remark);
    }
    if (entity.extra == null) {
      stmt.m0(15);
    } else {
      stmt.T(15, entity.extra);
    }
    // WHERE `id` = ?
    stmt.c0(16, entity.timestamp);
  }
}
