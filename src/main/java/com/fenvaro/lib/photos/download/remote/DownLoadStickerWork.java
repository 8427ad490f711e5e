/*
 * Runs a background download job for one sticker group, named by the "groupName" input value. If
 * the database holds no stickers for the group, it first fetches a sticker.json list from two base
 * URLs and stores the parsed stickers. It then downloads the group's cover file and each sticker
 * file, trying the mirror-or-main host before AppUtils.photoLibBaseUrl(), and reports progress as
 * each sticker succeeds. The stickers and the group are saved back only after every sticker has
 * succeeded. Along the way, the dao, the sticker list and the group object are read and changed in
 * place.
 */
package com.fenvaro.lib.photos.download.remote;

import app.util.ResponseBody;
import app.util.PhotoLibFolder;
import app.util.AppUtils;
import app.util.HttpClient;
import app.util.HttpRequest;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.alibaba.fastjson.JSON;

import app.layout.model2.KeyframeLayer;
import app.layout.model2.LayerBase;
import app.layout.model2.TransitionLayer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class DownLoadStickerWork extends BaseDownLoadWork {

    public DownLoadStickerWork(Context context,
                               androidx.work.WorkerParameters
                                   params) {
        super(context, params);
    }

    /**
     * Returns success with nothing done when there is no group name, no database or no stored
     * group. It returns failure when neither source yields a sticker list, when a download file
     * cannot be created, or when any sticker download fails. Otherwise it returns success after
     * saving.
     */
    @Override
    public final Result runWork(HttpClient httpClient, Context context) {
        String groupName =
            getInputData().getString("groupName");
        CollageConfigDatabase database =
            DownloadDatabaseHolder.getInstance(context).getDao();
        if (groupName == null || database == null) {
            return Result.success();
        }
        DownloadDao dao = (DownloadDao) database;
        // The group name selects the sticker rows, and the same string is used as the group's file
        // name for the group lookup.
        ArrayList<KeyframeLayer> stickers = dao.getStickersByGroupName(groupName);
        TransitionLayer stickerGroup = dao.getStickerGroupByFileName(groupName);
        if (stickerGroup == null) {
            return Result.success();
        }
        // The remote list is fetched only when no stickers are stored for the group; stored rows
        // are otherwise used as they are.
        if (stickers.isEmpty()) {
            HttpClient stickerJsonClient = new HttpClient(new HttpClient.Builder());
            // The first source uses the mirror host when AppGlobals.useMirrorHost is set,
            // otherwise the main host, with the path STICKER/<groupName>/sticker.json.
            String stickerJsonUrl =
                (com.google.android.play.core.appupdate.AppGlobals.useMirrorHost
                    ? "https://photolib-cn.example/photolib/"
                    : "https://photolib.example/photolib/")
                    + "STICKER/" + groupName + "/sticker.json";
            String backupStickerJsonUrl =
                AppUtils.photoLibBaseUrl() + "STICKER/" + groupName + "/sticker.json";
            boolean downloadStickerJsonSuccess = false;
            // both sources are queried; a sticker list stored from either one counts as success
            for (int i = 0; i <= 1; i++) {
                HttpRequest.Builder builderStickerJson =
                    new HttpRequest.Builder();
                // Pass 0 requests the first URL and pass 1 requests the backup URL built from
                // AppUtils.photoLibBaseUrl().
                if (i == 0) {
                    builderStickerJson.url(stickerJsonUrl);
                }
                else {
                    builderStickerJson.url(backupStickerJsonUrl);
                }
                HttpRequest request = builderStickerJson.build();
                JSONObject stickerJsonObject;
                try {
                    ResponseBody body = stickerJsonClient.newCall(request).execute().body;
                    // A null body or any exception while requesting or parsing moves on to the
                    // next source without counting as success.
                    if (body == null) continue;
                    String bodyString = body.string();
                    stickerJsonObject = JSON.parseObject(bodyString);
                }
                catch (Exception e) {
                    continue;
                }
                try {
                    // The list's versionCode is copied into every sticker's extra field.
                    String versionCode = stickerJsonObject.getString("versionCode");
                    JSONArray stickerJsonArray = stickerJsonObject.getJSONArray("sticker");
                    // When the "sticker" array is missing, nothing is stored for this source and
                    // success stays false.
                    if (stickerJsonArray != null) {
                        int length = stickerJsonArray.size();
                        ArrayList<KeyframeLayer> tempStickerList = new ArrayList<>();
                        for (int j = 0; j < length; j++) {
                            JSONObject jsonObject =
                                stickerJsonArray.getJSONObject(j);
                            // getLongValue yields 0 for a missing id, but getLong and getBoolean
                            // return boxed values. A missing position or isSvg therefore throws on
                            // unboxing, and the catch below drops the whole list from this source.
                            long id = jsonObject.getLongValue("id");
                            String name = jsonObject.getString("name");
                            long position = jsonObject.getLong("position");
                            String thumbPath = jsonObject.getString("thumbPath");
                            String downloadPath = jsonObject.getString("downloadPath");
                            boolean singleFrame = jsonObject.getBoolean("isSvg");
                            // Field mapping: title holds the relative download path used later to
                            // build the sticker URL, remark holds the thumbnail path,
                            // keyframeLinear holds isSvg and keyframeStart holds the position.
                            KeyframeLayer keyframeLayer = new KeyframeLayer(id, "sticker", name);
                            keyframeLayer.extra = versionCode;
                            keyframeLayer.label = groupName;
                            keyframeLayer.title = downloadPath;
                            keyframeLayer.remark = thumbPath;
                            // selected false marks the sticker as not yet downloaded; the download
                            // loop below branches on it.
                            keyframeLayer.selected = false;
                            keyframeLayer.keyframeCount = 1;
                            keyframeLayer.keyframeLinear = singleFrame;
                            keyframeLayer.keyframeStart = position;
                            tempStickerList.add(keyframeLayer);
                        }
                        // insert the parsed stickers in one Room transaction
                        dao.database.assertNotSuspendingTransaction();
                        // endTransaction in the finally block rolls back the inserts when
                        // insertAll throws before setTransactionSuccessful runs.
                        dao.database.beginTransaction();
                        try {
                            dao.stickerInsertionAdapter.insertAll(tempStickerList);
                            dao.database.setTransactionSuccessful();
                        }
                        finally {
                            dao.database.endTransaction();
                        }
                        // Success is recorded only after the insert has committed.
                        downloadStickerJsonSuccess = true;
                    }
                }
                catch (Exception e) {
                    // a malformed sticker list is skipped and does not count as success
                }
            }
            if (!downloadStickerJsonSuccess)
                return Result.failure();
            // The list is re-read from the database so the loop below works on the stored rows,
            // not on the parsed objects.
            stickers = dao.getStickersByGroupName(groupName);
        }
        String baseDownloadPath =
            PhotoLibFolder.getPath(context);
        if (baseDownloadPath != null) {
            File layerPostersDir =
                new File(baseDownloadPath + File.separator + "sticker");
            // mkdir creates only this one level and its result is not checked; a failed create
            // shows up later as an IOException from createNewFile.
            if (!layerPostersDir.exists())
                layerPostersDir.mkdir();

            String groupType = stickerGroup.type;
            if (groupType != null) {
                File curGroupTypeDir =
                    new File(layerPostersDir, File.separator + groupType);
                if (!curGroupTypeDir.exists())
                    curGroupTypeDir.mkdir();

                // Only the last path segment of the group's remark is used as the local name; for
                // example, "STICKER/x/cover.png" becomes "cover.png".
                String groupFileName =
                    FilenameUtils.getName(stickerGroup.remark);
                File file = new File(curGroupTypeDir, groupFileName);
                try {
                    // Any old cover file is deleted so createNewFile returns true and the download
                    // writes into a fresh file; if createNewFile returns false, no download is
                    // tried.
                    if (file.exists()) {
                        FileUtils.forceDelete(file);
                    }
                    if (file.createNewFile()) {
                        String url =
                            (com.google.android.play.core.appupdate.AppGlobals.useMirrorHost
                                ? "https://photolib-cn.example/photolib/"
                                : "https://photolib.example/photolib/")
                                + stickerGroup.remark;
                        // The first base URL is tried, then AppUtils.photoLibBaseUrl() with the same relative
                        // remark.
                        boolean success = downloadFileWithProgress(httpClient, file, url);
                        if (!success) {
                            success = downloadFileWithProgress(httpClient, file, AppUtils.photoLibBaseUrl() + stickerGroup.remark);
                        }
                        if (success) {
                            // The group's path changes only when one of the two downloads
                            // succeeds; a failure here does not stop the sticker downloads.
                            stickerGroup.path = file.getPath();
                        }
                    }
                }
                catch (IOException e) {
                    // An IOException is only logged, and the job continues with the sticker files.
                    Log.i("downLoadStickerGroup", "IOException " + e.getMessage());
                }
            }
        }
        int total = stickers.size();
        androidx.work.Data.Builder builder =
            new androidx.work.Data.Builder();
        int successCount = 0;
        // Branches: an unselected sticker is downloaded, a selected sticker whose file is gone is
        // downloaded again, and a selected sticker whose file exists counts as a success with no
        // request.
        for (int i = 0; i < total; i++) {
            LayerBase layer = stickers.get(i);
            boolean success = false;
            String url =
                (com.google.android.play.core.appupdate.AppGlobals.useMirrorHost
                    ? "https://photolib-cn.example/photolib/"
                    : "https://photolib.example/photolib/") + layer.title;
            if (!layer.selected) {
                File file =
                    BaseDownLoadWork.createDownloadFile(context, layer);
                if (file != null) {
                    success = downloadFileWithProgress(httpClient, file, url);
                    if (!success) {
                        success = downloadFileWithProgress(httpClient, file, AppUtils.photoLibBaseUrl() + layer.title);
                    }
                    if (success) {
                        layer.selected = true;
                        layer.path = file.getPath();
                    }
                }
                else {
                    // Returning here leaves the earlier stickers' in-memory selected and path
                    // changes unsaved, because saveStickerList runs only after the loop.
                    return Result.failure();
                }
            }
            else {
                File file = new File(layer.path);
                if (!file.exists()) {
                    file = BaseDownLoadWork.createDownloadFile(context, layer);
                    if (file != null) {
                        success = downloadFileWithProgress(httpClient, file, url);
                        if (!success) {
                            success = downloadFileWithProgress(httpClient, file, AppUtils.photoLibBaseUrl() + layer.title);
                        }
                        if (success) {
                            layer.selected = true;
                            layer.path = file.getPath();
                        }
                    }
                    else {
                        return Result.failure();
                    }
                }
                else {
                    success = true;
                }
            }
            if (success) {
                successCount++;
                // Progress is the share of stickers done, as a percentage; for example, with 4
                // stickers the third success gives 3 * 1.0f / 4 * 100 = 75.0. With no stickers the
                // loop never runs.
                float progress =
                    successCount * 1.0f / total * 100.0f;
                builder.putString("key-download-group-name", groupName);
                builder.putInt("key-download-state", 2);
                builder.putFloat("key-download-progress", progress);
                // The same builder is reused, so each update overwrites the three keys with the
                // current values.
                setProgressAsync(builder.build());
            }
            else {
                // A single failed sticker ends the job with failure, and nothing from this run is
                // saved.
                return Result.failure();
            }
        }
        // Saving happens only after every sticker succeeded; the group is then marked selected and
        // its transitionStart is set to the current time in milliseconds.
        dao.saveStickerList(stickers);
        stickerGroup.selected = true;
        stickerGroup.transitionStart = System.currentTimeMillis();
        dao.saveStickerGroup(stickerGroup);
        return Result.success();
    }
}
