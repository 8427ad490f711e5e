/*
 * Writes one ElementLayer back over its CutoutStencil row. createQuery gives an UPDATE with
 * forty-two placeholders, and bind fills them: forty-one SET values followed by the WHERE key. The
 * first thirty-two bindings use the same column-to-field pairs that CutoutStencilLoader2 reads, so
 * a layer loaded there and sent here unmodified writes those columns back with their old values.
 * The layer's timestamp is bound both as the new id and as the key, so the matched row's id stays
 * as it was.
 */
package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.layout.model2.ElementLayer;
import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CutoutStencilUpdateAdapter extends EntityAdapter {
    public CutoutStencilUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        // 0, as in the other update adapter; the insert adapters pass 1.
        super(downLoadDatabase, 0);
    }

    // Binds the fields in the column order of the statement below, the id last for the WHERE clause
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Throws ClassCastException for any object that is not an ElementLayer.
        ElementLayer elementLayer = (ElementLayer) obj;
        // Integer fields are bound as longs. layerX goes to cutoutStencilType and layerY to
        // position, the reverse of the loader's reads.
        supportSQLiteStatement.bindLong(1, elementLayer.layerX);
        supportSQLiteStatement.bindLong(2, elementLayer.layerY);
        // Flags are written as 1 or 0, which the loader's non-zero test turns back into the same
        // boolean.
        supportSQLiteStatement.bindLong(3, elementLayer.clipped ? 1 : 0);
        supportSQLiteStatement.bindLong(4, elementLayer.startTime);
        supportSQLiteStatement.bindLong(5, elementLayer.endTime);
        supportSQLiteStatement.bindLong(6, elementLayer.repeated ? 1 : 0);
        // Each string is bound either as text or as SQL NULL, so every index from 1 to 42 receives
        // one bind call whatever the layer holds.
        String imagePath = elementLayer.imagePath;
        if (imagePath == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, imagePath);
        }
        String videoPath = elementLayer.videoPath;
        if (videoPath == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, videoPath);
        }
        String fontPath = elementLayer.fontPath;
        if (fontPath == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, fontPath);
        }
        String subtitle = elementLayer.subtitle;
        if (subtitle == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, subtitle);
        }
        String colorHex = elementLayer.colorHex;
        if (colorHex == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, colorHex);
        }
        // scaleX and scaleY fill cutoutX and cutoutY.
        supportSQLiteStatement.bindLong(12, elementLayer.scaleX);
        supportSQLiteStatement.bindLong(13, elementLayer.scaleY);
        supportSQLiteStatement.bindLong(14, elementLayer.mirrored ? 1 : 0);
        supportSQLiteStatement.bindLong(15, elementLayer.hidden ? 1 : 0);
        String tagName = elementLayer.tagName;
        if (tagName == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, tagName);
        }
        // layerIndex, borderWidth and borderColor fill cutoutWidth, cutoutHeight and cutoutScale.
        supportSQLiteStatement.bindLong(17, elementLayer.layerIndex);
        supportSQLiteStatement.bindLong(18, elementLayer.borderWidth);
        supportSQLiteStatement.bindLong(19, elementLayer.borderColor);
        String shadowColor = elementLayer.shadowColor;
        if (shadowColor == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, shadowColor);
        }
        supportSQLiteStatement.bindLong(21, elementLayer.shadowRadius);
        String gradientStart = elementLayer.gradientStart;
        if (gradientStart == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            supportSQLiteStatement.bindString(22, gradientStart);
        }
        String gradientEnd = elementLayer.gradientEnd;
        if (gradientEnd == null) {
            supportSQLiteStatement.bindNull(23);
        } else {
            supportSQLiteStatement.bindString(23, gradientEnd);
        }
        String maskPath = elementLayer.maskPath;
        if (maskPath == null) {
            supportSQLiteStatement.bindNull(24);
        } else {
            supportSQLiteStatement.bindString(24, maskPath);
        }
        String textureName = elementLayer.textureName;
        if (textureName == null) {
            supportSQLiteStatement.bindNull(25);
        } else {
            supportSQLiteStatement.bindString(25, textureName);
        }
        String animationName = elementLayer.animationName;
        if (animationName == null) {
            supportSQLiteStatement.bindNull(26);
        } else {
            supportSQLiteStatement.bindString(26, animationName);
        }
        String soundPath = elementLayer.soundPath;
        if (soundPath == null) {
            supportSQLiteStatement.bindNull(27);
        } else {
            supportSQLiteStatement.bindString(27, soundPath);
        }
        // locked is stored in isCutoutCenter, and visible below in isCutoutShow.
        supportSQLiteStatement.bindLong(28, elementLayer.locked ? 1 : 0);
        supportSQLiteStatement.bindLong(29, elementLayer.opacity);
        String filterName = elementLayer.filterName;
        if (filterName == null) {
            supportSQLiteStatement.bindNull(30);
        } else {
            supportSQLiteStatement.bindString(30, filterName);
        }
        supportSQLiteStatement.bindLong(31, elementLayer.cornerRadius);
        supportSQLiteStatement.bindLong(32, elementLayer.visible ? 1 : 0);
        // Binding 33 starts the download columns, where timestamp becomes the `id` value.
        supportSQLiteStatement.bindLong(33, elementLayer.timestamp);
        // type fills fileName, and further down name fills downloadType.
        String type = elementLayer.type;
        if (type == null) {
            supportSQLiteStatement.bindNull(34);
        } else {
            supportSQLiteStatement.bindString(34, type);
        }
        String title = elementLayer.title;
        if (title == null) {
            supportSQLiteStatement.bindNull(35);
        } else {
            supportSQLiteStatement.bindString(35, title);
        }
        supportSQLiteStatement.bindLong(36, elementLayer.selected ? 1 : 0);
        String path = elementLayer.path;
        if (path == null) {
            supportSQLiteStatement.bindNull(37);
        } else {
            supportSQLiteStatement.bindString(37, path);
        }
        String label = elementLayer.label;
        if (label == null) {
            supportSQLiteStatement.bindNull(38);
        } else {
            supportSQLiteStatement.bindString(38, label);
        }
        String name = elementLayer.name;
        if (name == null) {
            supportSQLiteStatement.bindNull(39);
        } else {
            supportSQLiteStatement.bindString(39, name);
        }
        String remark = elementLayer.remark;
        if (remark == null) {
            supportSQLiteStatement.bindNull(40);
        } else {
            supportSQLiteStatement.bindString(40, remark);
        }
        String extra = elementLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(41);
        } else {
            supportSQLiteStatement.bindString(41, extra);
        }
        // The same timestamp is bound again as the WHERE key. A layer with timestamp 7 updates the
        // row with id 7, and if no row matches, nothing changes.
        supportSQLiteStatement.bindLong(42, elementLayer.timestamp);
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a failed constraint stops this statement and undoes its changes.
        return "UPDATE OR ABORT `CutoutStencil` SET `cutoutStencilType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`cutoutThumbPath` = ?,`cutoutThumbHigh` = ?,`cutoutCoverPath` = ?,`cutoutBackgroundPath` = ?,`cutoutX` = ?,`cutoutY` = ?,`isCutoutTransparent` = ?,`isBackgroundColor` = ?,`cutoutBackgroundColor` = ?,`cutoutWidth` = ?,`cutoutHeight` = ?,`cutoutScale` = ?,`cutoutFilterName` = ?,`cutoutStrokePosition` = ?,`cutoutCoverLocalPath` = ?,`cutoutBackgroundLocalPath` = ?,`cutoutCoverName` = ?,`cutoutBackgroundName` = ?,`cutoutThumbName` = ?,`cutoutThumbLocalPath` = ?,`isCutoutCenter` = ?,`cutoutStrokeColorPosition` = ?,`cutoutStrokeColor` = ?,`cutoutRotate` = ?,`isCutoutShow` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
