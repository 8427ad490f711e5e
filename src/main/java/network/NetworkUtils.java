package network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.screen.ScreenUtils;

/**
 * Whether the device can reach the network, for the lists that load their items' pictures from
 * the photo library.
 */
public final class NetworkUtils {
    /** The shop screens' style, "default" (dark) or "white"; the home screen's shop sets it. */
    public static String themeStyle = "default";
    private static long lastClickTime;

    private NetworkUtils() {
    }

    /** True when the previous call came less than the given milliseconds ago (a repeated tap). */
    public static boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static int getStatusBarHeight(Activity activity) {
        return ScreenUtils.getStatusBarHeight(activity);
    }

    /** Moves the view's content below the status bar of the given height. */
    public static void setViewPaddingTop(View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** True when the active network has internet access. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The app's folder of the given public type (e.g. Environment.DIRECTORY_PICTURES); null without a context. */
    public static String getStoragePath(Context context, String type) {
        if (context == null) {
            return null;
        }
        java.io.File dir = context.getExternalFilesDir(type);
        return dir != null ? dir.getAbsolutePath() : new java.io.File(context.getFilesDir(), type).getAbsolutePath();
    }
}
