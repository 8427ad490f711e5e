/*
 * Writes a StickerLayer into an existing CutoutBackgroundGroup row with one UPDATE. createQuery
 * supplies the SQL, and bind fills its sixteen placeholders from the entity, so the two methods
 * must agree on how many parameters there are and in what order. The entity's timestamp serves as
 * the key, filling both the id column and the WHERE clause.
 */
package app.download.dao;

import app.layout.model2.StickerLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class CutoutBackgroundGroupUpdateAdapter extends app.invalidation.EntityAdapter {
    public CutoutBackgroundGroupUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    // Binds in the column order of the UPDATE statement; the last parameter is the WHERE id.
    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object value) {
        // The cast throws ClassCastException for any value that is not a StickerLayer.
        StickerLayer entity = (StickerLayer) value;
        String str = entity.stickerPath;
        // Android's bindString refuses null, so every nullable string in this method goes through
        // bindNull and is stored as SQL NULL.
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        // Booleans are bound as integers, 1 for true and 0 for false.
        statement.bindLong(2, entity.flipped ? 1L : 0L);
        statement.bindLong(3, entity.rotation);
        statement.bindLong(4, entity.zIndex);
        String str2 = entity.tint;
        if (str2 == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, str2);
        }
        String str3 = entity.blendMode;
        if (str3 == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, str3);
        }
        // The timestamp is written as the id and bound again as the WHERE id in parameter 16, so
        // the matched row keeps its id: timestamp 42 gives SET id = 42 ... WHERE id = 42.
        statement.bindLong(7, entity.timestamp);
        String str4 = entity.type;
        if (str4 == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, str4);
        }
        String str5 = entity.title;
        if (str5 == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, str5);
        }
        statement.bindLong(10, entity.selected ? 1L : 0L);
        String str6 = entity.path;
        if (str6 == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, str6);
        }
        String str7 = entity.label;
        if (str7 == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, str7);
        }
        String str8 = entity.name;
        if (str8 == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, str8);
        }
        String str9 = entity.remark;
        if (str9 == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, str9);
        }
        String str10 = entity.extra;
        if (str10 == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, str10);
        }
        statement.bindLong(16, entity.timestamp);
    }

    /**
     * Adding a column here means inserting a parameter in bind() and shifting every later index,
     * including the WHERE one at the end.
     */
    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint conflict aborts the statement and undoes its changes; an id
        // that matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `CutoutBackgroundGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutBackgroundType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
