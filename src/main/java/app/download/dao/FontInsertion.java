/*
 * Inserts one row into the Font table from a ShapeLayer, mapping each field to a column by its
 * position. The constructor passes the database and a flag value to EntityAdapter. createQuery
 * supplies the statement, which has seventeen placeholders, and bind fills them from a single
 * object. Null strings are stored as SQL NULL and booleans as 1 or 0. Because the statement uses
 * OR ABORT, a row that breaks a constraint, such as a duplicate id, stops the statement instead of
 * replacing the existing row.
 */
package app.download.dao;

import app.invalidation.EntityAdapter;
import app.layout.model2.ShapeLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class FontInsertion extends EntityAdapter {
    public FontInsertion(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Anything other than a ShapeLayer fails this cast before a value is bound. Positions 1 to
        // 6 fill fontType, position, needPay, progress, downloadState and isHot, in that order.
        ShapeLayer shapeBean = (ShapeLayer) obj;
        supportSQLiteStatement.bindLong(1, shapeBean.shapeWidth);
        supportSQLiteStatement.bindLong(2, shapeBean.shapeHeight);
        supportSQLiteStatement.bindLong(3, shapeBean.filled ? 1 : 0);
        supportSQLiteStatement.bindLong(4, shapeBean.startTime);
        supportSQLiteStatement.bindLong(5, shapeBean.endTime);
        supportSQLiteStatement.bindLong(6, shapeBean.stroked ? 1 : 0);
        // Each string is checked for null because the framework's bindString rejects null, so a
        // null shapeColor is stored as NULL in fontName.
        String shapeColor = shapeBean.shapeColor;
        if (shapeColor == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, shapeColor);
        }
        supportSQLiteStatement.bindLong(8, shapeBean.cornerType);
        // The timestamp goes into position 9, which is the id column, so a timestamp of 42 stores
        // a row with id 42.
        supportSQLiteStatement.bindLong(9, shapeBean.timestamp);
        // Positions 10 to 17 carry type, title, selected, path, label, name, remark and extra into
        // fileName, downloadPath, downloaded, localPath, groupName, downloadType, thumbPath and
        // versionCode.
        String type = shapeBean.type;
        if (type == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, type);
        }
        String title = shapeBean.title;
        if (title == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, title);
        }
        supportSQLiteStatement.bindLong(12, shapeBean.selected ? 1 : 0);
        String path = shapeBean.path;
        if (path == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, path);
        }
        String label = shapeBean.label;
        if (label == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, label);
        }
        String name = shapeBean.name;
        if (name == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, name);
        }
        String remark = shapeBean.remark;
        if (remark == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, remark);
        }
        String extra = shapeBean.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, extra);
        }
    }

    @Override
    public final String createQuery() {
        // The order of this column list must match the bind positions one for one. Inserting or
        // moving a column without changing bind shifts every later value into the wrong column.
        return "INSERT OR ABORT INTO `Font` (`fontType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`fontName`,`shopPosition`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
