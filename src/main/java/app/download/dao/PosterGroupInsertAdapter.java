/*
 * Inserts a LottieLayer as a new PosterGroup row: createQuery supplies an INSERT with fifteen
 * placeholders, and bind fills them in the order of its column list. There is no trailing WHERE
 * parameter, so the column list, the placeholders and the binds each number fifteen and must stay
 * equal.
 */
package app.download.dao;

import app.layout.model2.LottieLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class PosterGroupInsertAdapter extends app.invalidation.EntityAdapter {
    public PosterGroupInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    // Binds in the column order of the INSERT statement.
    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object value) {
        // Passing any value other than a LottieLayer makes this cast throw ClassCastException.
        LottieLayer entity = (LottieLayer) value;
        // Each nullable string goes through bindNull when null, because Android's bindString
        // refuses null.
        String str = entity.lottiePath;
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        // lottieLooped is stored as 1 or 0.
        statement.bindLong(2, entity.lottieLooped ? 1L : 0L);
        statement.bindLong(3, entity.lottieSpeed);
        statement.bindLong(4, entity.lottieDuration);
        String str2 = entity.lottieCodec;
        if (str2 == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, str2);
        }
        String str3 = entity.lottieTitle;
        if (str3 == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, str3);
        }
        // The entity's timestamp fills the id column, so timestamp 42 inserts a row with id 42.
        statement.bindLong(7, entity.timestamp);
        String str4 = entity.type;
        if (str4 == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, str4);
        }
        String str5 = entity.title;
        if (str5 == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, str5);
        }
        statement.bindLong(10, entity.selected ? 1L : 0L);
        String str6 = entity.path;
        if (str6 == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, str6);
        }
        String str7 = entity.label;
        if (str7 == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, str7);
        }
        String str8 = entity.name;
        if (str8 == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, str8);
        }
        String str9 = entity.remark;
        if (str9 == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, str9);
        }
        String str10 = entity.extra;
        if (str10 == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, str10);
        }
    }

    @Override
    public final String createQuery() {
        // OR ABORT means a constraint conflict stops this insert and undoes its changes, rather
        // than replacing or skipping the row.
        return "INSERT OR ABORT INTO `PosterGroup` (`storeImg`,`needPay`,`posterType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
