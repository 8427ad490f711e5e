/*
 * Reads a JSON file bundled in the app's assets and syncs it into the local config database on an
 * AsyncTask worker thread. The file holds a list of groups, and each group holds a nested list of
 * stickers. doInBackground does nothing more when the file's top-level versionCode equals the one
 * saved in SharedPreferences. Otherwise it compares each group and sticker with its stored row by
 * id and per-entry versionCode, and collects new and changed rows in four lists. It writes those
 * lists only after the whole file has been walked, and saves the version only if the batch writes
 * succeed. onPostExecute then, on the main thread, passes two config URLs, the "free_background"
 * type key and a parser worker class to DownLoadConfigFileWorker.enqueueConfigUpdate.
 */
package app.sticker.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;
import com.fenvaro.lib.photos.stickershop.prepare.FreeCollageConfigParserWorker;
import com.google.android.play.core.appupdate.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.layout.model2.AudioLayer;
import app.layout.model2.MaskLayer;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;

import app.download.dao.CollageConfigDatabase;


import org.apache.commons.io.IOUtils;

import holder.AppContextHolder;
import com.alibaba.fastjson.JSON;

/**
 * The Boolean result reports whether the import ran without an exception reaching the outer catch,
 * but onPostExecute does not read it.
 */
public final class FreeConfigParserTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Only tested for null and then cleared in onPostExecute. None of its members are used here,
     * so it acts as a one-shot switch for the remote update.
     */
    public AppContextHolder listener;

    public FreeConfigParserTask(AppContextHolder listener) {
        this.listener = listener;
    }

    @Override
    public final Boolean doInBackground(Void[] voids) {
        Context context = AppContextHolder.appContext;
        // With no application context the task returns TRUE having imported nothing. onPostExecute
        // still runs afterwards and decides on its own whether to enqueue.
        if (context == null) return true;
        CollageConfigDatabase collageConfigDatabase = DownloadDatabaseHolder.getInstance(context).getDao();
        // A missing DAO is also reported as TRUE. The cast to DownloadDao further down assumes
        // this object implements it, and a ClassCastException there would be caught below and give
        // FALSE.
        if (collageConfigDatabase == null) return true;
        AssetManager assets = context.getAssets();
        try {
            // A missing asset throws an IOException, which the outer catch turns into FALSE. The
            // stored version is then left unchanged.
            InputStream open = assets.open("editor_frees/app_free.json");
            String str;
            try {
                // Reads the whole asset into one string, decoded as UTF-8.
                str = IOUtils.toString(open, "UTF-8");
            } catch (NoClassDefFoundError e) {
                // commons-io missing at runtime: copy the stream by hand
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Copies 1 KB at a time until read returns -1. A 2500-byte file, for example, is
                // copied in three reads of 1024, 1024 and 452 bytes.
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = open.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
                // ByteArrayOutputStream.toString decodes with the platform default charset, not
                // the explicit UTF-8 used on the main path.
                str = byteArrayOutputStream.toString();
            } finally {
                // The finally block closes the stream on both read paths and also when reading
                // throws.
                open.close();
            }
            // Malformed JSON throws here and ends in FALSE. A null result skips all importing and
            // still returns TRUE.
            JSONObject parseObject = JSON.parseObject(str);
            if (parseObject != null) {
                // Worked example: nothing stored yet gives the default "0", the file says "3", so
                // the strings differ and the import runs. Once it succeeds "3" is stored, and the
                // next run finds them equal and skips.
                String string = parseObject.getString("versionCode");
                // A private preferences file named after the package; mode 0 is MODE_PRIVATE.
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
                // only import the bundled config when its version differs from the last imported one
                if (!sharedPreferences.getString("appFreeVersionCode", "0").equals(string)) {
                    // Cleared by any failing batch save, and it gates the version write at the
                    // end.
                    boolean batchSaved = true;
                    // Without a "freeGroup" array nothing is imported, yet batchSaved stays true
                    // and the version is still saved.
                    JSONArray jSONArray = parseObject.getJSONArray("freeGroup");
                    if (jSONArray != null) {
                        // The four lists hold new groups, changed groups, new stickers and changed
                        // stickers, in that order. Unchanged entries go into none of them.
                        List<AudioLayer> arrayList = new ArrayList();
                        List<AudioLayer> arrayList2 = new ArrayList();
                        List<MaskLayer> arrayList3 = new ArrayList();
                        List<MaskLayer> arrayList4 = new ArrayList();
                        int size = jSONArray.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            if (jSONObject != null) {
                                // The id comes in as an Integer and is widened to long for the
                                // lookup. A missing "id" makes intValue throw a
                                // NullPointerException, which aborts the whole import with FALSE.
                                long intValue = (long) jSONObject.getInteger("id").intValue();
                                String string2 = jSONObject.getString("name");
                                String string3 = jSONObject.getString("versionCode");
                                DownloadDao downloadDao = (DownloadDao) collageConfigDatabase;
                                // Lookups read the database before any row from this run is saved.
                                // An id that appears twice in the file is therefore seen as new
                                // both times and queued twice.
                                AudioLayer freeGroup = downloadDao.getFreeGroup(intValue);
                                if (freeGroup == null) {
                                    // Both asset names are turned into android_asset file URIs
                                    // under editor_frees. For example, a thumbPath of "g1/t.png"
                                    // points at editor_frees/g1/t.png inside the APK.
                                    str = "file:///android_asset/editor_frees/" + jSONObject.getString("thumbPath");
                                    String str2 = "file:///android_asset/editor_frees/" + jSONObject.getString("highRes");
                                    int intValue2 = jSONObject.getInteger("position").intValue();
                                    // A new group row takes "free_background" as its type and the
                                    // JSON name. The thumb URI goes to remark, the highRes URI to
                                    // path, versionCode to extra and position to audioDuration.
                                    // audioVolume is set to 0 and selected to true.
                                    freeGroup = new AudioLayer(intValue, "free_background", string2);
                                    freeGroup.remark = str;
                                    freeGroup.audioVolume = 0;
                                    freeGroup.path = str2;
                                    freeGroup.selected = true;
                                    freeGroup.extra = string3;
                                    freeGroup.audioDuration = intValue2;
                                    arrayList.add(freeGroup);
                                } else if (!string3.equals(freeGroup.extra)) {
                                    // Reached when the stored extra differs from the entry's
                                    // versionCode. It refreshes the same fields as a new row but
                                    // leaves selected as stored. A null versionCode in the JSON
                                    // makes the equals call above throw.
                                    str = "file:///android_asset/editor_frees/" + jSONObject.getString("thumbPath");
                                    String str2 = "file:///android_asset/editor_frees/" + jSONObject.getString("highRes");
                                    int intValue3 = jSONObject.getInteger("position").intValue();
                                    freeGroup.remark = str;
                                    freeGroup.audioVolume = 0;
                                    freeGroup.path = str2;
                                    freeGroup.extra = string3;
                                    freeGroup.audioDuration = intValue3;
                                    arrayList2.add(freeGroup);
                                }
                                // Stickers are checked even when their group needed no change, so
                                // a sticker can be updated on its own.
                                JSONArray jSONArray2 = jSONObject.getJSONArray("freeSticker");
                                if (jSONArray2 != null) {
                                    int size2 = jSONArray2.size();
                                    for (int i2 = 0; i2 < size2; i2++) {
                                        JSONObject jSONObject2 = jSONArray2.getJSONObject(i2);
                                        if (jSONObject2 != null) {
                                            // A missing sticker "id" or "position" throws in the
                                            // same way as for groups and aborts the import.
                                            long intValue4 = (long) jSONObject2.getInteger("id").intValue();
                                            String string4 = jSONObject2.getString("name");
                                            String string5 = jSONObject2.getString("versionCode");
                                            // A stored sticker whose extra is null makes the
                                            // equals comparison in the next check throw.
                                            MaskLayer blurLayer = downloadDao.getFreeSticker(intValue4);
                                            if (blurLayer == null) {
                                                int intValue5 = jSONObject2.getInteger("position").intValue();
                                                str = "file:///android_asset/editor_frees/" + jSONObject2.getString("thumbPath");
                                                String str3 = "file:///android_asset/editor_frees/" + jSONObject2.getString("highRes");
                                                // A new sticker carries its group's name in label
                                                // and its position in maskHeight, with maskWidth set
                                                // to 0. It uses the same type key as the groups.
                                                blurLayer = new MaskLayer(intValue4, "free_background", string4);
                                                blurLayer.extra = string5;
                                                blurLayer.label = string2;
                                                blurLayer.remark = str;
                                                blurLayer.path = str3;
                                                blurLayer.selected = true;
                                                blurLayer.maskWidth = 0;
                                                blurLayer.maskHeight = intValue5;
                                                arrayList3.add(blurLayer);
                                            } else if (!blurLayer.extra.equals(string5)) {
                                                // The changed-sticker branch keeps the stored label
                                                // and selected flag. It rewrites only the version,
                                                // the URIs, maskWidth and the position.
                                                int intValue6 = jSONObject2.getInteger("position").intValue();
                                                str = "file:///android_asset/editor_frees/" + jSONObject2.getString("thumbPath");
                                                String str4 = "file:///android_asset/editor_frees/" + jSONObject2.getString("highRes");
                                                blurLayer.extra = string5;
                                                blurLayer.remark = str;
                                                blurLayer.maskWidth = 0;
                                                blurLayer.path = str4;
                                                blurLayer.maskHeight = intValue6;
                                                arrayList4.add(blurLayer);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Each batch save has its own try, so a failing save does not skip the
                        // others. A failure is logged and the version below is not stored, so the
                        // next run repeats the import.
                        DownloadDao batchDao = (DownloadDao) collageConfigDatabase;
                        try {
                            // New groups go to saveFontList, changed groups to saveSplicingGroups
                            // and changed stickers to saveFreeStickers. The new stickers are saved
                            // separately below.
                            batchDao.saveFontList(arrayList);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            batchSaved = false;
                        }
                        try {
                            batchDao.saveSplicingGroups(arrayList2);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            batchSaved = false;
                        }
                        try {
                            batchDao.saveFreeStickers(arrayList4);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            batchSaved = false;
                        }
                        // New stickers are saved one at a time after the batches. A failure here
                        // does not clear batchSaved, so it does not hold back the version write.
                        for (MaskLayer blurLayer2 : arrayList3) {
                            try {
                                ((DownloadDao) collageConfigDatabase).saveFreeStickerItem(blurLayer2);
                            } catch (Exception e22) {
                                e22.printStackTrace();
                                DownloadDao downloadDao = (DownloadDao) collageConfigDatabase;
                                // If saving one item throws, a lookup by the layer's timestamp
                                // decides whether to save it through saveFreeSticker instead. An
                                // exception from this fallback is not caught here; it reaches the
                                // outer catch and gives FALSE before the version is saved.
                                if (downloadDao.getFreeSticker(blurLayer2.timestamp) != null) {
                                    downloadDao.saveFreeSticker(blurLayer2);
                                }
                            }
                        }
                    }
                    // Reached even when freeGroup is absent. Any exception before this point, or a
                    // failed batch save, skips it, so the next run repeats the whole import.
                    if (batchSaved) {
                        // apply writes the preference asynchronously, and the in-memory value is
                        // visible at once to later reads in this process.
                        sharedPreferences.edit().putString("appFreeVersionCode", string).apply();
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            // Exceptions after the version write would also land here, but every step that can
            // fail comes before it.
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    @Override
    public final void onPostExecute(Boolean aBoolean) {
        // Runs on the main thread after doInBackground returns, whatever its result.
        super.onPostExecute(aBoolean);

        // The enqueue depends only on the listener, so it happens even when the local import
        // failed or was skipped.
        if (listener != null) {

            String url;
            String secondaryUrl;
            // AppGlobals.useMirrorHost picks the URL pair. In the first branch the primary and fallback addresses are
            // identical. "free_background" is the same type key given to new rows above.
            if (AppGlobals.useMirrorHost) {
                url = "https://config-cn.example/photolib/background_free_collage_test/free.json";
                secondaryUrl = "https://config-cn.example/photolib/background_free_collage_test/free.json";
            } else {
                url = "https://config-intl.example/photolib/background_free_collage_test/free.json";
                secondaryUrl = "https://config-backup.example/photolib/background_free_collage_test/free.json";
            }
            // The static application context is passed, not the listener. The worker class given
            // here is handed the type key and two URLs, and what happens next is up to
            // enqueueConfigUpdate.
            DownLoadConfigFileWorker.enqueueConfigUpdate(AppContextHolder.appContext, url, secondaryUrl,
                    "free_background", FreeCollageConfigParserWorker.class);
        }
        // Clearing the field drops the reference, and a second call would then skip the enqueue.
        listener = null;
    }
}
