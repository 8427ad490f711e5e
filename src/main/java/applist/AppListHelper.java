package applist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.Xml;

import gallery.ui.fragment.GalleryFragment;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo apps that the older gallery lists when it is opened as the app (action
 * cgallery.intent.action.APP): read from a list that ships with the app, shown while they are
 * installed, opened on a tap; the list is checked again when the gallery comes back to the front.
 */
public final class AppListHelper {
    /** An app was opened from the list: the gallery checks the list again when it resumes. */
    public static boolean resumePending;
    public static final List<AppEntry> appList = new ArrayList<>();
    private static WeakReference<GalleryFragment> boundFragment;

    public static final class AppEntry {
        public final String packageName;
        public final String name;

        public AppEntry(String packageName, String name) {
            this.packageName = packageName;
            this.name = name;
        }
    }

    private AppListHelper() {
    }

    /** Reads the list's {@code <app package="..." name="..."/>} entries from the app's resource at path. */
    public static void loadAppList(Context context, String path) {
        appList.clear();
        try (InputStream in = AppListHelper.class.getResourceAsStream(path)) {
            if (in == null) {
                return;
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "app".equals(parser.getName())) {
                    appList.add(new AppEntry(parser.getAttributeValue(null, "package"), parser.getAttributeValue(null, "name")));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            Log.e("AppListHelper", "the app list " + path + " can't be read", e);
        }
    }

    public static void bindFragment(Activity activity, GalleryFragment fragment) {
        boundFragment = new WeakReference<>(fragment);
        refresh(activity);
    }

    public static void onStart(Activity activity) {
        refresh(activity);
    }

    public static void onResume(Activity activity) {
        resumePending = false;
        refresh(activity);
    }

    /** Opened as the app, the gallery stays behind the launcher on back, as a home app does. */
    public static void handleBackPressed(Activity activity) {
        activity.moveTaskToBack(true);
    }

    public static void open(Activity activity, AppEntry app) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(app.packageName);
        if (launch != null) {
            resumePending = true;
            activity.startActivity(launch);
        }
    }

    public static void release() {
        appList.clear();
        boundFragment = null;
        resumePending = false;
    }

    /** Hands the bound gallery the listed apps that are installed now. */
    private static void refresh(Activity activity) {
        GalleryFragment fragment = boundFragment != null ? boundFragment.get() : null;
        if (fragment == null) {
            return;
        }
        List<AppEntry> installed = new ArrayList<>();
        for (AppEntry app : appList) {
            if (activity.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {
                installed.add(app);
            }
        }
        fragment.setApps(installed);
    }
}
