/*
 * Syncs free-collage groups and their stickers with the freeGroup array of a downloaded config
 * JSON, using the same insert-or-version-update scheme as the cutout-stencil parser. Each group is
 * looked up with getFreeGroup and each nested freeSticker entry with getFreeSticker. Missing rows
 * are queued as new, and rows whose stored versionCode string differs are refreshed and queued as
 * changed. After the loop, the three lists go to the DAO's save methods together, and the new
 * stickers are then saved one at a time with a fallback.
 */
package com.fenvaro.lib.photos.stickershop.prepare;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;
import java.util.List;

import app.layout.model2.AudioLayer;
import app.layout.model2.MaskLayer;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;

import app.rule.JsonMatcher;

public class FreeCollageConfigParserWorker extends DownLoadConfigFileWorker implements JsonMatcher {

    public FreeCollageConfigParserWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns false for a null database, an absent freeGroup array or a failure in the batch
     * saves. Unboxing errors in the parsing loop propagate out of the method.
     */
    @Override
    public final boolean matches(JSONObject jsonObject, Context mContext) {
        CollageConfigDatabase database = DownloadDatabaseHolder.getInstance(mContext).getDao();
        if (database != null) {
            final JSONArray freeGroupList = jsonObject.getJSONArray("freeGroup");
            if (freeGroupList != null) {

                List<AudioLayer> insertGroupList = new ArrayList<>();
                List<AudioLayer> updateGroupList = new ArrayList<>();
                List<MaskLayer> insertStickerList = new ArrayList<>();
                List<MaskLayer> updateStickerList = new ArrayList<>();

                for (int i = 0, length = freeGroupList.size(); i < length; i++) {

                    JSONObject _jsonObject = freeGroupList.getJSONObject(i);
                    if (_jsonObject != null) {

                        // A missing "id" throws NullPointerException when the Integer is unboxed
                        // into long.
                        long id = _jsonObject.getInteger("id");
                        String name = _jsonObject.getString("name");
                        String versionCode = _jsonObject.getString("versionCode");
                        DownloadDao dao = (DownloadDao) database;
                        // A null result sends the group to the insert list, using the fixed type
                        // "free_background".
                        AudioLayer audioLayer = dao.getFreeGroup(id);
                        if (audioLayer == null) {
                            // New groups store needPay (1 means true) in looped and position in
                            // audioDuration, with audioVolume fixed at 1 and selected false.
                            audioLayer = new AudioLayer(id, "free_background", name);
                            audioLayer.audioTitle = _jsonObject.getString("enName");
                            audioLayer.extra = versionCode;
                            audioLayer.looped = _jsonObject.getInteger("needPay") == 1;
                            audioLayer.audioCodec = _jsonObject.getString("bgColor");
                            audioLayer.remark = _jsonObject.getString("thumbPath");
                            audioLayer.audioPath = _jsonObject.getString("storeImg");
                            audioLayer.selected = false;
                            audioLayer.audioVolume = 1;
                            audioLayer.audioDuration = _jsonObject.getInteger("position");
                            insertGroupList.add(audioLayer);
                        } else {
                            // Only a changed versionCode string queues an update. The refreshed
                            // fields leave looped (needPay) and selected at their stored values.
                            if (!audioLayer.extra.equals(versionCode)) {

                                audioLayer.audioCodec = _jsonObject.getString("bgColor");
                                audioLayer.audioTitle = _jsonObject.getString("enName");
                                audioLayer.extra = versionCode;
                                audioLayer.audioVolume = 1;
                                audioLayer.audioDuration = _jsonObject.getInteger("position");
                                audioLayer.remark = _jsonObject.getString("thumbPath");
                                audioLayer.audioPath = _jsonObject.getString("storeImg");
                                updateGroupList.add(audioLayer);
                            }

                        }

                        // 处理freeSticker数组
                        final JSONArray freeStickerList = _jsonObject.getJSONArray("freeSticker");
                        // Stickers are processed for every group, including unchanged ones, and a
                        // missing array skips them.
                        if (freeStickerList != null) {
                            for (int j = 0, length_ = freeStickerList.size(); j < length_; j++) {
                                JSONObject freeSticker = freeStickerList.getJSONObject(j);
                                if (freeSticker != null) {
                                    long _id = freeSticker.getInteger("id");
                                    String _name = freeSticker.getString("name");
                                    String _versionCode = freeSticker.getString("versionCode");
                                    MaskLayer maskLayer = dao.getFreeSticker(_id);
                                    if (maskLayer == null) {
                                        int position = freeSticker.getInteger("position");
                                        String thumbPath = freeSticker.getString("thumbPath");
                                        String downloadPath = freeSticker.getString("downloadPath");
                                        boolean needPay = freeSticker.getInteger("needPay") == 1;
                                        // New stickers carry the parent group name as label,
                                        // needPay in inverted, position in maskHeight and a fixed
                                        // maskWidth of 1.
                                        maskLayer = new MaskLayer(_id, "free_background", _name);
                                        maskLayer.extra = _versionCode;
                                        maskLayer.inverted = needPay;
                                        maskLayer.label = name;
                                        maskLayer.title = downloadPath;
                                        maskLayer.remark = thumbPath;
                                        maskLayer.selected = false;
                                        maskLayer.maskWidth = 1;
                                        maskLayer.maskHeight = position;
                                        insertStickerList.add(maskLayer);
                                    } else {
                                        // The update rewrites the version, paths, position and
                                        // needPay, and keeps the stored label and selected.
                                        if (!maskLayer.extra.equals(_versionCode)) {
                                            int position = freeSticker.getInteger("position");
                                            String thumbPath = freeSticker.getString("thumbPath");
                                            String downloadPath = freeSticker.getString("downloadPath");
                                            boolean needPay = freeSticker.getInteger("needPay") == 1;
                                            maskLayer.extra = _versionCode;
                                            maskLayer.remark = thumbPath;
                                            maskLayer.maskWidth = 1;
                                            maskLayer.title = downloadPath;
                                            maskLayer.maskHeight = position;
                                            maskLayer.inverted = needPay;
                                            updateStickerList.add(maskLayer);
                                        }
                                    }

                                }
                            }
                        }


                    }
                }

                // dao is declared outside the try so the loop below can use it. It is definitely
                // assigned there because the catch returns.
                DownloadDao dao;
                try {
                    dao = (DownloadDao) database;
                    // The new groups go to saveFontList, the changed groups to saveSplicingGroups
                    // and the changed stickers to saveFreeStickers, in that order. Any exception
                    // returns false before new stickers are saved.
                    dao.saveFontList(insertGroupList);
                    dao.saveSplicingGroups(updateGroupList);
                    dao.saveFreeStickers(updateStickerList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                // New stickers are saved one by one, so one failure does not stop the rest.
                for (MaskLayer layer : insertStickerList) {
                    try {
                        dao.saveFreeStickerItem(layer);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 因为是一个数据插入失败，后续的数据依然插入，所以这里补偿处理
                        long timestamp = layer.timestamp;
                        // The fallback reads a stored sticker by layer.timestamp and, only if one
                        // is found, passes the layer to saveFreeSticker. Otherwise the sticker is
                        // dropped.
                        MaskLayer mask = dao.getFreeSticker(timestamp);
                        if (mask != null) {
                            dao.saveFreeSticker(layer);
                        }
                    }
                }
                // true is returned even if some single sticker saves were dropped in the fallback.
                return true;
            }

        }
        return false;
    }

    @Override
    public final JsonMatcher getUpdateHandler() {
        return this;
    }
}
