/*
 * Writes a BlurLayer into its SplicingSticker row with one UPDATE of seventeen placeholders:
 * sixteen SET values and a WHERE id, which bind fills in the order createQuery lists them. The
 * entity's timestamp is both the id written and the id searched for.
 */
package app.download.dao;

import app.layout.model2.BlurLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class SplicingStickerUpdateAdapter extends app.invalidation.EntityAdapter {
    public SplicingStickerUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    // Binds in the column order of the UPDATE statement; the last parameter is the WHERE id.
    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object value) {
        // A value that is not a BlurLayer makes this cast throw ClassCastException.
        BlurLayer entity = (BlurLayer) value;
        statement.bindLong(1, entity.blurWidth);
        statement.bindLong(2, entity.blurHeight);
        // The three boolean fields, bound as parameters 3, 6 and 7, are stored as 1 for true and 0
        // for false.
        statement.bindLong(3, entity.blurEnabled ? 1L : 0L);
        statement.bindLong(4, entity.startTime);
        statement.bindLong(5, entity.endTime);
        statement.bindLong(6, entity.blurAnimated ? 1L : 0L);
        statement.bindLong(7, entity.blurRadiusMode ? 1L : 0L);
        // timestamp fills id here and the WHERE id at parameter 17, so the matched row keeps its
        // id.
        statement.bindLong(8, entity.timestamp);
        // Android's bindString refuses null, so null strings from here on are bound with bindNull.
        String str = entity.type;
        if (str == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, str);
        }
        String str2 = entity.title;
        if (str2 == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, str2);
        }
        statement.bindLong(11, entity.selected ? 1L : 0L);
        String str3 = entity.path;
        if (str3 == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, str3);
        }
        String str4 = entity.label;
        if (str4 == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, str4);
        }
        String str5 = entity.name;
        if (str5 == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, str5);
        }
        String str6 = entity.remark;
        if (str6 == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, str6);
        }
        String str7 = entity.extra;
        if (str7 == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, str7);
        }
        // Must remain the seventeenth and last bind, to fill the WHERE placeholder at the end of
        // the SQL.
        statement.bindLong(17, entity.timestamp);
    }

    @Override
    public final String createQuery() {
        // OR ABORT aborts the statement on a constraint conflict; an id with no matching row
        // updates nothing.
        return "UPDATE OR ABORT `SplicingSticker` SET `splicingType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
