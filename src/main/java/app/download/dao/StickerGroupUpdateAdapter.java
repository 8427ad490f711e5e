package app.download.dao;

import app.layout.model2.TransitionLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import app.invalidation.c_2;
import app.db.sqlite.f_2;

/**
 * Binds a TransitionLayer into an update of one StickerGroup row, matched on id.
 */
public final class StickerGroupUpdateAdapter extends c_2 {
  public StickerGroupUpdateAdapter(DownLoadDatabase __db) {
    super(__db, 0);
  }

  @Override
  public final String c() {
    // OR ABORT means a constraint failure stops this statement and undoes its own changes. The
    // placeholder order here is the index contract for e(): 21 placeholders, the last being the
    // WHERE key.
    return "UPDATE OR ABORT `StickerGroup` SET `storeImg` = ?,`needPay` = ?,`type` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`downloadTime` = ?,`shopPosition` = ?,`displayImg` = ?,`modelImg` = ?,`stickerSize` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
  }

  @Override
  public final void e(f_2 stmt, Object value) {
    final TransitionLayer entity = (TransitionLayer) value;
    if (entity.transitionName == null) {
      stmt.m0(1);
    } else {
      stmt.T(1, entity.transitionName);
    }
    final int _tmp;
    // Booleans go in as 1 or 0.
    _tmp = entity.transitionReversed ? 1 : 0;
    stmt.c0(2, _tmp);
    stmt.c0(3, entity.transitionType);
    stmt.c0(4, entity.transitionDuration);
    if (entity.transitionCodec == null) {
      stmt.m0(5);
    } else {
      stmt.T(5, entity.transitionCodec);
    }
    if (entity.transitionTitle == null) {
      stmt.m0(6);
    } else {
      stmt.T(6, entity.transitionTitle);
    }
    stmt.c0(7, entity.transitionStart);
    stmt.c0(8, entity.transitionIndex);
    if (entity.transitionPath == null) {
      stmt.m0(9);
    } else {
      stmt.T(9, entity.transitionPath);
    }
    if (entity.transitionLabel == null) {
      stmt.m0(10);
    } else {
      stmt.T(10, entity.transitionLabel);
    }
    stmt.c0(11, entity.transitionCount);
    // id is placeholder 12 and is taken from timestamp. Placeholder 21 gets the same value, so the
    // key is rewritten with itself: timestamp 42 gives SET id = 42 ... WHERE id = 42.
    stmt.c0(12, entity.timestamp);
    if (entity.type == null) {
      stmt.m0(13);
    } else {
      stmt.T(13, entity.type);
    }
    if (entity.title == null) {
      stmt.m0(14);
    } else {
      stmt.T(14, entity.title);
    }
    final int _tmp_1;
    _tmp_1 = entity.selected ? 1 : 0;
    stmt.c0(15, _tmp_1);
    if (entity.path == null) {
      stmt.m0(16);
    } else {
      stmt.T(16, entity.path);
    }
    if (entity.label == null) {
      stmt.m0(17);
    } else {
      stmt.T(17, entity.label);
    }
    if (entity.name == null) {
      stmt.m0(18);
    } else {
      stmt.T(18, entity.name);
    }
    if (entity.remark == null) {
      stmt.m0(19);
    } else {
      stmt.T(19, entity.remark);
    }
    if (entity.extra == null) {
      stmt.m0(20);
    } else {
      stmt.T(20, entity.extra);
    }
    // WHERE `id` = ?
    stmt.c0(21, entity.timestamp);
  }
}
