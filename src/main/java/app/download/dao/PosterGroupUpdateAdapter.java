package app.download.dao;

import app.layout.model2.LottieLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import app.invalidation.c_2;
import app.db.sqlite.f_2;

/**
 * Binds a LottieLayer into an update of one PosterGroup row, matched on id.
 */
public final class PosterGroupUpdateAdapter extends c_2 {
  public PosterGroupUpdateAdapter(DownLoadDatabase __db) {
    super(__db, 0);
  }

  @Override
  public final String c() {
    // There are 16 placeholders, filled by position in e(). Column order here and index order
    // there must change together.
    return "UPDATE OR ABORT `PosterGroup` SET `storeImg` = ?,`needPay` = ?,`posterType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
  }

  @Override
  public final void e(f_2 stmt, Object value) {
    final LottieLayer entity = (LottieLayer) value;
    if (entity.lottiePath == null) {
      stmt.m0(1);
    } else {
      stmt.T(1, entity.lottiePath);
    }
    final int _tmp;
    // lottieLooped goes in as 1 or 0.
    _tmp = entity.lottieLooped ? 1 : 0;
    stmt.c0(2, _tmp);
    stmt.c0(3, entity.lottieSpeed);
    stmt.c0(4, entity.lottieDuration);
    if (entity.lottieCodec == null) {
      stmt.m0(5);
    } else {
      stmt.T(5, entity.lottieCodec);
    }
    if (entity.lottieTitle == null) {
      stmt.m0(6);
    } else {
      stmt.T(6, entity.lottieTitle);
    }
    // Placeholder 7 is id, taken from timestamp. Placeholder 16 repeats it, so the row is matched
    // on the same value it is set to.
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
    final int _tmp_1;
    _tmp_1 = entity.selected ? 1 : 0;
    stmt.c0(10, _tmp_1);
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
