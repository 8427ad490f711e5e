/*
 * Writes a TextLayer back into its CutoutBackground row with one UPDATE of twenty placeholders:
 * nineteen SET values and the WHERE id, which bind fills in the order createQuery lists them. The
 * first ten columns receive the same fields that CutoutBackgroundLoader reads from them, for
 * example fontSize into cutoutBackgroundType and offsetX into width. Changing either side
 * therefore needs the matching change in the other.
 */
package app.download.dao;

import app.layout.model2.TextLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class CutoutBackgroundUpdateAdapter extends app.invalidation.EntityAdapter {
    public CutoutBackgroundUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    // Binds in the column order of the UPDATE statement; the last parameter is the WHERE id.
    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object value) {
        // Any value that is not a TextLayer makes this cast throw ClassCastException.
        TextLayer entity = (TextLayer) value;
        statement.bindLong(1, entity.fontSize);
        statement.bindLong(2, entity.alignment);
        // bold and italic go in as 1 or 0, which the loader's != 0 test turns back into the same
        // booleans.
        statement.bindLong(3, entity.bold ? 1L : 0L);
        statement.bindLong(4, entity.width);
        statement.bindLong(5, entity.height);
        statement.bindLong(6, entity.italic ? 1L : 0L);
        // Null strings are bound with bindNull, since Android's bindString refuses null.
        String str = entity.fontName;
        if (str == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, str);
        }
        String str2 = entity.content;
        if (str2 == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, str2);
        }
        statement.bindLong(9, entity.offsetX);
        statement.bindLong(10, entity.offsetY);
        // timestamp is stored as the id here and reused as the WHERE id in parameter 20, so the
        // row it matches keeps the same id.
        statement.bindLong(11, entity.timestamp);
        String str3 = entity.type;
        if (str3 == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, str3);
        }
        String str4 = entity.title;
        if (str4 == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, str4);
        }
        statement.bindLong(14, entity.selected ? 1L : 0L);
        String str5 = entity.path;
        if (str5 == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, str5);
        }
        String str6 = entity.label;
        if (str6 == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, str6);
        }
        String str7 = entity.name;
        if (str7 == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, str7);
        }
        String str8 = entity.remark;
        if (str8 == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, str8);
        }
        String str9 = entity.extra;
        if (str9 == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, str9);
        }
        // Must remain the twentieth and last bind, matching the WHERE placeholder at the end of
        // createQuery.
        statement.bindLong(20, entity.timestamp);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `CutoutBackground` SET `cutoutBackgroundType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`thumbHigh` = ?,`width` = ?,`height` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
