/*
 * Sets an image file as the wallpaper, preferring a system wallpaper screen started for result
 * with request code 1001 and falling back to decoding the file and setting it directly on a
 * background thread. The route depends on the device. One brand opens its gallery wallpaper
 * activity. ROMs that report a UI version property open the theme manager's wallpaper detail
 * screen. One manufacturer always sets directly. All others use the platform crop-and-set intent.
 * An empty path, or a failure to launch, falls back to the direct set.
 */
package app.system;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public final class WallpaperHelper {
    static {
        new Handler(Looper.getMainLooper());
    }

    public static Uri getFileUri(Context context, String path, String authority) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context.getApplicationContext(), authority, new File(path));
        }
        return Uri.fromFile(new File(path));
    }

    public static void setWallpaper(Fragment fragment, String filePath) {
        String authority = null;
        final Context ctx = fragment.requireContext();
        // The package name is read under a class-wide lock and becomes the base of the
        // FileProvider authority, with ".fileprovider" appended below; if the lookup fails it
        // stays null.
        synchronized (WallpaperHelper.class) {
            try {
                final PackageInfo p = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                authority = p.packageName;
            } catch (Exception e) {
                e.printStackTrace();
                authority = null;
            }
        }
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(fragment.requireContext());
        final String manufacturer = Build.MANUFACTURER;
        final String lowerManufacturer = manufacturer.toLowerCase();
        // Matches when Build.BRAND or the manufacturer equals the fixed string exactly, including
        // case; the later manufacturer test compares the lowercased name instead.
        boolean onSystem = "HUAWEI".equals(Build.BRAND) || "HUAWEI".equals(manufacturer);
        if (onSystem) {
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    // Unlike the other branches, the path is parsed directly instead of being
                    // wrapped by getFileUri.
                    Uri imageUri = Uri.parse(filePath);
                    ComponentName componentName = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Wallpaper");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.setComponent(componentName);
                    if(Build.VERSION.SDK_INT >= 24) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // Request code 1001 identifies this screen's result when it returns to the
                    // fragment.
                    fragment.startActivityForResult(intent, 1001, null);
                } else {
                    // The discarded requireContext call still throws IllegalStateException when
                    // the fragment has no context, which stops the fallback.
                    fragment.requireContext();
                    setWallpaperAsync(filePath, wallpaperManager);
                }
            } catch (Exception e) {
                e.printStackTrace();
                fragment.requireContext();
                setWallpaperAsync(filePath, wallpaperManager);
            }
        } else {
            boolean isMiui = false;
            String miuiName = null;
            BufferedReader bufferedReader = null;
            java.lang.Process process = null;
            // a non-empty MIUI version property marks a Xiaomi ROM
            try {
                // Runs getprop as a child process and reads one line of output; finally destroys
                // the process and closes the reader whatever happens.
                process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                miuiName = bufferedReader.readLine();
                bufferedReader.close();
            } catch (IOException e) {
                miuiName = null;
            } finally {
                if (process != null) {
                    process.destroy();
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Empty output, or null from a read error, leaves isMiui false.
            if (!TextUtils.isEmpty(miuiName)) {
                isMiui = true;
            }
            if (isMiui) {
                try {
                    if (!TextUtils.isEmpty(filePath)) {
                        // The authority is the package name plus ".fileprovider".
                        Uri imageUri = getFileUri(fragment.requireContext(), filePath, authority + ".fileprovider");
                        ComponentName componentName3 = new ComponentName("com.android.thememanager", "com.android.thememanager.activity.WallpaperDetailActivity");
                        Intent intent3 = new Intent("miui.intent.action.START_WALLPAPER_DETAIL");
                        intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent3.setDataAndType(imageUri, "image/*");
                        intent3.putExtra("mimeType", "image/*");
                        intent3.setComponent(componentName3);
                        fragment.startActivityForResult(intent3, 1001, null);
                    } else {
                        fragment.requireContext();
                        setWallpaperAsync(filePath, wallpaperManager);
                    }
                } catch (ActivityNotFoundException ex) {
                    fragment.requireContext();
                    setWallpaperAsync(filePath, wallpaperManager);
                } catch (Exception e) {
                    fragment.requireContext();
                    setWallpaperAsync(filePath, wallpaperManager);
                }
            } else if (lowerManufacturer.equals("vivo")) {
                try {
                    fragment.requireContext();
                    setWallpaperAsync(filePath, wallpaperManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                int sdkInt = Build.VERSION.SDK_INT;
                Intent cropIntent;
                try {
                    // An empty path skips the intent and goes straight to the direct set.
                    if (TextUtils.isEmpty(filePath)) {
                        fragment.requireContext();
                        setWallpaperAsync(filePath, wallpaperManager);
                        return;
                    }
                    Uri imageUri = getFileUri(fragment.requireContext(), filePath, authority + ".fileprovider");
                    // Any exception from building or launching the crop-and-set intent lands in
                    // the catch below and falls back to the direct set.
                    cropIntent = WallpaperManager.getInstance(fragment.requireContext().getApplicationContext()).getCropAndSetWallpaperIntent(imageUri);
                    if (sdkInt >= 24) {
                        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    fragment.startActivityForResult(cropIntent, 1001, null);
                } catch (Exception e) {
                    fragment.requireContext();
                    setWallpaperAsync(filePath, wallpaperManager);
                }
            }
        }
    }

    /**
     * Starts a new thread for each call, so decoding and setting never block the caller; no result
     * is reported back.
     */
    public static void setWallpaperAsync(String filePath, WallpaperManager wallpaperManager) {
        new Thread(new WallpaperTask(wallpaperManager, filePath)).start();
    }
}
