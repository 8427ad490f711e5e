/*
 * Syncs local cutout-stencil data with the cutoutStencilGroup array of a downloaded config JSON.
 * Each group is looked up by id with a raw query, and each nested cutoutStencil entry is looked up
 * through getCutoutStencil. An entry with no stored row is queued for insert, and one whose stored
 * versionCode differs is queued for update. All lookups finish before any write, so every lookup
 * sees only rows stored before the call. The writes then run in a fixed order: group inserts,
 * group updates and stencil updates each in their own transaction, followed by stencil inserts one
 * at a time with a fallback save when an insert throws.
 */
package com.fenvaro.lib.photos.stickershop.prepare;

import app.util.FrameworkDbUtil;

import android.content.Context;
import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;
import java.util.List;

import app.invalidation.SqlQuery;

import app.layout.model2.ElementLayer;
import app.layout.model2.VideoLayer;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;

import app.rule.JsonMatcher;

/**
 * The worker is its own JsonMatcher, because getUpdateHandler returns this, so the JSON passed to
 * matches is synced by the logic below.
 */
public class CutoutStencilConfigParserWorker extends DownLoadConfigFileWorker implements JsonMatcher {

    public CutoutStencilConfigParserWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns true once the array was read and the three batch transactions committed, even if
     * some single stencil inserts failed. Returns false when the database is null, the array is
     * absent or a batch write threw. Parsing errors in the loop are not caught here and propagate
     * to the caller.
     */
    @Override
    public final boolean matches(JSONObject jsonObject, Context mContext) {

        // A null database skips all parsing and falls through to return false at the end.
        CollageConfigDatabase database = DownloadDatabaseHolder.getInstance(mContext).getDao();
        if (database != null) {
            // When the key is absent, nothing is written and the method returns false rather than
            // treating the config as empty.
            final JSONArray cutoutStencilGroupList = jsonObject.getJSONArray("cutoutStencilGroup");
            if (cutoutStencilGroupList != null) {

                // The four lists are only filled during the loop and are written after it, so a
                // group id repeated in the JSON is looked up twice against the same stored state
                // and queued twice.
                List<VideoLayer> insertGroupList = new ArrayList<>();
                List<VideoLayer> updateGroupList = new ArrayList<>();
                List<ElementLayer> insertCutoutStencilList = new ArrayList<>();
                List<ElementLayer> updateCutoutStencilList = new ArrayList<>();

                // Entries that are not JSON objects come back null from getJSONObject and are
                // skipped by the check below.
                for (int i = 0, length = cutoutStencilGroupList.size(); i < length; i++) {

                    JSONObject _jsonObject = cutoutStencilGroupList.getJSONObject(i);

                    if (_jsonObject != null) {

                        // getInteger returns an Integer that is unboxed into long here, so a
                        // missing "id" throws NullPointerException out of matches.
                        long id = _jsonObject.getInteger("id");
                        // The group name is read from a key with the same name as the top-level
                        // array, and it is also copied as the label of every new stencil in this
                        // group.
                        String name = _jsonObject.getString("cutoutStencilGroup");
                        String versionCode = _jsonObject.getString("versionCode");
                        DownloadDao dao = (DownloadDao) database;

                        // Look up the stored group with this id
                        SqlQuery statement = SqlQuery.acquire(1, "SELECT * FROM CutoutStencilGroup WHERE id = ?");
                        // The single placeholder is bound at index 1 to the group id from the
                        // JSON.
                        statement.bindLong(1, id);
                        dao.database.assertNotSuspendingTransaction();
                        // The cursor and statement opened here are released in the finally below
                        // on every path, including when a column lookup throws.
                        Cursor cursor = FrameworkDbUtil.query(dao.database, statement, false);
                        VideoLayer videoLayer;
                        try {
                            // getColumnIndexOrThrow throws IllegalArgumentException for a missing
                            // column, and these run before moveToFirst, so the table shape is
                            // checked even when no row matches.
                            int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
                            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                            int cutoutStencilTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
                            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                            int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
                            int enNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
                            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                            // Only the first row is read, since id is the lookup key. The columns
                            // land in VideoLayer fields with unrelated names: storeImg goes to
                            // videoPath, needPay to muted, cutoutStencilType to volume, position
                            // to duration, bgColor to codec, enName to thumbnail, downloadPath to
                            // title, downloaded to selected, localPath to path, groupName to
                            // label, thumbPath to remark and versionCode to extra.
                            if (cursor.moveToFirst()) {
                                long groupId = cursor.getLong(idIndex);
                                String fileName = cursor.getString(fileNameIndex);
                                String downloadType = cursor.getString(downloadTypeIndex);
                                videoLayer = new VideoLayer(groupId, downloadType, fileName);
                                videoLayer.videoPath = cursor.getString(storeImgIndex);
                                // Integer columns act as flags, so any non-zero value reads as
                                // true.
                                videoLayer.muted = cursor.getInt(needPayIndex) != 0;
                                videoLayer.volume = cursor.getInt(cutoutStencilTypeIndex);
                                videoLayer.duration = cursor.getInt(positionIndex);
                                videoLayer.codec = cursor.getString(bgColorIndex);
                                videoLayer.thumbnail = cursor.getString(enNameIndex);
                                videoLayer.title = cursor.getString(downloadPathIndex);
                                videoLayer.selected = cursor.getInt(downloadedIndex) != 0;
                                videoLayer.path = cursor.getString(localPathIndex);
                                videoLayer.label = cursor.getString(groupNameIndex);
                                videoLayer.remark = cursor.getString(thumbPathIndex);
                                videoLayer.extra = cursor.getString(versionCodeIndex);
                            } else {
                                // A null videoLayer marks the group as absent locally and sends it
                                // to the insert branch.
                                videoLayer = null;
                            }
                        } finally {
                            cursor.close();
                            statement.release();
                        }

                        if (videoLayer == null) {
                            // A new group gets the fixed download type "cutout_stencil", selected
                            // false and volume (the cutoutStencilType slot) 1, with the JSON keys
                            // mapped to the same fields the cursor fills.
                            videoLayer = new VideoLayer(id, "cutout_stencil", name);
                            videoLayer.thumbnail = _jsonObject.getString("enName");
                            videoLayer.extra = versionCode;
                            // needPay becomes true only for exactly 1: 1 gives true, while 0 or 2
                            // give false. A missing key throws on unboxing.
                            videoLayer.muted = _jsonObject.getInteger("needPay") == 1;
                            videoLayer.codec = _jsonObject.getString("bgColor");
                            videoLayer.remark = _jsonObject.getString("thumbPath");
                            videoLayer.videoPath = _jsonObject.getString("storeImg");
                            videoLayer.selected = false;
                            videoLayer.volume = 1;
                            videoLayer.duration = _jsonObject.getInteger("position");
                            insertGroupList.add(videoLayer);
                        } else {
                            // The comparison is plain string equality. A stored "3" against an
                            // incoming "4" queues an update, while equal strings leave the group
                            // untouched, and its nested stencils are still checked. A null
                            // incoming versionCode also counts as changed.
                            if (!videoLayer.extra.equals(versionCode)) {
                                // The update refreshes only these fields and resets volume to 1.
                                // The stored muted (needPay), selected, path and label keep their
                                // values.
                                videoLayer.codec = _jsonObject.getString("bgColor");
                                videoLayer.thumbnail = _jsonObject.getString("enName");
                                videoLayer.extra = versionCode;
                                videoLayer.volume = 1;
                                videoLayer.duration = _jsonObject.getInteger("position");
                                videoLayer.remark = _jsonObject.getString("thumbPath");
                                videoLayer.videoPath = _jsonObject.getString("storeImg");
                                updateGroupList.add(videoLayer);
                            }

                        }


                        // 处理cutoutStencil数组
                        final JSONArray cutoutStencilList = _jsonObject.getJSONArray("cutoutStencil");
                        // Stencils are processed whether the group is new, changed or unchanged,
                        // and a missing array simply skips this group's stencils.
                        if (cutoutStencilList != null) {
                            for (int j = 0, length_ = cutoutStencilList.size(); j < length_; j++) {
                                JSONObject cutoutStencil = cutoutStencilList.getJSONObject(j);
                                if (cutoutStencil != null) {
                                    long _id = cutoutStencil.getInteger("id");
                                    String _name = cutoutStencil.getString("name");
                                    String _versionCode = cutoutStencil.getString("versionCode");

                                    // A null result means no stored stencil has this id, so the
                                    // entry is queued for insert.
                                    ElementLayer elementLayer = dao.getCutoutStencil(_id);
                                    if (elementLayer == null) {

                                        // Each getInteger below is unboxed into an int or compared
                                        // with 1, so any missing numeric key throws
                                        // NullPointerException. Nothing inside the loop catches
                                        // it.
                                        int position = cutoutStencil.getInteger("position");
                                        String thumbPath = cutoutStencil.getString("thumbPath");
                                        String downloadPath = cutoutStencil.getString("downloadPath");
                                        boolean needPay = cutoutStencil.getInteger("needPay") == 1;

                                        String cutoutGroupName = cutoutStencil.getString("cutoutGroupName");
                                        String cutoutThumbPath = cutoutStencil.getString("cutoutThumbPath");
                                        String cutoutThumbHigh = cutoutStencil.getString("cutoutThumbHigh");

                                        String cutoutCoverPath = cutoutStencil.getString("cutoutCoverPath");
                                        String cutoutBackgroundPath = cutoutStencil.getString("cutoutBackgroundPath");// 没有可能为null
                                        int cutoutX = cutoutStencil.getInteger("cutoutX");
                                        int cutoutY = cutoutStencil.getInteger("cutoutY");

                                        boolean isCutoutTransparent = cutoutStencil.getInteger("isCutoutTransparent") == 1;
                                        boolean isBackgroundColor = cutoutStencil.getInteger("isBackgroundColor") == 1;
                                        String cutoutBackgroundColor = cutoutStencil.getString("cutoutBackgroundColor");

                                        int cutoutWidth = cutoutStencil.getInteger("cutoutWidth");
                                        int cutoutHeight = cutoutStencil.getInteger("cutoutHeight");

                                        int cutoutScale = cutoutStencil.getInteger("cutoutScale");
                                        String cutoutFilterName = cutoutStencil.getString("cutoutFilterName");// 没有可能为null
                                        int cutoutStrokePosition = cutoutStencil.getInteger("cutoutStrokePosition");

                                        String cutoutCoverLocalPath = cutoutStencil.getString("cutoutCoverLocalPath");
                                        String cutoutBackgroundLocalPath = cutoutStencil.getString("cutoutBackgroundLocalPath");// 没有可能为null

                                        String cutoutCoverName = cutoutStencil.getString("cutoutCoverName");
                                        String cutoutBackgroundName = cutoutStencil.getString("cutoutBackgroundName");
                                        String cutoutThumbName = cutoutStencil.getString("cutoutThumbName");// 没有可能为null
                                        String cutoutThumbLocalPath = cutoutStencil.getString("cutoutThumbLocalPath");

                                        boolean isCutoutCenter = cutoutStencil.getInteger("isCutoutCenter") == 1;
                                        int cutoutStrokeColorPosition = cutoutStencil.getInteger("cutoutStrokeColorPosition");
                                        String cutoutStrokeColor = cutoutStencil.getString("cutoutStrokeColor");

                                        int cutoutRotate = cutoutStencil.getInteger("cutoutRotate");
                                        boolean isCutoutShow = cutoutStencil.getInteger("isCutoutShow") == 1;
                                        boolean isHot = cutoutStencil.getInteger("isHot") == 1;

                                        // As with groups, the stencil keys are stored under
                                        // unrelated ElementLayer field names, for example position
                                        // in layerY, needPay in clipped, versionCode in extra,
                                        // cutoutWidth in layerIndex and cutoutHeight in
                                        // borderWidth. The update branch below writes the same
                                        // pairs so that stored rows stay consistent.
                                        elementLayer = new ElementLayer(_id, "cutout_stencil", _name);
                                        elementLayer.extra = _versionCode;
                                        elementLayer.clipped = needPay;
                                        // The label is the parent group's name taken from the
                                        // outer loop, not a value from the stencil entry.
                                        elementLayer.label = name;

                                        // title takes downloadPath and subtitle takes cutoutCoverPath.
                                        elementLayer.title = downloadPath;
                                        elementLayer.remark = thumbPath;
                                        elementLayer.selected = false;
                                        // layerX is fixed at 1 on insert, and the update branch
                                        // leaves it unchanged.
                                        elementLayer.layerX = 1;
                                        elementLayer.imagePath = cutoutGroupName;
                                        elementLayer.layerY = position;
                                        elementLayer.videoPath = cutoutThumbPath;
                                        elementLayer.fontPath = cutoutThumbHigh;
                                        elementLayer.subtitle = cutoutCoverPath;
                                        elementLayer.colorHex = cutoutBackgroundPath;
                                        elementLayer.scaleX = cutoutX;
                                        elementLayer.scaleY = cutoutY;
                                        elementLayer.mirrored = isCutoutTransparent;
                                        elementLayer.hidden = isBackgroundColor;
                                        elementLayer.tagName = cutoutBackgroundColor;
                                        elementLayer.layerIndex = cutoutWidth;
                                        elementLayer.borderWidth = cutoutHeight;
                                        elementLayer.borderColor = cutoutScale;
                                        elementLayer.shadowColor = cutoutFilterName;
                                        elementLayer.shadowRadius = cutoutStrokePosition;
                                        elementLayer.gradientStart = cutoutCoverLocalPath;
                                        elementLayer.gradientEnd = cutoutBackgroundLocalPath;
                                        elementLayer.maskPath = cutoutCoverName;
                                        elementLayer.textureName = cutoutBackgroundName;
                                        elementLayer.animationName = cutoutThumbName;
                                        elementLayer.soundPath = cutoutThumbLocalPath;
                                        elementLayer.locked = isCutoutCenter;
                                        elementLayer.opacity = cutoutStrokeColorPosition;
                                        elementLayer.filterName = cutoutStrokeColor;
                                        elementLayer.cornerRadius = cutoutRotate;
                                        elementLayer.visible = isCutoutShow;
                                        elementLayer.repeated = isHot;
                                        insertCutoutStencilList.add(elementLayer);
                                    } else {
                                        // A stencil is rewritten only when its versionCode string
                                        // differs. An unchanged version skips all the reads below.
                                        if (!elementLayer.extra.equals(_versionCode)) {
                                            int position = cutoutStencil.getInteger("position");
                                            String thumbPath = cutoutStencil.getString("thumbPath");
                                            String downloadPath = cutoutStencil.getString("downloadPath");
                                            boolean needPay = cutoutStencil.getInteger("needPay") == 1;

                                            String cutoutGroupName = cutoutStencil.getString("cutoutGroupName");
                                            String cutoutThumbPath = cutoutStencil.getString("cutoutThumbPath");
                                            String cutoutThumbHigh = cutoutStencil.getString("cutoutThumbHigh");

                                            String cutoutCoverPath = cutoutStencil.getString("cutoutCoverPath");
                                            String cutoutBackgroundPath = cutoutStencil.getString("cutoutBackgroundPath");// 没有可能为null
                                            int cutoutX = cutoutStencil.getInteger("cutoutX");
                                            int cutoutY = cutoutStencil.getInteger("cutoutY");

                                            boolean isCutoutTransparent = cutoutStencil.getInteger("isCutoutTransparent") == 1;
                                            boolean isBackgroundColor = cutoutStencil.getInteger("isBackgroundColor") == 1;
                                            String cutoutBackgroundColor = cutoutStencil.getString("cutoutBackgroundColor");

                                            int cutoutWidth = cutoutStencil.getInteger("cutoutWidth");
                                            int cutoutHeight = cutoutStencil.getInteger("cutoutHeight");

                                            int cutoutScale = cutoutStencil.getInteger("cutoutScale");
                                            String cutoutFilterName = cutoutStencil.getString("cutoutFilterName");// 没有可能为null
                                            int cutoutStrokePosition = cutoutStencil.getInteger("cutoutStrokePosition");

                                            String cutoutCoverLocalPath = cutoutStencil.getString("cutoutCoverLocalPath");
                                            String cutoutBackgroundLocalPath = cutoutStencil.getString("cutoutBackgroundLocalPath");// 没有可能为null

                                            String cutoutCoverName = cutoutStencil.getString("cutoutCoverName");
                                            String cutoutBackgroundName = cutoutStencil.getString("cutoutBackgroundName");
                                            String cutoutThumbName = cutoutStencil.getString("cutoutThumbName");// 没有可能为null
                                            String cutoutThumbLocalPath = cutoutStencil.getString("cutoutThumbLocalPath");// 用不到

                                            boolean isCutoutCenter = cutoutStencil.getInteger("isCutoutCenter") == 1;
                                            int cutoutStrokeColorPosition = cutoutStencil.getInteger("cutoutStrokeColorPosition");
                                            String cutoutStrokeColor = cutoutStencil.getString("cutoutStrokeColor");

                                            int cutoutRotate = cutoutStencil.getInteger("cutoutRotate");
                                            boolean isCutoutShow = cutoutStencil.getInteger("isCutoutShow") == 1;
                                            boolean isHot = cutoutStencil.getInteger("isHot") == 1;

                                            // The update rewrites the same pairs as the insert
                                            // branch, except label, layerX, selected,
                                            // gradientStart (cutoutCoverLocalPath) and soundPath
                                            // (cutoutThumbLocalPath), which keep their stored
                                            // values.
                                            elementLayer.extra = _versionCode;
                                            elementLayer.remark = thumbPath;
                                            elementLayer.title = downloadPath;
                                            elementLayer.layerY = position;
                                            elementLayer.clipped = needPay;
                                            elementLayer.imagePath = cutoutGroupName;
                                            elementLayer.videoPath = cutoutThumbPath;
                                            elementLayer.fontPath = cutoutThumbHigh;
                                            elementLayer.subtitle = cutoutCoverPath;
                                            elementLayer.colorHex = cutoutBackgroundPath;
                                            elementLayer.scaleX = cutoutX;
                                            elementLayer.scaleY = cutoutY;
                                            elementLayer.mirrored = isCutoutTransparent;
                                            elementLayer.hidden = isBackgroundColor;
                                            elementLayer.tagName = cutoutBackgroundColor;
                                            elementLayer.layerIndex = cutoutWidth;
                                            elementLayer.borderWidth = cutoutHeight;
                                            elementLayer.borderColor = cutoutScale;
                                            elementLayer.shadowColor = cutoutFilterName;
                                            elementLayer.shadowRadius = cutoutStrokePosition;
                                            elementLayer.maskPath = cutoutCoverName;
                                            elementLayer.textureName = cutoutBackgroundName;
                                            elementLayer.animationName = cutoutThumbName;
                                            elementLayer.locked = isCutoutCenter;
                                            elementLayer.opacity = cutoutStrokeColorPosition;
                                            elementLayer.filterName = cutoutStrokeColor;
                                            elementLayer.cornerRadius = cutoutRotate;
                                            elementLayer.visible = isCutoutShow;
                                            elementLayer.repeated = isHot;
                                            updateCutoutStencilList.add(elementLayer);
                                        }
                                    }

                                }
                            }
                        }

                    }
                }
                // Group rows are written before any stencil rows, and the stencil updates are
                // written before the stencil inserts.
                try {
                    DownloadDao dao = (DownloadDao) database;
                    dao.database.assertNotSuspendingTransaction();
                    // Each batch commits in its own transaction. If a later batch throws, the
                    // earlier ones stay committed, and the catch below returns false before any
                    // stencil is inserted.
                    dao.database.beginTransaction();
                    try {
                        dao.cutoutStencilGroupInsertAdapter.insertAll(insertGroupList);
                        dao.database.setTransactionSuccessful();
                    } finally {
                        dao.database.endTransaction();
                    }
                    dao.database.assertNotSuspendingTransaction();
                    dao.database.beginTransaction();
                    try {
                        // updateAll receives the group objects built from the cursor, so their ids
                        // come from the stored rows.
                        dao.cutoutStencilGroupUpdateAdapter.updateAll(updateGroupList);
                        dao.database.setTransactionSuccessful();
                    } finally {
                        dao.database.endTransaction();
                    }
                    dao.database.assertNotSuspendingTransaction();
                    dao.database.beginTransaction();
                    try {
                        dao.cutoutStencilUpdateAdapter.updateAll(updateCutoutStencilList);
                        dao.database.setTransactionSuccessful();
                    } finally {
                        dao.database.endTransaction();
                    }
                } catch (Exception e) {
                    // Any batch failure abandons the queued stencil inserts and reports the whole
                    // sync as failed.
                    e.printStackTrace();
                    return false;
                }
                // Inserting one stencil per transaction means a failing row does not roll back or
                // block the others.
                for (ElementLayer layer : insertCutoutStencilList) {
                    try {
                        DownloadDao dao = (DownloadDao) database;
                        dao.database.assertNotSuspendingTransaction();
                        dao.database.beginTransaction();
                        try {
                            dao.cutoutStencilInsertAdapter.insert(layer);
                            dao.database.setTransactionSuccessful();
                        } finally {
                            dao.database.endTransaction();
                        }
                    } catch (Exception e) {
                        // The fallback reads a stored stencil by layer.timestamp and, only when
                        // one exists, hands the layer to saveCutoutStencil. Otherwise the layer is
                        // dropped and the loop goes on. An exception thrown inside this fallback
                        // is not caught.
                        e.printStackTrace();
                        // 因为是一个数据插入失败，后续的数据依然插入，所以这里补偿处理
                        long timestamp = layer.timestamp;

                        DownloadDao dao = (DownloadDao) database;
                        ElementLayer element = dao.getCutoutStencil(timestamp);
                        if (element != null) {
                            dao.saveCutoutStencil(layer);
                        }
                    }
                }
                // true is returned even when some single inserts were dropped in the fallback
                // above.
                return true;
            }

        }
        return false;
    }

    /**
     * Returning this makes the worker its own update handler.
     */
    @Override
    public final JsonMatcher getUpdateHandler() {
        return this;
    }
}
