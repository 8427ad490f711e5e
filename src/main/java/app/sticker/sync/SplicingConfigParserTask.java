/*
 * Loads the bundled splicing config, a JSON asset of groups each with nested stickers, into the
 * local config database on an AsyncTask worker thread. The import runs only when the file's
 * top-level versionCode differs from the value stored in SharedPreferences. Each group and sticker
 * is matched by id against its stored row and sorted as new, changed by versionCode, or unchanged,
 * and the new and changed rows are collected into four lists. Batch saves run after the whole file
 * is read, under one try that rethrows so that a failure leaves the version unstored. New stickers
 * are saved singly after that. onPostExecute passes two config URLs, the "splicing_cover" type key
 * and a parser worker class to DownLoadConfigFileWorker.enqueueConfigUpdate.
 */
package app.sticker.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;
import com.fenvaro.lib.photos.stickershop.prepare.SplicingCollageConfigParserWorker;
import com.google.android.play.core.appupdate.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.layout.model2.ColorLayer;
import app.layout.model2.BlurLayer;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;

import app.download.dao.CollageConfigDatabase;

import org.apache.commons.io.IOUtils;

import holder.AppContextHolder;
import com.alibaba.fastjson.JSON;

/**
 * doInBackground runs off the main thread and onPostExecute runs on it, as AsyncTask defines. The
 * Boolean result passed between them is not read.
 */
public final class SplicingConfigParserTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Used only as a flag: when it is non-null, onPostExecute enqueues the remote update and then
     * clears it.
     */
    public AppContextHolder listener;

    public SplicingConfigParserTask(AppContextHolder listener) {
        this.listener = listener;
    }

    @Override
    public final Boolean doInBackground(Void[] voids) {
        Context context = AppContextHolder.appContext;
        // A null context returns TRUE without touching the preferences, so the import is tried
        // again on a later run.
        if (context == null) return true;
        CollageConfigDatabase collageConfigDatabase = DownloadDatabaseHolder.getInstance(context).getDao();
        // A null DAO returns TRUE the same way. Later code casts this object to DownloadDao, and a
        // failed cast would be caught below and give FALSE.
        if (collageConfigDatabase == null) return true;
        AssetManager assets = context.getAssets();
        try {
            // A missing asset throws an IOException, and the outer catch returns FALSE.
            InputStream open = assets.open("editor_splicings/app_splicing.json");
            String str;
            try {
                // Reads the whole asset as UTF-8 in one call.
                str = IOUtils.toString(open, "UTF-8");
            } catch (NoClassDefFoundError e) {
                // commons-io missing at runtime: copy the stream by hand
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The fallback reads 1024 bytes at a time until -1, then decodes with the platform
                // default charset.
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = open.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
                str = byteArrayOutputStream.toString();
            } finally {
                // The finally block closes the stream on both paths and also when reading throws.
                open.close();
            }
            // Invalid JSON throws and yields FALSE. A null result skips the import but returns
            // TRUE.
            JSONObject parseObject = JSON.parseObject(str);
            if (parseObject != null) {
                // Worked example: the default "0" against a file version of "1" means the import
                // runs. Once it succeeds "1" is stored and later runs skip until the asset's
                // version changes.
                String string = parseObject.getString("versionCode");
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
                // only import the bundled config when its version differs from the last imported one
                if (!sharedPreferences.getString("appSplicingVersionCode", "0").equals(string)) {
                    // If "splicingGroup" is absent, nothing is imported but the version is still
                    // stored below.
                    JSONArray jSONArray = parseObject.getJSONArray("splicingGroup");
                    if (jSONArray != null) {
                        // The lists hold new groups, changed groups, new stickers and changed
                        // stickers, in that order.
                        List<ColorLayer> arrayList = new ArrayList();
                        List<ColorLayer> arrayList2 = new ArrayList();
                        List<BlurLayer> arrayList3 = new ArrayList();
                        List<BlurLayer> arrayList4 = new ArrayList();
                        int size = jSONArray.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            if (jSONObject != null) {
                                // A missing "id" throws a NullPointerException on intValue and
                                // aborts the run with FALSE.
                                long intValue = (long) jSONObject.getInteger("id").intValue();
                                String string2 = jSONObject.getString("name");
                                String string3 = jSONObject.getString("versionCode");
                                DownloadDao downloadDao = (DownloadDao) collageConfigDatabase;
                                // Rows saved in this run are not visible to these lookups, so a
                                // duplicated id is queued as new twice.
                                ColorLayer splicingGroup = downloadDao.getSplicingGroup(intValue);
                                if (splicingGroup == null) {
                                    // Thumb and highRes names become android_asset file URIs under
                                    // editor_splicings. For example, "s1/t.png" points at
                                    // editor_splicings/s1/t.png.
                                    str = "file:///android_asset/editor_splicings/" + jSONObject.getString("thumbPath");
                                    String str2 = "file:///android_asset/editor_splicings/" + jSONObject.getString("highRes");
                                    int intValue2 = jSONObject.getInteger("position").intValue();
                                    // New group fields: thumb URI to remark, highRes URI to path,
                                    // versionCode to extra and position to colorHeight. colorWidth
                                    // is set to 0 and selected to true.
                                    splicingGroup = new ColorLayer(intValue, "splicing_cover", string2);
                                    splicingGroup.remark = str;
                                    splicingGroup.colorWidth = 0;
                                    splicingGroup.path = str2;
                                    splicingGroup.selected = true;
                                    splicingGroup.extra = string3;
                                    splicingGroup.colorHeight = intValue2;
                                    arrayList.add(splicingGroup);
                                } else if (!string3.equals(splicingGroup.extra)) {
                                    // Runs when the stored extra differs from the file's version.
                                    // It refreshes the URIs, sizes and version but keeps selected.
                                    // A null versionCode in the file throws at the equals call
                                    // above.
                                    str = "file:///android_asset/editor_splicings/" + jSONObject.getString("thumbPath");
                                    String str3 = "file:///android_asset/editor_splicings/" + jSONObject.getString("highRes");
                                    int intValue3 = jSONObject.getInteger("position").intValue();
                                    splicingGroup.remark = str;
                                    splicingGroup.colorWidth = 0;
                                    splicingGroup.path = str3;
                                    splicingGroup.extra = string3;
                                    splicingGroup.colorHeight = intValue3;
                                    arrayList2.add(splicingGroup);
                                }
                                // Stickers are compared on their own, whether or not their group
                                // changed.
                                JSONArray jSONArray2 = jSONObject.getJSONArray("splicingSticker");
                                if (jSONArray2 != null) {
                                    int size2 = jSONArray2.size();
                                    for (int i2 = 0; i2 < size2; i2++) {
                                        JSONObject jSONObject2 = jSONArray2.getJSONObject(i2);
                                        if (jSONObject2 != null) {
                                            long intValue4 = (long) jSONObject2.getInteger("id").intValue();
                                            String string4 = jSONObject2.getString("name");
                                            String string5 = jSONObject2.getString("versionCode");
                                            // A stored sticker with a null extra makes the version
                                            // comparison in the next check throw.
                                            BlurLayer splicingSticker = downloadDao.getSplicingSticker(intValue4);
                                            if (splicingSticker == null) {
                                                // Each of these Integers is auto-unboxed to int, so
                                                // a missing "position", "isHot" or "isSvg" throws a
                                                // NullPointerException and the run returns FALSE.
                                                int intValue5 = jSONObject2.getInteger("position");
                                                int intValue6 = jSONObject2.getInteger("isHot");
                                                int intValue7 = jSONObject2.getInteger("isSvg");
                                                str = "file:///android_asset/editor_splicings/" + jSONObject2.getString("thumbPath");
                                                String str3 = "file:///android_asset/editor_splicings/" + jSONObject2.getString("highRes");
                                                // A new sticker takes its group's name as label and
                                                // its position in blurHeight, with blurWidth set to
                                                // 0.
                                                splicingSticker = new BlurLayer(intValue4, "splicing_cover", string4);
                                                splicingSticker.extra = string5;
                                                splicingSticker.label = string2;
                                                splicingSticker.remark = str;
                                                splicingSticker.path = str3;
                                                splicingSticker.selected = true;
                                                splicingSticker.blurWidth = 0;
                                                splicingSticker.blurHeight = intValue5;
                                                // blurAnimated is true for any non-zero isHot.
                                                // blurRadiusMode is true only when isSvg is 0, so
                                                // isSvg 1 gives false and isSvg 0 gives true.
                                                splicingSticker.blurAnimated = intValue6 != 0;
                                                splicingSticker.blurRadiusMode = intValue7 == 0;
                                                arrayList3.add(splicingSticker);
                                            } else if (!splicingSticker.extra.equals(string5)) {
                                                // The changed-sticker branch recomputes the same
                                                // flags as a new row but keeps the stored label and
                                                // selected.
                                                int intValue5 = jSONObject2.getInteger("position");
                                                int intValue6 = jSONObject2.getInteger("isHot");
                                                int intValue7 = jSONObject2.getInteger("isSvg");
                                                str = "file:///android_asset/editor_splicings/" + jSONObject2.getString("thumbPath");
                                                String str4 = "file:///android_asset/editor_splicings/" + jSONObject2.getString("highRes");
                                                splicingSticker.extra = string5;
                                                splicingSticker.remark = str;
                                                splicingSticker.blurWidth = 0;
                                                splicingSticker.path = str4;
                                                splicingSticker.blurHeight = intValue5;
                                                splicingSticker.blurAnimated = intValue6 != 0;
                                                splicingSticker.blurRadiusMode = intValue7 == 0;
                                                arrayList4.add(splicingSticker);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // One try covers all three batch saves, so if an earlier save throws, the
                        // later ones are skipped. The exception is logged and rethrown, so the
                        // version below is not stored and the next run repeats the import.
                        try {
                            DownloadDao downloadDao = (DownloadDao) collageConfigDatabase;
                            // The batches are new groups (savePosterStickers), changed groups
                            // (saveStickerGroups) and changed stickers (saveSplicingStickers). New
                            // stickers are saved one by one afterwards.
                            downloadDao.savePosterStickers(arrayList);
                            downloadDao.saveStickerGroups(arrayList2);
                            downloadDao.saveSplicingStickers(arrayList4);
                        } catch (Exception e2) {
                            Log.e("AppSplicingParserTask", "onChanged e=" + e2.getMessage());
                            e2.printStackTrace();
                            // The rethrow reaches the outer catch, where the exception is printed
                            // again and FALSE is returned. The item loop and the version write are
                            // both skipped.
                            throw e2;
                        }
                        // Reached only after all three batches succeed. A failed item does not
                        // stop the loop or the version write.
                        for (BlurLayer blurLayer2 : arrayList3) {
                            try {
                                ((DownloadDao) collageConfigDatabase).saveSplicingStickerItem(blurLayer2);
                            } catch (Exception e22) {
                                e22.printStackTrace();
                                DownloadDao downloadDao = (DownloadDao) collageConfigDatabase;
                                // After a failed item save, the layer's timestamp is looked up,
                                // and a match is saved through saveSplicingSticker. An exception
                                // thrown by this fallback goes to the outer catch and gives FALSE.
                                if (downloadDao.getSplicingSticker(blurLayer2.timestamp) != null) {
                                    downloadDao.saveSplicingSticker(blurLayer2);
                                }
                            }
                        }
                    }
                    // Written once the item loop ends. apply commits to disk asynchronously.
                    sharedPreferences.edit().putString("appSplicingVersionCode", string).apply();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            // Any failure before the version write leaves the old value in place, so the next run
            // re-imports the file.
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    @Override
    public final void onPostExecute(Boolean aBoolean) {
        // Runs on the main thread, and the background result is not consulted.
        super.onPostExecute(aBoolean);

        // The enqueue depends only on the listener, so it happens whether the local import
        // succeeded, failed or was skipped.
        if (listener != null) {

            String url;
            String secondaryUrl;
            // AppGlobals.useMirrorHost selects the URL pair. In the first branch the primary and fallback are
            // identical. "splicing_cover" is the type key used for the new rows above.
            if (AppGlobals.useMirrorHost) {
                url = "https://config-cn.example/photolib/splicing_collage/splicing.json";
                secondaryUrl = "https://config-cn.example/photolib/splicing_collage/splicing.json";
            } else {
                url = "https://config-intl.example/photolib/splicing_collage/splicing.json";
                secondaryUrl = "https://config-backup.example/photolib/splicing_collage/splicing.json";
            }
            // The static application context is passed. The "splicing_cover" key and the worker
            // class tie the downloaded file to this config type's parser.
            DownLoadConfigFileWorker.enqueueConfigUpdate(AppContextHolder.appContext, url, secondaryUrl,
                    "splicing_cover", SplicingCollageConfigParserWorker.class);
        }
        // The reference is dropped, so any later call skips the enqueue.
        listener = null;
    }
}
