/*
 * Turns a LottieLayer into the parameters of a positional UPDATE on the PosterGroup table.
 * createQuery fixes the 16 placeholders and bind fills them from the entity by index. The WHERE
 * key at index 16 reuses the same timestamp that is written into the id column. The two methods
 * must be edited together to keep the indexes aligned.
 */
package app.download.dao;

import app.layout.model2.LottieLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PosterGroupUpdateAdapter extends EntityAdapter {
  public PosterGroupUpdateAdapter(DownLoadDatabase __db) {
    super(__db, 0);
  }

  @Override
  public final String createQuery() {
    // There are 16 placeholders, filled by position in bind(). Column order here and index order
    // there must change together.
    return "UPDATE OR ABORT `PosterGroup` SET `storeImg` = ?,`needPay` = ?,`posterType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, Object value) {
    // The cast throws for anything other than a LottieLayer.
    final LottieLayer entity = (LottieLayer) value;
    // lottiePath goes to the storeImg column, or NULL when absent.
    if (entity.lottiePath == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, entity.lottiePath);
    }
    // lottieLooped is stored as 1 or 0 in needPay.
    stmt.bindLong(2, entity.lottieLooped ? 1 : 0);
    // lottieSpeed fills posterType and lottieDuration fills position, both widened to long.
    stmt.bindLong(3, entity.lottieSpeed);
    stmt.bindLong(4, entity.lottieDuration);
    if (entity.lottieCodec == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, entity.lottieCodec);
    }
    if (entity.lottieTitle == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, entity.lottieTitle);
    }
    // timestamp is written to id and bound again as the WHERE key at index 16.
    stmt.bindLong(7, entity.timestamp);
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
