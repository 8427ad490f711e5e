/*
 * Merges a downloaded sticker-shop config into the local download database. matches walks the
 * "stickerGroup" array and looks up the stored row for each group and for each entry in its
 * "sticker" array by id. It sorts each one into an insert, update or remove list, comparing the
 * incoming "versionCode" with the value kept in the row's extra field. Writes start only after the
 * whole array is read: groups first, then sticker updates and removals, and last the new stickers
 * one at a time. The group object from each iteration is also consulted when that group's stickers
 * are updated.
 */
package com.fenvaro.lib.photos.stickershop.prepare;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.io.File;
import java.util.ArrayList;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.layout.model2.KeyframeLayer;
import app.layout.model2.TransitionLayer;
import app.rule.JsonMatcher;

/**
 * Acts as its own JsonMatcher: getUpdateHandler hands back this instance, so JSON given to that
 * handler is processed by matches.
 */
public class StickerConfigFileParserWork extends DownLoadConfigFileWorker
        implements JsonMatcher {

    public StickerConfigFileParserWork(@NonNull Context context,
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
        // Stays false when the database holder yields null or the JSON has no "stickerGroup"
        // array. It becomes true once the batch writes succeed, even if some single sticker
        // inserts failed.
        boolean isSuccess = false;
        CollageConfigDatabase configDatabase = DownloadDatabaseHolder.getInstance(context).getDao();
        if (configDatabase != null) {
            JSONArray jsonArray = o.getJSONArray("stickerGroup");
            if (jsonArray != null) {
                ArrayList<TransitionLayer> insertGroupList = new ArrayList<>();
                ArrayList<TransitionLayer> updateGroupList = new ArrayList<>();
                ArrayList<TransitionLayer> removeGroupList = new ArrayList<>();
                ArrayList<KeyframeLayer> insertStickerList = new ArrayList<>();
                ArrayList<KeyframeLayer> updateStickerList = new ArrayList<>();
                ArrayList<KeyframeLayer> removeStickerList = new ArrayList<>();
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    JSONObject element = jsonArray.getJSONObject(i);
                    if (element != null) {
                        long id = element.getLong("id");
                        // The stored group with the same id, or null when none exists. This
                        // decides insert versus update, and the same reference is reused for the
                        // group's stickers below.
                        TransitionLayer oldGroupItem = ((DownloadDao) configDatabase).getStickerGroup(id);
                        boolean isDeleted = false;
                        String type = element.getString("name");
                        String extra = element.getString("versionCode");
                        isDeleted = element.getBoolean("isDeleted");
                        // A deleted group is queued for removal only if a stored row exists; a
                        // deleted id with no stored row is ignored.
                        if (isDeleted) {
                            if (oldGroupItem != null) {
                                removeGroupList.add(oldGroupItem);
                            }
                        } else {
                            if (oldGroupItem == null) {
                                // needPay is stored as a boolean: exactly 1 gives true, any other
                                // number gives false.
                                boolean thumbFromGlide = element.getInteger("needPay") == 1;
                                long duration = element.getLong("position");
                                String thumbPath = element.getString("thumbPath");
                                String path = element.getString("storeImg");
                                String codec = element.getString("bgColor");
                                String transitionTitle = element.getString("enName");
                                int index = element.getInteger("shopPosition");
                                // A new group always starts unselected with transitionType 1, and
                                // its versionCode is kept in extra for later comparisons.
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
                                insertGroupList.add(oldGroupItem);
                            } else {
                                // Groups follow the same version rule as stickers. With stored
                                // extra "3" and incoming "4", every field below is rewritten; with
                                // "4" and "4", nothing is touched and the group is not queued.
                                // TextUtils.equals also treats two nulls as equal.
                                if (!TextUtils.equals(oldGroupItem.extra, extra)) {
                                    String path = element.getString("storeImg");
                                    String codec = element.getString("bgColor");
                                    String transitionTitle = element.getString("enName");
                                    int index = element.getInteger("shopPosition");
                                    // Read as an Integer and widened to long, unlike the insert
                                    // path, which uses getLong.
                                    long duration = element.getInteger("position");
                                    boolean transitionSmooth = element.getBoolean("isLocal");
                                    // isLocal decides whether the remote thumbPath is taken. A
                                    // non-local group gets the new thumbPath and transitionType 1;
                                    // a local one keeps its remark and is set to type 0. The flag
                                    // itself is saved as transitionSmooth, which the sticker
                                    // update below reads.
                                    if (!transitionSmooth) {
                                        String thumbPath = element.getString("thumbPath");
                                        // The selected flag is cleared only when the thumbPath
                                        // actually differs; an unchanged path keeps the group
                                        // selected.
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
                                    updateGroupList.add(oldGroupItem);
                                }
                            }
                        }

                        // Stickers are processed for every group element, whether the group was
                        // deleted, inserted, updated or unchanged. Each sticker is matched by its
                        // own id, not through the group.
                        JSONArray stickerList = element.getJSONArray("sticker");
                        if (stickerList != null) {
                            int stickerCount = stickerList.size();
                            for (int j = 0; j < stickerCount; j++) {
                                JSONObject itemObject = stickerList.getJSONObject(j);
                                if (itemObject != null) {
                                    long itemId = itemObject.getLongValue("id");
                                    String itemType = itemObject.getString("name");
                                    String itemExtra = itemObject.getString("versionCode");

                                    KeyframeLayer oldStickerItem = ((DownloadDao) configDatabase).getSticker(itemId);
                                    // The group's isDeleted variable is reused here for the
                                    // sticker's own flag.
                                    isDeleted = itemObject.getBoolean("isDeleted");
                                    if (isDeleted) {
                                        if (oldStickerItem != null) {
                                            removeStickerList.add(oldStickerItem);
                                            // Besides queuing the row, a removed sticker's file on
                                            // disk is deleted, but only when the stored row is
                                            // flagged selected and has a non-null path.
                                            if (oldStickerItem.selected && oldStickerItem.path != null) {
                                                File file = new File(oldStickerItem.path);
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                            }
                                        }
                                    } else {
                                        if (oldStickerItem == null) {
                                            long duration = itemObject.getLong("position");
                                            String path = itemObject.getString("thumbPath");
                                            String title = itemObject.getString("downloadPath");
                                            boolean isSvg = itemObject.getBoolean("isSvg");
                                            // A new sticker takes the group's name as its label, a
                                            // keyframeCount of 1 and an unselected state, and
                                            // stores isSvg in keyframeLinear.
                                            oldStickerItem = new KeyframeLayer(itemId,
                                                    "sticker", itemType);
                                            oldStickerItem.extra = itemExtra;
                                            oldStickerItem.label = type;
                                            oldStickerItem.title = title;
                                            oldStickerItem.remark = path;
                                            oldStickerItem.selected = false;
                                            oldStickerItem.keyframeCount = 1;
                                            oldStickerItem.keyframeLinear = isSvg;
                                            oldStickerItem.keyframeStart = duration;
                                            insertStickerList.add(oldStickerItem);
                                        } else {
                                            // An existing sticker is refreshed only when the
                                            // stored extra differs from the incoming "versionCode". A
                                            // matching code leaves the sticker untouched.
                                            if (!TextUtils.equals(oldStickerItem.extra, itemExtra)) {
                                                long duration = itemObject.getLong("position");
                                                boolean isSvg = itemObject.getBoolean("isSvg");
                                                // oldGroupItem is the in-memory group object,
                                                // already changed above if its version moved, so for
                                                // an updated group transitionSmooth reflects this
                                                // JSON's isLocal. Paths are refreshed only for a
                                                // known group that is not local. With no stored
                                                // group, or a local one, remark and title keep their
                                                // old values.
                                                if (oldGroupItem != null) {
                                                    if (!oldGroupItem.transitionSmooth) {
                                                        String path = itemObject.getString("thumbPath");
                                                        String title = itemObject.getString("downloadPath");
                                                        oldStickerItem.remark = path;
                                                        oldStickerItem.title = title;
                                                    }
                                                }
                                                // A sticker loses its selected flag when its group
                                                // is not selected; a selected group leaves the
                                                // sticker's flag as it was. With no group object,
                                                // this step is skipped.
                                                if (oldGroupItem != null) {
                                                    if (!oldGroupItem.selected) {
                                                        oldStickerItem.selected = false;
                                                    }
                                                }
                                                oldStickerItem.keyframeLinear = isSvg;
                                                oldStickerItem.label = type;
                                                oldStickerItem.extra = itemExtra;
                                                oldStickerItem.keyframeStart = duration;
                                                updateStickerList.add(oldStickerItem);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Batch writes run in this order: group inserts, group updates, group removals,
                // sticker updates, sticker removals. Any exception returns false at once, leaving
                // earlier writes in place and skipping all new stickers.
                try {
                    ((DownloadDao) configDatabase).saveCutoutBackgrounds(insertGroupList);
                    ((DownloadDao) configDatabase).saveStickerGroupList(updateGroupList);
                    ((DownloadDao) configDatabase).saveMosaicList(removeGroupList);
                    ((DownloadDao) configDatabase).saveStickerList(updateStickerList);
                    ((DownloadDao) configDatabase).saveStickerBatch(removeStickerList);
                } catch (Exception e) {
                    return false;
                }
                // New stickers are written one by one, so a failing item does not stop the rest. A
                // failure is printed, handled below, and the loop continues.
                for (KeyframeLayer stickerItem : insertStickerList) {
                    try {
                        ((DownloadDao) configDatabase).saveStickerItem(stickerItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The retry looks up a stored sticker by the item's timestamp field. Only
                        // when that lookup finds a row is the item written again through
                        // saveSticker; otherwise it is dropped.
                        long id = stickerItem.timestamp;
                        if (((DownloadDao) configDatabase).getSticker(id) != null) {
                            ((DownloadDao) configDatabase).saveSticker(stickerItem);
                        }
                    }

                }
                // Reached even if some single sticker inserts failed, since those exceptions are
                // caught inside the loop.
                isSuccess = true;
            }
        }
        return isSuccess;
    }
}
