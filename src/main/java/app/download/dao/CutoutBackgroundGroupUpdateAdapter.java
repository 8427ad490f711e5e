package app.download.dao;

import app.layout.model2.StickerLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Writes a StickerLayer into CutoutBackgroundGroup. Position decides the column, so stickerPath
 * fills storeImg and flipped fills needPay.
 */
public final class CutoutBackgroundGroupUpdateAdapter extends app.invalidation.c_2 {
    public CutoutBackgroundGroupUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    // Binds in the column order of the UPDATE statement; the last parameter is the WHERE id.
    @Override
    public final void e(app.db.sqlite.f_2 statement, Object value) {
        StickerLayer entity = (StickerLayer) value;
        String str = entity.stickerPath;
        if (str == null) {
            statement.m0(1);
        } else {
            statement.T(1, str);
        }
        // flipped is stored as 1 or 0. rotation and zIndex go in as integers.
        statement.c0(2, entity.flipped ? 1L : 0L);
        statement.c0(3, entity.rotation);
        statement.c0(4, entity.zIndex);
        String str2 = entity.tint;
        if (str2 == null) {
            statement.m0(5);
        } else {
            statement.T(5, str2);
        }
        String str3 = entity.blendMode;
        if (str3 == null) {
            statement.m0(6);
        } else {
            statement.T(6, str3);
        }
        // timestamp is both the new `id` and, at 16, the WHERE key, so the id is rewritten to its
        // own value.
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
     * Adding a column here means inserting a parameter in e() and shifting every later index,
     * including the WHERE one at the end.
     */
    @Override
    public final String c() {
        return "UPDATE OR ABORT `CutoutBackgroundGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutBackgroundType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
