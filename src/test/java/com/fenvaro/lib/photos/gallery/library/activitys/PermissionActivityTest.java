/*
 * Tests of the storage permission screen that comes before the gallery screens. The shadow
 * application starts with storage denied; the screen is started with an action, and the test
 * checks which activity the host ends on. In the refusal case, a denial with no rationale due
 * brings up an alert whose positive button opens the app's details page in the settings.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import host.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older gallery's storage access screen in front of the screen that an action asks for. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private final Host host = new Host();
    /**
     * Read and write storage: the pair the screen asks for and that every test starts with denied.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void allowedAccessOpensTheGalleryThatTheActionAsksFor() {
        host.pictures(new File("src/test/resources/pictures"));
        // Both permissions start denied, so the gallery can be reached only through the screen's
        // request.
        shadowOf(host.app()).denyPermissions(STORAGE);

        Activity gallery = host.start(new Intent("cgallery.intent.action.APP").setClass(host.app(), PermissionActivity.class));

        // host.log() is the failure message, describing the run if a different screen ends on top.
        assertTrue(host.log(), gallery instanceof CGalleryActivity);
        // The action reaches the gallery unchanged from the intent given to the permission screen.
        assertEquals("cgallery.intent.action.APP", gallery.getIntent().getAction());
    }

    @Test
    public void aSelectWithoutExtrasOpensTheSelectScreen() {
        host.pictures(new File("src/test/resources/pictures"));
        shadowOf(host.app()).denyPermissions(STORAGE);

        // With no extras such as a pick limit, the SELECT action opens the select screen.
        Activity select = host.start(new Intent("cgallery.intent.action.SELECT").setClass(host.app(), PermissionActivity.class));

        assertTrue(host.log(), select instanceof CGallerySelectActivity);
    }

    @Test
    public void accessRefusedForGoodAsksForTheSettingsAndNothingOpens() {
        host.pictures(new File("src/test/resources/pictures"));
        shadowOf(host.app()).denyPermissions(STORAGE);
        // Built directly with Robolectric rather than through the host, so the result of the
        // request can be delivered by hand.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class,
                new Intent("cgallery.intent.action.SELECT").putExtra("key-max-picked", 2)).setup().get();
        // The permission request appears as a started activity carrying the platform's
        // REQUEST_PERMISSIONS action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // Refused with "don't ask again": no rationale is due, so the dialog sends the user to the settings.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the button click posted.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // needsSetup stays set after the user is sent to the settings.
        assertTrue(activity.needsSetup);
        // Nothing else is started, so no gallery screen opens while access is refused.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
