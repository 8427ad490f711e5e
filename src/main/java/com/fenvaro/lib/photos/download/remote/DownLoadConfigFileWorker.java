/*
 * Schedules and runs a one-shot WorkManager job that fetches a JSON config, first from a CDN
 * address and then from a server address, and passes it to a subclass-supplied JsonMatcher.
 * enqueueConfigUpdate packs both addresses and a download type into the input Data, and doWork
 * reads them back under the same keys. Version gates stored in the app's SharedPreferences decide
 * whether the matcher runs. The new versionCode is saved only when the matcher reports success.
 */
package com.fenvaro.lib.photos.download.remote;

import app.util.ResponseBody;
import app.util.HttpClient;
import app.util.HttpRequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alibaba.fastjson.JSONObject;


import java.util.Collections;

import app.download.dao.DownloadDatabaseHolder;

import app.rule.JsonMatcher;

public abstract class DownLoadConfigFileWorker extends Worker {
    public DownLoadConfigFileWorker(
            Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueConfigUpdate(Context context,
                                           String configPath,
                                           String configPathCdn,
                                           String downloadType,
                                           Class<? extends DownLoadConfigFileWorker> clz){
        // Uses the application context so the caller's own context is not held by the work
        // request.
        context = context.getApplicationContext();
        // 任何联网状态均可以
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        Data.Builder builder1 = new Data.Builder();
        builder1.putString("downloadPath",configPath);
        builder1.putString("downloadPathCdn",configPathCdn);
        builder1.putString("downloadType",downloadType);
        Data data = builder1.build();
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(clz);
        builder.setConstraints(constraints);
        builder.setInputData(data);
        // The work is unique per configPath with KEEP, so enqueueing again while a job for the
        // same path is still pending or running is ignored rather than queued twice.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(configPath,
                        ExistingWorkPolicy.KEEP,
                        Collections.singletonList(builder.build()));
    }

    /**
     * Returns success even after network or parsing errors, so WorkManager does not retry; a new
     * attempt comes only from another enqueue.
     */
    @Override
    public final Result doWork() {
        // 1. 获取下载配置的路径
        Data inputData = getInputData();
        String configPath = inputData.getString("downloadPath");
        String configPathCdn = inputData.getString("downloadPathCdn");
        String downloadType = inputData.getString("downloadType");
        // 2. 下载配置文件
        HttpClient client = new HttpClient(new HttpClient.Builder());
        if (downloadType != null) {
            HttpRequest request;
            String requestBody = "";
            // Two attempts: i = 0 uses the CDN address and i = 1 the server address. A null
            // address leaves request null, and that attempt is skipped.
            for (int i = 0; i <= 1; i++) {
                request = null;
                if (i == 0 && configPathCdn != null) {
                    // 优先从CDN拉取配置
                    HttpRequest.Builder builder = new HttpRequest.Builder();
                    builder.url(configPathCdn);
                    request = builder.build();
                } else if (i > 0 && configPath != null) {
                    // 从CDN拉取配置失败时再从服务器拉取配置
                    HttpRequest.Builder builder = new HttpRequest.Builder();
                    builder.url(configPath);
                    request = builder.build();
                }
                if (request != null) {
                    try {
                        ResponseBody responseBody = client.newCall(request).execute().body;
                        if (responseBody != null) {
                            Context context = getApplicationContext();
                            // 初始化数据库
                            DownloadDatabaseHolder.getInstance(context);
                            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                            // The stored version is keyed per download type; for example,
                            // downloadType "sticker" reads "stickerversionCode", which defaults to
                            // "0" when it has never been saved.
                            String versionKey = downloadType + "versionCode";
                            final String localVersionName = sp.getString(versionKey, "0");

                            requestBody = responseBody.string();
                            JSONObject json = com.alibaba.fastjson.JSON.parseObject(requestBody);
                            final String versionName = json.getString("versionCode");
                            final int sqlLiteVersionCode = json.getIntValue("sqlLiteVersionCode");
                            boolean canUpdateConfig = true;
                            // When the config needs a newer database schema than
                            // DownloadDatabaseHolder.version, the update is allowed only if the
                            // local version is above noUpdateSqlLiteVersionCode. Example: local 3,
                            // required 5 and noUpdate 3 give 3 <= 3, so there is no update and
                            // needUpdate is stored as true; local 4 would allow it. fastjson's
                            // getIntValue yields 0 for a missing field, so an absent
                            // sqlLiteVersionCode never blocks.
                            if (sqlLiteVersionCode > DownloadDatabaseHolder.version){
                                final int noUpdateSqlLiteVersionCode = json.getIntValue("noUpdateSqlLiteVersionCode");
                                canUpdateConfig = !(DownloadDatabaseHolder.version <= noUpdateSqlLiteVersionCode);
                            }
                            final SharedPreferences.Editor edit = sp.edit();
                            edit.putBoolean("needUpdate", !canUpdateConfig).apply();
                            // The matcher runs only when the remote versionCode differs from the
                            // saved one. The saved version advances only if matches returns true,
                            // so a config that fails to apply is tried again on the next run.
                            if (canUpdateConfig && !localVersionName.equals(versionName)) {
                                JsonMatcher updateHandler = getUpdateHandler();
                                if (updateHandler != null){
                                    boolean data1 = updateHandler.matches(json,context);
                                    if (data1){
                                        edit.putString(versionKey,versionName).apply();
                                    }
                                }
                            }
                        }
                        // 请求成功后不再尝试下一个地址
                        i++;
                    } catch (Exception e) {
                        // An exception skips the i++ above, so a CDN error falls through to the
                        // server address.
                        e.printStackTrace();
                    }
                }
            }
        }
        return Result.success();
    }

    /**
     * Supplies the handler that applies the parsed config; a null return means the config is
     * fetched but never applied and no version is saved.
     */
    public abstract JsonMatcher getUpdateHandler();
}
