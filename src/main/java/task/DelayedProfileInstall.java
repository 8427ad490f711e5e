/*
 * Schedules an androidx.activity.PostedTask for the stored context on the main looper, with a
 * total delay of 5000 to 5999 milliseconds.
 */
package task;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

/**
 * Posts an androidx.activity.PostedTask to the main looper after a randomised delay.
 */
public final class DelayedProfileInstall implements Runnable {
    public final ProfileInstallerInitializer initializer;
    public final Context context;

    public DelayedProfileInstall(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.initializer = profileInstallerInitializer;
        this.context = context;
    }

    @Override
    public void run() {
        ProfileInstallerInitializer profileInstallerInitializer = initializer;
        Context context = this.context;
        // Calling getClass() only forces a NullPointerException when the initializer is null.
        profileInstallerInitializer.getClass();
        // From API 28 the handler comes from ProfileInstallerInitializer.b_2.a; older releases use
        // a plain main-looper Handler.
        Handler handler = Build.VERSION.SDK_INT >= 28 ? ProfileInstallerInitializer.b_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
        // Math.max(1000, 1) is 1000, so nextInt yields 0 to 999, which is added to the fixed 5000.
        int nextInt = new Random().nextInt(Math.max(1000, 1));
        handler.postDelayed(new androidx.activity.PostedTask(context, 1), nextInt + 5000);
    }
}
