/*
 * Merges a downloaded sticker-group config into the local download database, handling groups only
 * and not their stickers. matches reads the "stickerGroup" array, looks each group up by id, and
 * queues it for insert, update or removal. It uses the same versionCode-in-extra comparison as the
 * full sticker parser, plus three more fields: displayImg, modelImg and stickerSize. After the
 * array is read, the three lists are written, and each removed group then has its stickers deleted
 * by group name.
 */
package com.fenvaro.lib.photos.stickershop.prepare;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.ArrayList;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.layout.model2.TransitionLayer;
import app.rule.JsonMatcher;

/**
 * getUpdateHandler returns this instance, so matches is the handler for the JSON.
 */
public class StickerGroupConfigFileParserWork extends DownLoadConfigFileWorker
        implements JsonMatcher {

    public StickerGroupConfigFileParserWork(@NonNull Context context,
                                            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final JsonMatcher getUpdateHandler() {
        return this;
    }

    /**
     * 处理贴纸的配置文件
     */
    @Override
    public final boolean matches(JSONObject o, Context context) {
        // Every path that returns gives false, success included; a failed write is thrown to the
        // caller instead.
        CollageConfigDatabase configDatabase = DownloadDatabaseHolder.getInstance(context).getDao();
        if (configDatabase != null) {
            JSONArray jsonArray = o.getJSONArray("stickerGroup");
            if (jsonArray != null) {
                // All three batches are only collected inside the loop, so an exception while
                // reading the array leaves the database untouched.
                ArrayList<TransitionLayer> insertGroupList = new ArrayList<>();
                ArrayList<TransitionLayer> updateGroupList = new ArrayList<>();
                ArrayList<TransitionLayer> removeGroupList = new ArrayList<>();

                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    JSONObject element = jsonArray.getJSONObject(i);
                    if (element != null) {
                        long id = element.getLong("id");
                        // The stored group with the same id, or null. Null leads to an insert;
                        // otherwise the version check decides.
                        TransitionLayer oldGroupItem = ((DownloadDao) configDatabase).getStickerGroup(id);
                        boolean isDeleted = false;
                        String type = element.getString("name");
                        String extra = element.getString("versionCode");
                        isDeleted = element.getBoolean("isDeleted");
                        // A deleted flag removes only groups that already exist; unknown ids are
                        // skipped.
                        if (isDeleted) {
                            if (oldGroupItem != null) {
                                removeGroupList.add(oldGroupItem);
                            }
                        } else {
                            if (oldGroupItem == null) {
                                // A needPay of exactly 1 gives transitionReversed true; any other
                                // value gives false.
                                boolean thumbFromGlide = element.getInteger("needPay") == 1;
                                long duration = element.getLong("position");
                                String thumbPath = element.getString("thumbPath");
                                String path = element.getString("storeImg");
                                String codec = element.getString("bgColor");
                                String transitionTitle = element.getString("enName");
                                int index = element.getInteger("shopPosition");
                                String transitionPath = element.getString("displayImg");
                                String transitionLabel = element.getString("modelImg");
                                // stickerSize is stored as transitionCount, while displayImg and
                                // modelImg go to transitionPath and transitionLabel.
                                int transitionCount = element.getInteger("stickerSize");
                                // A new group always starts unselected with transitionType 1.
                                oldGroupItem = new TransitionLayer(id,
                                        "sticker", type);
                                oldGroupItem.transitionTitle = transitionTitle;
                                oldGroupItem.extra = extra;
                                oldGroupItem.transitionReversed = thumbFromGlide;
                                oldGroupItem.transitionCodec = codec;
                                oldGroupItem.remark = thumbPath;
                                oldGroupItem.transitionName = path;
                                oldGroupItem.selected = false;
                                oldGroupItem.transitionType = 1;
                                oldGroupItem.transitionDuration = duration;
                                oldGroupItem.transitionIndex = index;
                                oldGroupItem.transitionPath = transitionPath;
                                oldGroupItem.transitionLabel = transitionLabel;
                                oldGroupItem.transitionCount = transitionCount;
                                insertGroupList.add(oldGroupItem);
                            } else {
                                // The group is rewritten only when the stored extra differs from
                                // the incoming versionCode, for example "2" against "3". Equal
                                // codes leave the row untouched and out of every list.
                                if (!TextUtils.equals(oldGroupItem.extra, extra)) {
                                    String path = element.getString("storeImg");
                                    String codec = element.getString("bgColor");
                                    String transitionTitle = element.getString("enName");
                                    String transitionPath = element.getString("displayImg");
                                    String transitionLabel = element.getString("modelImg");
                                    int transitionCount = element.getInteger("stickerSize");
                                    int index = element.getInteger("shopPosition");
                                    long duration = element.getInteger("position");
                                    boolean transitionSmooth = element.getBoolean("isLocal");
                                    // A non-local group takes the new thumbPath and type 1,
                                    // clearing selected only when that path changes. A local group
                                    // keeps its remark and gets type 0. isLocal is stored as
                                    // transitionSmooth.
                                    if (!transitionSmooth) {
                                        String thumbPath = element.getString("thumbPath");
                                        if (oldGroupItem.selected && !oldGroupItem.remark.equals(thumbPath)) {
                                            oldGroupItem.selected = false;
                                        }
                                        oldGroupItem.remark = thumbPath;
                                        oldGroupItem.transitionType = 1;
                                    } else {
                                        oldGroupItem.transitionType = 0;
                                    }
                                    oldGroupItem.type = type;
                                    oldGroupItem.transitionTitle = transitionTitle;
                                    oldGroupItem.extra = extra;
                                    oldGroupItem.transitionName = path;
                                    oldGroupItem.transitionDuration = duration;
                                    oldGroupItem.transitionIndex = index;
                                    oldGroupItem.transitionCodec = codec;
                                    oldGroupItem.transitionSmooth = transitionSmooth;
                                    oldGroupItem.transitionPath = transitionPath;
                                    oldGroupItem.transitionLabel = transitionLabel;
                                    oldGroupItem.transitionCount = transitionCount;
                                    updateGroupList.add(oldGroupItem);
                                }
                            }
                        }
                    }
                }
                // The group rows are written as inserts, then updates, then removals.
                try {
                    ((DownloadDao) configDatabase).saveCutoutBackgrounds(insertGroupList);
                    ((DownloadDao) configDatabase).saveStickerGroupList(updateGroupList);
                    ((DownloadDao) configDatabase).saveMosaicList(removeGroupList);
                    // Runs only after the group rows are saved, and only for groups that had a
                    // stored row, since only those enter removeGroupList. Stickers are matched by
                    // each removed group's type, the field that holds its name.
                    for (TransitionLayer removeGroup : removeGroupList) {
                        ((DownloadDao) configDatabase).deleteStickerGroupByName(removeGroup.type);
                    }
                } catch (Exception e) {
                    // Any failure is passed on to the caller. Writes already made stay in place.
                    throw new RuntimeException(e);
                }
            }
        }
        return false;
    }
}
