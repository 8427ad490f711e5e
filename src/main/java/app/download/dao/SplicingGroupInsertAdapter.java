/*
 * Inserts one ColorLayer as a new SplicingGroup row: createQuery names fifteen columns, and bind
 * fills placeholders 1 to 15 in that order. The column list matches
 * CutoutStencilGroupUpdateAdapter's SET list, except that splicingType takes the place of
 * cutoutStencilType.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.layout.model2.ColorLayer;
import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SplicingGroupInsertAdapter extends EntityAdapter {
    public SplicingGroupInsertAdapter(DownLoadDatabase downLoadDatabase) {
        // 1, like the other insert adapters.
        super(downLoadDatabase, 1);
    }

    // Binds the fields in the column order of the statement below
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Throws ClassCastException for any object that is not a ColorLayer.
        ColorLayer colorLayer = (ColorLayer) obj;
        // colorName fills storeImg; a null value becomes SQL NULL.
        String colorName = colorLayer.colorName;
        if (colorName == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, colorName);
        }
        // gradient goes to needPay as 1 or 0.
        supportSQLiteStatement.bindLong(2, colorLayer.gradient ? 1 : 0);
        // colorWidth and colorHeight fill splicingType and position.
        supportSQLiteStatement.bindLong(3, colorLayer.colorWidth);
        supportSQLiteStatement.bindLong(4, colorLayer.colorHeight);
        // colorCodec and colorTitle fill bgColor and enName.
        String colorCodec = colorLayer.colorCodec;
        if (colorCodec == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, colorCodec);
        }
        String colorTitle = colorLayer.colorTitle;
        if (colorTitle == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, colorTitle);
        }
        // timestamp fills `id`, the first of the download columns that every table here shares.
        supportSQLiteStatement.bindLong(7, colorLayer.timestamp);
        String type = colorLayer.type;
        if (type == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, type);
        }
        String title = colorLayer.title;
        if (title == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, title);
        }
        // selected is stored in downloaded as 1 or 0.
        supportSQLiteStatement.bindLong(10, colorLayer.selected ? 1 : 0);
        String path = colorLayer.path;
        if (path == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, path);
        }
        String label = colorLayer.label;
        if (label == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, label);
        }
        String name = colorLayer.name;
        if (name == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, name);
        }
        String remark = colorLayer.remark;
        if (remark == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, remark);
        }
        String extra = colorLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, extra);
        }
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint failure stops the statement and leaves the table as it was.
        return "INSERT OR ABORT INTO `SplicingGroup` (`storeImg`,`needPay`,`splicingType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
