/*
 * Downloads every element of a named sticker group, then persists their local paths and the
 * group's downloaded state through the DAO. For each element it either reuses an existing local
 * file or creates one with createDownloadFile and fetches it, falling back to a second base
 * address. Progress over the whole group is published after each element. The first element that
 * cannot be placed or fetched ends the work with failure.
 */
package com.fenvaro.lib.photos.download.remote;

import app.util.PhotoLibFolder;
import app.util.AppUtils;
import app.util.HttpClient;

import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.layout.model2.KeyframeLayer;
import app.layout.model2.LayerBase;
import app.layout.model2.TransitionLayer;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;

/**
 * 按分组下载元素，downloadType 为 sticker 时下载该分组下的全部 sticker
 */
public class DownLoadGroupWork extends BaseDownLoadWork{

    public DownLoadGroupWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result runWork(HttpClient client, Context context) {
        Data inputData = getInputData();
        String groupName = inputData.getString("groupName");
        String downloadType = inputData.getString("downloadType");
        CollageConfigDatabase database = DownloadDatabaseHolder.getInstance(context).getDao();

        // A missing input or DAO, or a type other than "sticker", leaves the list empty, and the
        // work then succeeds without downloading anything.
        if (downloadType != null && groupName != null && database != null) {
            List<LayerBase> baseList = new ArrayList<>();
            TransitionLayer stickerGroup = null;
            if (downloadType.equals("sticker")){
                // 查询stickerGroup里的sticker
                DownloadDao configDatabase = (DownloadDao) database;
                baseList.addAll(
                        configDatabase.getStickersByGroupName(groupName)
                );
                stickerGroup = configDatabase.getStickerGroupByFileName(groupName);
            }

            int size = baseList.size();

            Data.Builder builder1 = new Data.Builder();
            int count = 0;
            for (int i = 0; i < size; i++){
                LayerBase layerBase = baseList.get(i);
                String path;
                // The flag AppGlobals.useMirrorHost chooses which of the two hosts is tried first.
                if (com.google.android.play.core.appupdate.AppGlobals.useMirrorHost){
                    path = "https://assets-mirror.example/photolib/" + layerBase.title;
                }else {
                    path = "https://assets.example/photolib/" + layerBase.title;
                }
                boolean d;
                // selected marks an element that was already downloaded; its stored path is used
                // only if the file still exists, otherwise it is fetched again like a new element.
                if (!layerBase.selected){
                    File file = createDownloadFile(context,layerBase);
                    // A null file means the base folder is unavailable, a path check failed, or
                    // file creation threw, and the whole group fails.
                    if (file == null){
                        return Result.failure();
                    }
                    // If the first host fails, the same file is retried from AppUtils.photoLibBaseUrl() plus the
                    // title.
                    d = downloadFileWithProgress(client, file, path);
                    if (!d){
                        d = downloadFileWithProgress(client, file,
                                AppUtils.photoLibBaseUrl() +layerBase.title);
                    }
                    if (d){
                        layerBase.selected = true;
                        layerBase.path = file.getPath();
                    }
                }else {
                    // 下载过的判断本地文件是否存在
                    File file = new File(layerBase.path);
                    if (!file.exists()){
                        file = createDownloadFile(context,layerBase);
                        if (file == null){
                            return Result.failure();
                        }
                        d = downloadFileWithProgress(client, file, path);
                        if (!d){
                            d = downloadFileWithProgress(client, file,
                                    AppUtils.photoLibBaseUrl() +layerBase.title);
                        }
                        if (d){
                            layerBase.selected = true;
                            layerBase.path = file.getPath();
                        }
                    }else {
                        d = true;
                    }
                }

                // Returning here skips the save below, so elements fetched earlier in this run
                // keep their new flags only in memory.
                if (!d){
                    // 元素的下载出现了失败或者中断现象
                    return Result.failure();
                }
                count++;
                // 通知UI当前下载的进度
                float progress = 1.0f * count/ size * 100;
                builder1.putString("key-download-group-name", groupName);
                builder1.putInt("key-download-state",
                        2);
                builder1.putFloat("key-download-progress",progress);
                setProgressAsync(builder1.build());
            }

            if (downloadType.equals("sticker")){
                List<KeyframeLayer> list = new ArrayList<>();
                for (LayerBase bl : baseList){
                    // Only KeyframeLayer entries are saved; other LayerBase types in the list are
                    // left out of the update.
                    if (bl instanceof KeyframeLayer){
                        list.add((KeyframeLayer) bl);
                    }
                }
                // 保存下载后的状态
                DownloadDao configDatabase = (DownloadDao) database;
                configDatabase.saveStickerList(list);
                // The group is marked as downloaded, with the current time in milliseconds, only
                // after all its elements have succeeded.
                if (stickerGroup != null){
                    stickerGroup.selected = true;
                    stickerGroup.transitionStart = System.currentTimeMillis();
                    configDatabase.saveStickerGroup(stickerGroup);
                }
            }
        }
        return Result.success();
    }


}
