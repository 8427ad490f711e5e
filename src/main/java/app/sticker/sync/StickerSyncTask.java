/*
 * Imports the bundled sticker catalogue from an asset JSON file into the download database in the
 * background, then schedules a remote config update. doInBackground compares the catalogue's
 * versionCode with the one kept in the package's shared preferences. Only when they differ does it
 * build lists of new, changed and deleted groups and stickers by checking each JSON entry against
 * the DAO's stored row. It writes those lists in batches, saves new stickers one at a time and
 * then records the catalogue version. onPostExecute enqueues the config download if a host was
 * given, then clears the host reference.
 */
package app.sticker.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;
import com.fenvaro.lib.photos.stickershop.prepare.StickerGroupConfigFileParserWork;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.layout.model2.KeyframeLayer;
import app.layout.model2.TransitionLayer;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;

import holder.AppContextHolder;

import org.apache.commons.io.IOUtils;

public final class StickerSyncTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Read only in onPostExecute, as a null check before clearing it; the context used for the
     * import comes from AppContextHolder.appContext instead.
     */
    public AppContextHolder host;

    public StickerSyncTask(AppContextHolder appStickerSyncWorker) {
        this.host = appStickerSyncWorker;
    }

    @Override
    public final Boolean doInBackground(Void... voids) {
        // A missing app context or DAO ends the task with true, the same result as a finished
        // import, and no import takes place.
        Context context = AppContextHolder.appContext;
        if (context == null) {
            return true;
        }
        CollageConfigDatabase dao = DownloadDatabaseHolder.getInstance(context).getDao();
        if (dao == null) {
            return true;
        }
        AssetManager assetManager = context.getAssets();
        try {
            // Any exception from opening, reading, parsing or writing below reaches the outer
            // catch, which prints it and returns false.
            InputStream inputStream = assetManager.open("editor_stickers/appsticker.json");
            String readString;
            try {
                readString = IOUtils.toString(inputStream, "UTF-8");
            } catch (NoClassDefFoundError e) {
                // commons-io is missing at runtime, read the stream by hand
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                readString = byteArrayOutputStream.toString();
            } finally {
                // The finally block closes the stream after the normal read, after the fallback
                // read, and when either of them throws.
                inputStream.close();
            }
            JSONObject root = com.alibaba.fastjson.JSON.parseObject(readString);
            if (root != null) {
                String appStickerVersion = root.getString("versionCode");
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
                // A missing stored value defaults to "0", so a first run imports unless the
                // asset's versionCode is exactly "0".
                if (!sharedPreferences.getString("appStickerVersionCode", "0").equals(appStickerVersion)) {
                    JSONArray groupArray = root.getJSONArray("stickerGroup");
                    if (groupArray != null) {
                        // New entries go into stickerGroups and stickers and changed ones into the
                        // update lists. Stickers flagged isDeleted that already exist in the DAO
                        // go into deleteStickers. An entry whose stored version equals its JSON
                        // version goes into no list and is left untouched.
                        ArrayList<TransitionLayer> stickerGroups = new ArrayList<>();
                        ArrayList<TransitionLayer> updateStickerGroups = new ArrayList<>();
                        ArrayList<KeyframeLayer> stickers = new ArrayList<>();
                        ArrayList<KeyframeLayer> updateStickers = new ArrayList<>();
                        ArrayList<KeyframeLayer> deleteStickers = new ArrayList<>();
                        int groupLength = groupArray.size();
                        for (int i = 0; i < groupLength; i++) {
                            JSONObject groupObject = groupArray.getJSONObject(i);
                            if (groupObject != null) {
                                TransitionLayer stickerGroup;
                                // getLong returns a boxed Long; a group with no id fails on
                                // unboxing with NullPointerException, which ends the whole import
                                // through the outer catch without storing the version.
                                long id = groupObject.getLong("id");
                                String tile = groupObject.getString("name");
                                String version = groupObject.getString("versionCode");
                                stickerGroup = ((DownloadDao) dao).getStickerGroup(id);
                                // Group thumbnails always use the file-URL prefix; assetUrl is
                                // reassigned for each sticker below, so the group value does not
                                // carry over.
                                String assetUrl = "file:///android_asset/editor_stickers/";
                                if (stickerGroup == null) {
                                    assetUrl = assetUrl + groupObject.getString("thumbPath");
                                    long index = groupObject.getLong("position");
                                    // New group: built from the id, the literal "sticker" and the
                                    // name. Position goes into transitionDuration and the group
                                    // version into extra, which later runs compare against.
                                    stickerGroup = new TransitionLayer(id, "sticker", tile);
                                    stickerGroup.remark = assetUrl;
                                    stickerGroup.transitionType = 0;
                                    stickerGroup.selected = true;
                                    stickerGroup.extra = version;
                                    stickerGroup.transitionDuration = index;
                                    stickerGroups.add(stickerGroup);
                                } else if (!version.equals(stickerGroup.extra)) {
                                    assetUrl = assetUrl + groupObject.getString("thumbPath");
                                    long index = groupObject.getLong("position");
                                    stickerGroup.type = tile;
                                    stickerGroup.remark = assetUrl;
                                    stickerGroup.transitionType = 0;
                                    stickerGroup.extra = version;
                                    stickerGroup.transitionDuration = index;
                                    updateStickerGroups.add(stickerGroup);
                                }
                                // Stickers are scanned for every group, including unchanged ones,
                                // so a sticker's version change is picked up even when its group's
                                // version is the same.
                                JSONArray stickerArray = groupObject.getJSONArray("sticker");
                                if (stickerArray != null) {
                                    int childLength = stickerArray.size();
                                    for (int j = 0; j < childLength; j++) {
                                        JSONObject stickerObject = stickerArray.getJSONObject(j);
                                        if (stickerObject != null) {
                                            // getLongValue yields 0 for a missing id, unlike the
                                            // getLong used for the group id.
                                            long timestamp = stickerObject.getLongValue("id");
                                            String versionCode = stickerObject.getString("versionCode");
                                            KeyframeLayer model = ((DownloadDao) dao).getSticker(timestamp);
                                            // getBoolean returns a boxed value, so a sticker
                                            // missing isDeleted, or isSvg below, throws on
                                            // unboxing and ends the import through the outer
                                            // catch.
                                            boolean isDeleted = stickerObject.getBoolean("isDeleted");
                                            if (!isDeleted) {
                                                long position = stickerObject.getLong("position");
                                                boolean isSvg = stickerObject.getBoolean("isSvg");
                                                // svg stickers are loaded from the asset path without the file url prefix
                                                assetUrl = isSvg ?
                                                        "editor_stickers/" : "file:///android_asset/editor_stickers/";
                                                if (model == null) {
                                                    String name = stickerObject.getString("name");
                                                    String thumb = stickerObject.getString("thumbPath");
                                                    thumb = assetUrl + thumb;
                                                    String highRes = stickerObject.getString("highRes");
                                                    highRes = assetUrl + highRes;
                                                    model = new KeyframeLayer(timestamp,
                                                            "sticker", name);
                                                    model.extra = versionCode;
                                                    // label takes the name of the enclosing group, as
                                                    // read from the JSON.
                                                    model.label = tile;
                                                    model.remark = thumb;
                                                    model.path = highRes;
                                                    model.selected = true;
                                                    model.keyframeLinear = isSvg;
                                                    model.keyframeCount = 0;
                                                    model.keyframeStart = position;
                                                    stickers.add(model);
                                                } else if (!model.extra.equals(versionCode)) {
                                                    String name = stickerObject.getString("name");
                                                    String thumb = stickerObject.getString("thumbPath");
                                                    thumb = assetUrl + thumb;
                                                    String highRes = stickerObject.getString("highRes");
                                                    highRes = assetUrl + highRes;
                                                    model.extra = versionCode;
                                                    model.type = name;
                                                    model.label = tile;
                                                    model.remark = thumb;
                                                    model.keyframeLinear = isSvg;
                                                    model.keyframeCount = 0;
                                                    model.path = highRes;
                                                    model.keyframeStart = position;
                                                    updateStickers.add(model);
                                                }
                                            } else if (model != null) {
                                                deleteStickers.add(model);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The four batch writes share one try, so a failure skips the remaining
                        // batches. The error is logged and rethrown, so the version is not stored.
                        try {
                            DownloadDao downloadDao = (DownloadDao) dao;
                            downloadDao.saveCutoutBackgrounds(stickerGroups);
                            downloadDao.saveStickerGroupList(updateStickerGroups);
                            downloadDao.saveStickerList(updateStickers);
                            downloadDao.saveStickerBatch(deleteStickers);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }

                        // New stickers are saved one at a time, after the batch writes, so one
                        // failure does not stop the rest. On failure, if getSticker now finds a
                        // row with that timestamp, saveSticker is tried instead, and an exception
                        // from that second attempt escapes to the outer catch.
                        for (KeyframeLayer sticker : stickers) {
                            try {
                                ((DownloadDao) dao).saveStickerItem(sticker);
                            } catch (Exception e) {
                                e.printStackTrace();
                                long timestamp = sticker.timestamp;
                                DownloadDao downloadDao = (DownloadDao) dao;
                                KeyframeLayer model = downloadDao.getSticker(timestamp);
                                if (model != null) {
                                    downloadDao.saveSticker(sticker);
                                }
                            }
                        }
                    }
                    // Stored even when single sticker writes above failed, since those errors are
                    // caught. An exception reaching the outer catch leaves it unset, so the next run
                    // retries.
                    sharedPreferences.edit().putString("appStickerVersionCode", appStickerVersion).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public final void onPostExecute(Boolean aBoolean) {
        // The import result is not checked here, so the config update is enqueued after both
        // successful and failed imports whenever host is set.
        super.onPostExecute(aBoolean);
        if (host != null) {
            String china, global, name;
            // Both addresses depend on AppGlobals.useMirrorHost; the chosen pair and the name
            // "sticker" go to enqueueConfigUpdate together with StickerGroupConfigFileParserWork
            // as the parser class.
            china = com.google.android.play.core.appupdate.AppGlobals.useMirrorHost ? "https://mirror-cn.example/photolib/STICKER/sticker_groups_cn.json" :
                    "https://storage-ap.example/photolib/STICKER/sticker_groups.json";
            global = com.google.android.play.core.appupdate.AppGlobals.useMirrorHost ? "https://mirror-cn.example/photolib/STICKER/sticker_groups_cn.json" :
                    "https://photos.example/photolib/STICKER/sticker_groups.json";
            name = "sticker";
            DownLoadConfigFileWorker.enqueueConfigUpdate(AppContextHolder.appContext, china,
                    global, name, StickerGroupConfigFileParserWork.class);
        }
        // Releases the host reference whether or not an update was enqueued.
        host = null;
    }

}
