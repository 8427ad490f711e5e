/*
 * Runs as a background work job that downloads the files of one cutout stencil record and writes
 * the outcome back to the database. It reads a URI, a download path and a type from the work
 * input, then loads the first CutoutStencil row with that download path into an ElementLayer. From
 * that layer it queues up to three LayoutSlot entries, one each for the remote names held in
 * subtitle, colorHex and imagePath. Each slot is fetched through BaseDownLoadWork.downloadFile,
 * trying a second host when the first attempt fails, and progress is published after every slot.
 * The job succeeds only when every queued slot downloads, and in both outcomes the updated layer
 * is saved through the dao.
 */
package com.fenvaro.lib.photos.download.remote;

import app.util.FrameworkDbUtil;
import app.util.HttpClient;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.util.CursorUtil;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.invalidation.SqlQuery;

import app.layout.model2.ElementLayer;
import app.layout.model2.LayoutSlot;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;

/**
 * Worker whose logic lives in runWork; the constructor passes its arguments straight to
 * BaseDownLoadWork.
 */
public class DownLoadMultipleFileWork extends BaseDownLoadWork {

    public DownLoadMultipleFileWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns Failure early when any required input string is missing, when no dao is available,
     * when the type is not handled or when no row matches. Otherwise the result depends on whether
     * every queued slot downloads.
     */
    @Override
    public final ListenableWorker.Result runWork(HttpClient client, Context context) {
        Data data = getInputData();
        String serverUri = data.getString("key-uri");
        String downloadPath = data.getString("downloadPath");
        String downloadType = data.getString("downloadType");
        String downloadPathCdn = data.getString("downloadPathCdn");
        // The value read into downloadPathCdn is not part of this check.
        if (serverUri == null || downloadPath == null || downloadType == null) {
            return new ListenableWorker.Result.Failure();
        }

        DownloadDao downloadDao = (DownloadDao) DownloadDatabaseHolder.getInstance(context).getDao();
        if (downloadDao == null) {
            return new ListenableWorker.Result.Failure();
        }

        ElementLayer layer;
        DownloadDao dao;
        // Only the "cutout_stencil" type is handled; any other type falls through to the Failure
        // in the else branch.
        if (downloadType.equals("cutout_stencil")) {
            dao = downloadDao;
            // The query declares one bind argument, filled with the download path; the finally
            // block releases it together with the cursor.
            SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM CutoutStencil WHERE downloadPath = ?");
            query.bindString(1, downloadPath);
            dao.database.assertNotSuspendingTransaction();
            Cursor cursor = FrameworkDbUtil.query(dao.database, query, false);
            try {
                // Each lookup throws if the column is absent from the result; the finally block
                // still closes the cursor and releases the query.
                int cutoutStencilTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
                int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
                int cutoutThumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbPath");
                int cutoutThumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbHigh");
                int cutoutCoverPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverPath");
                int cutoutBackgroundPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundPath");
                int cutoutXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutX");
                int cutoutYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutY");
                int isCutoutTransparentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutTransparent");
                int isBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBackgroundColor");
                int cutoutBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundColor");
                int cutoutWidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutWidth");
                int cutoutHeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutHeight");
                int cutoutScaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutScale");
                int cutoutFilterNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutFilterName");
                int cutoutStrokePositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokePosition");
                int cutoutCoverLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverLocalPath");
                int cutoutBackgroundLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundLocalPath");
                int cutoutCoverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverName");
                int cutoutBackgroundNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundName");
                int cutoutThumbNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbName");
                int cutoutThumbLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbLocalPath");
                int isCutoutCenterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutCenter");
                int cutoutStrokeColorPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColorPosition");
                int cutoutStrokeColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColor");
                int cutoutRotateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutRotate");
                int isCutoutShowIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutShow");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                // Only the first matching row is read and any further rows are ignored; with no
                // row the layer stays null and the method ends in Failure.
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(idIndex);
                    String fileName = cursor.getString(fileNameIndex);
                    String rowDownloadType = cursor.getString(downloadTypeIndex);
                    layer = new ElementLayer(id, rowDownloadType, fileName);
                    // Columns are copied into fields with different names, and the download steps
                    // below depend on this mapping. The cover uses cutoutCoverPath into subtitle,
                    // cutoutCoverName into maskPath and cutoutCoverLocalPath into gradientStart.
                    // The background uses cutoutBackgroundPath into colorHex, cutoutBackgroundName
                    // into textureName and cutoutBackgroundLocalPath into gradientEnd. The third
                    // slot uses cutoutGroupName into imagePath, cutoutThumbName into animationName
                    // and cutoutThumbLocalPath into soundPath.
                    layer.layerX = cursor.getInt(cutoutStencilTypeIndex);
                    layer.layerY = cursor.getInt(positionIndex);
                    layer.clipped = cursor.getInt(needPayIndex) != 0;
                    layer.startTime = cursor.getInt(progressIndex);
                    layer.endTime = cursor.getInt(downloadStateIndex);
                    layer.repeated = cursor.getInt(isHotIndex) != 0;
                    layer.imagePath = cursor.getString(cutoutGroupNameIndex);
                    layer.videoPath = cursor.getString(cutoutThumbPathIndex);
                    layer.fontPath = cursor.getString(cutoutThumbHighIndex);
                    layer.subtitle = cursor.getString(cutoutCoverPathIndex);
                    layer.colorHex = cursor.getString(cutoutBackgroundPathIndex);
                    layer.scaleX = cursor.getInt(cutoutXIndex);
                    layer.scaleY = cursor.getInt(cutoutYIndex);
                    layer.mirrored = cursor.getInt(isCutoutTransparentIndex) != 0;
                    layer.hidden = cursor.getInt(isBackgroundColorIndex) != 0;
                    layer.tagName = cursor.getString(cutoutBackgroundColorIndex);
                    layer.layerIndex = cursor.getInt(cutoutWidthIndex);
                    layer.borderWidth = cursor.getInt(cutoutHeightIndex);
                    layer.borderColor = cursor.getInt(cutoutScaleIndex);
                    layer.shadowColor = cursor.getString(cutoutFilterNameIndex);
                    layer.shadowRadius = cursor.getInt(cutoutStrokePositionIndex);
                    layer.gradientStart = cursor.getString(cutoutCoverLocalPathIndex);
                    layer.gradientEnd = cursor.getString(cutoutBackgroundLocalPathIndex);
                    layer.maskPath = cursor.getString(cutoutCoverNameIndex);
                    layer.textureName = cursor.getString(cutoutBackgroundNameIndex);
                    layer.animationName = cursor.getString(cutoutThumbNameIndex);
                    layer.soundPath = cursor.getString(cutoutThumbLocalPathIndex);
                    layer.locked = cursor.getInt(isCutoutCenterIndex) != 0;
                    layer.opacity = cursor.getInt(cutoutStrokeColorPositionIndex);
                    layer.filterName = cursor.getString(cutoutStrokeColorIndex);
                    layer.cornerRadius = cursor.getInt(cutoutRotateIndex);
                    layer.visible = cursor.getInt(isCutoutShowIndex) != 0;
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
                cursor.close();
                query.release();
            }
        } else {
            return new ListenableWorker.Result.Failure();
        }

        List<LayoutSlot> layoutSlots = new ArrayList<>();
        if (layer != null) {
            // Slot index 0 ties this download back to gradientStart once it succeeds; the target
            // file is built from the name in maskPath.
            File maskFile = createNamedDownloadFile(context, layer, layer.maskPath);
            LayoutSlot maskSlot = new LayoutSlot(maskFile, 0, layer.subtitle);
            // The cover slot is queued only when it has a remote name. When an earlier local path
            // is recorded, that file is deleted before the slot is queued, and both branches add
            // the same slot.
            if (!TextUtils.isEmpty(layer.subtitle)) {
                if (TextUtils.isEmpty(layer.gradientStart)) {
                    layoutSlots.add(maskSlot);
                } else {
                    File oldMaskFile = new File(layer.gradientStart);
                    if (oldMaskFile.exists()) {
                        oldMaskFile.delete();
                    }
                    layoutSlots.add(maskSlot);
                }
            }

            File bgFile = createNamedDownloadFile(context, layer, layer.textureName);
            LayoutSlot bgSlot = new LayoutSlot(bgFile, 1, layer.colorHex);
            // Same rule for the background slot with index 1: it is queued only when colorHex is
            // non-empty, after deleting any file recorded in gradientEnd.
            if (!TextUtils.isEmpty(layer.colorHex)) {
                if (TextUtils.isEmpty(layer.gradientEnd)) {
                    layoutSlots.add(bgSlot);
                } else {
                    File oldBgFile = new File(layer.gradientEnd);
                    if (oldBgFile.exists()) {
                        oldBgFile.delete();
                    }
                    layoutSlots.add(bgSlot);
                }
            }

            File effectFile = createNamedDownloadFile(context, layer, layer.animationName);
            LayoutSlot effectSlot = new LayoutSlot(effectFile, 2, layer.imagePath);
            // Unlike the first two, this slot is queued even when imagePath is empty. The loop
            // then skips it, so downloadFound falls short of the slot count and the job fails.
            if (TextUtils.isEmpty(layer.soundPath)) {
                layoutSlots.add(effectSlot);
            } else {
                File oldEffectFile = new File(layer.soundPath);
                if (oldEffectFile.exists()) {
                    oldEffectFile.delete();
                }
                layoutSlots.add(effectSlot);
            }

            int downloadFound = 0;
            HttpClient httpClient;
            Data.Builder builder = new Data.Builder();
            // Slots are processed in queue order, so when all three are present the loop index
            // matches the slot index.
            for (int i = 0; i < layoutSlots.size(); i++) {
                LayoutSlot layoutSlot = layoutSlots.get(i);
                File slotFile = layoutSlot.file;
                String slotName = layoutSlot.slotName;
                // A slot with no file or no name is skipped but still counts in
                // layoutSlots.size(), so any skipped slot makes the run end in Failure.
                if (slotFile != null && !TextUtils.isEmpty(slotName)) {
                    httpClient = client;
                    // Try the primary host first, then fall back to the mirror.
                    String path = "https://photo.vendor.example/photolib/" + slotName;
                    boolean downloadResult = BaseDownLoadWork.downloadFile(httpClient, slotFile, path);
                    if (!downloadResult) {
                        path = "https://mirror.vendor.example/photolib/" + slotName;
                        downloadResult = BaseDownLoadWork.downloadFile(httpClient, slotFile, path);
                    }
                    // The slot index decides which local path field receives the new file path,
                    // and the save at the end persists it.
                    if (downloadResult) {
                        if (layoutSlot.index == 0) {
                            layer.gradientStart = slotFile.getPath();
                        } else if (layoutSlot.index == 1) {
                            layer.gradientEnd = slotFile.getPath();
                        } else if (layoutSlot.index == 2) {
                            layer.soundPath = slotFile.getPath();
                        }
                        downloadFound++;
                    }
                }
                // Progress is computed before counting the current slot, so it never reaches 100
                // inside the loop. For example, with 3 slots the loop publishes 0, 33 and 66, and
                // with 2 slots it publishes 0 and 50.
                int progress = (int) (i * 1.0f / layoutSlots.size() * 100);
                // The same builder is reused, so each call overwrites these keys; the final
                // failure report below still carries the last name and progress values.
                builder.putString("key-download-multiple-name", layer.type);
                builder.putInt("key-download-state", 2);
                builder.putInt("key-download-multiple-progress", progress);
                setProgressAsync(builder.build());
            }
            // All queued slots must succeed; for example, 2 of 3 downloads takes the failure
            // branch.
            if (downloadFound == layoutSlots.size()) {
                // The fields read from the cutoutStencilType, progress and downloadState columns
                // are set to 2, 100 and 2 before saving.
                layer.layerX = 2;
                layer.startTime = 100;
                layer.endTime = 2;
                dao.saveCutoutStencil(layer);
                return new ListenableWorker.Result.Success();
            } else {
                // On partial failure the same three fields are set to 1, 0 and 0. Any slot that
                // did download keeps its updated local path in the saved layer.
                layer.layerX = 1;
                layer.startTime = 0;
                layer.endTime = 0;
                dao.saveCutoutStencil(layer);
                // A last progress update replaces the state of 2 with 3, so observers can tell the
                // failed run apart from one still in progress.
                builder.putInt("key-download-state", 3);
                setProgressAsync(builder.build());
                return new ListenableWorker.Result.Failure();
            }
        }
        // Reached only when no CutoutStencil row matched the download path.
        return new ListenableWorker.Result.Failure();
    }
}
