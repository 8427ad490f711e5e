/*
 * Syncs splicing groups and their splicing stickers from a downloaded JSON config into the
 * download database, using DAO getters to find stored rows. matches marks each group in
 * splicingGroup and each sticker in its splicingSticker array as new or changed by comparing
 * versionCode strings. It then passes group inserts, group updates and sticker updates to three
 * DAO calls in turn. New stickers are saved last, one call each, with a fallback when a call
 * throws. The worker returns itself as its update handler.
 */
package com.fenvaro.lib.photos.stickershop.prepare;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.layout.model2.BlurLayer;
import app.layout.model2.ColorLayer;
import app.rule.JsonMatcher;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;
import java.util.List;

public class SplicingCollageConfigParserWorker extends DownLoadConfigFileWorker implements JsonMatcher {
    public SplicingCollageConfigParserWorker(Context context,
                                           WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns false when there is no DAO, no splicingGroup array, or when a batched save throws.
     * Otherwise it returns true, even if some new stickers failed. Integer keys such as id,
     * needPay, position, isHot and isSvg are unboxed, so a missing one throws before anything is
     * written.
     */
    @Override
    public final boolean matches(JSONObject jsonConfig, Context context) {
        CollageConfigDatabase dao = DownloadDatabaseHolder.getInstance(context).getDao();
        if (dao == null) return false;
        JSONArray groupArray = jsonConfig.getJSONArray("splicingGroup");
        if(groupArray == null) return false;
        List<ColorLayer> insertGroupList = new ArrayList<>();
        List<ColorLayer> updateGroupList = new ArrayList<>();
        List<BlurLayer> insertStickerList = new ArrayList<>();
        List<BlurLayer> updateStickerList = new ArrayList<>();
        int size = groupArray.size();
        for (int k = 0; k < size; k++) {
            JSONObject posterGroup = groupArray.getJSONObject(k);
            if (posterGroup == null) continue;
            long id = posterGroup.getInteger("id");
            String name = posterGroup.getString("name");
            String version = posterGroup.getString("versionCode");
            // A null result means the group is new. Otherwise the stored extra holds the version
            // compared below.
            ColorLayer posterGroups = ((DownloadDao) dao).getSplicingGroup(id);
            if (posterGroups == null ) {
                boolean payState = posterGroup.getInteger("needPay") == 1;
                int position = posterGroup.getInteger("position");
                String thumbPath = posterGroup.getString("thumbPath");
                String storeImg = posterGroup.getString("storeImg");
                String bgColor = posterGroup.getString("bgColor");
                String enName = posterGroup.getString("enName");
                // A new group gets downloadType "splicing_cover", selected false and colorWidth 1.
                // colorHeight takes position, colorName takes storeImg, colorCodec takes bgColor,
                // and gradient takes needPay, which is true only for exactly 1.
                ColorLayer insertModel = new ColorLayer(id, "splicing_cover", name);
                insertModel.colorTitle = enName;
                insertModel.extra = version;
                insertModel.gradient = payState;
                insertModel.colorCodec = bgColor;
                insertModel.remark = thumbPath;
                insertModel.colorName = storeImg;
                insertModel.selected = false;
                insertModel.colorWidth = 1;
                insertModel.colorHeight = position;
                insertGroupList.add(insertModel);
            } else {
                String localVersion = posterGroups.extra;
                // Any change to the version string triggers a refresh, older or newer. The stored
                // value must be non-null. The stored needPay, name and selected values are kept.
                if(!localVersion.equals(version)){
                    int position = posterGroup.getInteger("position");
                    String thumbPath = posterGroup.getString("thumbPath");
                    String storeImg = posterGroup.getString("storeImg");
                    String bgColor = posterGroup.getString("bgColor");
                    posterGroups.colorTitle = posterGroup.getString("enName");
                    posterGroups.extra = version;
                    posterGroups.remark = thumbPath;
                    posterGroups.colorName = storeImg;
                    posterGroups.colorHeight = position;
                    posterGroups.colorWidth = 1;
                    posterGroups.colorCodec = bgColor;
                    updateGroupList.add(posterGroups);
                }
            }
            // Stickers are checked even when their group is unchanged. A group with no
            // splicingSticker array syncs only its group row.
            JSONArray splicingStickerArray = posterGroup.getJSONArray("splicingSticker");
            if (splicingStickerArray == null) continue;
            int size1 = splicingStickerArray.size();
            for (int mo = 0; mo < size1; mo++) {
                JSONObject jsonobject = splicingStickerArray.getJSONObject(mo);
                if (jsonobject == null) continue;
                long et_id = jsonobject.getInteger("id");
                String et_name = jsonobject.getString("name");
                String et_version = jsonobject.getString("versionCode");
                BlurLayer splicingSticker = ((DownloadDao) dao).getSplicingSticker(et_id);
                if (splicingSticker == null) {
                    int et_position = jsonobject.getInteger("position");
                    String et_thumbPath = jsonobject.getString("thumbPath");
                    String et_downloadPath = jsonobject.getString("downloadPath");
                    boolean et_payState = jsonobject.getInteger("needPay") == 1;
                    int et_isHot = jsonobject.getInteger("isHot");
                    // isSvg is inverted: 0 sets blurRadiusMode true and any other value sets it
                    // false. Any non-zero isHot sets blurAnimated true, so 2 gives true.
                    int et_isSvg = jsonobject.getInteger("isSvg");
                    BlurLayer item = new BlurLayer(et_id, "splicing_cover", et_name);
                    item.extra = et_version;
                    item.blurEnabled = et_payState;
                    // New stickers point to their group by the group's config name, not its id.
                    item.label = name;
                    item.title = et_downloadPath;
                    item.remark = et_thumbPath;
                    item.selected = false;
                    item.blurWidth = 1;
                    item.blurHeight = et_position;
                    item.blurAnimated = (et_isHot != 0);
                    item.blurRadiusMode = et_isSvg == 0;
                    insertStickerList.add(item);
                }else {
                    String localVer = splicingSticker.extra;
                    // An update resets blurWidth to 1 and replaces version, paths, position,
                    // needPay, isHot and isSvg. Label and selected keep their stored values.
                    if(!localVer.equals(et_version)){
                        int et_position = jsonobject.getInteger("position");
                        int et_isHot = jsonobject.getInteger("isHot");
                        int et_isSvg = jsonobject.getInteger("isSvg");
                        String et_thumbPath = jsonobject.getString("thumbPath");
                        String et_downloadPath = jsonobject.getString("downloadPath");
                        boolean et_payState = jsonobject.getInteger("needPay") == 1;

                        splicingSticker.extra = et_version;
                        splicingSticker.remark = et_thumbPath;
                        splicingSticker.blurWidth = 1;
                        splicingSticker.title = et_downloadPath;
                        splicingSticker.blurHeight = et_position;
                        splicingSticker.blurEnabled = et_payState;
                        splicingSticker.blurAnimated = (et_isHot != 0);
                        splicingSticker.blurRadiusMode = et_isSvg == 0;
                        updateStickerList.add(splicingSticker);
                    }
                }
            }
        }
        // The calls run in this order: group inserts, group updates, sticker updates. If one
        // throws, writes from the earlier calls are not undone here, matches returns false and new
        // stickers are skipped.
        try {
            ((DownloadDao) dao).savePosterStickers(insertGroupList);
            ((DownloadDao) dao).saveStickerGroups(updateGroupList);
            ((DownloadDao) dao).saveSplicingStickers(updateStickerList);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Each new sticker gets its own save call. On failure the row is looked up by the model's
        // timestamp field and, if found, written through saveSplicingSticker. Otherwise it is
        // skipped. Exceptions in this fallback are not caught.
        for (BlurLayer model : insertStickerList) {
            try {
                ((DownloadDao) dao).saveSplicingStickerItem(model);
            } catch (Exception e) {
                //插入失败时，若记录已存在则改为更新
                e.printStackTrace();
                long id = model.timestamp;
                BlurLayer posterSticker = ((DownloadDao) dao).getSplicingSticker(id);
                if (posterSticker != null) {
                    ((DownloadDao) dao).saveSplicingSticker(model);
                }
            }
        }
        return true;
    }

    /**
     * The worker serves as its own JsonMatcher.
     */
    @Override
    public final JsonMatcher getUpdateHandler() {
        return this;
    }
}
