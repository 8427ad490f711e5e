/*
 * Opens the photo editor in multiple-image collage mode on two generated PNGs, goes to the Layout
 * page and its edit tool, then drives the border fragment's seek bars through its listener
 * methods. It checks that the bar values reach the active collage layer and that releasing a bar
 * changes the first tool page.
 */
package editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import host.Host;

/** The border editor, opened from the multiple-image mode's Layout page as the program opens it. */
@RunWith(RobolectricTestRunner.class)
public class CollageBorderFragmentTest {
    private final Host host = new Host();

    @Test
    public void theBorderEditorsBarsChangeTheCollagesBorderAndCorner() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File picture = File.createTempFile("cell", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // Widths of 60 then 80 at a height of 60 give the two cells photos of different
                // shapes.
                Bitmap.createBitmap(60 + i * 20, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(picture));
        }
        Intent intent = new Intent(host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", uris)
                .putExtra("key_editor_type", "collage")
                .putExtra("key_is_new_multiple", true);
        PhotoEditorActivity activity = (PhotoEditorActivity) host.start(intent);
        // settle follows each start and each tap, so the view lookups that come next see the
        // finished page.
        host.settle();
        host.tap("Layout");
        host.settle();
        RecyclerView list = activity.multipleCollageFragment.requireView().findViewById(R.id.editor_multiple_collage_recycler);
        // the third tool page is the edit page
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        host.settle();
        CollageBorderFragment editor = null;
        // The loop keeps the last CollageBorderFragment found; the assertion below fails if none
        // was added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollageBorderFragment) editor = (CollageBorderFragment) f;
        }
        assertNotNull(editor);

        // a drag on a bar reports its progress as the user's
        SeekBar outer = editor.requireView().findViewById(R.id.editor_borderOuterSeekBar);
        // The bar is set and the listener is called with the same value, so the view and the
        // reported progress agree. The layer must then read 30 outer and 12 fillet.
        outer.setProgress(30);
        editor.onProgressChanged(outer, 30, true);
        SeekBar fillet = editor.requireView().findViewById(R.id.editor_borderFilletSeekBar);
        fillet.setProgress(12);
        editor.onProgressChanged(fillet, 12, true);
        assertEquals(30, activity.activeToolEditor.getOuterValue());
        assertEquals(12, activity.activeToolEditor.getFilletValue());

        // the first drag swaps the border tool page for the customize page
        editor.onStopTrackingTouch(outer);
        // pages.valueAt(0) reads the first stored page. Its layoutId must now be the customize
        // icon resource.
        assertEquals(R.drawable.ic_layout_customize, activity.multipleCollageFragment.getAdapter().pages.valueAt(0).layoutId);
    }
}
