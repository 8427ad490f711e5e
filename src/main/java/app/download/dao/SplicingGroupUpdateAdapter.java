package app.download.dao;

import app.layout.model2.ColorLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Writes a ColorLayer into SplicingGroup. The column is decided by position in the statement
 * string, not by name, so colorName fills storeImg and gradient fills needPay.
 */
public final class SplicingGroupUpdateAdapter extends app.invalidation.c_2 {
    public SplicingGroupUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    // Binds in the column order of the UPDATE statement; the last parameter is the WHERE id.
    @Override
    public final void e(app.db.sqlite.f_2 statement, Object value) {
        ColorLayer entity = (ColorLayer) value;
        String str = entity.colorName;
        // Both branches use the same index, so a null string still fills its position. Every
        // string field below follows this pattern.
        if (str == null) {
            statement.m0(1);
        } else {
            statement.T(1, str);
        }
        // Booleans are stored as 1 or 0.
        statement.c0(2, entity.gradient ? 1L : 0L);
        statement.c0(3, entity.colorWidth);
        statement.c0(4, entity.colorHeight);
        String str2 = entity.colorCodec;
        if (str2 == null) {
            statement.m0(5);
        } else {
            statement.T(5, str2);
        }
        String str3 = entity.colorTitle;
        if (str3 == null) {
            statement.m0(6);
        } else {
            statement.T(6, str3);
        }
        // timestamp fills the `id` column. Parameter 16 binds it again for the WHERE, so the
        // matched row's id is rewritten to the same value.
        statement.c0(7, entity.timestamp);
        String str4 = entity.type;
        if (str4 == null) {
            statement.m0(8);
        } else {
            statement.T(8, str4);
        }
        String str5 = entity.title;
        if (str5 == null) {
            statement.m0(9);
        } else {
            statement.T(9, str5);
        }
        statement.c0(10, entity.selected ? 1L : 0L);
        String str6 = entity.path;
        if (str6 == null) {
            statement.m0(11);
        } else {
            statement.T(11, str6);
        }
        String str7 = entity.label;
        if (str7 == null) {
            statement.m0(12);
        } else {
            statement.T(12, str7);
        }
        String str8 = entity.name;
        if (str8 == null) {
            statement.m0(13);
        } else {
            statement.T(13, str8);
        }
        String str9 = entity.remark;
        if (str9 == null) {
            statement.m0(14);
        } else {
            statement.T(14, str9);
        }
        String str10 = entity.extra;
        if (str10 == null) {
            statement.m0(15);
        } else {
            statement.T(15, str10);
        }
        statement.c0(16, entity.timestamp);
    }

    /**
     * If no row has that id, the UPDATE changes nothing and raises no error. OR ABORT only acts on
     * a constraint conflict, where it undoes this statement's changes.
     */
    @Override
    public final String c() {
        return "UPDATE OR ABORT `SplicingGroup` SET `storeImg` = ?,`needPay` = ?,`splicingType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
