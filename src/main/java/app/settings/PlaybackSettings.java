package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PlaybackSettings {
    public int intervalSeconds = 3;

    public boolean containImage = true;
    // if true, photos are included in playback

    public boolean containVideo = true;
    // if true, videos are included in playback

    public boolean loop = false;
    // if true, will enable loop mode

    public boolean randomOrder = false;
    // if true, the order will be shuffled

    public boolean reversePlayback = false;
    // if true, will reverse playback order

    public static PlaybackSettings instance;
    /**
     * Returns the shared instance. Preferences are read only on the first call, so later calls
     * ignore their context and never pick up newer stored values.
     */
    public static PlaybackSettings load(Context context) {
        if (instance == null) {
            instance = new PlaybackSettings();
            // With a null context the field defaults stay, and that instance is still cached for
            // every later call.
            if (context != null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                instance.intervalSeconds = sp.getInt("key-interval-time", 3);
                instance.containImage = sp.getBoolean("key-contain-image", true);
                instance.containVideo = sp.getBoolean("key-contain-video", true);
                instance.loop = sp.getBoolean("key_loop", false);
                instance.randomOrder = sp.getBoolean("key-random-order", false);
                instance.reversePlayback = sp.getBoolean("key-reverse-playback", false);
            }
        }
        return instance;
    }
}
