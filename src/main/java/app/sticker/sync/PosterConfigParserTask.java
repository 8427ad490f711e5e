/*
 * Syncs the bundled poster config, a JSON asset of groups that each hold nested stickers, into the
 * local config database on an AsyncTask worker thread. The import runs only when the file's
 * top-level versionCode differs from the value saved in SharedPreferences. New and changed groups
 * and stickers are found by id and per-entry versionCode, gathered into four lists, and written
 * after the whole file has been read. Unlike the sibling tasks, the three batch saves share one
 * try, and a failure rethrows so that the version is not stored. onPostExecute then passes two
 * config URLs, the "poster_cover" type key and a parser worker class to
 * DownLoadConfigFileWorker.enqueueConfigUpdate.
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
import com.fenvaro.lib.photos.stickershop.prepare.PosterCollageConfigParserWorker;
import com.google.android.play.core.appupdate.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.layout.model2.LottieLayer;
import app.layout.model2.DoodleLayer;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;

import app.download.dao.CollageConfigDatabase;

import org.apache.commons.io.IOUtils;

import holder.AppContextHolder;
import com.alibaba.fastjson.JSON;

/**
 * The Boolean result is logged nowhere and ignored by onPostExecute. It only marks whether the
 * outer catch was hit.
 */
public final class PosterConfigParserTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Acts only as a null check for the remote update and is cleared once that check has been
     * made.
     */
    public AppContextHolder listener;

    public PosterConfigParserTask(AppContextHolder listener) {
        this.listener = listener;
    }

    @Override
    public final Boolean doInBackground(Void[] voids) {
        Context context = AppContextHolder.appContext;
        // Without a context nothing is imported and TRUE is returned. The version preference stays
        // unchanged, so the import is attempted again on a later run.
        if (context == null) return true;
        CollageConfigDatabase collageConfigDatabase = DownloadDatabaseHolder.getInstance(context).getDao();
        if (collageConfigDatabase == null) {
            // The same holds for a null DAO. The later casts to DownloadDao rely on this object
            // implementing that interface.
            return true;
        }
        AssetManager assets = context.getAssets();
        try {
            // A missing asset throws an IOException, and the outer catch returns false.
            InputStream open = assets.open("editor_posters/app_poster.json");
            String str;
            try {
                // Reads the whole asset in one call as UTF-8.
                str = IOUtils.toString(open, "UTF-8");
            } catch (NoClassDefFoundError e) {
                // commons-io missing at runtime: copy the stream by hand
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The fallback copies in 1024-byte chunks and decodes with the platform default
                // charset.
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
                // The finally block closes the stream whichever read path ran, and also when
                // reading throws.
                open.close();
            }
            // A parse error throws and ends in false, while a null result skips the import and
            // returns true.
            JSONObject parseObject = JSON.parseObject(str);
            if (parseObject != null) {
                // Worked example: a stored "2" and a file "versionCode" of "2" mean no import. If
                // the file says "5", the import runs and "5" is stored at the end.
                String string = parseObject.getString("versionCode");
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
                // only import the bundled config when its version differs from the last imported one
                if (!sharedPreferences.getString("appPosterVersionCode", "0").equals(string)) {
                    // A file without "posterGroup" imports nothing but still stores its version at
                    // the end.
                    JSONArray jSONArray = parseObject.getJSONArray("posterGroup");
                    if (jSONArray != null) {
                        // The lists hold new groups, changed groups, new stickers and changed
                        // stickers, in that order. Entries whose version matches go into none of
                        // them.
                        List<LottieLayer> arrayList = new ArrayList();
                        List<LottieLayer> arrayList2 = new ArrayList();
                        List<DoodleLayer> arrayList3 = new ArrayList();
                        List<DoodleLayer> arrayList4 = new ArrayList();
                        int size = jSONArray.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            if (jSONObject != null) {
                                // A missing "id" or "position" throws a NullPointerException on
                                // intValue, and the whole run returns false.
                                long intValue = (long) jSONObject.getInteger("id").intValue();
                                String string2 = jSONObject.getString("name");
                                String string3 = jSONObject.getString("versionCode");
                                DownloadDao downloadDao = (DownloadDao) collageConfigDatabase;
                                // All lookups happen before any save, so an id listed twice in the
                                // file is queued twice as new.
                                LottieLayer posterGroup = downloadDao.getPosterGroup(intValue);
                                if (posterGroup == null) {
                                    // Group thumb and highRes names are turned into android_asset
                                    // file URIs under editor_posters. For example, "p1/t.png"
                                    // points at editor_posters/p1/t.png.
                                    str = "file:///android_asset/editor_posters/" + jSONObject.getString("thumbPath");
                                    String str2 = "file:///android_asset/editor_posters/" + jSONObject.getString("highRes");
                                    int intValue2 = jSONObject.getInteger("position").intValue();
                                    // New group fields: thumb URI to remark, highRes URI to path,
                                    // versionCode to extra and position to lottieDuration.
                                    // lottieSpeed is set to 0 and selected to true, under the
                                    // "poster_cover" type.
                                    posterGroup = new LottieLayer(intValue, "poster_cover", string2);
                                    posterGroup.remark = str;
                                    posterGroup.lottieSpeed = 0;
                                    posterGroup.path = str2;
                                    posterGroup.selected = true;
                                    posterGroup.extra = string3;
                                    posterGroup.lottieDuration = intValue2;
                                    arrayList.add(posterGroup);
                                } else if (!string3.equals(posterGroup.extra)) {
                                    // Runs when the stored extra differs from the file's version.
                                    // It refreshes the URIs, speed, version and position but
                                    // leaves selected alone. A null versionCode in the file throws
                                    // at the equals call above.
                                    str = "file:///android_asset/editor_posters/" + jSONObject.getString("thumbPath");
                                    String str3 = "file:///android_asset/editor_posters/" + jSONObject.getString("highRes");
                                    int intValue3 = jSONObject.getInteger("position").intValue();
                                    posterGroup.remark = str;
                                    posterGroup.lottieSpeed = 0;
                                    posterGroup.path = str3;
                                    posterGroup.extra = string3;
                                    posterGroup.lottieDuration = intValue3;
                                    arrayList2.add(posterGroup);
                                }
                                // Sticker entries are compared even when their group did not
                                // change.
                                JSONArray jSONArray2 = jSONObject.getJSONArray("posterSticker");
                                if (jSONArray2 != null) {
                                    int size2 = jSONArray2.size();
                                    for (int i2 = 0; i2 < size2; i2++) {
                                        JSONObject jSONObject2 = jSONArray2.getJSONObject(i2);
                                        if (jSONObject2 != null) {
                                            long intValue4 = (long) jSONObject2.getInteger("id").intValue();
                                            String string4 = jSONObject2.getString("name");
                                            String string5 = jSONObject2.getString("versionCode");
                                            // A stored sticker with a null extra makes the
                                            // comparison in the next check throw.
                                            DoodleLayer posterSticker = downloadDao.getPosterSticker(intValue4);
                                            if (posterSticker == null) {
                                                int intValue5 = jSONObject2.getInteger("position").intValue();
                                                int intValue6 = jSONObject2.getInteger("isHot").intValue();
                                                // Unlike highRes, a sticker's thumbPath is stored
                                                // exactly as given, without the asset URI prefix.
                                                str = jSONObject2.getString("thumbPath");
                                                String str3 = "file:///android_asset/editor_posters/" + jSONObject2.getString("highRes");
                                                // A new sticker gets its group's name as label and
                                                // its position in doodleHeight, with doodleWidth set
                                                // to 0. erasable is true for any non-zero "isHot";
                                                // for example, isHot 1 gives true and 0 gives false.
                                                posterSticker = new DoodleLayer(intValue4, "poster_cover", string4);
                                                posterSticker.extra = string5;
                                                posterSticker.label = string2;
                                                posterSticker.remark = str;
                                                posterSticker.path = str3;
                                                posterSticker.selected = true;
                                                posterSticker.doodleWidth = 0;
                                                posterSticker.doodleHeight = intValue5;
                                                posterSticker.erasable = intValue6 != 0;
                                                arrayList3.add(posterSticker);
                                            } else if (!posterSticker.extra.equals(string5)) {
                                                // The changed-sticker branch also sets selected back
                                                // to true, which the group update branch does not
                                                // do.
                                                int intValue7 = jSONObject2.getInteger("position").intValue();
                                                int intValue8 = jSONObject2.getInteger("isHot").intValue();
                                                str = jSONObject2.getString("thumbPath");
                                                String str4 = "file:///android_asset/editor_posters/" + jSONObject2.getString("highRes");
                                                posterSticker.extra = string5;
                                                posterSticker.remark = str;
                                                posterSticker.doodleWidth = 0;
                                                posterSticker.path = str4;
                                                posterSticker.doodleHeight = intValue7;
                                                posterSticker.selected = true;
                                                posterSticker.erasable = intValue8 != 0;
                                                arrayList4.add(posterSticker);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The batch saves share one try, so a failure in an earlier one skips the
                        // later ones. The error is logged with its message and rethrown, so the
                        // version is not stored below and the next run repeats the import.
                        try {
                            // The batches are new groups (saveFreeGroups), changed groups
                            // (saveMosaics) and changed stickers (savePosterGroups). New stickers
                            // follow one by one below.
                            DownloadDao downloadDao = (DownloadDao) collageConfigDatabase;
                            downloadDao.saveFreeGroups(arrayList);
                            downloadDao.saveMosaics(arrayList2);
                            downloadDao.savePosterGroups(arrayList4);
                        } catch (Exception e2) {
                            Log.e("AppPosterParserTask", "onChanged e=" + e2.getMessage());
                            e2.printStackTrace();
                            // The rethrown exception reaches the outer catch, is printed a second
                            // time and gives false. The item loop and the version write are both
                            // skipped.
                            throw e2;
                        }
                        // Items are saved only after all three batches succeed. A failing item
                        // does not stop the loop or the version write.
                        for (DoodleLayer doodleLayer : arrayList3) {
                            try {
                                ((DownloadDao) collageConfigDatabase).savePosterStickerItem(doodleLayer);
                            } catch (Exception e22) {
                                e22.printStackTrace();
                                DownloadDao downloadDao = (DownloadDao) collageConfigDatabase;
                                // After a failed item save, the layer's timestamp is looked up,
                                // and a match is saved through savePosterSticker. An exception
                                // thrown by this fallback escapes to the outer catch and gives
                                // false.
                                if (downloadDao.getPosterSticker(doodleLayer.timestamp) != null) {
                                    downloadDao.savePosterSticker(doodleLayer);
                                }
                            }
                        }
                    }
                    // Stored after the item loop no matter how many items fell back. apply writes
                    // asynchronously.
                    sharedPreferences.edit().putString("appPosterVersionCode", string).apply();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            // Any failure before the version write leaves the old value, so the next run repeats
            // the whole import.
            return false;
        }
        return true;
    }

    @Override
    public final void onPostExecute(Boolean aBoolean) {
        // Called on the main thread with the background result, which is not read.
        super.onPostExecute(aBoolean);

        // The enqueue depends only on the listener, not on whether the import succeeded.
        if (listener != null) {

            String url;
            String secondaryUrl;
            // AppGlobals.useMirrorHost chooses the URL pair. In the first branch the primary and fallback are the
            // same. "poster_cover" matches the type key of the rows created above.
            if (AppGlobals.useMirrorHost) {
                url = "https://config-cn.example/photolib/poster_collage/poster_2.json";
                secondaryUrl = "https://config-cn.example/photolib/poster_collage/poster_2.json";
            } else {
                url = "https://config-intl.example/photolib/poster_collage/poster_2.json";
                secondaryUrl = "https://config-backup.example/photolib/poster_collage/poster_2.json";
            }
            // The static application context is passed. The "poster_cover" key and the worker
            // class tie the download to the parser for this config type.
            DownLoadConfigFileWorker.enqueueConfigUpdate(AppContextHolder.appContext, url, secondaryUrl,
                    "poster_cover", PosterCollageConfigParserWorker.class);
        }
        // After clearing, any repeated call skips the enqueue.
        listener = null;
    }
}
