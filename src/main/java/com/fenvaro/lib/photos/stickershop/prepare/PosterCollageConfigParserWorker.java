/*
 * Syncs poster groups and their poster stickers from a downloaded JSON config into the download
 * database. Stored rows are read through DAO getters rather than a raw cursor. matches marks each
 * group in posterGroup and each sticker in its posterSticker array as new or changed by
 * versionCode. It then passes the group inserts, group updates and sticker updates to three DAO
 * calls. New stickers are saved last, one call each, with a fallback when a call throws. The
 * worker returns itself as its update handler.
 */
package com.fenvaro.lib.photos.stickershop.prepare;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.layout.model2.DoodleLayer;
import app.layout.model2.LottieLayer;
import app.rule.JsonMatcher;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;
import java.util.List;

public class PosterCollageConfigParserWorker extends DownLoadConfigFileWorker implements JsonMatcher {
    public PosterCollageConfigParserWorker(Context context,
                                           WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns false when there is no DAO, no posterGroup array, or when one of the three batched
     * saves throws. Failures among new stickers are only logged, and the result is still true. A
     * missing integer key throws on unboxing before anything is written.
     */
    @Override
    public final boolean matches(JSONObject jsonConfig, Context context) {
        CollageConfigDatabase dao = DownloadDatabaseHolder.getInstance(context).getDao();
        if (dao == null) return false;
        JSONArray posterGroupArray = jsonConfig.getJSONArray("posterGroup");
        if(posterGroupArray == null) return false;

        List<LottieLayer> insertGroupList = new ArrayList<>();
        List<LottieLayer> updateGroupList = new ArrayList<>();
        List<DoodleLayer> insertPosterStickerList = new ArrayList<>();
        List<DoodleLayer> updateStickerList = new ArrayList<>();
        int size = posterGroupArray.size();
        for (int k = 0; k < size; k++) {
            JSONObject posterGroup = posterGroupArray.getJSONObject(k);
            if (posterGroup == null) continue;
            long id = posterGroup.getInteger("id");
            String name = posterGroup.getString("name");
            String version = posterGroup.getString("versionCode");
            // A null result marks the group as new. Otherwise its stored versionCode, kept in
            // extra, decides whether the group is refreshed.
            LottieLayer posterGroups = ((DownloadDao) dao).getPosterGroup(id);
            if (posterGroups == null ) {
                boolean payState = posterGroup.getInteger("needPay") == 1;
                int position = posterGroup.getInteger("position");
                String thumbPath = posterGroup.getString("thumbPath");
                String storeImg = posterGroup.getString("storeImg");
                String bgColor = posterGroup.getString("bgColor");
                String enName = posterGroup.getString("enName");
                // A new group gets downloadType "poster_cover", selected false and lottieSpeed 1.
                // lottieDuration takes position, and lottieLooped takes needPay, which is true
                // only for exactly 1.
                LottieLayer insertModel = new LottieLayer(id, "poster_cover", name);
                insertModel.lottieTitle = enName;
                insertModel.extra = version;
                insertModel.lottieLooped = payState;
                insertModel.lottieCodec = bgColor;
                insertModel.remark = thumbPath;
                insertModel.lottiePath = storeImg;
                insertModel.selected = false;
                insertModel.lottieSpeed = 1;
                insertModel.lottieDuration = position;
                insertGroupList.add(insertModel);
            } else {
                String localVersion = posterGroups.extra;
                // Any change to the version string, up or down, updates the group, and the stored
                // value must be non-null. The stored needPay, name and selected values are kept.
                if(!localVersion.equals(version)){
                    int position = posterGroup.getInteger("position");
                    String thumbPath = posterGroup.getString("thumbPath");
                    String storeImg = posterGroup.getString("storeImg");
                    String bgColor = posterGroup.getString("bgColor");
                    posterGroups.lottieTitle = posterGroup.getString("enName");
                    posterGroups.extra = version;
                    posterGroups.remark = thumbPath;
                    posterGroups.lottiePath = storeImg;
                    posterGroups.lottieDuration = position;
                    posterGroups.lottieSpeed = 1;
                    posterGroups.lottieCodec = bgColor;
                    updateGroupList.add(posterGroups);
                }
            }
            // Stickers are scanned whether or not their group changed. Each new sticker's label is
            // the group's config name.
            JSONArray posterStickerArray = posterGroup.getJSONArray("posterSticker");
            if (posterStickerArray == null) continue;
            int size1 = posterStickerArray.size();
            for (int mo = 0; mo < size1; mo++) {
                JSONObject jsonobject = posterStickerArray.getJSONObject(mo);
                if (jsonobject == null) continue;
                long et_id = jsonobject.getInteger("id");
                String et_name = jsonobject.getString("name");
                String et_version = jsonobject.getString("versionCode");
                DoodleLayer posterSticker = ((DownloadDao) dao).getPosterSticker(et_id);
                if (posterSticker == null) {
                    int et_position = jsonobject.getInteger("position");
                    String et_thumbPath = jsonobject.getString("thumbPath");
                    String et_downloadPath = jsonobject.getString("downloadPath");
                    boolean et_payState = jsonobject.getInteger("needPay") == 1;
                    int et_isHot = jsonobject.getInteger("isHot");
                    DoodleLayer item = new DoodleLayer(et_id, "poster_cover", et_name);
                    item.extra = et_version;
                    item.smoothed = et_payState;
                    item.label = name;
                    item.title = et_downloadPath;
                    item.remark = et_thumbPath;
                    item.selected = false;
                    item.doodleWidth = 1;
                    item.doodleHeight = et_position;
                    // Any non-zero isHot gives true here, so 2 gives true. The mosaic parser gives
                    // false for 2.
                    item.erasable = (et_isHot != 0);
                    insertPosterStickerList.add(item);
                }else {
                    String localVer = posterSticker.extra;
                    // An update resets doodleWidth to 1 and replaces version, paths, position,
                    // needPay and isHot. Label and selected keep their stored values.
                    if(!localVer.equals(et_version)){
                        int et_position = jsonobject.getInteger("position");
                        int et_isHot = jsonobject.getInteger("isHot");
                        String et_thumbPath = jsonobject.getString("thumbPath");
                        String et_downloadPath = jsonobject.getString("downloadPath");
                        boolean et_payState = jsonobject.getInteger("needPay") == 1;

                        posterSticker.extra = et_version;
                        posterSticker.remark = et_thumbPath;
                        posterSticker.doodleWidth = 1;
                        posterSticker.title = et_downloadPath;
                        posterSticker.doodleHeight = et_position;
                        posterSticker.smoothed = et_payState;
                        posterSticker.erasable = (et_isHot != 0);
                        updateStickerList.add(posterSticker);
                    }
                }
            }
        }
        // The lists go to the DAO in this order: group inserts, group updates, sticker updates. If
        // a later call throws, nothing here undoes what the earlier calls wrote, and new stickers
        // are not saved.
        try {
            ((DownloadDao) dao).saveFreeGroups(insertGroupList);
            ((DownloadDao) dao).saveMosaics(updateGroupList);
            ((DownloadDao) dao).savePosterGroups(updateStickerList);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Each new sticker is saved by its own call. On failure the row is looked up by the
        // model's timestamp field and, if found, passed to savePosterSticker. Exceptions from that
        // lookup or save are not caught.
        for (DoodleLayer model : insertPosterStickerList) {
            try {
                ((DownloadDao) dao).savePosterStickerItem(model);
            } catch (Exception e) {
                //插入失败时，若记录已存在则改为更新
                e.printStackTrace();
                long id = model.timestamp;
                DoodleLayer posterSticker = ((DownloadDao) dao).getPosterSticker(id);
                if (posterSticker != null) {
                    ((DownloadDao) dao).savePosterSticker(model);
                }
            }
        }
        return true;
    }

    /**
     * Returning this makes the worker its own JsonMatcher.
     */
    @Override
    public final JsonMatcher getUpdateHandler() {
        return this;
    }
}
