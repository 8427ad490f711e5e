/*
 * Static helpers for the photo editor: hand images to a separate editing app or its store listing,
 * read file paths and sizes from media content URIs, and style the status and navigation bars.
 * Other helpers pick an output resolution for saving, measure text, look up curve filters and
 * throttle repeated clicks. The handoff runs from showOpenOtherAppDialog, which checks
 * isAppInstalled and on confirm calls launchSimpleEditor or opens the market. The path lookup runs
 * from getFilePathFromUri into getDataColumn. The only shared state is lastClickTime, which
 * isIntervalElapsed reads and overwrites.
 */
package app.collage.resources;

import app.util.FrameworkDbUtil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.filter.Point2D;
import app.filter.params.CurveFilterParams;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;

import editor.ui.TipDialog;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import appdata.AppDataHelper;

public final class EditorUtils {

    /**
     * Time in epoch milliseconds of the last isIntervalElapsed call, shared by every caller of
     * that method; it starts at zero, so the first call passes for any interval no larger than the
     * current time.
     */
    public static long lastClickTime;

    /* 使用独立APP编辑对图片
     *  {@param targetPackage 独立APP包名}
     */
    public static void launchSimpleEditor(Activity activity, String targetPackage,
                                          ArrayList<Uri> uris, String editType,
                                          String editAction, boolean needGrantPermission) {
        // Finds the target package's launcher activity, takes the first match and launches it as a
        // new task with CLEAR_TOP. The image URIs and extras go along only when editAction is
        // non-empty and the installed version code is above 13. Otherwise the app is just opened.
        String packageName = null;
        try {
            Intent myMainIntent = new Intent(Intent.ACTION_MAIN, null);
            myMainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            myMainIntent.setPackage(targetPackage);
            final PackageManager packageManager = activity.getPackageManager();
            // Restricting the launcher query to targetPackage means every result belongs to that
            // package, so the first one names the component to start.
            List<ResolveInfo> list = packageManager.queryIntentActivities(myMainIntent, 0);
            ResolveInfo next = list.iterator().next();
            if (next != null) {
                packageName = next.activityInfo.packageName;
                String className = next.activityInfo.name;
                Intent intent = new Intent();
                int versionCode = 0;
                try {
                    // If the package can't be found, versionCode stays 0, which fails the version
                    // check below, so no URIs are sent.
                    versionCode = activity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                } catch (PackageManager.NameNotFoundException ignored) {

                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ComponentName cn = new ComponentName(packageName, className);
                intent.setComponent(cn);

                // editAction only gates this block and is never copied into the intent; the action
                // extra below is always the fixed "SimpleEditor_2".
                if (!TextUtils.isEmpty(editAction) && versionCode > 13) {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (needGrantPermission) {
                        for (Uri uri : uris) {
                            // Each URI gets both read and write access granted to the target
                            // package. This is separate from the intent flag above and is needed
                            // when the URIs are not otherwise shared with it.
                            activity.grantUriPermission(targetPackage, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    }
                    if (uris != null) {
                        intent.putExtra("key_editor_type", editType);
                        intent.putExtra("key_editor_intent_action", "SimpleEditor_2");
                        intent.putParcelableArrayListExtra("key_editor_uri", uris);
                    }
                }
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // Only a missing activity is caught here; the failure is logged and the caller gets no
            // signal.
            Log.e("Utils", "ActivityNotFoundException " + e.getMessage());
        }
    }

    /**
     * Returns true at once, with no dialog, when returnFrom is "photoEditor". Otherwise it shows a
     * TipDialog and returns false right away, and the user's choice is handled later in the
     * listener. When the app is installed, the subtitle is replaced by a fixed resource string.
     */
    public static boolean showOpenOtherAppDialog(final Activity activity, String returnFrom, final String packageName, final String storeUrl,
                                                 String title, String subTitle, final ArrayList<Uri> uris,
                                                 String appName, int iconResId, final String editType, final String editAction,
                                                 final boolean needGrantPermission) {
        if ("photoEditor".equals(returnFrom)) {
            return true;
        }
        final boolean appInstalled = isAppInstalled(activity, packageName);
        if (appInstalled) {
            subTitle = activity.getResources().getString(R.string.editor_go_other_app_tip);
        }
        final TipDialog dialog = new TipDialog(activity, -1, Color.BLACK,
                title, subTitle, !appInstalled, true, appName, iconResId, appInstalled);
        dialog.listener = new TipDialog.TipListener() {
            @Override
            public final void onCancel() {
                dialog.dismiss();
            }

            @Override
            public final void onConfirm() {
                try {
                    // Confirm launches the installed app. If it is not installed and both
                    // packageName and storeUrl are non-empty, it opens the market instead. Any
                    // exception is logged, and the dialog is dismissed either way.
                    if (appInstalled && !TextUtils.isEmpty(packageName)) {
                        launchSimpleEditor(activity, packageName, uris, editType, editAction, needGrantPermission);
                    } else if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(storeUrl)) {
                        AppDataHelper.openAppMarket(activity, packageName, storeUrl);
                    }
                } catch (Exception e) {
                    Log.e("Utils", "canOperate e=" + e.getMessage());
                }
                dialog.dismiss();
            }
        };
        dialog.show();
        return false;
    }

    /**
     * Converts dp to pixels with rounding to nearest, for example 10 dp at density 2.75 gives 27.5
     * + 0.5 = 28.0, cast to 28.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5F);
    }

    /**
     * Queries the "_data" column of the first matching row, which MediaStore uses for the file
     * path. It returns null when there is no row or the query throws, and it always closes the
     * cursor.
     */
    public static String getDataColumn(PhotoEditorActivity editorActivity, Uri uri, String selection, String[] selectionArgs) {
        String s = null;
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };
        try {
            cursor = editorActivity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndex(column);
                s = cursor.getString(column_index);
            }
        } catch (Exception e) {
            // the path stays null
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return s;
    }

    /**
     * Picks the English abbreviation for the current month from its two-digit number in the
     * default time zone; for month 09 it returns "Sept", and "Jan" is the fallback for any
     * unmatched string.
     */
    public static String getMonthAbbreviation() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        String format = simpleDateFormat.format(new Date());
        String monthStr = "Jan";
        if ("01".equals(format))
            monthStr = "Jan";
        else if ("02".equals(format))
            monthStr = "Feb";
        else if ("03".equals(format))
            monthStr = "Mar";
        else if ("04".equals(format))
            monthStr = "Apr";
        else if ("05".equals(format))
            monthStr = "May";
        else if ("06".equals(format))
            monthStr = "Jun";
        else if ("07".equals(format))
            monthStr = "Jul";
        else if ("08".equals(format))
            monthStr = "Aug";
        else if ("09".equals(format))
            monthStr = "Sept";
        else if ("10".equals(format))
            monthStr = "Oct";
        else if ("11".equals(format))
            monthStr = "Nov";
        else if ("12".equals(format))
            monthStr = "Dec";
        return monthStr;
    }

    /**
     * Same lookup as getMonthAbbreviation but with full month names, falling back to "January".
     */
    public static String getMonthFullName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        String format = simpleDateFormat.format(new Date());
        String monthStr = "January";
        if ("01".equals(format))
            monthStr = "January";
        else if ("02".equals(format))
            monthStr = "February";
        else if ("03".equals(format))
            monthStr = "March";
        else if ("04".equals(format))
            monthStr = "April";
        else if ("05".equals(format))
            monthStr = "May";
        else if ("06".equals(format))
            monthStr = "June";
        else if ("07".equals(format))
            monthStr = "July";
        else if ("08".equals(format))
            monthStr = "August";
        else if ("09".equals(format))
            monthStr = "September";
        else if ("10".equals(format))
            monthStr = "October";
        else if ("11".equals(format))
            monthStr = "November";
        else if ("12".equals(format))
            monthStr = "December";
        return monthStr;
    }


    /**
     * Returns null when assets is null, when the asset can't be opened or when BitmapFactory can't
     * decode it; the stream is closed in every case.
     */
    public static Bitmap loadBitmapFromAssets(AssetManager assets, String path) {
        Bitmap bitmap = null;
        if (assets != null) {
            InputStream is = null;
            try {
                is = assets.open(path);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads the width and height columns of the first matching row into a Point2D, with x as width
     * and y as height. If there is no row or the query fails, the point is returned as
     * constructed.
     */
    public static Point2D getImageSize(Context context, Uri uri, String selection, String[] selectionArgs) {
        Point2D point2D = new Point2D();
        Cursor cursor = null;
        final String widthStr = "width";
        final String heightStr = "height";
        final String[] projection = {
                heightStr, widthStr
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // projection[0] is "height", so this index fills y; swapping the projection order
                // would swap the axes.
                final int index2 = cursor.getColumnIndex(projection[0]);
                point2D.y = cursor.getInt(index2);
                final int index1 = cursor.getColumnIndex(projection[1]);
                point2D.x = cursor.getInt(index1);
            }
        } catch (Exception ignore) {
            // the size stays unset
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return point2D;
    }

    /**
     * Resolves a URI to a file system path. Media document ids are looked up by _ID in external
     * images, download ids are appended to the public downloads URI, other content URIs are
     * queried directly and file URIs return their path. Any other case returns null.
     */
    public static String getFilePathFromUri(PhotoEditorActivity editorActivity, Uri uri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(editorActivity, uri)) {
            // DocumentProvider
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // MediaProvider
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {
                        id
                };
                path = getDataColumn(editorActivity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // DownloadsProvider
                try {
                    // A docId that is not a plain number throws NumberFormatException, which
                    // leaves the path null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    path = getDataColumn(editorActivity, contentUri, null, null);
                } catch (NumberFormatException e) {
                    // the path stays null
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // MediaStore (and general)
            path = getDataColumn(editorActivity, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // File
            path = uri.getPath();
        }
        return path;
    }

    /**
     * Picks the longest output side in pixels from the image's longer side. Sides under 720 go up
     * to 720. From 720 to 2999 the size is kept, but capped at 1440 unless isUnLockRes. From 3000
     * to 3999, saveResolution 2 keeps it and 1 scales by 0.9. At 4000 and above, 2 gives 4000.
     * Otherwise a locked state gives 1920 or 1080 by unLockHeight, and an unlocked one gives 3000.
     */
    public static int calculateOutputSize(int width, int height, int saveResolution, int unLockHeight, boolean is2048, boolean isUnLockRes) {
        int value;
        if (width <= 0 || height <= 0) {
            // A missing or non-positive dimension falls back to 1080 before the 2048 cap.
            value = 1080;
        } else {
            int size = Math.max(width, height);
            if (size < 720) {
                value = 720;
            } else if (size < 3000) {
                if (!isUnLockRes && size > 1440) {
                    value = 1440;
                } else {
                    value = size;
                }
            } else if (size < 4000) {
                if (saveResolution == 2) {
                    value = size;
                } else if (saveResolution == 1) {
                    // For example a 3500 side with saveResolution 1 gives (int) 3150.0 = 3150,
                    // which the 2048 cap below lowers to 2048 when is2048 is set.
                    value = (int) (size * 0.9f);
                } else if (!isUnLockRes) {
                    // For example a 4032 by 3024 photo with saveResolution 0, not unlocked and
                    // unLockHeight 1080 takes this path at the 4000-and-above branch and gives
                    // 1920.
                    value = unLockHeight > 720 ? 1920 : 1080;
                } else {
                    value = 3000;
                }
            } else {
                if (saveResolution == 2) {
                    value = 4000;
                } else if (!isUnLockRes) {
                    value = unLockHeight > 720 ? 1920 : 1080;
                } else {
                    value = 3000;
                }
            }
        }
        // The 2048 limit is applied last, so it overrides every branch above, including the 4000
        // and 3000 results.
        if (value > 2048 && is2048) value = 2048;
        return value;
    }


    /**
     * Measures each character alone, divides its width by 3 with integer division and keeps the
     * largest, for example widths 30 and 41 give 10 and 13, so 13.
     */
    public static int maxCharWidth(CharSequence name, TextPaint paint) {
        int max = 0;
        for (int i = 0; i < name.length(); i++) {
            int textWidth = (int) paint.measureText(name.subSequence(i, i + 1).toString());
            max = Math.max(textWidth / 3, max);
        }
        return max;
    }

    /**
     * Sums per-character widths, each rounded up, so widths 5.2 and 6.1 give 6 + 7 = 13. The total
     * can therefore exceed the paint's measureText result for the whole string. Null or empty text
     * gives 0.
     */
    public static int measureTextWidth(TextPaint paint, String text) {
        int strTotalWidth = 0;
        if (null == text || text.length() <= 0) {
            return 0;
        }
        int len = text.length();
        float[] widths = new float[len];
        paint.getTextWidths(text, widths);
        for (int j = 0; j < len; j++) {
            strTotalWidth += (int) Math.ceil(widths[j]);
        }
        return strTotalWidth;
    }


    /**
     * Returns true when any entry uses the given filter id; a null or empty list gives false.
     */
    public static boolean containsFilter(ImageProcess.FilterIds filterId, List<CurveFilterParams> list) {
        if (list != null) {
            for (CurveFilterParams params : list) {
                if (params.filterId == filterId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lets content draw under both system bars and into the short-edge display cutout on Android P
     * and later, then colours both bars. DEFAULT uses the status colour resource, and every other
     * style uses the white one.
     */
    public static void setImmersiveStyle(Activity activity, IController.TypeStyle typeStyle) {
        final Window window = activity.getWindow();
        final int sdkVersion = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (sdkVersion >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN extends the layout behind the status bar while
        // keeping insets steady as bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // This flag is required for the setStatusBarColor and setNavigationBarColor calls below to
        // take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (typeStyle == IController.TypeStyle.DEFAULT) {
            window.setNavigationBarColor(androidx.core.content.ContextCompat.getColor(activity, R.color.editor_immersive_status_color));
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(activity, R.color.editor_immersive_status_color));
        } else {
            window.setNavigationBarColor(androidx.core.content.ContextCompat.getColor(activity, R.color.editor_immersive_white_status_color));
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(activity, R.color.editor_immersive_white_status_color));
        }
    }

    /**
     * Returns true when at least intervalTime ms have passed since the previous call. Every call
     * records the current time, even a refused one. For example, with interval 500, calls at 1000,
     * 1300 and 1700 give true, false and false, since 1700 is only 400 after 1300.
     */
    public static boolean isIntervalElapsed(int intervalTime){
        long time = System.currentTimeMillis();
        boolean executable = (time - lastClickTime >= intervalTime);
        lastClickTime = time;
        return executable;
    }

    /**
     * True only when a launcher activity resolved for the package reports exactly that package
     * name. A package without a launcher activity counts as not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        Intent myMainIntent = new Intent(Intent.ACTION_MAIN,
                null);
        myMainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        myMainIntent.setPackage(packageName);
        List<ResolveInfo> listAllExportedMainActivties = packageManager
                .queryIntentActivities(myMainIntent, 0);
        if (listAllExportedMainActivties.size() == 0) {
            return false;
        }
        for (ResolveInfo acInfo : listAllExportedMainActivties) {
            if (acInfo != null && acInfo.activityInfo != null) {
                String pkgName = acInfo.activityInfo.packageName; // 需启动的包
                if (!TextUtils.isEmpty(pkgName) && pkgName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the decor view's system UI flags with fullscreen layout plus light status and
     * navigation bars. The light flags switch bar icons to dark so they stay visible on the opaque
     * white bar colours set next.
     */
    public static void setWhiteSystemBars(Activity activity) {
        // 白色
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activity.getWindow().setStatusBarColor(Color.parseColor("#ffffffff"));
        activity.getWindow().setNavigationBarColor(Color.parseColor("#ffffffff"));
    }

    /**
     * Clears fullscreen and translucent navigation so the bars show with solid colours, and paints
     * both with the editor background colour; any exception is printed and the window is left as
     * far as it got.
     */
    public static void setEditorBarColors(Activity activity) {
        try {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(activity.getResources().getColor(R.color.editor_colorBackground));
            // 设置导航栏颜色
            window.setNavigationBarColor(activity.getResources().getColor(R.color.editor_colorBackground));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
