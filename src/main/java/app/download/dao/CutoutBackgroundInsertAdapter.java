/*
 * Builds the insert for one CutoutBackground row from a TextLayer. createQuery lists nineteen
 * columns with nineteen placeholders, and bind fills indexes 1 to 19 from the layer in exactly
 * that column order, so reordering either side shifts every later value into the wrong column.
 * Numeric and boolean fields bind as longs, and string fields bind as text or SQL NULL.
 */
package app.download.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.invalidation.EntityAdapter;
import app.layout.model2.TextLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class CutoutBackgroundInsertAdapter extends EntityAdapter {
    @Override
    public final String createQuery() {
        // OR ABORT: a constraint conflict fails this insert and rolls back its changes rather than
        // overwriting an existing row.
        return "INSERT OR ABORT INTO `CutoutBackground` (`cutoutBackgroundType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`thumbHigh`,`width`,`height`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public CutoutBackgroundInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Any object other than a TextLayer makes this cast throw ClassCastException before
        // anything is bound.
        TextLayer textLayer = (TextLayer) obj;
        // The first six slots take fontSize, alignment, bold, width, height and italic as
        // cutoutBackgroundType, position, needPay, progress, downloadState and isHot; booleans
        // become 1 or 0, so italic true stores isHot = 1.
        supportSQLiteStatement.bindLong(1, textLayer.fontSize);
        supportSQLiteStatement.bindLong(2, textLayer.alignment);
        supportSQLiteStatement.bindLong(3, textLayer.bold ? 1 : 0);
        supportSQLiteStatement.bindLong(4, textLayer.width);
        supportSQLiteStatement.bindLong(5, textLayer.height);
        supportSQLiteStatement.bindLong(6, textLayer.italic ? 1 : 0);
        // fontName and content fill cutoutGroupName and thumbHigh; null strings go through
        // bindNull.
        String str = textLayer.fontName;
        if (str == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, str);
        }
        String str2 = textLayer.content;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, str2);
        }
        // offsetX and offsetY fill width and height; timestamp becomes the id.
        supportSQLiteStatement.bindLong(9, textLayer.offsetX);
        supportSQLiteStatement.bindLong(10, textLayer.offsetY);
        supportSQLiteStatement.bindLong(11, textLayer.timestamp);
        String str3 = textLayer.type;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str3);
        }
        String str4 = textLayer.title;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str4);
        }
        // selected maps to the downloaded column as 1 or 0.
        supportSQLiteStatement.bindLong(14, textLayer.selected ? 1 : 0);
        String str5 = textLayer.path;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str5);
        }
        String str6 = textLayer.label;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, str6);
        }
        String str7 = textLayer.name;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, str7);
        }
        String str8 = textLayer.remark;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(18);
        } else {
            supportSQLiteStatement.bindString(18, str8);
        }
        // extra fills versionCode at index 19, the final placeholder.
        String str9 = textLayer.extra;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(19);
        } else {
            supportSQLiteStatement.bindString(19, str9);
        }
    }
}
