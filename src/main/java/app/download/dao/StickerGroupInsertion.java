/*
 * Inserts one row into the StickerGroup table from a TransitionLayer, mapping each field to a
 * column by its position. createQuery returns the statement with twenty placeholders, and bind
 * fills them from a single object, in column order. Null strings become SQL NULL, booleans become
 * 1 or 0, and numbers are stored as they are. Because the statement uses OR ABORT, a constraint
 * conflict such as a repeated id stops the statement instead of overwriting the existing row. The
 * read side of this mapping is StickerGroupQuery.
 */
package app.download.dao;

import app.invalidation.EntityAdapter;
import app.layout.model2.TransitionLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class StickerGroupInsertion extends EntityAdapter {
    public StickerGroupInsertion(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Anything other than a TransitionLayer fails this cast. transitionName fills storeImg at
        // position 1, and it is null-checked because the framework's bindString rejects null.
        TransitionLayer stickerGroupBean = (TransitionLayer) obj;
        String transitionName = stickerGroupBean.transitionName;
        if (transitionName == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, transitionName);
        }
        // Positions 2 to 4 fill needPay, type and position. transitionReversed becomes 1 or 0, and
        // transitionType and transitionDuration are stored as numbers.
        supportSQLiteStatement.bindLong(2, stickerGroupBean.transitionReversed ? 1 : 0);
        supportSQLiteStatement.bindLong(3, stickerGroupBean.transitionType);
        supportSQLiteStatement.bindLong(4, stickerGroupBean.transitionDuration);
        // transitionCodec fills bgColor and transitionTitle fills enName. Each becomes NULL when
        // the field is null.
        String transitionCodec = stickerGroupBean.transitionCodec;
        if (transitionCodec == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, transitionCodec);
        }
        String transitionTitle = stickerGroupBean.transitionTitle;
        if (transitionTitle == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, transitionTitle);
        }
        // transitionStart fills downloadTime and transitionIndex fills shopPosition.
        supportSQLiteStatement.bindLong(7, stickerGroupBean.transitionStart);
        supportSQLiteStatement.bindLong(8, stickerGroupBean.transitionIndex);
        // transitionPath fills displayImg and transitionLabel fills modelImg, each with the same
        // null handling.
        String transitionPath = stickerGroupBean.transitionPath;
        if (transitionPath == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, transitionPath);
        }
        String transitionLabel = stickerGroupBean.transitionLabel;
        if (transitionLabel == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, transitionLabel);
        }
        // transitionCount fills stickerSize at position 11, and the timestamp fills id at position
        // 12. A timestamp of 3 therefore inserts id 3.
        supportSQLiteStatement.bindLong(11, stickerGroupBean.transitionCount);
        supportSQLiteStatement.bindLong(12, stickerGroupBean.timestamp);
        // Positions 13 to 20 carry type, title, selected, path, label, name, remark and extra into
        // fileName, downloadPath, downloaded, localPath, groupName, downloadType, thumbPath and
        // versionCode.
        String type = stickerGroupBean.type;
        if (type == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, type);
        }
        String title = stickerGroupBean.title;
        if (title == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, title);
        }
        supportSQLiteStatement.bindLong(15, stickerGroupBean.selected ? 1 : 0);
        String path = stickerGroupBean.path;
        if (path == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, path);
        }
        String label = stickerGroupBean.label;
        if (label == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, label);
        }
        String name = stickerGroupBean.name;
        if (name == null) {
            supportSQLiteStatement.bindNull(18);
        } else {
            supportSQLiteStatement.bindString(18, name);
        }
        String remark = stickerGroupBean.remark;
        if (remark == null) {
            supportSQLiteStatement.bindNull(19);
        } else {
            supportSQLiteStatement.bindString(19, remark);
        }
        String extra = stickerGroupBean.extra;
        if (extra == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, extra);
        }
    }

    @Override
    public final String createQuery() {
        // There are twenty columns and twenty placeholders. Adding or reordering a column without
        // changing bind shifts every later value into the wrong column.
        return "INSERT OR ABORT INTO `StickerGroup` (`storeImg`,`needPay`,`type`,`position`,`bgColor`,`enName`,`downloadTime`,`shopPosition`,`displayImg`,`modelImg`,`stickerSize`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
