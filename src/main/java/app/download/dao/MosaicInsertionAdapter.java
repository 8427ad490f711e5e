/*
 * Writes a FilterLayer as a Mosaic row. createQuery() lists 17 columns, and bind() fills indexes 1
 * to 17 in that order from the layer, so a field's position in bind() fixes its column. Numbers go
 * in as longs, booleans as 1 or 0, and null strings as SQL NULL.
 */
package app.download.dao;

import app.layout.model2.FilterLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MosaicInsertionAdapter extends EntityAdapter {
    public MosaicInsertionAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The cast throws ClassCastException if anything other than a FilterLayer is passed.
        FilterLayer filterLayer = (FilterLayer) obj;
        // filterWidth and filterHeight fill `mosaicType` and `position`.
        supportSQLiteStatement.bindLong(1, filterLayer.filterWidth);
        supportSQLiteStatement.bindLong(2, filterLayer.filterHeight);
        // enabled becomes 1 or 0 in `needPay`; strength, also a boolean, is stored the same way in
        // `isHot` two places later.
        supportSQLiteStatement.bindLong(3, filterLayer.enabled ? 1 : 0);
        // startTime and endTime go to `progress` and `downloadState`.
        supportSQLiteStatement.bindLong(4, filterLayer.startTime);
        supportSQLiteStatement.bindLong(5, filterLayer.endTime);
        supportSQLiteStatement.bindLong(6, filterLayer.strength ? 1 : 0);
        // filterName is stored as text, or as NULL when it is null, in `mosaicHeightThumb`.
        String filterName = filterLayer.filterName;
        if (filterName == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, filterName);
        }
        // keyIndex fills `mosaicId`, and timestamp then fills `id` at index 9.
        supportSQLiteStatement.bindLong(8, filterLayer.keyIndex);
        supportSQLiteStatement.bindLong(9, filterLayer.timestamp);
        String type = filterLayer.type;
        if (type == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, type);
        }
        String title = filterLayer.title;
        if (title == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, title);
        }
        // selected is stored in `downloaded` as 1 or 0, at index 12.
        supportSQLiteStatement.bindLong(12, filterLayer.selected ? 1 : 0);
        String path = filterLayer.path;
        if (path == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, path);
        }
        String label = filterLayer.label;
        if (label == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, label);
        }
        String name = filterLayer.name;
        if (name == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, name);
        }
        String remark = filterLayer.remark;
        if (remark == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, remark);
        }
        // extra takes index 17, which is `versionCode`.
        String extra = filterLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, extra);
        }
    }

    @Override
    public final String createQuery() {
        // There are 17 columns, 17 placeholders and 17 indexes in bind(), and all three must change
        // together. With OR ABORT, a constraint failure ends only this statement, with an error.
        return "INSERT OR ABORT INTO `Mosaic` (`mosaicType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`mosaicHeightThumb`,`mosaicId`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
