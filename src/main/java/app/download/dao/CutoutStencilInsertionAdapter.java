package app.download.dao;

import app.layout.model2.ElementLayer;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.invalidation.c_2;
import app.db.sqlite.f_2;

/**
 * Writes one ElementLayer as a CutoutStencil row of 41 columns. Pairing is by position only:
 * layerX fills `cutoutStencilType`, imagePath fills `cutoutGroupName`, timestamp fills `id` and
 * extra fills `versionCode`.
 */
public final class CutoutStencilInsertionAdapter extends c_2 {
    public CutoutStencilInsertionAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        // An object that is not an ElementLayer fails here with ClassCastException before any
        // value is written.
        ElementLayer elementLayer = (ElementLayer) obj;
        supportSQLiteStatement.c0(1, elementLayer.layerX);
        supportSQLiteStatement.c0(2, elementLayer.layerY);
        // Each boolean becomes 1 or 0, here and at indexes 6, 14, 15, 28, 32 and 36.
        supportSQLiteStatement.c0(3, elementLayer.clipped ? 1L : 0L);
        supportSQLiteStatement.c0(4, elementLayer.startTime);
        supportSQLiteStatement.c0(5, elementLayer.endTime);
        supportSQLiteStatement.c0(6, elementLayer.repeated ? 1L : 0L);
        String imagePath = elementLayer.imagePath;
        // A null string goes through its own call rather than the text call. All the string fields
        // that follow use the same rule.
        if (imagePath == null) {
            supportSQLiteStatement.m0(7);
        } else {
            supportSQLiteStatement.T(7, imagePath);
        }
        String videoPath = elementLayer.videoPath;
        if (videoPath == null) {
            supportSQLiteStatement.m0(8);
        } else {
            supportSQLiteStatement.T(8, videoPath);
        }
        String fontPath = elementLayer.fontPath;
        if (fontPath == null) {
            supportSQLiteStatement.m0(9);
        } else {
            supportSQLiteStatement.T(9, fontPath);
        }
        String subtitle = elementLayer.subtitle;
        if (subtitle == null) {
            supportSQLiteStatement.m0(10);
        } else {
            supportSQLiteStatement.T(10, subtitle);
        }
        String colorHex = elementLayer.colorHex;
        if (colorHex == null) {
            supportSQLiteStatement.m0(11);
        } else {
            supportSQLiteStatement.T(11, colorHex);
        }
        supportSQLiteStatement.c0(12, elementLayer.scaleX);
        supportSQLiteStatement.c0(13, elementLayer.scaleY);
        supportSQLiteStatement.c0(14, elementLayer.mirrored ? 1L : 0L);
        supportSQLiteStatement.c0(15, elementLayer.hidden ? 1L : 0L);
        String tagName = elementLayer.tagName;
        if (tagName == null) {
            supportSQLiteStatement.m0(16);
        } else {
            supportSQLiteStatement.T(16, tagName);
        }
        // Indexes 17 to 19 write layerIndex, borderWidth and borderColor as numbers into
        // `cutoutWidth`, `cutoutHeight` and `cutoutScale`.
        supportSQLiteStatement.c0(17, elementLayer.layerIndex);
        supportSQLiteStatement.c0(18, elementLayer.borderWidth);
        supportSQLiteStatement.c0(19, elementLayer.borderColor);
        String shadowColor = elementLayer.shadowColor;
        if (shadowColor == null) {
            supportSQLiteStatement.m0(20);
        } else {
            supportSQLiteStatement.T(20, shadowColor);
        }
        supportSQLiteStatement.c0(21, elementLayer.shadowRadius);
        String gradientStart = elementLayer.gradientStart;
        if (gradientStart == null) {
            supportSQLiteStatement.m0(22);
        } else {
            supportSQLiteStatement.T(22, gradientStart);
        }
        String gradientEnd = elementLayer.gradientEnd;
        if (gradientEnd == null) {
            supportSQLiteStatement.m0(23);
        } else {
            supportSQLiteStatement.T(23, gradientEnd);
        }
        String maskPath = elementLayer.maskPath;
        if (maskPath == null) {
            supportSQLiteStatement.m0(24);
        } else {
            supportSQLiteStatement.T(24, maskPath);
        }
        String textureName = elementLayer.textureName;
        if (textureName == null) {
            supportSQLiteStatement.m0(25);
        } else {
            supportSQLiteStatement.T(25, textureName);
        }
        String animationName = elementLayer.animationName;
        if (animationName == null) {
            supportSQLiteStatement.m0(26);
        } else {
            supportSQLiteStatement.T(26, animationName);
        }
        String soundPath = elementLayer.soundPath;
        if (soundPath == null) {
            supportSQLiteStatement.m0(27);
        } else {
            supportSQLiteStatement.T(27, soundPath);
        }
        supportSQLiteStatement.c0(28, elementLayer.locked ? 1L : 0L);
        supportSQLiteStatement.c0(29, elementLayer.opacity);
        String filterName = elementLayer.filterName;
        if (filterName == null) {
            supportSQLiteStatement.m0(30);
        } else {
            supportSQLiteStatement.T(30, filterName);
        }
        supportSQLiteStatement.c0(31, elementLayer.cornerRadius);
        supportSQLiteStatement.c0(32, elementLayer.visible ? 1L : 0L);
        // Index 33 is the `id` column, so timestamp supplies the value of `id` here.
        supportSQLiteStatement.c0(33, elementLayer.timestamp);
        String type = elementLayer.type;
        if (type == null) {
            supportSQLiteStatement.m0(34);
        } else {
            supportSQLiteStatement.T(34, type);
        }
        String title = elementLayer.title;
        if (title == null) {
            supportSQLiteStatement.m0(35);
        } else {
            supportSQLiteStatement.T(35, title);
        }
        supportSQLiteStatement.c0(36, elementLayer.selected ? 1L : 0L);
        String path = elementLayer.path;
        if (path == null) {
            supportSQLiteStatement.m0(37);
        } else {
            supportSQLiteStatement.T(37, path);
        }
        String label = elementLayer.label;
        if (label == null) {
            supportSQLiteStatement.m0(38);
        } else {
            supportSQLiteStatement.T(38, label);
        }
        String name = elementLayer.name;
        if (name == null) {
            supportSQLiteStatement.m0(39);
        } else {
            supportSQLiteStatement.T(39, name);
        }
        String remark = elementLayer.remark;
        if (remark == null) {
            supportSQLiteStatement.m0(40);
        } else {
            supportSQLiteStatement.T(40, remark);
        }
        String extra = elementLayer.extra;
        if (extra == null) {
            supportSQLiteStatement.m0(41);
        } else {
            supportSQLiteStatement.T(41, extra);
        }
    }

    @Override
    public final String c() {
        // With OR ABORT, a constraint failure such as a repeated key ends this statement with an
        // error and undoes only its own changes. Adding a column means adding a placeholder here
        // and an index in e() at the same position. The count is 41 in both places.
        return "INSERT OR ABORT INTO `CutoutStencil` (`cutoutStencilType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`cutoutThumbPath`,`cutoutThumbHigh`,`cutoutCoverPath`,`cutoutBackgroundPath`,`cutoutX`,`cutoutY`,`isCutoutTransparent`,`isBackgroundColor`,`cutoutBackgroundColor`,`cutoutWidth`,`cutoutHeight`,`cutoutScale`,`cutoutFilterName`,`cutoutStrokePosition`,`cutoutCoverLocalPath`,`cutoutBackgroundLocalPath`,`cutoutCoverName`,`cutoutBackgroundName`,`cutoutThumbName`,`cutoutThumbLocalPath`,`isCutoutCenter`,`cutoutStrokeColorPosition`,`cutoutStrokeColor`,`cutoutRotate`,`isCutoutShow`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
