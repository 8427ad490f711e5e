/*
 * Walks the home's media entry through its permission request. A tap on the gallery entry starts
 * PermissionProxyActivity, which is built from that intent, and the test answers its
 * onRequestPermissionsResult by hand. The entry's action is replaced in the home's entries map by
 * a lambda that sets opened, so each test sees whether the entry ran. A grant runs it, and so does
 * a grant of only the selected-media permission. A refusal that may be asked again shows a
 * PermissionDialog whose button asks again. A refusal that may not adds the settings fragment,
 * which opens the app's settings and runs the entry once access is held on return.
 */
package com.fenvaro.photos.collage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import app.system.PermissionUtils;
import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.camera.common.permission.PermissionProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import permission.ui.PermissionDialog;
import permission.ui.PermissionSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class HomePermissionFlowTest {
    /**
     * A one-element array lets the entry lambda write to it; it stays false until the entry action
     * runs.
     */
    private final boolean[] opened = {false};
    private HomePageActivity home;

    private PermissionProxyActivity tapMediaEntry() {
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Replacing the action after setup means the test sees that the entry ran without opening
        // its real screen.
        home.entries.put(R.id.home_gallery, () -> opened[0] = true);
        home.onClick(home.findViewById(R.id.home_gallery));
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(PermissionProxyActivity.class.getName(), request.getComponent().getClassName());
        // Building the proxy from the started intent gives it the same request the home made.
        return Robolectric.buildActivity(PermissionProxyActivity.class, request).setup().get();
    }

    /**
     * Sets each required permission's rationale flag to canAskAgain, then reports every one denied
     * (-1) under request code 1; that flag is what separates the dialog case from the settings
     * case.
     */
    private void refuse(PermissionProxyActivity proxy, boolean canAskAgain) {
        String[] permissions = PermissionUtils.getRequiredPermissions();
        for (String permission : permissions) {
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, canAskAgain);
        }
        int[] denied = new int[permissions.length];
        java.util.Arrays.fill(denied, -1);
        proxy.onRequestPermissionsResult(1, permissions, denied);
    }

    @Test
    public void mediaEntryOpensOnceAccessIsGranted() {
        PermissionProxyActivity proxy = tapMediaEntry();
        assertFalse(opened[0]);
        shadowOf(home.getApplication()).grantPermissions(PermissionUtils.getRequiredPermissions());
        // A result array of all zeros reports every permission granted, matching the grants made
        // just before.
        proxy.onRequestPermissionsResult(1, PermissionUtils.getRequiredPermissions(),
                new int[PermissionUtils.getRequiredPermissions().length]);
        assertTrue(opened[0]);
    }

    @Test
    public void refusalShowsTheDialogThatAsksAgain() {
        refuse(tapMediaEntry(), true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog);
        // The dialog's button dismisses it and starts the proxy again for a fresh request; the
        // entry still must not run.
        dialog.findViewById(R.id.permission_goto).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(PermissionProxyActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(opened[0]);
    }

    @Test
    public void refusalForGoodLeadsToTheAppSettings() {
        refuse(tapMediaEntry(), false);
        // The settings fragment goes through the fragment manager, so the looper idles before the
        // fragment is looked up by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag("permission_settings");
        assertNotNull(fragment);
        ((PermissionSettingsFragment) fragment).requireView().findViewById(R.id.permission_goto).performClick();
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        shadowOf(home.getApplication()).grantPermissions(PermissionUtils.getRequiredPermissions());
        // Access is granted while away, then a cancelled result comes back from settings and the
        // entry runs anyway, so what counts is the permission held, not the result code.
        shadowOf(home).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(opened[0]);
    }

    /** Android 14's "Select photos": only the selected-media permission is granted; the entry opens and nothing else shows. */
    @Test
    public void selectedPhotosOpenTheEntryWithoutTheRefusal() {
        PermissionProxyActivity proxy = tapMediaEntry();
        String[] permissions = PermissionUtils.getRequiredPermissions();
        // Only the selected-media permission is granted and reported as 0, every other permission
        // as -1. The rationale flags are set as in a refusal that may ask again, yet neither the
        // dialog nor the settings fragment may appear.
        shadowOf(home.getApplication()).grantPermissions("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            boolean selected = permissions[i].equals("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
            results[i] = selected ? 0 : -1;
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[i], true);
        }
        proxy.onRequestPermissionsResult(1, permissions, results);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(opened[0]);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("permission_settings"));
    }
}
