/*
 * Tests the double-exposure panel, which blends a second picture over a red photo. openPanel
 * creates the PanelHost with the given picture files and stores it and its host in fields, so it
 * must run before pick or tapRow in every test. A picture reaches the panel either through the
 * real gallery picker activity or by handing onActivityResult a path list directly. The checks
 * cover the selected BlendSticker's mode and alpha, the BrushLayer mask that the adjust tab
 * enables, the step recorded on OK, and the editor model's enabled flag on cancel.
 */
package editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import collage.photocollage.editor.collagemaker.R;
import app.bitmap.EditState;
import app.collage.layer.BlendSticker;
import app.collage.layer.BrushLayer;
import app.collage.resources.EditorUtils;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListFragment;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import host.Host;

/** Double exposure from the editor's tool bar: a second picture is blended over the photo. */
@RunWith(RobolectricTestRunner.class)
public class DualExposureFragmentTest {
    /**
     * These fields stay null until openPanel runs; each test sets them afresh.
     */
    private PanelHost editor;
    private Host host;

    private DualExposureFragment openPanel(File... pictures) throws Exception {
        editor = new PanelHost(pictures);
        host = editor.host;
        return editor.open(Color.RED, 24, DualExposureFragment.class);
    }

    /** The picture that the gallery picker hands back for the panel's replace button. */
    private void pick(DualExposureFragment panel, File picture) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // Skips the picker and delivers its result straight to the panel: request code 88 and a
        // one-path list under "key-select-paths".
        panel.onActivityResult(88, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key-select-paths", paths));
        host.settle();
    }

    private void tapRow(DualExposureFragment panel, int position) {
        // Scrolling first lets the row get a bound view holder; for a row that is not laid out,
        // findViewHolderForAdapterPosition returns null and the click would throw.
        panel.recyclerView.scrollToPosition(position);
        host.settle();
        panel.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.settle();
    }

    @Test
    public void pickedPictureIsBlendedInTheChosenModeAndTheSaveKeepsIt() throws Exception {
        File picture = PanelHost.png(Color.BLUE, 40, 30);
        DualExposureFragment panel = openPanel(picture);
        PhotoEditorActivity activity = (PhotoEditorActivity) panel.getActivity();
        // The picture button opens the gallery picker on the device's pictures; a tap picks one.
        host.tap("editor_dual_exposure_replace");
        // The replace tap started the picker, which is now the top activity.
        AppCompatActivity picker = (AppCompatActivity) host.top();
        SelectListFragment list = null;
        // The list fragment is a child of a page fragment, so the search goes one level into each
        // page's child manager; the last match wins, and with none the lookup below throws.
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child instanceof SelectListFragment) list = (SelectListFragment) child;
            }
        }
        RecyclerView grid = list.requireView().findViewById(R.id.media_item_recycler_view);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        host.settle();
        // Seven mode rows once a picture is in, so row 6 used later is the last one.
        assertEquals(7, panel.adapter.getItemCount());
        BlendSticker blended = activity.layerStateHolder.selected;
        assertNotNull(blended.drawable);

        // Screen, at half strength: the blended picture takes both.
        tapRow(panel, 1);
        // 127 is half of 255 with the fraction dropped, the alpha expected at progress 50.
        panel.strengthSeekBar.setProgress(50);
        // Row 1 selects blend mode index 1.
        assertEquals(1, blended.blendModeIndex);
        assertEquals(127, blended.alpha);

        // A frame is drawn, as on a device (the host draws none): the picture shows blended.
        View canvas = activity.findViewById(R.id.editor_editorView);
        // The frame is drawn into an off-screen bitmap of the editor view's own size, so the
        // blended drawing runs before OK records the step.
        canvas.draw(new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
        host.tap("editor_dualExposureOk");
        assertFalse(panel.isAdded());
        EditState step = activity.getHistorySteps().getCurrentStep();
        assertEquals(HistorySteps.HistoryIds.DOUBLE_EXPOSURE, step.originId);
        // The tag is expected under the store's Pictures directory with the picked file's name,
        // not at the path that png returned.
        assertEquals(new File(editor.store, "Pictures/" + picture.getName()).getAbsolutePath(), step.overlayParams.tag);
        // The overlay's offset holds the blend mode index, 1, and its alpha holds the strength's
        // 127.
        assertEquals(1, step.overlayParams.offset);
        assertEquals(127, step.overlayParams.alpha);
        // The overlay keeps the picture's 40:30 shape, about 1.333, within 0.01.
        assertEquals(40F / 30F, step.overlayParams.width / step.overlayParams.height, 0.01F);

        assertEquals(1, editor.save().size());
    }

    @Test
    public void theMaskIsPaintedOnlyOnceAPictureIsPicked() throws Exception {
        DualExposureFragment panel = openPanel();
        PhotoEditorActivity activity = (PhotoEditorActivity) panel.getActivity();
        host.tap("editor_exposure_adjust");
        // Without a picture, adjust only shows the tip toast and the strength bar stays up, so no
        // mask mode starts.
        assertEquals(activity.getString(R.string.editor_dual_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, panel.strengthSeekBar.getVisibility());

        pick(panel, PanelHost.png(Color.BLUE, 40, 30));
        host.tap("editor_exposure_adjust");
        BrushLayer mask = activity.stickerLayerController.selected;
        // Adjust makes the sticker layer controller the current layer, so touches on the editor go
        // to the mask.
        assertEquals(activity.stickerLayerController, activity.editorHolder.currentLayer);
        assertTrue(mask.drawingEnabled);
        assertEquals(1, mask.drawMode);
        // A drag paints the mask where the finger goes; it moves no mask.
        RectF box = new RectF(mask.mappedBounds);
        // A horizontal drag from 20% to 80% of the width at 30% of the height must give exactly
        // one painted path.
        host.drag("editor_editorView", 0.2F, 0.3F, 0.8F, 0.3F);
        assertEquals(1, mask.paths.size());
        // The bounds are compared with a copy taken before the drag, so a drag that moved the mask
        // would fail here.
        assertEquals(box, mask.mappedBounds);
        // The radio listener is called directly with the draw button's id, which switches the
        // mask's draw mode from 1 to 0.
        panel.onCheckedChanged(panel.operateGroup, R.id.rb_dual_exposure_draw);
        assertEquals(0, mask.drawMode);
        panel.sizeSeekBar.setProgress(90);
        // Size progress 90 is expected to give a stroke of 30 dp in pixels, compared after
        // truncation to int.
        assertEquals(EditorUtils.dpToPx(activity, 30), (int) mask.strokeSize);

        // Back to the strength tab: the blended picture takes the touches again.
        host.tap("editor_dual_exposure");
        assertEquals(activity.layerStateHolder, activity.editorHolder.currentLayer);
        assertFalse(mask.drawingEnabled);

        // Multiply, the last mode, has nothing to adjust.
        tapRow(panel, 6);
        assertEquals(View.GONE, panel.adjustLayout.getVisibility());
    }

    @Test
    public void cancelGivesTheEditorItsEditsBack() throws Exception {
        DualExposureFragment panel = openPanel();
        PhotoEditorActivity activity = (PhotoEditorActivity) panel.getActivity();
        pick(panel, PanelHost.png(Color.BLUE, 40, 30));
        // Picking a picture disables the editor model; cancel must enable it again and remove the
        // panel.
        assertFalse(activity.editorModel.enabled);
        host.tap("editor_dualExposureCancel");
        assertTrue(activity.editorModel.enabled);
        assertFalse(panel.isAdded());
    }
}
