package device;

import android.app.ActivityManager;
import android.content.Context;

/**
 * How much picture the device can hold: 2 with 6 GB of memory or more, 1 with 3 GB or more, else
 * 0. The editor sizes its previews and saved pictures by it.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static int getDeviceLevel(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        long gigabyte = 1024L * 1024L * 1024L;
        if (info.totalMem >= 6 * gigabyte) {
            return 2;
        }
        return info.totalMem >= 3 * gigabyte ? 1 : 0;
    }
}
