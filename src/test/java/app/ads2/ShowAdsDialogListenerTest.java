/*
 * Shows the ad loading dialog with a ShowAdsDialogListener in a bare activity where no ad can be
 * shown. After the main looper drains, it checks that the dialog is closed, that the latest toast
 * is the loading-failed tip, and that the grant callback never ran.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import app.ui.DialogBuilder;

import collage.photocollage.editor.collagemaker.R;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowAdsDialogListenerTest {
    @Test
    public void withNoAdToShowTheLoadingDialogClosesWithTheFailureToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the call, since a captured local must be
        // effectively final.
        boolean[] allowed = {false};
        new DialogBuilder(activity).show(R.layout.ad_loading_dialog,
                new ShowAdsDialogListener(activity, activity.getApplication(), granted -> {
                    allowed[0] = true;
                    return Unit.INSTANCE;
                }));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.ai_effect_loading_failed_toast_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(allowed[0]);
    }
}
