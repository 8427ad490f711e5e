/*
 * Writes a GifLayer as a MosaicGroup row using the 15-placeholder INSERT from createQuery().
 * bind() copies the GIF fields into the first six columns and the shared fields, timestamp through
 * extra, into `id` to `versionCode`. Null strings become SQL NULL and booleans become 1 or 0.
 */
package app.download.dao;

import app.layout.model2.GifLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MosaicGroupInsertionAdapter extends EntityAdapter {
    public MosaicGroupInsertionAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Any argument that is not a GifLayer makes the cast throw ClassCastException.
        GifLayer gifLayer = (GifLayer) obj;
        String gifPath = gifLayer.gifPath;
        // i is used only for the `downloaded` flag further down; it stays 1 unless selected is
        // false.
        int i = 1;
        if (gifPath == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, gifPath);
        }
        // gifLooped becomes 1 or 0 in `needPay`, and frameRate and frameCount fill `mosaicType`
        // and `position`.
        supportSQLiteStatement.bindLong(2, gifLayer.gifLooped ? 1 : 0);
        supportSQLiteStatement.bindLong(3, gifLayer.frameRate);
        supportSQLiteStatement.bindLong(4, gifLayer.frameCount);
        // gifCodec and gifTitle are stored as text, or as NULL when null, in `bgColor` and
        // `enName`.
        String gifCodec = gifLayer.gifCodec;
        if (gifCodec == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, gifCodec);
        }
        String gifTitle = gifLayer.gifTitle;
        if (gifTitle == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, gifTitle);
        }
        // timestamp becomes `id`, at index 7.
        supportSQLiteStatement.bindLong(7, gifLayer.timestamp);
        String type = gifLayer.type;
        if (type == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, type);
        }
        String title = gifLayer.title;
        if (title == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, title);
        }
        // For example, when selected is true, i stays 1 and 1 is stored; when it is false, i is
        // reset and 0 is stored.
        if (!gifLayer.selected) {
            i = 0;
        }
        supportSQLiteStatement.bindLong(10, i);
        String path = gifLayer.path;
        if (path == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, path);
        }
        String label = gifLayer.label;
        if (label == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, label);
        }
        String name = gifLayer.name;
        if (name == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, name);
        }
        String remark = gifLayer.remark;
        if (remark == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, remark);
        }
        // extra is the last value bound, at index 15, which is `versionCode`.
        String extra = gifLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, extra);
        }
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint failure ends this statement with an error and undoes only
        // its own changes. The 15 placeholders match indexes 1 to 15 in bind().
        return "INSERT OR ABORT INTO `MosaicGroup` (`storeImg`,`needPay`,`mosaicType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
