/*
 * Writes a ColorLayer into its SplicingGroup row with one UPDATE. createQuery holds the SQL, with
 * fifteen SET placeholders and a WHERE id, and bind fills all sixteen from the entity in that
 * order. The entity's timestamp serves as both the new id and the key used to find the row.
 */
package app.download.dao;

import app.layout.model2.ColorLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class SplicingGroupUpdateAdapter extends app.invalidation.EntityAdapter {
    public SplicingGroupUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    // Binds in the column order of the UPDATE statement; the last parameter is the WHERE id.
    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object value) {
        // The cast throws ClassCastException when value is not a ColorLayer.
        ColorLayer entity = (ColorLayer) value;
        // Null strings here and below are stored through bindNull, as Android's bindString refuses
        // null.
        String str = entity.colorName;
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        // gradient is stored in needPay as 1 or 0.
        statement.bindLong(2, entity.gradient ? 1L : 0L);
        statement.bindLong(3, entity.colorWidth);
        statement.bindLong(4, entity.colorHeight);
        String str2 = entity.colorCodec;
        if (str2 == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, str2);
        }
        String str3 = entity.colorTitle;
        if (str3 == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, str3);
        }
        // The timestamp goes into id and again into the WHERE slot at parameter 16, so the matched
        // row's id stays as it was: timestamp 7 gives SET id = 7 ... WHERE id = 7.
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

    @Override
    public final String createQuery() {
        // Under OR ABORT, a constraint conflict aborts the statement and rolls back its changes;
        // an id with no matching row changes nothing and raises no error.
        return "UPDATE OR ABORT `SplicingGroup` SET `storeImg` = ?,`needPay` = ?,`splicingType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
