/*
 * Checks three helpers: the units SystemUtils.formatSize picks, ThemeManager's dark check for each
 * theme mode, and PermissionUtils' media permissions with partial photo access.
 */
package app.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemHelpersTest {
    @Test
    public void formatSizeSwitchesUnitsAtEachThousandTwentyFour() {
        // 5000 bytes is 4.88 K and prints as 4 K, with no decimals; 1572864 is 1.5 x 1048576, so
        // it prints as 1.50 M.
        assertEquals("4 K", SystemUtils.INSTANCE.formatSize(5000));
        assertEquals("1.50 M", SystemUtils.INSTANCE.formatSize(1572864));
        // Exactly 1024 x 1024 x 1024 bytes stays at 1024.00 M, and G starts above that, as 1536 M
        // giving 1.50 G shows.
        assertEquals("1024.00 M", SystemUtils.INSTANCE.formatSize(1024L * 1024 * 1024));
        assertEquals("1.50 G", SystemUtils.INSTANCE.formatSize(1536L * 1024 * 1024));
    }

    @Test
    public void themeFollowsTheSystemOnlyInModeMinusOne() {
        Context night = RuntimeEnvironment.getApplication().createConfigurationContext(nightConfig());
        ThemeManager manager = ThemeManager.Companion.getInstance(night);
        // Mode -1 follows the context's night setting, 0 is light whatever the context says, and 1
        // is dark.
        manager.themeMode = -1;
        assertTrue(manager.isDarkTheme());
        manager.themeMode = 0;
        assertFalse(manager.isDarkTheme());
        manager.themeMode = 1;
        // Asking for the instance again with the day-mode application must not change what the
        // held manager reports in mode 1.
        ThemeManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(manager.isDarkTheme());
    }

    private static Configuration nightConfig() {
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // Only the night bits are replaced, so the other bits of the copied uiMode are kept.
        config.uiMode = Configuration.UI_MODE_NIGHT_YES | (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
        return config;
    }

    @Test
    public void partialPhotoAccessCountsOnlyWhenAskedFor() {
        Application app = RuntimeEnvironment.getApplication();
        assertArrayEquals(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"}, PermissionUtils.getRequiredPermissions());
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        // Partial access, meaning the user-selected grant alone, passes only when the second
        // argument allows it.
        assertTrue(PermissionUtils.hasStoragePermissions(app, true));
        assertFalse(PermissionUtils.hasStoragePermissions(app, false));
    }
}
