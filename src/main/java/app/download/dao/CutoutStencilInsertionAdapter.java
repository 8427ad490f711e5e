/*
 * Writes one ElementLayer as a row of the CutoutStencil table. createQuery() returns a 41-column
 * INSERT, and bind() fills placeholders 1 to 41 in the order the columns are listed, so a field's
 * position in bind() decides its column. Numeric fields are bound as longs, booleans as 1 or 0,
 * and strings as text or, when null, as SQL NULL. The last nine bindings, timestamp through extra,
 * fill the `id` to `versionCode` columns that every other insert statement in this package also
 * ends with.
 */
package app.download.dao;

import app.layout.model2.ElementLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.invalidation.EntityAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CutoutStencilInsertionAdapter extends EntityAdapter {
    public CutoutStencilInsertionAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The cast throws ClassCastException if anything other than an ElementLayer is passed.
        ElementLayer elementLayer = (ElementLayer) obj;
        // layerX and layerY fill `cutoutStencilType` and `position`. Binding is by position, not
        // by name, so swapping two of these lines swaps the columns the values are stored in.
        supportSQLiteStatement.bindLong(1, elementLayer.layerX);
        supportSQLiteStatement.bindLong(2, elementLayer.layerY);
        // clipped becomes 1 or 0 in `needPay`.
        supportSQLiteStatement.bindLong(3, elementLayer.clipped ? 1L : 0L);
        // startTime and endTime are written to `progress` and `downloadState`.
        supportSQLiteStatement.bindLong(4, elementLayer.startTime);
        supportSQLiteStatement.bindLong(5, elementLayer.endTime);
        // repeated becomes 1 or 0 in `isHot`.
        supportSQLiteStatement.bindLong(6, elementLayer.repeated ? 1L : 0L);
        // The five string fields imagePath through colorHex fill indexes 7 to 11, which are
        // `cutoutGroupName` to `cutoutBackgroundPath`; any that is null is stored as NULL.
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
        // scaleX and scaleY fill `cutoutX` and `cutoutY`.
        supportSQLiteStatement.bindLong(12, elementLayer.scaleX);
        supportSQLiteStatement.bindLong(13, elementLayer.scaleY);
        // mirrored and hidden become 1 or 0 in `isCutoutTransparent` and `isBackgroundColor`.
        supportSQLiteStatement.bindLong(14, elementLayer.mirrored ? 1L : 0L);
        supportSQLiteStatement.bindLong(15, elementLayer.hidden ? 1L : 0L);
        // tagName goes to index 16, `cutoutBackgroundColor`, which is stored as text or NULL.
        String tagName = elementLayer.tagName;
        if (tagName == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, tagName);
        }
        // layerIndex, borderWidth and borderColor fill `cutoutWidth`, `cutoutHeight` and
        // `cutoutScale` at indexes 17 to 19.
        supportSQLiteStatement.bindLong(17, elementLayer.layerIndex);
        supportSQLiteStatement.bindLong(18, elementLayer.borderWidth);
        supportSQLiteStatement.bindLong(19, elementLayer.borderColor);
        // shadowColor is stored as text in `cutoutFilterName`, and shadowRadius follows it in
        // `cutoutStrokePosition`.
        String shadowColor = elementLayer.shadowColor;
        if (shadowColor == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, shadowColor);
        }
        supportSQLiteStatement.bindLong(21, elementLayer.shadowRadius);
        // The six strings gradientStart through soundPath fill indexes 22 to 27, which are
        // `cutoutCoverLocalPath` through `cutoutThumbLocalPath`.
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
        // locked is stored as 1 or 0 in `isCutoutCenter`, and opacity follows it in
        // `cutoutStrokeColorPosition`.
        supportSQLiteStatement.bindLong(28, elementLayer.locked ? 1L : 0L);
        supportSQLiteStatement.bindLong(29, elementLayer.opacity);
        // filterName goes into `cutoutStrokeColor` at index 30.
        String filterName = elementLayer.filterName;
        if (filterName == null) {
            supportSQLiteStatement.bindNull(30);
        } else {
            supportSQLiteStatement.bindString(30, filterName);
        }
        // cornerRadius fills `cutoutRotate`, and visible fills `isCutoutShow` as 1 or 0.
        supportSQLiteStatement.bindLong(31, elementLayer.cornerRadius);
        supportSQLiteStatement.bindLong(32, elementLayer.visible ? 1L : 0L);
        // timestamp is bound as `id` at index 33. This starts the nine trailing columns shared
        // with the other tables.
        supportSQLiteStatement.bindLong(33, elementLayer.timestamp);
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
        // selected becomes 1 or 0 in `downloaded` at index 36.
        supportSQLiteStatement.bindLong(36, elementLayer.selected ? 1L : 0L);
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
        // extra takes the last placeholder, 41, which is `versionCode`.
        String extra = elementLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(41);
        } else {
            supportSQLiteStatement.bindString(41, extra);
        }
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint failure such as a repeated key ends this statement with an
        // error and undoes only its own changes. Adding a column means adding a placeholder here
        // and an index in bind() at the same position. The count is 41 in both places.
        return "INSERT OR ABORT INTO `CutoutStencil` (`cutoutStencilType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`cutoutThumbPath`,`cutoutThumbHigh`,`cutoutCoverPath`,`cutoutBackgroundPath`,`cutoutX`,`cutoutY`,`isCutoutTransparent`,`isBackgroundColor`,`cutoutBackgroundColor`,`cutoutWidth`,`cutoutHeight`,`cutoutScale`,`cutoutFilterName`,`cutoutStrokePosition`,`cutoutCoverLocalPath`,`cutoutBackgroundLocalPath`,`cutoutCoverName`,`cutoutBackgroundName`,`cutoutThumbName`,`cutoutThumbLocalPath`,`isCutoutCenter`,`cutoutStrokeColorPosition`,`cutoutStrokeColor`,`cutoutRotate`,`isCutoutShow`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
