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
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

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
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import host.Host;

/** Double exposure from the editor's tool bar: a second picture is blended over the photo. */
@RunWith(RobolectricTestRunner.class)
public class DualExposureFragmentTest {
    private Host host;
    private File store;

    private static File png(int color, int width, int height) throws Exception {
        File file = File.createTempFile("picture", ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private DualExposureFragment openPanel() throws Exception {
        host = new Host();
        store = Files.createTempDirectory("store").toFile();
        host.pictures(store);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(png(Color.RED, 80, 60)));
        PhotoEditorActivity activity = (PhotoEditorActivity) host.start(new Intent(host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", uris).putExtra("key_editor_type", "single"));
        host.settle();
        RecyclerView bar = activity.findViewById(R.id.editor_categoryRecyclerView);
        CategoryMainFragment.CategoryAdapter adapter = (CategoryMainFragment.CategoryAdapter) bar.getAdapter();
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).textRes == R.string.editor_dual_exposure) bar.scrollToPosition(i);
        }
        host.settle();
        host.tap(activity.getString(R.string.editor_dual_exposure));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DualExposureFragment) return (DualExposureFragment) fragment;
        }
        throw new AssertionError("no dual exposure panel");
    }

    /** The picture that the gallery picker hands back for the panel's replace button. */
    private void pick(DualExposureFragment panel, File picture) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        panel.onActivityResult(88, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key-select-paths", paths));
        host.settle();
    }

    private void tapRow(DualExposureFragment panel, int position) {
        panel.recyclerView.scrollToPosition(position);
        host.settle();
        panel.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.settle();
    }

    @Test
    public void pickedPictureIsBlendedInTheChosenModeAndTheSaveKeepsIt() throws Exception {
        DualExposureFragment panel = openPanel();
        PhotoEditorActivity activity = (PhotoEditorActivity) panel.getActivity();
        File picture = png(Color.BLUE, 40, 30);
        pick(panel, picture);
        assertEquals(7, panel.adapter.getItemCount());
        BlendSticker blended = activity.layerStateHolder.selected;
        assertNotNull(blended.drawable);

        // Screen, at half strength: the blended picture takes both.
        tapRow(panel, 1);
        panel.strengthSeekBar.setProgress(50);
        assertEquals(1, blended.blendModeIndex);
        assertEquals(127, blended.alpha);

        // A frame is drawn, as on a device (the host draws none): the picture shows blended.
        View editor = activity.findViewById(R.id.editor_editorView);
        editor.draw(new Canvas(Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888)));
        host.tap("editor_dualExposureOk");
        assertFalse(panel.isAdded());
        EditState step = activity.getHistorySteps().getCurrentStep();
        assertEquals(HistorySteps.HistoryIds.DOUBLE_EXPOSURE, step.originId);
        assertEquals(picture.getAbsolutePath(), step.overlayParams.tag);
        assertEquals(1, step.overlayParams.offset);
        assertEquals(127, step.overlayParams.alpha);
        assertEquals(40F / 30F, step.overlayParams.width / step.overlayParams.height, 0.01F);

        activity.onMenuItemClick(activity.toolbar.getMenu().findItem(R.id.editor_toolbarMenuSave));
        host.settle();
        List<File> saved = Files.walk(store.toPath()).map(java.nio.file.Path::toFile).filter(File::isFile)
                .collect(Collectors.toList());
        assertEquals(1, saved.size());
    }

    @Test
    public void theMaskIsPaintedOnlyOnceAPictureIsPicked() throws Exception {
        DualExposureFragment panel = openPanel();
        PhotoEditorActivity activity = (PhotoEditorActivity) panel.getActivity();
        host.tap("editor_exposure_adjust");
        assertEquals(activity.getString(R.string.editor_dual_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, panel.strengthSeekBar.getVisibility());

        pick(panel, png(Color.BLUE, 40, 30));
        host.tap("editor_exposure_adjust");
        BrushLayer mask = activity.stickerLayerController.selected;
        assertEquals(activity.stickerLayerController, activity.editorHolder.currentLayer);
        assertTrue(mask.drawingEnabled);
        assertEquals(1, mask.drawMode);
        panel.onCheckedChanged(panel.operateGroup, R.id.rb_dual_exposure_draw);
        assertEquals(0, mask.drawMode);
        panel.sizeSeekBar.setProgress(90);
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
        pick(panel, png(Color.BLUE, 40, 30));
        assertFalse(activity.editorModel.enabled);
        host.tap("editor_dualExposureCancel");
        assertTrue(activity.editorModel.enabled);
        assertFalse(panel.isAdded());
    }
}
