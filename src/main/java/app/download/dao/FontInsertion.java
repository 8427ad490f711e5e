package app.download.dao;

import app.invalidation.EntityAdapter;
import app.layout.model2.ShapeLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Writes one ShapeLayer as a new `Font` row. Bind index N fills the Nth column listed in
 * createQuery, so reordering either side shifts values into the wrong columns.
 */
public final class FontInsertion extends EntityAdapter {
    public FontInsertion(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(app.db.sqlite.f_2 supportSQLiteStatement, Object obj) {
        ShapeLayer shapeBean = (ShapeLayer) obj;
        // The fields map to columns as follows: shapeWidth to `fontType`, shapeHeight to
        // `position`, filled to `needPay`, startTime to `progress`, endTime to `downloadState`,
        // and stroked to `isHot`.
        supportSQLiteStatement.c0(1, (long) shapeBean.shapeWidth);
        supportSQLiteStatement.c0(2, (long) shapeBean.shapeHeight);
        // Booleans are written as 1 or 0.
        supportSQLiteStatement.c0(3, shapeBean.filled ? 1 : 0);
        supportSQLiteStatement.c0(4, shapeBean.startTime);
        supportSQLiteStatement.c0(5, (long) shapeBean.endTime);
        supportSQLiteStatement.c0(6, shapeBean.stroked ? 1 : 0);
        String shapeColor = shapeBean.shapeColor;
        if (shapeColor == null) {
            supportSQLiteStatement.m0(7);
        } else {
            supportSQLiteStatement.T(7, shapeColor);
        }
        supportSQLiteStatement.c0(8, (long) shapeBean.cornerType);
        // The timestamp field is the value stored in the `id` column.
        supportSQLiteStatement.c0(9, shapeBean.timestamp);
        String type = shapeBean.type;
        if (type == null) {
            supportSQLiteStatement.m0(10);
        } else {
            supportSQLiteStatement.T(10, type);
        }
        String title = shapeBean.title;
        if (title == null) {
            supportSQLiteStatement.m0(11);
        } else {
            supportSQLiteStatement.T(11, title);
        }
        supportSQLiteStatement.c0(12, shapeBean.selected ? 1 : 0);
        String path = shapeBean.path;
        if (path == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, path);
        }
        String label = shapeBean.label;
        if (label == null) {
            supportSQLiteStatement.m0(14);
        } else {
            supportSQLiteStatement.T(14, label);
        }
        String name = shapeBean.name;
        if (name == null) {
            supportSQLiteStatement.m0(15);
        } else {
            supportSQLiteStatement.T(15, name);
        }
        String remark = shapeBean.remark;
        if (remark == null) {
            supportSQLiteStatement.m0(16);
        } else {
            supportSQLiteStatement.T(16, remark);
        }
        String extra = shapeBean.extra;
        if (extra == null) {
            supportSQLiteStatement.m0(17);
        } else {
            supportSQLiteStatement.T(17, extra);
        }
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a failed constraint such as a duplicate key undoes only this statement
        // and raises an error. An existing row is never replaced.
        return "INSERT OR ABORT INTO `Font` (`fontType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`fontName`,`shopPosition`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
