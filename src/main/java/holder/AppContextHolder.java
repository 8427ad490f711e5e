package holder;

import android.content.Context;

/**
 * Holds the application context for code that runs outside any screen (the bundled content sync
 * tasks, the config workers). getInstance sets it.
 */
public final class AppContextHolder {
    public static Context appContext;
    private static AppContextHolder instance;

    private AppContextHolder() {
    }

    public static synchronized AppContextHolder getInstance(Context context, Boolean china) {
        appContext = context.getApplicationContext();
        if (instance == null) instance = new AppContextHolder();
        return instance;
    }
}
