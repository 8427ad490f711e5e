package app.download.dao;

import app.invalidation.EntityAdapter;
import app.layout.model2.TransitionLayer;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * Writes one TransitionLayer as a new StickerGroup row. There are twenty bind indices for the
 * twenty placeholders, and index N fills the Nth column named in createQuery.
 */
public final class StickerGroupInsertion extends EntityAdapter {
    public StickerGroupInsertion(DownLoadDatabase downLoadDatabase) {
        super(downLoadDatabase, 1);
    }

    @Override
    public final void bind(app.db.sqlite.f_2 supportSQLiteStatement, Object obj) {
        TransitionLayer stickerGroupBean = (TransitionLayer) obj;
        String transitionName = stickerGroupBean.transitionName;
        if (transitionName == null) {
            supportSQLiteStatement.m0(1);
        } else {
            supportSQLiteStatement.T(1, transitionName);
        }
        // transitionReversed is written to `needPay` as 1 or 0. Readers turn any nonzero value
        // back into true.
        supportSQLiteStatement.c0(2, stickerGroupBean.transitionReversed ? 1 : 0);
        // transitionType goes to `type`, and transitionDuration goes to `position`.
        supportSQLiteStatement.c0(3, (long) stickerGroupBean.transitionType);
        supportSQLiteStatement.c0(4, stickerGroupBean.transitionDuration);
        String transitionCodec = stickerGroupBean.transitionCodec;
        if (transitionCodec == null) {
            supportSQLiteStatement.m0(5);
        } else {
            supportSQLiteStatement.T(5, transitionCodec);
        }
        String transitionTitle = stickerGroupBean.transitionTitle;
        if (transitionTitle == null) {
            supportSQLiteStatement.m0(6);
        } else {
            supportSQLiteStatement.T(6, transitionTitle);
        }
        // transitionStart goes to `downloadTime`, and transitionIndex goes to `shopPosition`.
        supportSQLiteStatement.c0(7, stickerGroupBean.transitionStart);
        supportSQLiteStatement.c0(8, (long) stickerGroupBean.transitionIndex);
        String transitionPath = stickerGroupBean.transitionPath;
        if (transitionPath == null) {
            supportSQLiteStatement.m0(9);
        } else {
            supportSQLiteStatement.T(9, transitionPath);
        }
        String transitionLabel = stickerGroupBean.transitionLabel;
        if (transitionLabel == null) {
            supportSQLiteStatement.m0(10);
        } else {
            supportSQLiteStatement.T(10, transitionLabel);
        }
        // transitionCount is stored in `stickerSize`.
        supportSQLiteStatement.c0(11, (long) stickerGroupBean.transitionCount);
        // The timestamp field fills the `id` column, which is the column StickerGroupDeletion
        // matches on.
        supportSQLiteStatement.c0(12, stickerGroupBean.timestamp);
        String type = stickerGroupBean.type;
        if (type == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, type);
        }
        String title = stickerGroupBean.title;
        if (title == null) {
            supportSQLiteStatement.m0(14);
        } else {
            supportSQLiteStatement.T(14, title);
        }
        // selected is stored in `downloaded` as 1 or 0.
        supportSQLiteStatement.c0(15, stickerGroupBean.selected ? 1 : 0);
        String path = stickerGroupBean.path;
        if (path == null) {
            supportSQLiteStatement.m0(16);
        } else {
            supportSQLiteStatement.T(16, path);
        }
        String label = stickerGroupBean.label;
        if (label == null) {
            supportSQLiteStatement.m0(17);
        } else {
            supportSQLiteStatement.T(17, label);
        }
        String name = stickerGroupBean.name;
        if (name == null) {
            supportSQLiteStatement.m0(18);
        } else {
            supportSQLiteStatement.T(18, name);
        }
        String remark = stickerGroupBean.remark;
        if (remark == null) {
            supportSQLiteStatement.m0(19);
        } else {
            supportSQLiteStatement.T(19, remark);
        }
        String extra = stickerGroupBean.extra;
        if (extra == null) {
            supportSQLiteStatement.m0(20);
        } else {
            supportSQLiteStatement.T(20, extra);
        }
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, fail this insert without
        // touching the existing row.
        return "INSERT OR ABORT INTO `StickerGroup` (`storeImg`,`needPay`,`type`,`position`,`bgColor`,`enName`,`downloadTime`,`shopPosition`,`displayImg`,`modelImg`,`stickerSize`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
