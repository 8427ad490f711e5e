// Stand-in for the multidex support library's installer: on a VM without native multidex it
// patches the app's class loader with the APK's secondary dex files. The JVM that hosts this
// build loads every class from one class path, so it counts as a VM with multidex support.
package multidex;

import android.content.Context;

import java.io.File;

public final class MultiDexInstaller {
    /** True on VMs (ART, Dalvik 2.1+, the host JVM) that load secondary dex files themselves. */
    public static final boolean vmHasMultidexSupport = isVmMultidexCapable(System.getProperty("java.vm.version"));

    private MultiDexInstaller() {
    }

    static boolean isVmMultidexCapable(String vmVersion) {
        if (vmVersion == null) {
            return false;
        }
        String[] parts = vmVersion.split("[.+_-]");
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return major > 2 || (major == 2 && minor >= 1);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** No dex class loader exists on this host to patch. */
    public static void install(Context context, File sourceApk, File dataDir) {
        throw new UnsupportedOperationException("No secondary dex files to install on this host");
    }
}
