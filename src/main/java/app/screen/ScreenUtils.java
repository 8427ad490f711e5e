/*
 * Measures system bar heights for an activity without keeping any state. getStatusBarHeight first
 * decides whether the screen has a notch or cutout by running a chain of probes in turn: a system
 * property, window insets, vendor classes loaded by reflection, a package feature and a framework
 * config string. It reports the status bar height only when one of these succeeds, and returns 0
 * otherwise. getNavigationBarHeight infers a bar from the gap between the display's usable and
 * real size. It then returns the framework navigation bar dimension unless the content or visible
 * frame already reaches the real screen edge.
 */
package app.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ScreenUtils {

    /**
     * hasNotch starts true and is cleared only if every probe below fails, so a device flagged by
     * the first probe skips all the others. The result is in pixels. For example, no cutout, no
     * vendor flag and an empty config string leave hasNotch false, so the method returns 0.
     */
    public static int getStatusBarHeight(Activity activity) {
        boolean hasNotch = true;
        int height = 0;

        Context context = activity.getApplicationContext();
        int miuiNotch;
        try {
            // Reads an integer system property by reflection on the hidden SystemProperties class,
            // defaulting to 0. Any reflection failure is printed and also treated as 0.
            Class cls = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method method = cls.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
            miuiNotch = ((Integer) method.invoke(cls, new Object[]{new String("ro.miui.notch"), new Integer(0)})).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            miuiNotch = 0;
        }
        // Without a MIUI notch, probe the display cutout and the vendor specific notch APIs in turn
        if (miuiNotch != 1) {
            View decorView = activity.getWindow().getDecorView();
            DisplayCutout displayCutout;
            WindowInsets windowInsets;
            // Root window insets exist only from API 28 and only once the decor view is attached,
            // so before then the cutout counts as absent and the next probe runs.
            if (Build.VERSION.SDK_INT < 28 || (windowInsets = decorView.getRootWindowInsets()) == null) {
                displayCutout = null;
            } else {
                displayCutout = windowInsets.getDisplayCutout();
            }
            if (displayCutout == null) {
                Context huaweiContext = activity.getApplicationContext();
                boolean huaweiNotch;
                // The outer catch absorbs Errors as well as Exceptions, so a class linking failure
                // also reads as no notch.
                try {
                    try {
                        Class cls = huaweiContext.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                        huaweiNotch = ((Boolean) cls.getMethod("hasNotchInScreen").invoke(cls)).booleanValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                        huaweiNotch = false;
                    }
                } catch (Throwable th) {
                    huaweiNotch = false;
                }
                if (!huaweiNotch) {
                    Context oppoContext = activity.getApplicationContext();
                    boolean oppoNotch;
                    try {
                        // Asks the package manager for a system feature flag; true means a notch,
                        // and any exception means none.
                        oppoNotch = oppoContext.getApplicationContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                    } catch (Exception e) {
                        e.printStackTrace();
                        oppoNotch = false;
                    }
                    if (!oppoNotch) {
                        Context vivoContext = activity.getApplicationContext();
                        boolean vivoNotch;
                        try {
                            try {
                                // Calls a static boolean method with an int argument by
                                // reflection; a missing class or method falls through to false.
                                Class cls = vivoContext.getClassLoader().loadClass("android.util.FtFeature");
                                vivoNotch = ((Boolean) cls.getMethod("isFeatureSupport", new Class[]{Integer.TYPE}).invoke(cls, new Object[]{Integer.valueOf(32)})).booleanValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                                vivoNotch = false;
                            }
                        } catch (Throwable th) {
                            vivoNotch = false;
                        }
                        if (!vivoNotch) {
                            Context resourceContext = activity.getApplicationContext();
                            boolean configCutout;
                            try {
                                Resources resources = resourceContext.getResources();
                                // Looks up a framework string resource describing the built-in
                                // display cutout. A resource id of 0 means it is not defined, and
                                // a defined but empty string also counts as no cutout.
                                int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
                                String cutoutConfig = resourceId > 0 ? resources.getString(resourceId) : null;
                                configCutout = (cutoutConfig == null || TextUtils.isEmpty(cutoutConfig)) ? false : true;
                            } catch (Exception e) {
                                StringBuilder message = new StringBuilder("Can not update hasDisplayCutout. ");
                                message.append(e.toString());
                                Log.w("PunchHole", message.toString());
                                configCutout = false;
                            }
                            if (!configCutout) {
                                // This last check repeats the inset lookup on the decor view, and
                                // hasNotch is cleared only if it also yields no cutout.
                                View decorView2 = activity.getWindow().getDecorView();
                                DisplayCutout displayCutout2 = null;
                                if (Build.VERSION.SDK_INT >= 28) {
                                    WindowInsets windowInsets2 = decorView2.getRootWindowInsets();
                                    if (windowInsets2 != null) {
                                        displayCutout2 = windowInsets2.getDisplayCutout();
                                    }
                                }
                                if (displayCutout2 == null) {
                                    hasNotch = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (hasNotch) {
            Resources resources = activity.getApplicationContext().getResources();
            // getIdentifier returns 0 for an unknown name, in which case size stays 0 and the
            // reflective fallback below runs.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int size = resourceId > 0 ? activity.getApplicationContext().getResources().getDimensionPixelSize(resourceId) : 0;
            if (size <= 0) {
                try {
                    // The fallback reads the status_bar_height id from the internal R$dimen class.
                    // If this fails too, the exception is printed and size keeps its earlier
                    // value.
                    Class<?> rClass = Class.forName("com.android.internal.R$dimen");
                    Object obj = rClass.newInstance();
                    Field field = rClass.getField("status_bar_height");
                    int dimenId = Integer.parseInt(field.get(obj).toString());
                    size = activity.getApplicationContext().getResources().getDimensionPixelSize(dimenId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            height = size;
        }
        return height;
    }

    /**
     * Returns the navigation bar height in pixels, or 0 when no bar space is detected or the
     * content already fills the screen.
     */
    public static int getNavigationBarHeight(Activity activity) {
        boolean isNavigationBarAvailable = false;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();

            Point sPoint = new Point();
            Point rPoint = new Point();
            // getSize can be smaller than getRealSize when system decorations take space, so a
            // difference on either axis is taken as a bar. For example, real 1080x2340 against
            // usable 1080x2214 counts as a bar, while equal sizes give 0.
            display.getSize(sPoint);
            display.getRealSize(rPoint);

            isNavigationBarAvailable = rPoint.x != sPoint.x || rPoint.y != sPoint.y;
        }
        if (isNavigationBarAvailable) {
            Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
            Point realPoint = new Point();
            display.getRealSize(realPoint);
            int orientation = activity.getResources().getConfiguration().orientation;
            View decorView = activity.getWindow().getDecorView();
            boolean isFullScreenMode;
            // In landscape the content view's width is compared with the real width; in portrait
            // the visible frame's bottom edge is compared with the real height.
            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                isFullScreenMode = decorView.findViewById(android.R.id.content).getWidth() == realPoint.x;
            } else {
                final Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                isFullScreenMode = rect.bottom == realPoint.y;
            }
            // Only when the content falls short of the real edge is the framework
            // navigation_bar_height dimension returned; the height is not measured from the
            // window.
            if (!isFullScreenMode) {
                Resources resources = activity.getResources();
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                int h = resources.getDimensionPixelSize(resourceId);
                return h;
            }
        }
        return 0;
    }
}
