package app.download.dao;

import app.layout.model2.BlurLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Writes a BlurLayer into SplicingSticker. It takes 17 parameters, and the last one is for the
 * WHERE.
 */
public final class SplicingStickerUpdateAdapter extends app.invalidation.c_2 {
    public SplicingStickerUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    // Binds in the column order of the UPDATE statement; the last parameter is the WHERE id.
    @Override
    public final void e(app.db.sqlite.f_2 statement, Object value) {
        BlurLayer entity = (BlurLayer) value;
        statement.c0(1, entity.blurWidth);
        statement.c0(2, entity.blurHeight);
        // Booleans go in as 1 or 0. The other leading values are numeric fields bound in the same
        // integer form.
        statement.c0(3, entity.blurEnabled ? 1L : 0L);
        statement.c0(4, entity.startTime);
        statement.c0(5, entity.endTime);
        statement.c0(6, entity.blurAnimated ? 1L : 0L);
        statement.c0(7, entity.blurRadiusMode ? 1L : 0L);
        // timestamp is bound to `id` here and again at 17 for the WHERE, so the matched row keeps
        // its id.
        statement.c0(8, entity.timestamp);
        String str = entity.type;
        if (str == null) {
            statement.m0(9);
        } else {
            statement.T(9, str);
        }
        String str2 = entity.title;
        if (str2 == null) {
            statement.m0(10);
        } else {
            statement.T(10, str2);
        }
        statement.c0(11, entity.selected ? 1L : 0L);
        String str3 = entity.path;
        if (str3 == null) {
            statement.m0(12);
        } else {
            statement.T(12, str3);
        }
        String str4 = entity.label;
        if (str4 == null) {
            statement.m0(13);
        } else {
            statement.T(13, str4);
        }
        String str5 = entity.name;
        if (str5 == null) {
            statement.m0(14);
        } else {
            statement.T(14, str5);
        }
        String str6 = entity.remark;
        if (str6 == null) {
            statement.m0(15);
        } else {
            statement.T(15, str6);
        }
        String str7 = entity.extra;
        if (str7 == null) {
            statement.m0(16);
        } else {
            statement.T(16, str7);
        }
        statement.c0(17, entity.timestamp);
    }

    /**
     * An id with no matching row updates nothing and reports no error.
     */
    @Override
    public final String c() {
        return "UPDATE OR ABORT `SplicingSticker` SET `splicingType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
