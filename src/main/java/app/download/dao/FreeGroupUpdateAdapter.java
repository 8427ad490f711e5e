/*
 * Turns an AudioLayer into the parameters of a positional UPDATE on the FreeGroup table.
 * createQuery supplies the SQL text and bind fills its 16 placeholders from the entity's fields by
 * index. The two methods share no state, but they must agree on the count and order of parameters.
 * The constructor passes the database and 0 to EntityAdapter.
 */
package app.download.dao;

import app.layout.model2.AudioLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;
import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FreeGroupUpdateAdapter extends EntityAdapter {
  public FreeGroupUpdateAdapter(DownLoadDatabase __db) {
    super(__db, 0);
  }

  @Override
  public final String createQuery() {
    // There are 16 placeholders, filled by position in bind(). Column order here and index order
    // there must change together.
    return "UPDATE OR ABORT `FreeGroup` SET `storeImg` = ?,`needPay` = ?,`freeType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, Object value) {
    // The cast accepts only AudioLayer and throws ClassCastException for any other object.
    final AudioLayer entity = (AudioLayer) value;
    // Each nullable string is checked first and bound as SQL NULL when absent, so a null field
    // clears its column instead of reaching bindString.
    if (entity.audioPath == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, entity.audioPath);
    }
    // The boolean is stored as 1 or 0 in the needPay column.
    stmt.bindLong(2, entity.looped ? 1 : 0);
    stmt.bindLong(3, entity.audioVolume);
    stmt.bindLong(4, entity.audioDuration);
    if (entity.audioCodec == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, entity.audioCodec);
    }
    if (entity.audioTitle == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, entity.audioTitle);
    }
    // timestamp fills the id column here and is bound again as the WHERE key at index 16, so the
    // matched row keeps the same id.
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
    // selected is written to the downloaded column as 1 or 0.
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
