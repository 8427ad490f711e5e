/*
 * Applies a newly observed, non-empty CoverSet as a splicing layout on the editor activity. The
 * first entry is a Layout2 whose width and height set the editor view's aspect ratio. A
 * SplicingLayer is built only when none exists yet. It restores filters from history, copies the
 * image URIs, creates one PhotoItemView per path shape, and joins the editor holder. Every change
 * then passes a cover asset path and the layout to onSplicingLayoutApplied and recolours the
 * background layer. It ends on one of three UI paths chosen by autoHideTools and firstRun.
 */
package com.fenvaro.lib.photos.editor;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import app.collage.resources.CoverSet;
import app.filter.params.FilterParams;
import app.collage.layer.PhotoItemView;
import app.editor.layer.BackgroundLayer;
import app.editor.layer.SplicingLayer;
import app.editor.ImageLayer;
import app.editor.Layout2;
import app.editor.PathShape;
import app.bitmap.EditState;
import editor.ui.MultipleEditFragment;
import editor.ui.CategoryMainFragment;
import editor.ui.SplicingCoverFragment;

import java.util.ArrayList;
import java.util.List;

public final class SplicingObserver implements Observer {
    public final PhotoEditorActivity activity;

    public SplicingObserver(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        PhotoEditorActivity photoEditorActivity;
        CoverSet coverSet = (CoverSet) obj;
        if (coverSet != null && coverSet.size() > 0) {
            photoEditorActivity = this.activity;
            photoEditorActivity.dataLoaderD = coverSet;
            // Only the first item is used, and it must be a Layout2 or the cast throws
            // ClassCastException.
            Layout2 layout = (Layout2) coverSet.valueAt(0);
            photoEditorActivity.splicingLayout = layout;
            // The ratio is computed in float, so 1080 by 1920 gives 0.5625. A height of 0 yields
            // an infinite or NaN ratio rather than an exception.
            int width = layout.width;
            int height = layout.height;
            EditorView editorView = photoEditorActivity.editorView;
            if (editorView != null) {
                editorView.setRadio(width * 1.0f / height);
            }
            photoEditorActivity = this.activity;
            // Only the first non-empty change builds the layer and its items. Later changes reuse
            // it, and their layout affects only the ratio, the cover, and the background.
            if (photoEditorActivity.splicingEditor2 == null) {
                photoEditorActivity.splicingEditor2 = new SplicingLayer(photoEditorActivity, photoEditorActivity.editorModel);
                PhotoEditorActivity photoEditorActivity2 = this.activity;
                HistorySteps historySteps = photoEditorActivity2.historySteps;
                // Restore filters from the current history step
                if (historySteps != null && photoEditorActivity2.autoHideTools) {
                    EditState editState = historySteps.getCurrentStep();
                    SplicingLayer historyLayer = this.activity.splicingEditor2;
                    List layers = editState.layers;
                    ArrayList arrayList2 = historyLayer.filters;
                    if (arrayList2 != null) {
                        arrayList2.clear();
                        historyLayer.filters.addAll(layers);
                    }
                }
                // The item loop below reads splicingLayer.shape; when it is null, no items are
                // created.
                this.activity.splicingEditor2.setData(layout, false);
                photoEditorActivity = this.activity;
                SplicingLayer splicingLayer = photoEditorActivity.splicingEditor2;
                ArrayList<Uri> imageUris = photoEditorActivity.imageUris;
                splicingLayer.uris.clear();
                splicingLayer.uris.addAll(imageUris);
                Layout2 splicingLayout = splicingLayer.shape;
                if (splicingLayout != null) {
                    ArrayList<PathShape> shapes = splicingLayout.pathShapes;
                    ArrayList elementParams = splicingLayout.images;
                    int size = splicingLayer.uris.size();
                    // Only the path shapes are checked against the URI count. images.get(i) is
                    // still read for each i on the configured path, so that list needs at least as
                    // many entries as there are URIs.
                    if (shapes.size() != size) {
                        throw new InflateException("deSerialize SplicingHelper failed:[Shape.size != element.Size]");
                    }
                    // One item per image, placed by the shape at the same index
                    for (int i = 0; i < size; i++) {
                        PathShape shape = shapes.get(i);
                        PhotoItemView item = new PhotoItemView(splicingLayer, shape);
                        // Per-item configuration from the layout's images applies only to a layer
                        // that is not restored and has a non-empty image list. Otherwise the item
                        // is built without a border.
                        if (elementParams != null && !splicingLayer.isRestored && elementParams.size() > 0) {
                            ImageLayer element = (ImageLayer) elementParams.get(i);
                            item.setItemConfig(element);
                            float offset = item.paddingTop = element.paddingTop;
                            Layout2 currentLayout = splicingLayer.shape;
                            item.topHeight = currentLayout.topHeight;
                            item.layoutWidth = currentLayout.width;
                            // The padding and base width come from the last element only. With 3
                            // images this happens at i == 2, using that element's paddingTop and
                            // the layout's bottomHeight.
                            if (i == elementParams.size() - 1) {
                                splicingLayer.padding = offset;
                                splicingLayer.baseWidth = splicingLayer.shape.bottomHeight;
                            }
                        } else {
                            item.hasBorder = false;
                        }
                        item.imageUri = (Uri) splicingLayer.uris.get(i);
                        // Items record whether the layer was restored, the same flag that skipped
                        // per-item configuration above.
                        item.fromJson = splicingLayer.isRestored;
                        item.index = i;
                        splicingLayer.elements.add(item);
                    }
                }
                photoEditorActivity = this.activity;
                splicingLayer = photoEditorActivity.splicingEditor2;
                splicingLayer.listener = photoEditorActivity.splicingListener;
                photoEditorActivity.editorHolder.addLayer(splicingLayer);
            }
            int size = this.activity.imageUris.size();
            // The path is built from the image count, so 4 images give
            // ".../splicingCollage4/highRes/splicing_4_1.webp".
            String coverPath = "file:///android_asset/editor_splicings/splicingCollage" + size + "/highRes/splicing_" + size + "_1.webp";
            this.activity.onSplicingLayoutApplied(coverPath, layout);
            BackgroundLayer backgroundLayer2 = this.activity.backgroundProcessor;
            if (backgroundLayer2 != null) {
                backgroundLayer2.showColor = true;
                String backgroundColor = layout.backgroundColor;
                backgroundLayer2.customImage = false;
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as a colour without a leading '#' that is not a known name.
                backgroundLayer2.color = Color.parseColor(backgroundColor);
                backgroundLayer2.release();
            }
            photoEditorActivity = this.activity;
            // Without auto-hide, the cover fragment is opened. With auto-hide on the first run,
            // message 9 is sent. Otherwise, the bottom panel is switched to its current panel type
            // again.
            if (!photoEditorActivity.autoHideTools) {
                if (photoEditorActivity.fragmentManager != null) {
                    CategoryMainFragment categoryMainFragment = photoEditorActivity.adjustController2;
                    if (categoryMainFragment != null) {
                        RecyclerView.Adapter adapter = categoryMainFragment.adapter;
                        if (adapter != null) {
                            // The category list's selection is reset to position 0, and only that
                            // row is redrawn.
                            categoryMainFragment.selectedPosition = 0;
                            adapter.notifyItemChanged(0);
                        }
                        FragmentManager fragmentManager = photoEditorActivity.fragmentManager;
                        androidx.fragment.app.FragmentTransaction aVar = fragmentManager.beginTransaction();
                        photoEditorActivity.setToolsVisible(true);
                        SplicingCoverFragment editorFragment = new SplicingCoverFragment();
                        photoEditorActivity.frameManager = editorFragment;
                        photoEditorActivity.currentFragment2 = editorFragment;
                        // A background colour of 0 is fully transparent.
                        photoEditorActivity.categoryContainer.setBackgroundColor(0);
                        Bundle bundle = new Bundle();
                        bundle.putInt("layoutSelectPosition", photoEditorActivity.layoutSelectPosition);
                        ArrayList<Uri> arrayList3 = photoEditorActivity.imageUris;
                        if (arrayList3 != null) {
                            bundle.putInt("splicingImageSize", arrayList3.size());
                        }
                        bundle.putBoolean("layoutInitLoad", photoEditorActivity.isLayoutInitLoad);
                        bundle.putString("initSelectPath", photoEditorActivity.selectPath);
                        bundle.putInt("deviceLevel", photoEditorActivity.deviceLevel);
                        bundle.putBoolean("isImmersiveStatusBar", photoEditorActivity.immersiveStatusBar);
                        // The flag is cleared after it has been copied into the arguments, so only
                        // the first cover fragment sees an initial load.
                        photoEditorActivity.isLayoutInitLoad = false;
                        photoEditorActivity.frameManager.setArguments(bundle);
                        aVar.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit, 0, 0);
                        aVar.replace(R.id.editor_categoryFloatFragment, photoEditorActivity.frameManager, null);
                        // commitAllowingStateLoss lets the replacement go through even after the
                        // activity state was saved, at the cost that it may be lost on restore.
                        aVar.commitAllowingStateLoss();
                    }
                }
                // selectPath is cleared on this path even when no fragment was opened because the
                // manager or the category fragment was null.
                photoEditorActivity.selectPath = null;
            } else if (photoEditorActivity.firstRun) {
                Handler handler = photoEditorActivity.uiHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(9);
                }
            } else {
                MultipleEditFragment bottomPanelFragment = photoEditorActivity.bottomPanelFragment;
                if (bottomPanelFragment != null) {
                    bottomPanelFragment.switchPanel(bottomPanelFragment.panelType);
                }
            }
            // The progress bar is hidden only inside the non-empty branch.
            this.activity.progressBar.setVisibility(View.GONE);
        }
    }
}
