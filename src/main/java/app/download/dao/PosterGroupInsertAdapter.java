package app.download.dao;

import app.layout.model2.LottieLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Writes a LottieLayer as a new PosterGroup row. It takes 15 parameters, one per listed column,
 * with no trailing WHERE parameter.
 */
public final class PosterGroupInsertAdapter extends app.invalidation.c_2 {
    public PosterGroupInsertAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    // Binds in the column order of the INSERT statement.
    @Override
    public final void e(app.db.sqlite.f_2 statement, Object value) {
        LottieLayer entity = (LottieLayer) value;
        // Both branches use the same index, so a null string still fills its position and the
        // later indexes stay aligned.
        String str = entity.lottiePath;
        if (str == null) {
            statement.m0(1);
        } else {
            statement.T(1, str);
        }
        statement.c0(2, entity.lottieLooped ? 1L : 0L);
        statement.c0(3, entity.lottieSpeed);
        statement.c0(4, entity.lottieDuration);
        String str2 = entity.lottieCodec;
        if (str2 == null) {
            statement.m0(5);
        } else {
            statement.T(5, str2);
        }
        String str3 = entity.lottieTitle;
        if (str3 == null) {
            statement.m0(6);
        } else {
            statement.T(6, str3);
        }
        // timestamp becomes the new row's `id`.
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
    }

    /**
     * With OR ABORT, a constraint conflict, such as a duplicate on a unique column, fails this
     * statement and undoes only its changes. Earlier statements in the same transaction stay.
     */
    @Override
    public final String c() {
        return "INSERT OR ABORT INTO `PosterGroup` (`storeImg`,`needPay`,`posterType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
