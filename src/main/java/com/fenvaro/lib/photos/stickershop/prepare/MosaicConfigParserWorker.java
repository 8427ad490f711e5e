/*
 * Syncs mosaic groups and their mosaic items from a downloaded JSON config into the local download
 * database. matches reads each entry of the mosaicGroup array and reads that group's stored row
 * through a hand-built SELECT. It then sorts groups and items into insert and update lists by
 * comparing versionCode strings. Group inserts, group updates and item updates are written in
 * three separate transactions. New items are inserted last, one transaction each. The worker
 * returns itself from getUpdateHandler, so the parser and the worker are one object.
 */
package com.fenvaro.lib.photos.stickershop.prepare;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.layout.model2.FilterLayer;
import app.layout.model2.GifLayer;
import app.invalidation.SqlQuery;
import app.rule.JsonMatcher;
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

public class MosaicConfigParserWorker extends DownLoadConfigFileWorker implements JsonMatcher {
    public MosaicConfigParserWorker(Context context,
                                    WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns false when there is no DAO, no mosaicGroup array, or when one of the three batched
     * writes throws. Otherwise it returns true, even if single-item inserts failed. The DAO is
     * cast to DownloadDao at every use, so a DAO of another type would throw ClassCastException.
     */
    @Override
    public final boolean matches(JSONObject jsonConfig, Context context) {
        CollageConfigDatabase dao = DownloadDatabaseHolder.getInstance(context).getDao();
        if (dao == null) return false;
        JSONArray mosaicGroupArray = jsonConfig.getJSONArray("mosaicGroup");
        if(mosaicGroupArray == null) return false;

        // All changes are collected first and written only after the whole array is scanned. If
        // the scan throws on a malformed entry, nothing has been written yet.
        List<GifLayer> insertGroupList = new ArrayList<>();
        List<GifLayer> updateGroupList = new ArrayList<>();
        List<FilterLayer> insertMosaicList = new ArrayList<>();
        List<FilterLayer> updateMosaicList = new ArrayList<>();
        int size = mosaicGroupArray.size();
        for (int k = 0; k < size; k++) {
            JSONObject mosaicGroup = mosaicGroupArray.getJSONObject(k);
            if (mosaicGroup == null) continue;
            // getInteger returns an Integer that is unboxed here, so every group needs an id. A
            // missing id throws out of matches.
            long id = mosaicGroup.getInteger("id");
            String name = mosaicGroup.getString("name");
            String version = mosaicGroup.getString("versionCode");
            DownloadDao daoImpl = (DownloadDao) dao;
            // The one-argument statement is bound 1-based. It is released in the finally block so
            // it goes back even when reading the cursor throws.
            SqlQuery statement = SqlQuery.acquire(1, "SELECT * FROM MosaicGroup WHERE id = ?");
            statement.bindLong(1, id);
            daoImpl.database.assertNotSuspendingTransaction();
            Cursor cursor = FrameworkDbUtil.query(daoImpl.database, statement, false);
            GifLayer models;
            try {
                // Every listed column must exist in MosaicGroup, or getColumnIndexOrThrow throws
                // IllegalArgumentException. The cursor is still closed before that exception
                // leaves matches.
                int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
                int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                int mosaicTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicType");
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
                // Only the first row is read. An empty cursor leaves models null, which sends the
                // group to the insert list.
                if (cursor.moveToFirst()) {
                    long rowId = cursor.getLong(idIndex);
                    String fileName = cursor.getString(fileNameIndex);
                    String downloadType = cursor.getString(downloadTypeIndex);
                    // Columns map to GifLayer fields under other names, for example storeImg to
                    // gifPath, needPay to gifLooped, mosaicType to frameRate, position to
                    // frameCount and versionCode to extra. The insert and update branches below
                    // fill the same fields from the JSON keys of the same names.
                    models = new GifLayer(rowId, downloadType, fileName);
                    models.gifPath = cursor.getString(storeImgIndex);
                    models.gifLooped = cursor.getInt(needPayIndex) != 0;
                    models.frameRate = cursor.getInt(mosaicTypeIndex);
                    models.frameCount = cursor.getInt(positionIndex);
                    models.gifCodec = cursor.getString(bgColorIndex);
                    models.gifTitle = cursor.getString(enNameIndex);
                    models.title = cursor.getString(downloadPathIndex);
                    models.selected = cursor.getInt(downloadedIndex) != 0;
                    models.path = cursor.getString(localPathIndex);
                    models.label = cursor.getString(groupNameIndex);
                    models.remark = cursor.getString(thumbPathIndex);
                    models.extra = cursor.getString(versionCodeIndex);
                } else {
                    models = null;
                }
            } finally {
                cursor.close();
                statement.release();
            }
            if (models == null) {
                // needPay is true only for exactly 1, so 0 or 2 give false. A new group gets
                // downloadType "mosaic", selected false and frameRate fixed at 1.
                boolean payState = mosaicGroup.getInteger("needPay") == 1;
                int position = mosaicGroup.getInteger("position");
                String thumbPath = mosaicGroup.getString("thumbPath");
                String storeImg = mosaicGroup.getString("storeImg");
                String bgColor = mosaicGroup.getString("bgColor");
                String enName = mosaicGroup.getString("enName");
                GifLayer insertModel = new GifLayer(id, "mosaic", name);
                insertModel.gifTitle = enName;
                insertModel.extra = version;
                insertModel.gifLooped = payState;
                insertModel.gifCodec = bgColor;
                insertModel.remark = thumbPath;
                insertModel.gifPath = storeImg;
                insertModel.selected = false;
                insertModel.frameRate = 1;
                insertModel.frameCount = position;
                insertGroupList.add(insertModel);
            } else {
                String localVersion = models.extra;
                // Any difference in the string triggers an update, newer or older. A stored "3"
                // with a config value of "2" updates just as "2" with "3" does. The stored extra
                // must be non-null, or equals throws.
                if(!localVersion.equals(version)){
                    int position = mosaicGroup.getInteger("position");
                    String thumbPath = mosaicGroup.getString("thumbPath");
                    String storeImg = mosaicGroup.getString("storeImg");
                    String bgColor = mosaicGroup.getString("bgColor");
                    // The stored needPay, name, selected and path values are kept. Only version,
                    // title, thumb, image, position and colour are replaced.
                    models.gifTitle = mosaicGroup.getString("enName");
                    models.extra = version;
                    models.remark = thumbPath;
                    models.gifPath = storeImg;
                    models.frameCount = position;
                    models.frameRate = 1;
                    models.gifCodec = bgColor;
                    updateGroupList.add(models);
                }
            }
            // Items are checked even when the group is unchanged, so an item version bump is
            // picked up on its own. A group without a mosaic array syncs only its group row.
            JSONArray mosaicArray = mosaicGroup.getJSONArray("mosaic");
            if (mosaicArray == null) continue;
            int size1 = mosaicArray.size();
            for (int mo = 0; mo < size1; mo++) {
                JSONObject jsonobject = mosaicArray.getJSONObject(mo);
                if (jsonobject == null) continue;
                long et_id = jsonobject.getInteger("id");
                String et_name = jsonobject.getString("name");
                String et_version = jsonobject.getString("versionCode");
                FilterLayer mosaic = daoImpl.getMosaic(et_id);
                if (mosaic == null) {
                    int et_position = jsonobject.getInteger("position");
                    String et_thumbPath = jsonobject.getString("thumbPath");
                    String et_downloadPath = jsonobject.getString("downloadPath");
                    boolean et_payState = jsonobject.getInteger("needPay") == 1;
                    int et_isHot = jsonobject.getInteger("isHot");
                    String mosaicDefThumb = jsonobject.getString("mosaicHeightThumb");
                    FilterLayer item = new FilterLayer(et_id, "mosaic", et_name);
                    item.extra = et_version;
                    item.enabled = et_payState;
                    // Items are tied to their parent by the group's config name, not by its id.
                    item.label = name;
                    item.title = et_downloadPath;
                    item.remark = et_thumbPath;
                    item.selected = false;
                    item.filterWidth = 1;
                    item.filterHeight = et_position;
                    item.filterName = mosaicDefThumb;
                    // isHot is true only for exactly 1 here, so 2 gives false. The poster and
                    // splicing parsers accept any non-zero value.
                    item.strength = (et_isHot == 1);
                    insertMosaicList.add(item);
                }else {
                    String localVer = mosaic.extra;
                    if(!localVer.equals(et_version)){
                        int et_position = jsonobject.getInteger("position");
                        String et_thumbPath = jsonobject.getString("thumbPath");
                        String et_downloadPath = jsonobject.getString("downloadPath");
                        boolean et_payState = jsonobject.getInteger("needPay") == 1;
                        int et_isHot = jsonobject.getInteger("isHot");
                        String mosaicDefThumb = jsonobject.getString("mosaicHeightThumb");
                        // The stored label, selected flag and filterWidth are kept. Version,
                        // paths, position, needPay, isHot and the height thumb are replaced.
                        mosaic.extra = et_version;
                        mosaic.remark = et_thumbPath;
                        mosaic.title = et_downloadPath;
                        mosaic.filterHeight = et_position;
                        mosaic.enabled = et_payState;
                        mosaic.strength = (et_isHot == 1);
                        mosaic.filterName = mosaicDefThumb;
                        updateMosaicList.add(mosaic);
                    }
                }
            }
        }
        // The three batches commit separately in this order. If a later one throws, the earlier
        // ones stay committed, matches returns false and no new items are inserted. Each
        // transaction is opened even when its list is empty.
        try {
            DownloadDao daoImpl = (DownloadDao) dao;
            daoImpl.database.assertNotSuspendingTransaction();
            daoImpl.database.beginTransaction();
            try {
                daoImpl.mosaicGroupInsertAdapter.insertAll(insertGroupList);
                daoImpl.database.setTransactionSuccessful();
            } finally {
                daoImpl.database.endTransaction();
            }
            DownloadDao groupUpdateDao = (DownloadDao) dao;
            groupUpdateDao.database.assertNotSuspendingTransaction();
            groupUpdateDao.database.beginTransaction();
            try {
                groupUpdateDao.mosaicGroupUpdateAdapter.updateAll(updateGroupList);
                groupUpdateDao.database.setTransactionSuccessful();
            } finally {
                groupUpdateDao.database.endTransaction();
            }
            DownloadDao mosaicUpdateDao = (DownloadDao) dao;
            mosaicUpdateDao.database.assertNotSuspendingTransaction();
            mosaicUpdateDao.database.beginTransaction();
            try {
                mosaicUpdateDao.mosaicUpdateAdapter.updateAll(updateMosaicList);
                mosaicUpdateDao.database.setTransactionSuccessful();
            } finally {
                mosaicUpdateDao.database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Each new item gets its own transaction, so a failing row loses only itself.
        for (FilterLayer model : insertMosaicList) {
            try {
                DownloadDao daoImpl = (DownloadDao) dao;
                daoImpl.database.assertNotSuspendingTransaction();
                daoImpl.database.beginTransaction();
                try {
                    daoImpl.mosaicInsertAdapter.insert(model);
                    daoImpl.database.setTransactionSuccessful();
                } finally {
                    daoImpl.database.endTransaction();
                }
            } catch (Exception e) {
                //插入失败时，若记录已存在则改为更新
                e.printStackTrace();
                // The retry looks the row up by the model's timestamp field and skips the item if
                // nothing is found. Exceptions from getMosaic or saveMosaic here are not caught.
                long id = model.timestamp;
                DownloadDao daoImpl = (DownloadDao) dao;
                if (daoImpl.getMosaic(id) != null) {
                    daoImpl.saveMosaic(model);
                }
            }
        }
        return true;
    }

    /**
     * Whoever asks for the update handler gets this same object and its matches method.
     */
    @Override
    public final JsonMatcher getUpdateHandler() {
        return this;
    }
}
