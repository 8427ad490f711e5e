/*
 * Turns a MaskLayer into the parameters of a positional UPDATE on the FreeSticker table. Indexes 1
 * to 15 set columns in the same order the insert adapter uses, and index 16 selects the row.
 * createQuery and bind must change together, because a shifted index writes a value into the wrong
 * column without any error.
 */
package app.download.dao;

import app.layout.model2.MaskLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FreeStickerUpdateAdapter extends EntityAdapter {
  public FreeStickerUpdateAdapter(DownLoadDatabase __db) {
    super(__db, 0);
  }

  @Override
  public final String createQuery() {
    // The 16 placeholders here set the index order used in bind().
    return "UPDATE OR ABORT `FreeSticker` SET `freeType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, Object value) {
    // Only a MaskLayer passes this cast.
    final MaskLayer entity = (MaskLayer) value;
    stmt.bindLong(1, entity.maskWidth);
    stmt.bindLong(2, entity.maskHeight);
    stmt.bindLong(3, entity.inverted ? 1 : 0);
    stmt.bindLong(4, entity.startTime);
    stmt.bindLong(5, entity.endTime);
    stmt.bindLong(6, entity.feathered ? 1 : 0);
    // timestamp overwrites the id column with the same value that index 16 uses to find the row.
    stmt.bindLong(7, entity.timestamp);
    // A null string is bound as NULL, which clears that column on the updated row.
    if (entity.type == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, entity.type);
    }
    if (entity.title == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, entity.title);
    }
    stmt.bindLong(10, entity.selected ? 1 : 0);
    if (entity.path == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, entity.path);
    }
    if (entity.label == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, entity.label);
    }
    if (entity.name == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, entity.name);
    }
    if (entity.remark == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, entity.remark);
    }
    if (entity.extra == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, entity.extra);
    }
    // WHERE `id` = ?
    stmt.bindLong(16, entity.timestamp);
  }
}
