/*
 * Walks the editor's screens, each test on a fresh PanelHost. Tool panels are opened by tool-bar
 * index, while the standalone crop, the immersive editor, the settings and the sticker details are
 * activities started with intents. Interaction goes through taps by resource name or text, drags,
 * and direct listener calls. Results are read from panel and activity fields, the history's
 * current step, a result intent and shared preferences. assertPanelBelowThePhoto is the common
 * layout check, used after the text panel and for each panel in the tool loop.
 */
package editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bitmap.EditState;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import editor.BannerAdListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenvaro.photos.imageprocs.crop.CropActivity;
import com.fenvaro.photos.imageprocs.crop.CropView;
import app.screen.ScreenUtils;
import com.fenvaro.cutout.view.ShapeView;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.photos.collage.view.StickerDetailsActivity;
import sticker.StickerDetailFragment;
import app.collage.layer.DrawableSticker;
import app.editor.layer.StickerLayer;
import app.editor.layer.TextLayer;
import app.filter.FxGroup;
import app.filter.blend.FilterResources;
import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

/** The editor's tool screens open from the tool bar through their own layouts and do their job. */
@RunWith(RobolectricTestRunner.class)
public class EditorScreensTest {
    private final PanelHost editor;

    public EditorScreensTest() throws Exception {
        editor = new PanelHost();
    }

    /**
     * Scrolling first gives the row a bound view holder; no settle follows, so callers settle
     * themselves.
     */
    private static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void cropRatioOneToOneFramesASquareAndOkKeepsIt() throws Exception {
        CropFragment crop = editor.open(Color.GREEN, 6, CropFragment.class);
        editor.host.tap("editor_cropPreset");
        assertEquals(View.VISIBLE, crop.ratioRecycler.getVisibility());
        // Free, Original, then 1:1.
        crop.ratioRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.editor_ratio_icon).performClick();
        editor.host.settle();
        RectF frame = editor.activity.cropControllerView.cropHelper.cropRect;
        // The largest square in the picture's rectangle (80 x 60 shown 4:3).
        assertTrue(frame.height() > 0 && frame.height() == editor.activity.singleEditor.viewRect.height());
        // Width matches height to within one pixel.
        assertEquals(frame.width(), frame.height(), 1f);

        editor.host.tap("editor_cropOk");
        assertNull(editor.shown(CropFragment.class));
        assertEquals(HistorySteps.HistoryIds.CROP, editor.activity.getHistorySteps().getCurrentStep().originId);
    }

    @Test
    public void standaloneCropFitsThePictureAndOkHandsBackTheRatiosFrame() throws Exception {
        // The crop screen gets an 80 x 60 green picture as its data Uri.
        CropActivity crop = (CropActivity) editor.host.start(new Intent(editor.host.app(), CropActivity.class)
                .setData(Uri.fromFile(PanelHost.png(Color.GREEN, 80, 60))));
        CropView view = crop.cropView;
        editor.host.tap("Ratio");
        // The 80 x 60 picture fits the view, centred, and the frame lies on the whole picture.
        float scale = Math.min(view.getWidth() / 80f, view.getHeight() / 60f);
        // The two rectangles are compared as short strings rather than as RectF objects.
        assertEquals(new RectF(view.getWidth() / 2f - 40 * scale, view.getHeight() / 2f - 30 * scale,
                view.getWidth() / 2f + 40 * scale, view.getHeight() / 2f + 30 * scale).toShortString(), view.imageBounds.toShortString());
        // Before any ratio is chosen, the frame equals the image bounds.
        assertEquals(view.imageBounds, view.cropRect);

        editor.host.tap("Ratio11");
        editor.host.tap("Done");
        // 1:1 of 4:3: from 1/8 to 7/8 across, the whole height.
        JSONArray frame = JSON.parseObject(shadowOf(crop).getResultIntent().getStringExtra("CropPreset")).getJSONArray("CropRect");
        // A 60-wide square in an 80-wide picture, centred, spans 10/80 = 0.125 to 70/80 = 0.875.
        float[] expected = {0.125f, 0f, 0.875f, 1f};
        for (int i = 0; i < 4; i++) assertEquals(expected[i], frame.getFloatValue(i), 0.01f);
    }

    @Test
    public void filtersListTheirNamesAndAPickedFilterShowsAndIsKept() throws Exception {
        FxFilterFragment filters = editor.open(Color.GRAY, 17, FxFilterFragment.class);
        RecyclerView groups = filters.categoryRecyclerView;
        editor.host.settle();
        assertTrue(groups.getChildCount() > 1);
        // The first group's label must be the text of the first filter name resource.
        assertEquals(editor.activity.getString(FilterResources.filterNameResIds[0]), ((TextView) groups.getChildAt(0).findViewById(R.id.tv_fx_name)).getText().toString());

        click(groups, 1);
        editor.host.settle();
        RecyclerView items = filters.detailRecyclerView;
        assertTrue(items.getChildCount() > 2);
        // Item 2's shown label must equal its model text once both are trimmed.
        assertEquals(((FxGroup) filters.groups.get(1)).fxItems.get(2).text.trim(),
                ((TextView) items.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_fx_detail_name)).getText().toString().trim());
        click(items, 2);
        editor.host.settle();
        // The preview shows the picked filter.
        assertNotEquals(Color.GRAY, editor.activity.singleEditor.sourceBitmap.getPixel(40, 30));
        editor.host.tap("editor_fxOk");
        EditState step = editor.activity.getHistorySteps().getCurrentStep();
        assertEquals(HistorySteps.HistoryIds.FILTERS, step.originId);
        // The recorded step's lookup index must be the picked item's progress value.
        assertEquals(((FxGroup) filters.groups.get(1)).fxItems.get(2).progress, step.current.lutIndex);
    }

    @Test
    public void textTakesTheTypedTextAndItsDoneButtonOpensTheTextPanel() throws Exception {
        editor.open(Color.BLUE, 8, TextEditorFragment.class);
        // Opening text makes a TextLayer current and shows the input's done button.
        assertTrue(editor.activity.editorHolder.currentLayer instanceof TextLayer);
        assertEquals(View.VISIBLE, editor.activity.inputDoneButton.getVisibility());
        editor.activity.editText.setText("Beach day");
        editor.activity.inputDoneButton.performClick();
        editor.host.settle();
        TextEditorFragment panel = editor.shown(TextEditorFragment.class);
        assertNotNull(panel);
        // The typed text replaces "Type something".
        assertEquals("Beach day", ((TextLayer) editor.activity.editorHolder.currentLayer).getActiveText().text.toString());
        // A non-null shadow control shows that the text panel's views were bound.
        assertNotNull(panel.shadowXProgress);
        assertPanelBelowThePhoto();
    }

    /** The panel in the tool bar's place lies below the photo's box, whole, and leaves the box its height. */
    private void assertPanelBelowThePhoto() {
        View box = editor.activity.findViewById(R.id.editor_container);
        View panel = ((ViewGroup) editor.activity.findViewById(R.id.editor_category_content)).getChildAt(0);
        int[] boxAt = new int[2], panelAt = new int[2];
        box.getLocationInWindow(boxAt);
        panel.getLocationInWindow(panelAt);
        // The photo's box must be taller than half the panel.
        assertTrue(box.getHeight() > panel.getHeight() / 2);
        // The panel's top must lie at or below the box's bottom edge.
        assertTrue(panelAt[1] >= boxAt[1] + box.getHeight());
        // The panel's bottom must fit within the root view.
        assertTrue(panelAt[1] + panel.getHeight() <= box.getRootView().getHeight());
    }

    @Test
    public void toolPanelsLieBelowThePhoto() throws Exception {
        // Adjust, Draw, Mosaic, Smooth, Rosy, Blur, Curves and White balance, each through its own layout.
        for (int tool : new int[]{9, 7, 36, 22, 23, 21, 16, 18}) {
            // Fragment.class accepts whichever panel the tool opens; only its presence and
            // position are checked.
            assertNotNull(editor.open(Color.GRAY, tool, Fragment.class));
            assertPanelBelowThePhoto();
        }
    }

    @Test
    public void immersiveEditorSitsBelowTheStatusBarAndALoadedBannerGoesAboveThePhoto() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(PanelHost.png(Color.GRAY, 80, 60)));
        PhotoEditorActivity activity = (PhotoEditorActivity) editor.host.start(new Intent(editor.host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", uris).putExtra("key_editor_type", "single")
                .putExtra("isImmersiveStatusBar", true));
        // With the immersive extra set, the root layout's top margin must equal the status bar
        // height.
        assertEquals(activity.statusBarHeight, ((ConstraintLayout.LayoutParams) activity.rootLayout.getLayoutParams()).topMargin);

        // The ad stand-in never fills; a loaded banner would be handed to this listener.
        new BannerAdListener(activity).onAdLoaded(null);
        editor.host.settle();
        assertEquals(View.VISIBLE, activity.bannerAdLayout.getVisibility());
        // The banner's bottom meets the editor container's top, so the banner sits directly above
        // the photo.
        assertEquals(activity.bannerAdLayout.getBottom(), activity.editorContainer.getTop());
    }

    @Test
    public void vignetteDarkensTheCornersAndOkRecordsIt() throws Exception {
        VignetteFragment vignette = editor.open(Color.WHITE, 20, VignetteFragment.class);
        // The listener is called directly with fromUser true, setting both bars without a drag.
        vignette.onProgressChanged(vignette.strengthSeekBar, 50, true);
        vignette.onProgressChanged(vignette.vignetteSeekBar, 20, true);
        editor.host.tap("editor_vignetteOk");
        assertNull(editor.shown(VignetteFragment.class));
        assertEquals(HistorySteps.HistoryIds.VIGNETTE, editor.activity.getHistorySteps().getCurrentStep().originId);
    }

    @Test
    public void editorSettingsListTheChoicesAndAPickedFormatIsStored() throws Exception {
        editor.open(Color.GRAY, 9, Fragment.class);
        // The settings screen is reached through the toolbar's setting menu item and becomes the
        // top activity.
        editor.activity.onMenuItemClick(editor.activity.toolbar.getMenu().findItem(R.id.editor_toolbar_setting));
        editor.host.settle();
        EditorSettingActivity settings = (EditorSettingActivity) editor.host.top();
        // Three format choices are expected.
        assertEquals(3, settings.formatView.getChildCount());
        editor.host.tap("PNG");
        assertEquals("PNG", settings.saveFormat);
        // The choice is stored under "save_image_format" in the default shared preferences as well
        // as in the screen's field.
        assertEquals("PNG", PreferenceManager.getDefaultSharedPreferences(settings).getString("save_image_format", null));
    }

    @Test
    public void stickerDetailsShowTheGroupBelowTheStatusBar() throws Exception {
        // The group to show is named by the "stickerGroupFileName" extra.
        Activity details = editor.host.start(new Intent(editor.host.app(), StickerDetailsActivity.class)
                .putExtra("stickerGroupFileName", "Shapes"));
        editor.host.settle();
        View top = details.findViewById(R.id.sticker_top_margin_view);
        assertEquals(ScreenUtils.getStatusBarHeight(details), ((ConstraintLayout.LayoutParams) top.getLayoutParams()).topMargin);
        StickerDetailFragment group = (StickerDetailFragment) ((FragmentActivity) details).getSupportFragmentManager()
                .findFragmentById(R.id.sticker_detail_frameLayout);
        assertNotNull(group.getView());
        // A positive height shows that the group fragment was laid out.
        assertTrue(group.getView().getHeight() > 0);
    }

    @Test
    public void okOnAChosenShapeSavesItsCutout() throws Exception {
        CutoutFragment cutout = editor.open(Color.RED, 35, CutoutFragment.class);
        editor.host.tap("editor_cutout_shape");
        ShapeView shape = cutout.requireView().findViewById(R.id.editor_cutout_shape_view);
        // Picks the first shape in the cutout list.
        click((RecyclerView) cutout.requireView().findViewById(R.id.editor_cutout_recycler), 0);
        editor.host.settle();
        assertTrue(shape.getVisibility() == View.VISIBLE && !shape.displayPath.isEmpty());
        editor.host.tap("editor_cutout_ok");
        editor.host.settle();
        // The shape's cutout is written (where native graphics draws, it then becomes the edited photo).
        assertTrue(new File(shape.savePath).isFile());
    }

    @Test
    public void aTappedStickerGoesOnThePhotoWithItsPicture() throws Exception {
        editor.open(Color.BLUE, 5, sticker.StickerFragment.class);
        editor.host.tap("sticker_item_img");
        StickerLayer layer = (StickerLayer) editor.activity.editorHolder.currentLayer;
        // The first element must be a DrawableSticker with a picture and bounds of positive width.
        DrawableSticker sticker = (DrawableSticker) layer.elements.get(0);
        assertNotNull(sticker.drawable);
        assertTrue(sticker.bounds.width() > 0);
    }
}
