/*
 * Shows the video editor promotion dialog on a bare FragmentActivity and checks that each of its
 * two buttons dismisses it, and that confirm also starts a market details link.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import collage.photocollage.editor.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorAdDialogTest {
    @Test
    public void getItOpensTheVideoEditorsStorePageAndCancelCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoEditorAdDialog.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        // The intent is read from the application's shadow, so the dialog must start the store
        // page through the application context.
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id=videoeditor.effect.videomaker&referrer="));
        // The referrer must include "collage1" somewhere after the fixed prefix checked above.
        assertTrue(store.getDataString().contains("collage1"));

        // A second show must give a new latest dialog, so cancel is checked apart from the confirm
        // path.
        VideoEditorAdDialog.show(activity);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.cancel).performClick();
        assertFalse(again.isShowing());
    }
}
