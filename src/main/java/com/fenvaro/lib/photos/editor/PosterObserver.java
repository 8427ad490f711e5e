/*
 * Observes CoverSet emissions and turns the first layout in the set into the poster editing setup
 * on PhotoEditorActivity. Every non-empty emission sets the editor's aspect ratio, applies a
 * poster asset path and hides the progress bar. On the first emission only, it builds a
 * PosterLayer with one FreeTransformController per template shape, each paired with the image URI
 * at the same index, and adds a PosterBackgroundLayer for the texts. Depending on autoHideTools,
 * it then either opens PosterFragment in the floating category container or posts a message to the
 * UI handler. All state it reads and writes lives on the activity.
 */
package com.fenvaro.lib.photos.editor;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import app.collage.layer.FreeTransformController;

import app.filter.params.FilterParams;

import app.bitmap.EditState;

import java.util.ArrayList;
import java.util.List;

import app.editor.layer.PosterBackgroundLayer;
import app.editor.layer.PosterLayer;

import app.layout.model.Layout2;
import app.layout.model.PathShape;

import app.collage.resources.CoverSet;

import editor.ui.CategoryMainFragment;
import editor.ui.PosterFragment;

public final class PosterObserver implements Observer {
    public PosterObserver(PhotoEditorActivity c) {
        this.activity = c;
    }

    public final PhotoEditorActivity activity;

    /**
     * A null or empty set is ignored, and the progress bar is then left as it is.
     */
    @Override
    public void onChanged(Object obj2) {
        CoverSet coverSet = (CoverSet) obj2;
        if (coverSet != null && coverSet.size() > 0) {
            activity.dataLoaderC = coverSet;
            // 1. Layout
            Layout2 layout2 = (Layout2) coverSet.valueAt(0);
            // Only the first layout is used; for example, 1080 by 1920 gives a ratio of 0.5625,
            // since the 1.0f factor avoids integer division.
            int coverWidth = layout2.width;
            int coverHeight = layout2.height;

            EditorView editorView = activity.editorView;
            if (editorView != null) {
                editorView.setRadio(1.0f * coverWidth / coverHeight);
            }
            // Layers are built only once; later emissions reuse the existing borderTask and only
            // reapply the layout and path below.
            if (activity.borderTask == null) {
                // 2. Layer
                PosterLayer borderLayer = new PosterLayer(this.activity, this.activity.editorModel);
                activity.borderTask = borderLayer;
                HistorySteps historySteps = activity.historySteps;
                // With autoHideTools set, the poster layer's filter list is replaced by the layers
                // of the current history step, provided that list exists.
                if (historySteps != null && activity.autoHideTools) {
                    EditState editState = historySteps.getCurrentStep();
                    List layers = editState.layers;
                    ArrayList filters = borderLayer.filters;
                    if (filters != null) {
                        filters.clear();
                        borderLayer.filters.addAll(layers);
                    }
                }
                borderLayer.setTemplate(layout2);
                // addElements
                ArrayList<Uri> uriArrayList = activity.imageUris;
                borderLayer.uris.clear();
                borderLayer.uris.addAll(uriArrayList);
                Layout2 template = borderLayer.template;
                if (template != null) {
                    ArrayList<PathShape> shapes = template.paths;

                    int elements_size = borderLayer.uris.size();
                    // Shape count must equal photo count; for example, a template with 3 shapes
                    // and 2 photos throws InflateException out of onChanged.
                    if (shapes.size() != elements_size) {
                        throw new InflateException("deSerialize PosterLayer failed:[Shape.size != element.Size]");
                    }
                    FreeTransformController item;
                    // Shapes and URIs are paired by index, so the order of imageUris decides which
                    // photo fills which shape.
                    for (int idx = 0; idx < elements_size; idx++) {
                        PathShape pathShape = shapes.get(idx);
                        item = new FreeTransformController(borderLayer, pathShape);
                        item.imageUri = borderLayer.uris.get(idx);
                        item.isPosterElement = true;
                        borderLayer.elements.add(item);
                    }
                }

                borderLayer.listener = activity.layerCallback;
                // 3. The layout's texts, drawn over the photos with the poster's picture; a tap on
                // one opens the title editor, which hands its text to filterTask.
                PosterBackgroundLayer textLayer = new PosterBackgroundLayer(this.activity, this.activity.editorModel);
                textLayer.tapListener = activity.callbacks;
                activity.filterTask = textLayer;
                activity.editorHolder.addLayer(textLayer);
                activity.editorHolder.addLayer(borderLayer);
            }

            // The asset path is derived from the photo count; for example, 3 photos give
            // ".../posterCollage3/highRes/poster_3_1.webp".
            int postRadio = activity.imageUris.size();
            String selectPath = "file:///android_asset/editor_posters/posterCollage" + postRadio + "/highRes/poster_" + postRadio + "_1" + ".webp";
            PhotoEditorActivity.applyPosterLayout(activity, selectPath, layout2);
            // A selectPath that is already set is kept; the derived path only fills an empty one.
            if (TextUtils.isEmpty(activity.selectPath)) {
                activity.selectPath = selectPath;
            }
            // Without autoHideTools, the category list is reset to position 0 and PosterFragment
            // is shown. This happens only when both fragmentManager and adjustController2 are
            // non-null; otherwise no fragment opens.
            if (!activity.autoHideTools) {
                FragmentManager manager = this.activity.fragmentManager;
                if (manager != null) {
                    CategoryMainFragment categoryMainFragment = activity.adjustController2;
                    if (categoryMainFragment != null) {
                        RecyclerView.Adapter adapter = categoryMainFragment.adapter;
                        if (adapter != null) {
                            categoryMainFragment.selectedPosition = 0;
                            adapter.notifyItemChanged(0);
                        }
                        FragmentManager fragmentManager = (manager);
                        androidx.fragment.app.FragmentTransaction backStackRecord = fragmentManager.beginTransaction();

                        activity.hideSomeTools(true);
                        PosterFragment posterFragment = new PosterFragment();
                        // The same fragment instance is stored in both fields, and the transaction
                        // below uses brushFragment2.
                        this.activity.currentFragment2 = this.activity.brushFragment2 = posterFragment;
                        activity.categoryContainer.setBackgroundColor(0);
                        Bundle bundle = new Bundle();
                        bundle.putInt("layoutSelectPosition", activity.layoutSelectPosition);
                        ArrayList<Uri> arrayList = activity.imageUris;
                        if (arrayList != null) {
                            bundle.putInt("posterImageSize", arrayList.size());
                        }
                        bundle.putString("key_select_path", activity.selectPath);
                        // isLayoutInitLoad is passed, then cleared, so only the first poster
                        // fragment created receives true.
                        bundle.putBoolean("layoutInitLoad", activity.isLayoutInitLoad);
                        bundle.putBoolean("isImmersiveStatusBar", activity.immersiveStatusBar);
                        bundle.putBoolean("key_is_domestic", activity.isDomestic);
                        activity.isLayoutInitLoad = false;
                        activity.brushFragment2.setArguments(bundle);
                        int categoryAnimation1 = R.anim.editor_anim_category_float_enter;
                        int categoryAnimation2 = R.anim.editor_anim_category_float_exit;

                        backStackRecord.setCustomAnimations(categoryAnimation1, categoryAnimation2, 0, 0);
                        int finalI = R.id.editor_categoryFloatFragment;
                        backStackRecord.replace(finalI, activity.brushFragment2, null);
                        // commitAllowingStateLoss lets the replace go through even after the
                        // activity has saved its state, accepting that the change may be lost on
                        // restore.
                        backStackRecord.commitAllowingStateLoss();
                    }
                }
            } else {
                Handler uiHandler = activity.uiHandler;
                if (uiHandler != null) {
                    // On the autoHideTools path, only message 9 is posted to the UI handler, and
                    // no fragment is opened here.
                    uiHandler.sendEmptyMessage(9);
                }
            }
            // The progress bar is hidden on every non-empty emission, whichever branch ran.
            activity.progressBar.setVisibility(View.GONE);
        }

    }
}
