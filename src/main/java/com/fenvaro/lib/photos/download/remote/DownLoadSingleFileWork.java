/*
 * Downloads one remote asset for an editor layer in the background and records the result in the
 * local download database. enqueueDownload builds a main link and a backup link from the layer's
 * title, packs them with the title and the layer's name into the work input, and enqueues a
 * network-constrained one-time request. When the request runs, runWork uses the "downloadType"
 * string to pick a table or DAO getter and loads the matching row into a typed layer object. It
 * then fetches the file, trying the backup link before the main one, writes fixed values into some
 * of that layer's fields and saves it back. If both links fail, it publishes a progress value
 * before returning failure.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import androidx.room.util.CursorUtil;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.WorkerParameters;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.invalidation.SqlQuery;
import app.layout.model2.BlurLayer;
import app.layout.model2.DoodleLayer;
import app.layout.model2.FilterLayer;
import app.layout.model2.KeyframeLayer;
import app.layout.model2.LayerBase;
import app.layout.model2.MaskLayer;
import app.layout.model2.ShapeLayer;
import app.layout.model2.TextLayer;
import app.util.FrameworkDbUtil;
import app.util.HttpClient;

import com.google.android.play.core.appupdate.AppGlobals;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * A WorkManager worker that downloads one asset per request; a new request comes only from
 * enqueueDownload, and the work itself runs in runWork.
 */
public class DownLoadSingleFileWork extends BaseDownLoadWork {

    /**
     * Takes the (Context, WorkerParameters) constructor shape that WorkManager's default factory
     * uses to create workers by reflection.
     */
    public DownLoadSingleFileWork(@NonNull Context context,
                                  @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Schedules one download for the given layer and returns a LiveData of that request's
     * WorkInfo, which callers can observe for state and progress. The layer's title becomes the
     * remote file name, the "downloadPath" lookup key and the request tag, and its name becomes
     * the "downloadType" string that runWork branches on.
     */
    public static LiveData enqueueDownload(FragmentActivity editorPanel, LayerBase layer) {
        String server;
        String serverBackup;
        // in this mode both links point at the same server
        if (AppGlobals.useMirrorHost) {
            server = "https://cn.storage.example/photolib/" + layer.title;
            serverBackup = "https://cn.storage.example/photolib/" + layer.title;
        } else {
            // Outside mirror mode the two links share the path but differ in host. For a title of
            // "abc.zip", both end in "/photolib/abc.zip".
            server = "https://intl.storage.example/photolib/" + layer.title;
            serverBackup = "https://cdn.storage.example/photolib/" + layer.title;
        }
        // WorkManager.getInstance is handed the application context, not the activity itself.
        Context applicationContext = editorPanel.getApplicationContext();

        // With NetworkType.CONNECTED, WorkManager holds the request until a network connection is
        // available.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // These four keys are read back by name in runWork, so a key renamed on only one side
        // reaches the worker as null. "key-uri" holds the main link and "downloadPathCdn" the
        // backup link.
        Data input = new Data.Builder()
                .putString("key-uri", server)
                .putString("downloadPathCdn", serverBackup)
                .putString("downloadPath", layer.title)
                .putString("downloadType", layer.name)
                .build();

        OneTimeWorkRequest.Builder myWorkBuilder = new OneTimeWorkRequest.Builder(DownLoadSingleFileWork.class);
        // Constraints and input are set before build(), so the built request carries both.
        myWorkBuilder.setConstraints(constraints);
        myWorkBuilder.setInputData(input);
        // Tagging with the title lets other code find or cancel this download through
        // WorkManager's by-tag calls, using only the layer title.
        OneTimeWorkRequest myWork = myWorkBuilder.addTag(layer.title).build();
        WorkManager instance = WorkManager.getInstance(applicationContext);
        instance.enqueue(myWork);
        // The LiveData is keyed to this request's id, so it tracks only this download. Progress
        // set in runWork appears in its WorkInfo.
        return instance.getWorkInfoByIdLiveData(myWork.getId());
    }

    /**
     * Runs the download for one request. The result is success only when a row was found, a target
     * file was created and one of the two links downloaded. Every other path returns failure.
     */
    @Override
    public final Result runWork(HttpClient client, @NonNull Context context) {
        // All four values come from the Data built in enqueueDownload. A missing key reads as
        // null.
        Data inputData = getInputData();
        String link = inputData.getString("key-uri");
        String downloadPath = inputData.getString("downloadPath");
        String downloadType = inputData.getString("downloadType");
        String downloadPathCdn = inputData.getString("downloadPathCdn");
        // Starts false, so a download that is never attempted leaves it false.
        boolean downloadSuccess = false;
        // Only these three inputs are checked for null, and failure here happens before any
        // database access. The backup link is not part of this check.
        if (link == null || downloadPath == null || downloadType == null) {
            return Result.failure();
        } else {
            // The holder's DAO serves every branch below, both for the reads and for the saves
            // after the download.
            CollageConfigDatabase matizzModelConfig = DownloadDatabaseHolder.getInstance(context).getDao();
            // A null DAO skips everything and falls through to the final failure.
            if (matizzModelConfig != null) {
                // Stays null when the type string matches no branch or the lookup finds no row. A
                // null value here skips the download entirely.
                LayerBase content = null;
                // Each of the first five types reads its own table by hand through a cursor.
                // Mosaic and font use DAO getters instead.
                if (downloadType.equals("sticker")) {
                    // This cast requires the holder's DAO to be a DownloadDao. Otherwise it throws
                    // ClassCastException before any query runs.
                    DownloadDao dao = (DownloadDao) matizzModelConfig;
                    // The query has one bind slot, filled at index 1 because SQLite bind indexes
                    // start at 1. The same pattern repeats in each hand-written branch.
                    SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM Sticker WHERE downloadPath = ?");
                    query.bindString(1, downloadPath);
                    // Room's check throws if the call happens inside a suspending transaction,
                    // which stops this blocking query from running there.
                    dao.database.assertNotSuspendingTransaction();
                    Cursor cursor = FrameworkDbUtil.query(dao.database, query, false);
                    try {
                        // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                        // absent. A schema that lacks any of these columns therefore fails before
                        // a row is read, and the finally block still closes the cursor.
                        int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                        int lastClickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastClickTime");
                        int clickCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickCount");
                        int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                        int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                        int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                        int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                        int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                        int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                        int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                        int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                        // Only the first matching row is used. If downloadPath matches several
                        // rows, the rest are ignored, and if it matches none, content stays null.
                        if (cursor.moveToFirst()) {
                            long id = cursor.getLong(idIndex);
                            String fileName = cursor.getString(fileNameIndex);
                            String itemDownloadType = cursor.getString(downloadTypeIndex);
                            // The constructor takes the row's id, its stored download type and its
                            // file name, so every lookup branch builds its layer from those three
                            // columns.
                            KeyframeLayer sticker = new KeyframeLayer(id, itemDownloadType, fileName);
                            // The columns map onto fields whose names differ: type goes to
                            // keyframeCount, position to keyframeStart, lastClickTime to
                            // keyframeEnd, clickCount to keyframeStep and isSvg to keyframeLinear.
                            // SQLite integer flags become booleans through the != 0 test.
                            sticker.keyframeCount = cursor.getInt(typeIndex);
                            sticker.keyframeStart = cursor.getLong(positionIndex);
                            sticker.keyframeEnd = cursor.getLong(lastClickTimeIndex);
                            sticker.keyframeStep = cursor.getLong(clickCountIndex);
                            sticker.keyframeLinear = cursor.getInt(isSvgIndex) != 0;
                            // This block of shared base fields appears in every branch:
                            // downloadPath goes to title, downloaded to selected, localPath to
                            // path, groupName to label, thumbPath to remark and versionCode to
                            // extra.
                            sticker.title = cursor.getString(downloadPathIndex);
                            sticker.selected = cursor.getInt(downloadedIndex) != 0;
                            sticker.path = cursor.getString(localPathIndex);
                            sticker.label = cursor.getString(groupNameIndex);
                            sticker.remark = cursor.getString(thumbPathIndex);
                            sticker.extra = cursor.getString(versionCodeIndex);
                            content = sticker;
                        }
                    } finally {
                        // Closing the cursor and then releasing the query in finally runs on
                        // normal exit and when a column lookup throws.
                        cursor.close();
                        query.release();
                    }
                } else if (downloadType.equals("free_background")) {
                    DownloadDao dao = (DownloadDao) matizzModelConfig;
                    // FreeSticker rows become a MaskLayer. The freeType, progress and
                    // downloadState columns feed maskWidth, startTime and endTime, which are the
                    // same fields overwritten after the download.
                    SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM FreeSticker WHERE downloadPath = ?");
                    query.bindString(1, downloadPath);
                    dao.database.assertNotSuspendingTransaction();
                    Cursor cursor = FrameworkDbUtil.query(dao.database, query, false);
                    try {
                        int freeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "freeType");
                        int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                        int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                        int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                        int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                        int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                        int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                        int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                        int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                        int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                        int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                        int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                        int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                        if (cursor.moveToFirst()) {
                            long id = cursor.getLong(idIndex);
                            String fileName = cursor.getString(fileNameIndex);
                            String itemDownloadType = cursor.getString(downloadTypeIndex);
                            // freeType goes to maskWidth, position to maskHeight, needPay to
                            // inverted, progress to startTime, downloadState to endTime and isHot
                            // to feathered.
                            MaskLayer sticker = new MaskLayer(id, itemDownloadType, fileName);
                            sticker.maskWidth = cursor.getInt(freeTypeIndex);
                            sticker.maskHeight = cursor.getInt(positionIndex);
                            sticker.inverted = cursor.getInt(needPayIndex) != 0;
                            sticker.startTime = cursor.getInt(progressIndex);
                            sticker.endTime = cursor.getInt(downloadStateIndex);
                            sticker.feathered = cursor.getInt(isHotIndex) != 0;
                            sticker.title = cursor.getString(downloadPathIndex);
                            sticker.selected = cursor.getInt(downloadedIndex) != 0;
                            sticker.path = cursor.getString(localPathIndex);
                            sticker.label = cursor.getString(groupNameIndex);
                            sticker.remark = cursor.getString(thumbPathIndex);
                            sticker.extra = cursor.getString(versionCodeIndex);
                            content = sticker;
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                } else if (downloadType.equals("poster_cover")) {
                    DownloadDao dao = (DownloadDao) matizzModelConfig;
                    // PosterSticker rows become a DoodleLayer. The same column layout as
                    // FreeSticker applies, with posterType in place of freeType.
                    SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM PosterSticker WHERE downloadPath = ?");
                    query.bindString(1, downloadPath);
                    dao.database.assertNotSuspendingTransaction();
                    Cursor cursor = FrameworkDbUtil.query(dao.database, query, false);
                    try {
                        int posterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterType");
                        int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                        int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                        int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                        int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                        int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                        int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                        int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                        int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                        int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                        int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                        int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                        int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                        if (cursor.moveToFirst()) {
                            long id = cursor.getLong(idIndex);
                            String fileName = cursor.getString(fileNameIndex);
                            String itemDownloadType = cursor.getString(downloadTypeIndex);
                            // posterType goes to doodleWidth, position to doodleHeight, needPay to
                            // smoothed, progress and downloadState to startTime and endTime, and
                            // isHot to erasable.
                            DoodleLayer sticker = new DoodleLayer(id, itemDownloadType, fileName);
                            sticker.doodleWidth = cursor.getInt(posterTypeIndex);
                            sticker.doodleHeight = cursor.getInt(positionIndex);
                            sticker.smoothed = cursor.getInt(needPayIndex) != 0;
                            sticker.startTime = cursor.getInt(progressIndex);
                            sticker.endTime = cursor.getInt(downloadStateIndex);
                            sticker.erasable = cursor.getInt(isHotIndex) != 0;
                            sticker.title = cursor.getString(downloadPathIndex);
                            sticker.selected = cursor.getInt(downloadedIndex) != 0;
                            sticker.path = cursor.getString(localPathIndex);
                            sticker.label = cursor.getString(groupNameIndex);
                            sticker.remark = cursor.getString(thumbPathIndex);
                            sticker.extra = cursor.getString(versionCodeIndex);
                            content = sticker;
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                } else if (downloadType.equals("splicing_cover")) {
                    DownloadDao dao = (DownloadDao) matizzModelConfig;
                    // SplicingSticker rows become a BlurLayer. This table reads an extra isSvg
                    // column beyond the FreeSticker layout.
                    SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM SplicingSticker WHERE downloadPath = ?");
                    query.bindString(1, downloadPath);
                    dao.database.assertNotSuspendingTransaction();
                    Cursor cursor = FrameworkDbUtil.query(dao.database, query, false);
                    try {
                        int splicingTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "splicingType");
                        int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                        int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                        int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                        int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                        int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                        int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                        int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                        int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                        int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                        int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                        int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                        int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                        int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                        if (cursor.moveToFirst()) {
                            long id = cursor.getLong(idIndex);
                            String fileName = cursor.getString(fileNameIndex);
                            String itemDownloadType = cursor.getString(downloadTypeIndex);
                            // splicingType goes to blurWidth, position to blurHeight, needPay to
                            // blurEnabled, progress and downloadState to startTime and endTime,
                            // isHot to blurAnimated and isSvg to blurRadiusMode.
                            BlurLayer sticker = new BlurLayer(id, itemDownloadType, fileName);
                            sticker.blurWidth = cursor.getInt(splicingTypeIndex);
                            sticker.blurHeight = cursor.getInt(positionIndex);
                            sticker.blurEnabled = cursor.getInt(needPayIndex) != 0;
                            sticker.startTime = cursor.getInt(progressIndex);
                            sticker.endTime = cursor.getInt(downloadStateIndex);
                            sticker.blurAnimated = cursor.getInt(isHotIndex) != 0;
                            sticker.blurRadiusMode = cursor.getInt(isSvgIndex) != 0;
                            sticker.title = cursor.getString(downloadPathIndex);
                            sticker.selected = cursor.getInt(downloadedIndex) != 0;
                            sticker.path = cursor.getString(localPathIndex);
                            sticker.label = cursor.getString(groupNameIndex);
                            sticker.remark = cursor.getString(thumbPathIndex);
                            sticker.extra = cursor.getString(versionCodeIndex);
                            content = sticker;
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                } else if (downloadType.equals("cutout_background")) {
                    DownloadDao dao = (DownloadDao) matizzModelConfig;
                    // CutoutBackground rows become a TextLayer and carry four more columns than
                    // FreeSticker: cutoutGroupName, thumbHigh, width and height.
                    SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM CutoutBackground WHERE downloadPath = ?");
                    query.bindString(1, downloadPath);
                    dao.database.assertNotSuspendingTransaction();
                    Cursor cursor = FrameworkDbUtil.query(dao.database, query, false);
                    try {
                        int cutoutBackgroundTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundType");
                        int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                        int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                        int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                        int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                        int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                        int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
                        int thumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbHigh");
                        int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                        int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                        int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                        int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                        int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                        int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                        int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                        int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                        int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                        if (cursor.moveToFirst()) {
                            long id = cursor.getLong(idIndex);
                            String fileName = cursor.getString(fileNameIndex);
                            String itemDownloadType = cursor.getString(downloadTypeIndex);
                            // Here cutoutBackgroundType goes to fontSize, position to alignment,
                            // needPay to bold, progress to width, downloadState to height and
                            // isHot to italic. Later writes after the download target fontSize,
                            // width and height for this type.
                            TextLayer sticker = new TextLayer(id, itemDownloadType, fileName);
                            sticker.fontSize = cursor.getInt(cutoutBackgroundTypeIndex);
                            sticker.alignment = cursor.getInt(positionIndex);
                            sticker.bold = cursor.getInt(needPayIndex) != 0;
                            sticker.width = cursor.getInt(progressIndex);
                            sticker.height = cursor.getInt(downloadStateIndex);
                            sticker.italic = cursor.getInt(isHotIndex) != 0;
                            // cutoutGroupName goes to fontName and thumbHigh to content, while the
                            // table's width and height columns go to offsetX and offsetY, not to
                            // the layer's width and height.
                            sticker.fontName = cursor.getString(cutoutGroupNameIndex);
                            sticker.content = cursor.getString(thumbHighIndex);
                            sticker.offsetX = cursor.getInt(widthIndex);
                            sticker.offsetY = cursor.getInt(heightIndex);
                            sticker.title = cursor.getString(downloadPathIndex);
                            sticker.selected = cursor.getInt(downloadedIndex) != 0;
                            sticker.path = cursor.getString(localPathIndex);
                            sticker.label = cursor.getString(groupNameIndex);
                            sticker.remark = cursor.getString(thumbPathIndex);
                            sticker.extra = cursor.getString(versionCodeIndex);
                            content = sticker;
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                } else if (downloadType.equals("mosaic")) {
                    // Mosaic and font rows come from DAO getters on the same downloadPath key. The
                    // casts after the download require the first to return a FilterLayer and the
                    // second a ShapeLayer.
                    content = matizzModelConfig.getMosaicByDownloadPath(downloadPath);
                } else if (downloadType.equals("font")) {
                    // Any other type string leaves content null, so the worker returns failure
                    // without touching the network.
                    content = matizzModelConfig.getFontByDownloadPath(downloadPath);
                }
                // No row means no download attempt and no database write, and the method falls
                // through to the final failure.
                if (content != null) {
                    // createDownloadFile decides the target location from the loaded layer. A null
                    // file ends the work as a failure with nothing written back.
                    File file = createDownloadFile(context, content);
                    if (file != null) {
                        // try the CDN link first, then fall back to the main link
                        downloadSuccess = downloadFileWithProgress(client, file, downloadPathCdn);
                        if (!downloadSuccess) {
                            // The main link is tried only after the backup link returns false, and
                            // both calls write to the same file object. In mirror mode the two
                            // links are equal, so the same address is tried twice.
                            downloadSuccess = downloadFileWithProgress(client, file, link);
                        }
                        if (downloadSuccess) {
                            //set the download state.
                            content.selected = true;
                            // Storing the downloaded file's path lets the saved row point at the
                            // local copy. selected maps to the downloaded column on read.
                            content.path = file.getPath();
                            // Each type is saved through its own DAO call. For "sticker" only
                            // selected and path change before the save, while every other type
                            // also gets the fixed values below.
                            if (downloadType.equals("sticker")) {
                                KeyframeLayer sticker = (KeyframeLayer) content;
                                matizzModelConfig.saveSticker(sticker);
                            } else if (downloadType.equals("free_background")) {
                                MaskLayer sticker = (MaskLayer) content;
                                // The values 2, 100 and 2 go into the fields that were read from
                                // the freeType, progress and downloadState columns, and the layer
                                // is then saved.
                                sticker.maskWidth = 2;
                                sticker.startTime = 100;
                                sticker.endTime = 2;
                                matizzModelConfig.saveFreeSticker(sticker);
                            } else if (downloadType.equals("poster_cover")) {
                                DoodleLayer sticker = (DoodleLayer) content;
                                sticker.doodleWidth = 2;
                                sticker.startTime = 100;
                                sticker.endTime = 2;
                                matizzModelConfig.savePosterSticker(sticker);
                            } else if (downloadType.equals("splicing_cover")) {
                                BlurLayer sticker = (BlurLayer) content;
                                sticker.blurWidth = 2;
                                sticker.startTime = 100;
                                sticker.endTime = 2;
                                matizzModelConfig.saveSplicingSticker(sticker);
                            } else if (downloadType.equals("cutout_background")) {
                                TextLayer sticker = (TextLayer) content;
                                // For cutout backgrounds the same values 2, 100 and 2 go into
                                // fontSize, width and height, the fields filled from
                                // cutoutBackgroundType, progress and downloadState.
                                sticker.fontSize = 2;
                                sticker.width = 100;
                                sticker.height = 2;
                                matizzModelConfig.saveCutoutBackground(sticker);
                            } else if (downloadType.equals("mosaic")) {
                                // The cast throws ClassCastException if getMosaicByDownloadPath
                                // returned some other LayerBase subtype. The font branch has the
                                // same requirement for ShapeLayer.
                                FilterLayer sticker = (FilterLayer) content;
                                sticker.filterWidth = 2;
                                sticker.startTime = 100;
                                sticker.endTime = 2;
                                matizzModelConfig.saveMosaic(sticker);
                            } else if (downloadType.equals("font")) {
                                ShapeLayer sticker = (ShapeLayer) content;
                                sticker.shapeWidth = 2;
                                sticker.startTime = 100;
                                sticker.endTime = 2;
                                matizzModelConfig.saveFont(sticker);
                            }
                            // Success is returned only after the save call for the matching type
                            // has run.
                            return Result.success();
                        } else {
                            //if download has error, set the download state.
                            if (downloadType.equals("free_background")) {
                                MaskLayer sticker = (MaskLayer) content;
                                sticker.maskWidth = 1;
                                sticker.startTime = 0;
                                sticker.endTime = 0;
                                matizzModelConfig.saveFreeSticker(sticker);
                            } else if (downloadType.equals("poster_cover")) {
                                DoodleLayer sticker = (DoodleLayer) content;
                                sticker.doodleWidth = 1;
                                sticker.startTime = 0;
                                sticker.endTime = 0;
                                matizzModelConfig.savePosterSticker(sticker);
                            } else if (downloadType.equals("splicing_cover")) {
                                BlurLayer sticker = (BlurLayer) content;
                                sticker.blurWidth = 1;
                                sticker.startTime = 0;
                                sticker.endTime = 0;
                                matizzModelConfig.saveSplicingSticker(sticker);
                            } else if (downloadType.equals("cutout_background")) {
                                // For cutout backgrounds the failure values land in fontSize,
                                // width and height, matching the fields used on success.
                                TextLayer sticker = (TextLayer) content;
                                sticker.fontSize = 1;
                                sticker.width = 0;
                                sticker.height = 0;
                                matizzModelConfig.saveCutoutBackground(sticker);
                            } else if (downloadType.equals("mosaic")) {
                                FilterLayer sticker = (FilterLayer) content;
                                sticker.filterWidth = 1;
                                sticker.startTime = 0;
                                sticker.endTime = 0;
                                matizzModelConfig.saveMosaic(sticker);
                            } else if (downloadType.equals("font")) {
                                ShapeLayer sticker = (ShapeLayer) content;
                                sticker.shapeWidth = 1;
                                sticker.startTime = 0;
                                sticker.endTime = 0;
                                matizzModelConfig.saveFont(sticker);
                            }
                            // The progress value is published under "key-download-state", and
                            // observers of the LiveData from enqueueDownload can read it from the
                            // WorkInfo progress.
                            Data result = new Data.Builder().putInt("key-download-state", 3).build();
                            setProgressAsync(result);
                            // Returning failure marks the request as failed in WorkManager, so it
                            // is not retried automatically.
                            return Result.failure();
                        }
                    }
                }
            }
        }
        // Reached when the DAO is null, the type is unknown, no row matches, or no file could be
        // created. None of these paths writes to the database.
        return Result.failure();
    }

}
