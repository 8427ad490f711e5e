package app.download.dao;

import app.layout.model2.TextLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Writes a TextLayer into CutoutBackground, the table CutoutBackgroundLoader reads. fontSize lands
 * in cutoutBackgroundType, the column the loader reads back into fontSize.
 */
public final class CutoutBackgroundUpdateAdapter extends app.invalidation.c_2 {
    public CutoutBackgroundUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    // Binds in the column order of the UPDATE statement; the last parameter is the WHERE id.
    @Override
    public final void e(app.db.sqlite.f_2 statement, Object value) {
        TextLayer entity = (TextLayer) value;
        statement.c0(1, entity.fontSize);
        statement.c0(2, entity.alignment);
        // Booleans go in as 1 or 0, which the loader turns back into booleans with != 0.
        statement.c0(3, entity.bold ? 1L : 0L);
        statement.c0(4, entity.width);
        statement.c0(5, entity.height);
        statement.c0(6, entity.italic ? 1L : 0L);
        String str = entity.fontName;
        if (str == null) {
            statement.m0(7);
        } else {
            statement.T(7, str);
        }
        String str2 = entity.content;
        if (str2 == null) {
            statement.m0(8);
        } else {
            statement.T(8, str2);
        }
        statement.c0(9, entity.offsetX);
        statement.c0(10, entity.offsetY);
        // timestamp goes to `id` at 11 and to the WHERE at 20, so the row matched keeps that id.
        statement.c0(11, entity.timestamp);
        String str3 = entity.type;
        if (str3 == null) {
            statement.m0(12);
        } else {
            statement.T(12, str3);
        }
        String str4 = entity.title;
        if (str4 == null) {
            statement.m0(13);
        } else {
            statement.T(13, str4);
        }
        statement.c0(14, entity.selected ? 1L : 0L);
        String str5 = entity.path;
        if (str5 == null) {
            statement.m0(15);
        } else {
            statement.T(15, str5);
        }
        String str6 = entity.label;
        if (str6 == null) {
            statement.m0(16);
        } else {
            statement.T(16, str6);
        }
        // name fills downloadType, which the loader passes to the TextLayer constructor rather
        // than to a field.
        String str7 = entity.name;
        if (str7 == null) {
            statement.m0(17);
        } else {
            statement.T(17, str7);
        }
        String str8 = entity.remark;
        if (str8 == null) {
            statement.m0(18);
        } else {
            statement.T(18, str8);
        }
        String str9 = entity.extra;
        if (str9 == null) {
            statement.m0(19);
        } else {
            statement.T(19, str9);
        }
        statement.c0(20, entity.timestamp);
    }

    /**
     * There are 20 parameters. A column added to SET shifts every later index, including the
     * WHERE.
     */
    @Override
    public final String c() {
        return "UPDATE OR ABORT `CutoutBackground` SET `cutoutBackgroundType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`thumbHigh` = ?,`width` = ?,`height` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
