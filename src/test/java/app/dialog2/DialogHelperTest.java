/*
 * Checks DialogHelper's two confirm dialogs: confirming the restore dialog closes it and runs its
 * action once, while cancelling the decryption dialog closes it without running its action.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import collage.photocollage.editor.collagemaker.R;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    @Test
    public void confirmRunsTheActionAndCancelDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One counter serves both dialogs, so it stays at 1 only if the cancel leaves the second
        // action unrun.
        AtomicInteger restored = new AtomicInteger();
        DialogHelper.INSTANCE.showRestoreConfirm(activity, () -> { restored.incrementAndGet(); return Unit.INSTANCE; });
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView confirm = dialog.findViewById(R.id.message_confirm);
        // The confirm button carries the restore-from-trash label, so its text is checked before
        // it is clicked.
        assertEquals(activity.getString(R.string.photos_photofragment_components_photobar_action_restore_from_trash), confirm.getText().toString());
        confirm.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, restored.get());

        DialogHelper.INSTANCE.showDecryptionConfirm(activity, () -> { restored.incrementAndGet(); return Unit.INSTANCE; });
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.message_cancel).performClick();
        assertFalse(second.isShowing());
        assertEquals(1, restored.get());
    }
}
