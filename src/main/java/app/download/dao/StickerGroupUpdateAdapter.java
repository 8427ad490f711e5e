/*
 * Turns a TransitionLayer into the parameters of a 21-placeholder UPDATE on the StickerGroup
 * table. createQuery fixes the column order and bind fills indexes 1 to 21 from the entity's
 * fields. The same timestamp is written into id at index 12 and used as the WHERE key at index 21.
 * Adding or moving a column means renumbering every later bind call.
 */
package app.download.dao;

import app.layout.model2.TransitionLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class StickerGroupUpdateAdapter extends EntityAdapter {
  public StickerGroupUpdateAdapter(DownLoadDatabase __db) {
    super(__db, 0);
  }

  @Override
  public final String createQuery() {
    // OR ABORT means a constraint failure stops this statement and undoes its own changes. The
    // placeholder order here is the index contract for bind(): 21 placeholders, the last being the
    // WHERE key.
    return "UPDATE OR ABORT `StickerGroup` SET `storeImg` = ?,`needPay` = ?,`type` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`downloadTime` = ?,`shopPosition` = ?,`displayImg` = ?,`modelImg` = ?,`stickerSize` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, Object value) {
    // Only a TransitionLayer passes this cast.
    final TransitionLayer entity = (TransitionLayer) value;
    // transitionName goes to storeImg, bound as NULL when absent.
    if (entity.transitionName == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, entity.transitionName);
    }
    // transitionReversed is stored as 1 or 0 in needPay.
    stmt.bindLong(2, entity.transitionReversed ? 1 : 0);
    // transitionType, transitionDuration, transitionStart, transitionIndex and transitionCount are
    // the integer fields here, widened to long for bindLong.
    stmt.bindLong(3, entity.transitionType);
    stmt.bindLong(4, entity.transitionDuration);
    if (entity.transitionCodec == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, entity.transitionCodec);
    }
    if (entity.transitionTitle == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, entity.transitionTitle);
    }
    stmt.bindLong(7, entity.transitionStart);
    stmt.bindLong(8, entity.transitionIndex);
    // transitionPath and transitionLabel fill displayImg and modelImg.
    if (entity.transitionPath == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, entity.transitionPath);
    }
    if (entity.transitionLabel == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, entity.transitionLabel);
    }
    stmt.bindLong(11, entity.transitionCount);
    // timestamp fills id. It is the same value bound at index 21, so the row's id is not changed.
    stmt.bindLong(12, entity.timestamp);
    if (entity.type == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, entity.type);
    }
    if (entity.title == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, entity.title);
    }
    // selected is written to downloaded as 1 or 0.
    stmt.bindLong(15, entity.selected ? 1 : 0);
    if (entity.path == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, entity.path);
    }
    if (entity.label == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindString(17, entity.label);
    }
    if (entity.name == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindString(18, entity.name);
    }
    if (entity.remark == null) {
      stmt.bindNull(19);
    } else {
      stmt.bindString(19, entity.remark);
    }
    if (entity.extra == null) {
      stmt.bindNull(20);
    } else {
      stmt.bindString(20, entity.extra);
    }
    // WHERE `id` = ?
    stmt.bindLong(21, entity.timestamp);
  }
}
