/*
 * Syncs cutout background groups and their items from a downloaded JSON config into the download
 * database. matches walks the "cutoutBackgroundGroup" array and looks up each group and each
 * nested "cutoutBackground" item by id. It sorts them into four pending lists: new groups, changed
 * groups, new items and changed items, where changed means the stored version code differs from
 * the config's. After the walk, group inserts, group updates and item updates are each written in
 * their own transaction, and then new items are inserted one by one. getUpdateHandler returns the
 * worker itself as the JsonMatcher.
 */
package com.fenvaro.lib.photos.stickershop.prepare;

import app.util.FrameworkDbUtil;
import app.invalidation.SqlQuery;

import android.content.Context;
import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;
import java.util.List;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.layout.model2.StickerLayer;
import app.layout.model2.TextLayer;
import app.rule.JsonMatcher;

public class CutoutBackgroundConfigParserWorker extends DownLoadConfigFileWorker implements JsonMatcher {
    public CutoutBackgroundConfigParserWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns this instance, so the JsonMatcher used for updates is this class's matches method.
     */
    @Override
    public final JsonMatcher getUpdateHandler() {
        return this;
    }

    /**
     * Returns true once the writes have run. It returns false when no database is available, when
     * the config has no "cutoutBackgroundGroup" array, or when one of the three batch writes
     * throws. Exceptions while reading entries or querying are not caught here and reach the
     * caller.
     */
    @Override
    public final boolean matches(JSONObject config, Context context) {
        boolean freshOk = false;
        // The database is cast to DownloadDao further down to reach its database handle and its
        // insert and update adapters.
        CollageConfigDatabase db = DownloadDatabaseHolder.getInstance(context).getDao();
        if (db != null) {
            JSONArray jsonArray = config.getJSONArray("cutoutBackgroundGroup");
            if (jsonArray != null) {
                // Pending writes collected during the walk: upNewsList and updateList hold groups
                // to insert and update, and newsList and updList hold items to insert and update.
                // Nothing is written until the walk ends.
                List<StickerLayer> upNewsList = new ArrayList<>();
                List<StickerLayer> updateList = new ArrayList<>();
                List<TextLayer> newsList = new ArrayList<>();
                List<TextLayer> updList = new ArrayList<>();
                for (int i = 0, size = jsonArray.size(); i < size; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Null entries in the array are skipped.
                    if (jsonObject != null) {
                        // The Integer from getInteger is unboxed and widened to long, so each
                        // group needs an "id" key.
                        long id = jsonObject.getInteger("id");
                        String groupName = jsonObject.getString("name");
                        String versionCode = jsonObject.getString("versionCode");
                        DownloadDao dao = (DownloadDao) db;
                        // Look up the stored group with the same id
                        SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM CutoutBackgroundGroup WHERE id = ?");
                        // Binds the group id to the single placeholder of the pooled query.
                        query.bindLong(1, id);
                        dao.database.assertNotSuspendingTransaction();
                        Cursor cursor = FrameworkDbUtil.query(dao.database, query, false);
                        StickerLayer layer;
                        try {
                            // Column indexes are resolved before any row is read, so a table
                            // missing one of these columns throws even when the id has no row.
                            int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
                            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundType");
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
                            // Only the first row is used. Columns are copied into StickerLayer
                            // fields under the layer's own names, for example needPay into
                            // flipped, cutoutBackgroundType into rotation, position into zIndex
                            // and versionCode into extra.
                            if (cursor.moveToFirst()) {
                                long storedId = cursor.getLong(idIndex);
                                String fileName = cursor.getString(fileNameIndex);
                                String downloadType = cursor.getString(downloadTypeIndex);
                                layer = new StickerLayer(storedId, downloadType, fileName);
                                layer.stickerPath = cursor.getString(storeImgIndex);
                                layer.flipped = cursor.getInt(needPayIndex) != 0;
                                layer.rotation = cursor.getInt(typeIndex);
                                layer.zIndex = cursor.getInt(positionIndex);
                                layer.tint = cursor.getString(bgColorIndex);
                                layer.blendMode = cursor.getString(enNameIndex);
                                layer.title = cursor.getString(downloadPathIndex);
                                layer.selected = cursor.getInt(downloadedIndex) != 0;
                                layer.path = cursor.getString(localPathIndex);
                                layer.label = cursor.getString(groupNameIndex);
                                layer.remark = cursor.getString(thumbPathIndex);
                                layer.extra = cursor.getString(versionCodeIndex);
                            } else {
                                layer = null;
                            }
                        } finally {
                            // The cursor and the pooled query are released whether or not reading
                            // the row throws.
                            cursor.close();
                            query.release();
                        }
                        // No stored row means a new group is built from the config. Its rotation,
                        // which is stored in the cutoutBackgroundType column, is set to 1,
                        // selected is false, and flipped is true only when needPay is exactly 1.
                        if (layer == null) {
                            boolean needPay = jsonObject.getInteger("needPay") == 1;
                            int position = jsonObject.getInteger("position");
                            String thumbPath = jsonObject.getString("thumbPath");
                            String storeImg = jsonObject.getString("storeImg");
                            String bgColor = jsonObject.getString("bgColor");
                            String enName = jsonObject.getString("enName");
                            // The config group name goes into the third constructor argument, the
                            // slot that the read path fills from the fileName column.
                            StickerLayer cat = new StickerLayer(id, "cutout_background", groupName);
                            cat.stickerPath = storeImg;
                            cat.zIndex = position;
                            cat.remark = thumbPath;
                            cat.blendMode = enName;
                            cat.tint = bgColor;
                            cat.extra = versionCode;
                            cat.selected = false;
                            cat.rotation = 1;
                            cat.flipped = needPay;
                            upNewsList.add(cat);
                        } else if (!layer.extra.equals(versionCode)) {
                            int position = jsonObject.getInteger("position");
                            String thumbPath = jsonObject.getString("thumbPath");
                            String storeImg = jsonObject.getString("storeImg");
                            String bgColor = jsonObject.getString("bgColor");
                            String enName = jsonObject.getString("enName");
                            layer.blendMode = enName;
                            layer.extra = versionCode;
                            layer.rotation = 1;
                            layer.remark = thumbPath;
                            layer.stickerPath = storeImg;
                            layer.zIndex = position;
                            layer.tint = bgColor;
                            updateList.add(layer);
                        }

                        // Items are checked even when the group itself is unchanged.
                        JSONArray subArray = jsonObject.getJSONArray("cutoutBackground");
                        if (subArray != null) {
                            for (int j = 0, subS = subArray.size(); j < subS; j++) {
                                JSONObject obj = subArray.getJSONObject(j);
                                if (obj != null) {
                                    // Item ids are unboxed like the group id, so every item needs
                                    // an "id" key.
                                    long tid = obj.getInteger("id");
                                    String name = obj.getString("name");
                                    String vc = obj.getString("versionCode");
                                    // Each item is looked up by its own id through the DAO.
                                    TextLayer text = dao.getCutoutBackground(tid);
                                    if (text == null) {
                                        int alignment = obj.getInteger("position");
                                        String thumb = obj.getString("thumbPath");
                                        String down = obj.getString("downloadPath");
                                        boolean pay = obj.getInteger("needPay") == 1;
                                        String fontName = obj.getString("cutoutGroupName");
                                        int italic = obj.getInteger("isHot");
                                        String content = obj.getString("thumbHigh");
                                        int offsetX = obj.getInteger("width");
                                        int offsetY = obj.getInteger("height");
                                        // A new item is tied to its group through label, which
                                        // holds the group's config name. isHot maps to italic,
                                        // needPay to bold, and width and height to the offsets.
                                        // fontSize is set to 1 only on this path.
                                        TextLayer freshLayer = new TextLayer(tid, "cutout_background", name);
                                        freshLayer.title = down;
                                        freshLayer.fontName = fontName;
                                        freshLayer.label = groupName;
                                        freshLayer.remark = thumb;
                                        freshLayer.selected = false;
                                        freshLayer.content = content;
                                        freshLayer.italic = italic == 1;
                                        freshLayer.extra = vc;
                                        freshLayer.bold = pay;
                                        freshLayer.fontSize = 1;
                                        freshLayer.alignment = alignment;
                                        freshLayer.offsetX = offsetX;
                                        freshLayer.offsetY = offsetY;
                                        newsList.add(freshLayer);
                                    } else {
                                        // An existing item with a different version has the same
                                        // fields refreshed, except name, label, selected and
                                        // fontSize, which keep their stored values.
                                        if (!text.extra.equals(vc)) {
                                            int alignment = obj.getInteger("position");
                                            String thumb = obj.getString("thumbPath");
                                            String down = obj.getString("downloadPath");
                                            boolean pay = obj.getInteger("needPay") == 1;
                                            String fontName = obj.getString("cutoutGroupName");
                                            int italic = obj.getInteger("isHot");
                                            String content = obj.getString("thumbHigh");
                                            int offsetX = obj.getInteger("width");
                                            int offsetY = obj.getInteger("height");
                                            text.extra = vc;
                                            text.remark = thumb;
                                            text.title = down;
                                            text.alignment = alignment;
                                            text.bold = pay;
                                            text.fontName = fontName;
                                            text.italic = italic == 1;
                                            text.content = content;
                                            text.offsetX = offsetX;
                                            text.offsetY = offsetY;
                                            updList.add(text);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Three separate transactions run in a fixed order: new groups, then changed
                // groups, then changed items. If one throws, the method returns false at once, the
                // earlier ones stay committed and no new item is inserted.
                try {
                    DownloadDao dao = (DownloadDao) db;
                    dao.database.assertNotSuspendingTransaction();
                    dao.database.beginTransaction();
                    try {
                        dao.cutoutBackgroundGroupInsertAdapter.insertAll(upNewsList);
                        dao.database.setTransactionSuccessful();
                    } finally {
                        dao.database.endTransaction();
                    }
                    dao.database.assertNotSuspendingTransaction();
                    dao.database.beginTransaction();
                    try {
                        dao.cutoutBackgroundGroupUpdateAdapter.updateAll(updateList);
                        dao.database.setTransactionSuccessful();
                    } finally {
                        dao.database.endTransaction();
                    }
                    dao.database.assertNotSuspendingTransaction();
                    dao.database.beginTransaction();
                    try {
                        dao.cutoutBackgroundUpdateAdapter.updateAll(updList);
                        dao.database.setTransactionSuccessful();
                    } finally {
                        dao.database.endTransaction();
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    return false;
                }
                // New items go in one transaction each, so one failing insert does not roll back
                // the others.
                for (TextLayer textLayer : newsList) {
                    DownloadDao dao = (DownloadDao) db;
                    try {
                        dao.database.assertNotSuspendingTransaction();
                        dao.database.beginTransaction();
                        try {
                            dao.cutoutBackgroundInsertAdapter.insert(textLayer);
                            dao.database.setTransactionSuccessful();
                        } finally {
                            dao.database.endTransaction();
                        }
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                        // The row already exists: update it instead
                        if (dao.getCutoutBackground(textLayer.timestamp) != null) {
                            dao.updateCutoutBackground(textLayer);
                        }
                    }
                }
                // This is reached even if some item inserts failed, because those failures are
                // caught per item.
                freshOk = true;
            }
        }
        return freshOk;
    }
}
