/*
 * Supplies the SQL text and the parameter binding that the EntityAdapter base works with to update
 * one stored row from a GifLayer object. createQuery gives the fixed statement and bind fills its
 * sixteen placeholders from that object's fields.
 */
package app.download.dao;

import app.layout.model2.GifLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds a {@code MosaicGroup} row to an {@code UPDATE OR ABORT} statement that is matched by its id.
 */
public final class MosaicGroupUpdateAdapter extends EntityAdapter {
    public MosaicGroupUpdateAdapter(@androidx.annotation.NonNull final DownLoadDatabase database) {
        super(database, 0);
    }

    @Override
    public final String createQuery() {
        // Placeholders 1 to 15 follow the SET column order and placeholder 16 is the WHERE id, so
        // every index bound in bind() must keep exactly this order.
        return "UPDATE OR ABORT `MosaicGroup` SET `storeImg` = ?,`needPay` = ?,`mosaicType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(@androidx.annotation.NonNull final SupportSQLiteStatement statement,
            final Object o) {
        // The cast requires a GifLayer; any other object throws ClassCastException. Nullable
        // strings are bound as SQL NULL when null, and booleans as 1 or 0.
        final GifLayer entity = (GifLayer) o;
        if (entity.gifPath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.gifPath);
        }
        // gifLooped true becomes 1 and false becomes 0 in the needPay column.
        statement.bindLong(2, entity.gifLooped ? 1 : 0);
        statement.bindLong(3, entity.frameRate);
        statement.bindLong(4, entity.frameCount);
        if (entity.gifCodec == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.gifCodec);
        }
        if (entity.gifTitle == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.gifTitle);
        }
        // timestamp is bound both here, as the new id value, and at placeholder 16 as the WHERE
        // key. The row whose id equals the timestamp is matched, and its id is set to that same
        // value.
        statement.bindLong(7, entity.timestamp);
        if (entity.type == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.type);
        }
        if (entity.title == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.title);
        }
        statement.bindLong(10, entity.selected ? 1 : 0);
        if (entity.path == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.path);
        }
        if (entity.label == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.label);
        }
        if (entity.name == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.name);
        }
        if (entity.remark == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.remark);
        }
        if (entity.extra == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, entity.extra);
        }
        // If no row has an id equal to timestamp, the update changes nothing. OR ABORT only takes
        // effect when the update breaks a constraint.
        statement.bindLong(16, entity.timestamp);
    }
}
