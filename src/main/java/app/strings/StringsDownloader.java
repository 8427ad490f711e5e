/*
 * Downloads a strings XML file for one key into string/<key>/strings.xml under the PhotoLibFolder
 * path. The body is read only when the server's last-modified header differs from the value saved
 * in SharedPreferences. After that, whether or not anything was downloaded, the stream is parsed
 * with SAX by StringsXmlHandler into a StringStore, so a failed or skipped request still loads the
 * last saved copy. The work is blocking network and file I/O.
 */
package app.strings;

import app.util.HttpResponse;
import app.util.ResponseBody;
import app.util.PhotoLibFolder;
import app.util.HttpClient;
import app.util.HttpRequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.store.StringStore;

import com.google.android.play.core.appupdate.AppGlobals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class StringsDownloader implements Runnable {
    public Context context;
    public String url;
    public String stringsKey;

    public StringsDownloader(Context context, String url, String stringKey) {
        this.url = url;
        this.context = context;
        this.stringsKey = stringKey;
    }

    @Override
    public final void run() {
        // A null url ends the run without parsing any saved file.
        if (url == null) return;

        HttpClient client = new HttpClient(new HttpClient.Builder());

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        HttpRequest api = builder.build();

        File externalFolder = null;
        // A null root leaves externalFolder null, so nothing is written to or read from disk.
        String pathRoot = PhotoLibFolder.getPath(context);
        if (pathRoot != null) {
            externalFolder = new File(new StringBuilder(pathRoot).append(File.separator).append("string").append(File.separator).toString());
            // mkdir creates one level only; if the root is missing it fails quietly, exists()
            // stays false and the write below is skipped.
            if (!externalFolder.exists())
                externalFolder.mkdir();

            // A child with a leading separator still resolves under the parent, giving
            // .../string/<key>.
            externalFolder = new File(externalFolder, new StringBuilder(File.separator).append(stringsKey).toString());
            if (!externalFolder.exists())
                externalFolder.mkdir();

            // From here externalFolder names the strings.xml file, not a folder; an empty file is
            // created so the exists() checks below pass.
            externalFolder = new File(externalFolder, File.separator + "strings.xml");
            if (!externalFolder.exists()) {
                try {
                    externalFolder.createNewFile();
                } catch (IOException e) {
                    Log.e("DownloadStringRunnable", new StringBuilder("").append(e.getMessage()).toString());
                }
            }
        }

        InputStream inputStream = null;

        try {
            // The request always runs; the version check only decides whether its body is read.
            HttpResponse response = client.newCall(api).execute();
            // header returns null when the header is absent, and then no download happens.
            String lastModified = response.header("last-modified", null);

            //region ---- Cache Updating
            String version = null;
            SharedPreferences appPrefs = null;

            // Example: stringsKey "en" keeps its last-modified value under "enversion".
            String key = stringsKey + "version";
            if (context != null) {
                appPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                version = appPrefs.getString(key, null);
            }
            //endregion : Cache Updating ----

            //region ---- Downloading
            if (lastModified != null && !lastModified.equals(version)) {
                ResponseBody body = response.body;
                if (body != null) {
                    inputStream = body.byteStream();
                }

                // Copies the body into strings.xml in 1024-byte chunks, replacing its contents.
                if (inputStream != null && externalFolder != null && externalFolder.exists()) {
                    String file_path = externalFolder.getPath();
                    FileOutputStream fos = new FileOutputStream(file_path);
                    try {
                        int len = 0;
                        byte[] data = new byte[1024];
                        while ((len = inputStream.read(data)) != -1)  {
                            fos.write(data, 0, len); // write
                        }
                    } finally {
                        // The nested finally closes the input even if closing the file output
                        // throws.
                        try {
                            fos.close();
                        } finally {
                            inputStream.close();
                        }
                    }
                }

                // The value is saved even when the body was null or no file path existed, so the
                // next run skips the download.
                if (appPrefs != null)
                    appPrefs.edit().putString(key, lastModified).apply();
            } else if (response.body != null) {
                // The unread body is closed when the header matches or is missing.
                response.body.byteStream().close();
            }
            //endregion : Downloading ----
        } catch (Exception e) {
            // Request and copy failures are only logged; parsing below still proceeds.
            Log.e("DownloadStringRunnable", new StringBuilder("").append(e.getMessage()).toString());
        }

        try {
            // This replaces inputStream with the saved file; with no file path, it still holds the
            // unread network body, which is then parsed directly.
            if (externalFolder != null && externalFolder.exists())
                inputStream = new FileInputStream(externalFolder);
        } catch (Exception e) {
            Log.e("DownloadStringRunnable", new StringBuilder("").append(e.getMessage()).toString());
        }

        if (inputStream != null) {
            try {
                SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
                DefaultHandler handler = new StringsXmlHandler(StringStore.wrap(context, AppGlobals.useMirrorHost));

                saxParser.parse(inputStream, handler);
            } catch (SAXException e) {
                Log.e("DownloadStringRunnable", "" + "SAXException " + " " + e.getMessage());
            } catch (ParserConfigurationException e) {
                Log.e("DownloadStringRunnable", "" + "ParserConfigurationException " + " " + e.getMessage());
            } catch (IOException e) {
                Log.e("DownloadStringRunnable", "" + "IOException  " + " " + e.getMessage());
            } finally {
                try {
                    // The stream being parsed is closed on every path.
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("DownloadStringRunnable", new StringBuilder("").append(e.getMessage()).toString());
                }
            }
        }
    }
}
