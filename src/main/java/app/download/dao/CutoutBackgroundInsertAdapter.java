package app.download.dao;

import app.db.sqlite.f_2;
import app.invalidation.EntityAdapter;
import app.layout.model2.TextLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Binds a TextLayer into the CutoutBackground insert; 19 placeholders, one per listed column in
 * order.
 */
public final class CutoutBackgroundInsertAdapter extends EntityAdapter {
    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `CutoutBackground` (`cutoutBackgroundType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`thumbHigh`,`width`,`height`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public CutoutBackgroundInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(f_2 supportSQLiteStatement, Object obj) {
        TextLayer textLayer = (TextLayer) obj;
        // Binding is positional: fontSize fills cutoutBackgroundType, alignment fills position,
        // bold fills needPay as 1 or 0.
        supportSQLiteStatement.c0(1, (long) textLayer.fontSize);
        supportSQLiteStatement.c0(2, (long) textLayer.alignment);
        supportSQLiteStatement.c0(3, (long) (textLayer.bold ? 1 : 0));
        supportSQLiteStatement.c0(4, (long) textLayer.width);
        supportSQLiteStatement.c0(5, (long) textLayer.height);
        supportSQLiteStatement.c0(6, (long) (textLayer.italic ? 1 : 0));
        // fontName and content fill cutoutGroupName and thumbHigh; null strings go through m0.
        String str = textLayer.fontName;
        if (str == null) {
            supportSQLiteStatement.m0(7);
        } else {
            supportSQLiteStatement.T(7, str);
        }
        String str2 = textLayer.content;
        if (str2 == null) {
            supportSQLiteStatement.m0(8);
        } else {
            supportSQLiteStatement.T(8, str2);
        }
        // offsetX and offsetY fill width and height, and timestamp fills id.
        supportSQLiteStatement.c0(9, (long) textLayer.offsetX);
        supportSQLiteStatement.c0(10, (long) textLayer.offsetY);
        supportSQLiteStatement.c0(11, (long) textLayer.timestamp);
        String str3 = textLayer.type;
        if (str3 == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, str3);
        }
        String str4 = textLayer.title;
        if (str4 == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, str4);
        }
        supportSQLiteStatement.c0(14, (long) (textLayer.selected ? 1 : 0));
        String str5 = textLayer.path;
        if (str5 == null) {
            supportSQLiteStatement.m0(15);
        } else {
            supportSQLiteStatement.T(15, str5);
        }
        String str6 = textLayer.label;
        if (str6 == null) {
            supportSQLiteStatement.m0(16);
        } else {
            supportSQLiteStatement.T(16, str6);
        }
        String str7 = textLayer.name;
        if (str7 == null) {
            supportSQLiteStatement.m0(17);
        } else {
            supportSQLiteStatement.T(17, str7);
        }
        String str8 = textLayer.remark;
        if (str8 == null) {
            supportSQLiteStatement.m0(18);
        } else {
            supportSQLiteStatement.T(18, str8);
        }
        String str9 = textLayer.extra;
        if (str9 == null) {
            supportSQLiteStatement.m0(19);
        } else {
            supportSQLiteStatement.T(19, str9);
        }
    }
}
