package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import app.layout.model2.ElementLayer;
import app.invalidation.c_2;
import app.db.sqlite.f_2;

/**
 * Rewrites one CutoutStencil row from an ElementLayer, matched by id. CutoutStencilLoader2 reads
 * the same pairing back, so edits go to both.
 */
public final class CutoutStencilUpdateAdapter extends c_2 {
    public CutoutStencilUpdateAdapter(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 0);
    }

    // Binds the fields in the column order of the statement below, the id last for the WHERE clause
    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        ElementLayer elementLayer = (ElementLayer) obj;
        // Indexes 1 to 6: layerX to cutoutStencilType, layerY to position, clipped to needPay,
        // startTime to progress, endTime to downloadState, repeated to isHot.
        supportSQLiteStatement.c0(1, (long) elementLayer.layerX);
        supportSQLiteStatement.c0(2, (long) elementLayer.layerY);
        supportSQLiteStatement.c0(3, elementLayer.clipped ? 1 : 0);
        supportSQLiteStatement.c0(4, (long) elementLayer.startTime);
        supportSQLiteStatement.c0(5, (long) elementLayer.endTime);
        supportSQLiteStatement.c0(6, elementLayer.repeated ? 1 : 0);
        // Indexes 7 to 11 carry imagePath, videoPath, fontPath, subtitle and colorHex into
        // cutoutGroupName through cutoutBackgroundPath.
        String imagePath = elementLayer.imagePath;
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
        // scaleX and scaleY go to cutoutX and cutoutY. mirrored and hidden fill
        // isCutoutTransparent and isBackgroundColor.
        supportSQLiteStatement.c0(12, (long) elementLayer.scaleX);
        supportSQLiteStatement.c0(13, (long) elementLayer.scaleY);
        supportSQLiteStatement.c0(14, elementLayer.mirrored ? 1 : 0);
        supportSQLiteStatement.c0(15, elementLayer.hidden ? 1 : 0);
        String tagName = elementLayer.tagName;
        if (tagName == null) {
            supportSQLiteStatement.m0(16);
        } else {
            supportSQLiteStatement.T(16, tagName);
        }
        // layerIndex, borderWidth and borderColor fill cutoutWidth, cutoutHeight and cutoutScale.
        supportSQLiteStatement.c0(17, (long) elementLayer.layerIndex);
        supportSQLiteStatement.c0(18, (long) elementLayer.borderWidth);
        supportSQLiteStatement.c0(19, (long) elementLayer.borderColor);
        String shadowColor = elementLayer.shadowColor;
        if (shadowColor == null) {
            supportSQLiteStatement.m0(20);
        } else {
            supportSQLiteStatement.T(20, shadowColor);
        }
        supportSQLiteStatement.c0(21, (long) elementLayer.shadowRadius);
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
        // Flags go in as 1 or 0. The loader reads any nonzero value back as true.
        supportSQLiteStatement.c0(28, elementLayer.locked ? 1 : 0);
        supportSQLiteStatement.c0(29, (long) elementLayer.opacity);
        String filterName = elementLayer.filterName;
        if (filterName == null) {
            supportSQLiteStatement.m0(30);
        } else {
            supportSQLiteStatement.T(30, filterName);
        }
        supportSQLiteStatement.c0(31, (long) elementLayer.cornerRadius);
        supportSQLiteStatement.c0(32, elementLayer.visible ? 1 : 0);
        // timestamp fills id here at 33 and again at 42 for the WHERE clause. A different value at
        // 33 would change the stored id of the matched row.
        supportSQLiteStatement.c0(33, elementLayer.timestamp);
        String type = elementLayer.type;
        if (type == null) {
            supportSQLiteStatement.m0(34);
        } else {
            supportSQLiteStatement.T(34, type);
        }
        // Indexes 35 to 41: title to downloadPath, selected to downloaded, path to localPath,
        // label to groupName, name to downloadType, remark to thumbPath, extra to versionCode.
        String title = elementLayer.title;
        if (title == null) {
            supportSQLiteStatement.m0(35);
        } else {
            supportSQLiteStatement.T(35, title);
        }
        supportSQLiteStatement.c0(36, elementLayer.selected ? 1 : 0);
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
        supportSQLiteStatement.c0(42, (long) elementLayer.timestamp);
    }

    @Override
    public final String c() {
        // 41 SET placeholders plus one in WHERE equal 42, the highest index bound above. OR ABORT
        // undoes this statement on a constraint clash, and a missing id changes nothing.
        return "UPDATE OR ABORT `CutoutStencil` SET `cutoutStencilType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`cutoutThumbPath` = ?,`cutoutThumbHigh` = ?,`cutoutCoverPath` = ?,`cutoutBackgroundPath` = ?,`cutoutX` = ?,`cutoutY` = ?,`isCutoutTransparent` = ?,`isBackgroundColor` = ?,`cutoutBackgroundColor` = ?,`cutoutWidth` = ?,`cutoutHeight` = ?,`cutoutScale` = ?,`cutoutFilterName` = ?,`cutoutStrokePosition` = ?,`cutoutCoverLocalPath` = ?,`cutoutBackgroundLocalPath` = ?,`cutoutCoverName` = ?,`cutoutBackgroundName` = ?,`cutoutThumbName` = ?,`cutoutThumbLocalPath` = ?,`isCutoutCenter` = ?,`cutoutStrokeColorPosition` = ?,`cutoutStrokeColor` = ?,`cutoutRotate` = ?,`isCutoutShow` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
    }
}
