package app.download.dao;

import app.layout.model2.GifLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.invalidation.c_2;
import app.db.sqlite.f_2;

/**
 * Binds a {@code MosaicGroup} row to an {@code UPDATE OR ABORT} statement that is matched by its id.
 */
public final class MosaicGroupUpdateAdapter extends c_2 {
    public MosaicGroupUpdateAdapter(@androidx.annotation.NonNull final DownLoadDatabase database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        // Placeholders 1 to 15 follow the SET column order and placeholder 16 is the WHERE id, so
        // every index bound in e() must keep exactly this order.
        return "UPDATE OR ABORT `MosaicGroup` SET `storeImg` = ?,`needPay` = ?,`mosaicType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }

    @Override
    public final void e(@androidx.annotation.NonNull final f_2 statement,
            final Object o) {
        final GifLayer entity = (GifLayer) o;
        // Each nullable string column binds SQL NULL when the field is null and the text
        // otherwise. The same pattern repeats for every text column below.
        if (entity.gifPath == null) {
            statement.m0(1);
        } else {
            statement.T(1, entity.gifPath);
        }
        // Booleans are stored as integers, 1 for true and 0 for false.
        final int _tmp = entity.gifLooped ? 1 : 0;
        statement.c0(2, _tmp);
        statement.c0(3, entity.frameRate);
        statement.c0(4, entity.frameCount);
        if (entity.gifCodec == null) {
            statement.m0(5);
        } else {
            statement.T(5, entity.gifCodec);
        }
        if (entity.gifTitle == null) {
            statement.m0(6);
        } else {
            statement.T(6, entity.gifTitle);
        }
        statement.c0(7, entity.timestamp);
        if (entity.type == null) {
            statement.m0(8);
        } else {
            statement.T(8, entity.type);
        }
        if (entity.title == null) {
            statement.m0(9);
        } else {
            statement.T(9, entity.title);
        }
        final int _tmp_1 = entity.selected ? 1 : 0;
        statement.c0(10, _tmp_1);
        if (entity.path == null) {
            statement.m0(11);
        } else {
            statement.T(11, entity.path);
        }
        if (entity.label == null) {
            statement.m0(12);
        } else {
            statement.T(12, entity.label);
        }
        if (entity.name == null) {
            statement.m0(13);
        } else {
            statement.T(13, entity.name);
        }
        if (entity.remark == null) {
            statement.m0(14);
        } else {
            statement.T(14, entity.remark);
        }
        if (entity.extra == null) {
            statement.m0(15);
        } else {
            statement.T(15, entity.extra);
        }
        // The WHERE id is bound from the same field as column 7, so the row is matched by the id
        // value it is written with.
        statement.c0(16, entity.timestamp);
    }
}
