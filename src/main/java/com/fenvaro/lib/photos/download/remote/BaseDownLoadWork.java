/*
 * Provides a WorkManager worker base that fetches remote files into an app folder. doWork builds a
 * fresh HttpClient and hands it, with the application context, to the subclass's runWork.
 * Subclasses first call createDownloadFile or createNamedDownloadFile to get an emptied target
 * file under PhotoLibFolder.getPath. They then fill it with downloadFile or
 * downloadFileWithProgress, the latter also publishing per-chunk progress through
 * setProgressAsync. Each path built from layer fields is checked with isWithin before the file is
 * created.
 */
package com.fenvaro.lib.photos.download.remote;

import app.util.ResponseBody;
import app.util.PhotoLibFolder;
import app.util.HttpClient;
import app.util.HttpRequest;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.layout.model2.ElementLayer;
import app.layout.model2.LayerBase;

import org.apache.commons.io.FileUtils;

/**
 * 通用下载工具
 */
public abstract class BaseDownLoadWork extends Worker {


    public BaseDownLoadWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Builds the target file under the PhotoLibFolder.getPath directory, in a folder named by layerBase.name, then
     * by label when label is non-null, with layerBase.type as the file name. Returns null when the
     * base path is null, when a name would lead outside its parent, or on IOException.
     */
    public static File createDownloadFile(Context context,
                                          LayerBase layerBase){
        String parentPath = PhotoLibFolder.getPath(context);
        if (parentPath != null) {
            // layerBase.name is joined as a raw string, so a name such as "../x" would resolve
            // outside the base folder; the canonical-path check below turns that case into a null
            // return.
            File dirFile = new File(parentPath + File.separator + layerBase.name);
            if (!isWithin(new File(parentPath + File.separator), dirFile)){
                return null;
            }
            // mkdir creates only this one level; if it fails, createNewFile below throws and the
            // method returns null.
            if (!dirFile.exists()){
                dirFile.mkdir();
            }
            File file;
            if (layerBase.label != null){
                // 按照label分类
                File childFile = new File(dirFile,File.separator+layerBase.label);
                if (!isWithin(dirFile, childFile)){
                    return null;
                }
                if (!childFile.exists()){
                    childFile.mkdir();
                }
                file = new File(childFile,File.separator+layerBase.type);
            }else {
                // 按照name分类
                file = new File(dirFile,File.separator+layerBase.type);
            }
            // Final guard: the resolved file must sit under the name folder.
            if (!isWithin(dirFile, file)){
                return null;
            }
            try {
                // An existing file is force-deleted and recreated empty, so the caller always
                // writes into a zero-length file and stale content does not survive a new
                // download.
                if (file.exists()){
                    FileUtils.forceDelete(file);
                }
                file.createNewFile();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same folder layout, checks and null returns as createDownloadFile, except the file name
     * comes from the caller instead of layerBase.type; isWithin rejects a fileName that resolves
     * outside dirFile.
     */
    public static File createNamedDownloadFile(Context context,
                                               ElementLayer layerBase,
                                          String fileName){
        String parentPath = PhotoLibFolder.getPath(context);
        if (parentPath != null) {
            File dirFile = new File(parentPath + File.separator + layerBase.name);
            if (!isWithin(new File(parentPath + File.separator), dirFile)){
                return null;
            }
            if (!dirFile.exists()){
                dirFile.mkdir();
            }
            File file;
            if (layerBase.label != null){
                // 按照label分类
                File childFile = new File(dirFile,File.separator+layerBase.label);
                if (!isWithin(dirFile, childFile)){
                    return null;
                }
                if (!childFile.exists()){
                    childFile.mkdir();
                }
                file = new File(childFile, File.separator+ fileName);
            }else {
                // 按照name分类
                file = new File(dirFile,File.separator+ fileName);
            }
            if (!isWithin(dirFile, file)){
                return null;
            }
            try {
                if (file.exists()){
                    FileUtils.forceDelete(file);
                }
                file.createNewFile();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Compares canonical paths, which resolve ".", ".." and symbolic links, and returns true when
     * file lies under base. The trailing separator blocks a sibling that shares a prefix: base
     * /data/photo becomes "/data/photo/", which /data/photos/a does not start with. An IOException
     * while resolving counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 下载文件
     */
    public static boolean downloadFile(HttpClient client, File file, String path) {
        // Copies the response body to file in 1024-byte chunks. Returns true only when a body was
        // present and fully copied; a null body returns false and leaves the file as it was, while
        // an IOException deletes the partial file. Both streams are closed in finally.
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(path);
        HttpRequest request = builder.build();
        InputStream input = null;
        FileOutputStream output = null;
        try {
            ResponseBody body = client.newCall(request).execute().body;
            if (body != null) {
                input = body.byteStream();
                output = new FileOutputStream(file);
                byte[] bytes = new byte[1024];
                int len;
                while ((len = input.read(bytes)) != -1) {
                    output.write(bytes, 0, len);
                }
                return true;
            }
        } catch (IOException e) {
            Log.e("BaseDownLoadWork", "downloadFile e=" + e.getMessage());
            file.delete();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 下载文件并上报下载进度
     */
    public final boolean downloadFileWithProgress(HttpClient client, File file,
                                               String path){
        // Instance method rather than static because it reports through this worker's
        // setProgressAsync. The single Data.Builder is reused, so every report carries the same
        // three keys with updated values.
        Data.Builder builder = new Data.Builder();
        HttpRequest.Builder b = new HttpRequest.Builder();
        b.url(path);
        HttpRequest request = b.build();
        InputStream input = null;
        FileOutputStream output = null;
        try {
            ResponseBody body = client.newCall(request).execute().body;
            if (body != null){
                long length = body.contentLength();
                long current = 0;
                input = body.byteStream();
                output = new FileOutputStream(file);
                byte[] bytes = new byte[1024];
                int len;
                while ((len = input.read(bytes)) != -1){
                    output.write(bytes,0,len);
                    current += len;

                    // The percentage is computed in long before the cast: 512 bytes of 2048 gives
                    // 512*100/2048 = 25. When contentLength is unknown (-1) or zero, progress
                    // stays 0 instead of dividing by zero.
                    int currentProgress = length > 0 ? (int) (current * 100 / length) : 0;

                    // The group-name key holds the file name here, while DownLoadGroupWork uses
                    // the same key for its group name; state 2 is the value both send during
                    // transfer.
                    builder.putString("key-download-group-name",
                            file.getName());
                    builder.putInt("key-download-state",
                            2);
                    builder.putInt("key-download-progress",
                            currentProgress);
                    setProgressAsync(builder.build());
                }
                return true;
            }
        } catch (IOException e) {
            Log.e("BaseDownLoadWork", "downloadFile e=" + e.getMessage());
            file.delete();
        }finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public final Result doWork() {
        // A new client is built for each run; runWork's Result becomes the worker's result, and
        // final keeps subclasses from bypassing this path.
        HttpClient client = new HttpClient(new HttpClient.Builder());
        return runWork(client,getApplicationContext());
    }

    /**
     * 执行工作，具体的工作在子类中执行
     */
    public abstract Result runWork(HttpClient client, Context context);
}
