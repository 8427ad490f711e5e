package com.fenvaro.lib.photos.editor;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.editor.layer.BackgroundLayer;
import app.editor.layer.CollageLayer;
import app.editor.layer.FreeBackgroundLayer;
import app.editor.layer.FreeEffectSplicingLayer;
import app.editor.layer.PosterLayer;
import app.editor.layer.SingleImageLayer;
import app.editor.layer.SplicingLayer;

import app.collage.layer.FreeTransformController;
import app.collage.layer.ImageItem2;
import app.collage.layer.MirrorImageLayer;
import app.collage.layer.PhotoItemView;

import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.ProcessingService;

import java.util.ArrayList;
import java.util.List;

import editor.ui.CategoryFloatFragment;
import visibility.EditorOptionFragment;
import visibility.EditorPanelFragment;
import visibility.EditorToolFragment;
import editor.ui.FreeBackgroundFragment;
import editor.ui.LayoutPageFragment;
import editor.ui.LayoutPageFragment2;
import editor.ui.OperateFragment2;
import editor.ui.OperateFragment3;
import editor.ui.SplicingCoverFragment;

import listener.ActivityCallback;
import listener.AspectRatioListener2;
import listener.EditorHost;
import listener.LayerCallback;
import listener.ProgressListener;

import loader.ImageSourceHost;
import loader.LoadJob;
import loader.ResourceLoader;

import callback.EditorListener;
import model.LayerMaskerView;
import app.edit.LayerStack;
import app.edit.PresetJob;
import app.edit.ProgressJobGroup;
import app.bitmap.ElementRegistry;
import pool.PoolManager;
import app.bitmap.PooledBitmap;
import task.AnimationInfo;
import editor.adapter.ColorAdapter;
import adapter.ImageAdapter;
import image.ImageJob;
import layout.Layout2;
import app.collage.resources.CoverSet;
import app.layout.loader.LayoutViewModel;

/**
 * Editor screen that hosts the layer stack and receives results from the pickers, the output
 * settings page and the cut-out screen it launches.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, ResourceLoader.LoaderListener, ImageSourceHost,
        View.OnClickListener,
        View.OnLayoutChangeListener,
        EditorHost,
        AspectRatioListener2, ActivityCallback, EditorListener, Toolbar.OnMenuItemClickListener {

    public BackgroundLayer backgroundLayer;
    public ArrayList<Uri> imageUris;
    public String savePath;
    public String descriptionStr;
    public SharedPreferences sharedPreferences;
    public String captionStr;
    public ConstraintLayout rootLayout;
    public Toolbar toolbar;
    public ImageItem2 imageTextItem;
    public FreeTransformController freeTransformController;
    public PhotoItemView photoItemView;
    public LayerMaskerView editorModel;
    public FreeEffectSplicingLayer effectSplicingLayer;
    public LayerStack editorHolder;
    public FreeBackgroundLayer freeBackgroundLayer;
    public ImageButton next;
    public MirrorImageLayer mirrorImageLayer;
    public SingleImageLayer singleImageLayer;
    public PosterLayer posterLayer;
    public SplicingLayer splicingLayer;
    public ImageView imageView;
    public CollageLayer activeToolEditor;
    public ProcessingService processingService;
    public ProgressListener progressView;
    public EditorView editorView;
    public AppCompatTextView title;
    public ActivityHandler uiHandler;
    public AppCompatImageView back;
    public EditorToolFragment toolFragment;
    public LayoutPageFragment2 adjustFragment;
    public EditorOptionFragment optionFragment;
    public EditorPanelFragment panelFragment;
    public LayoutPageFragment layoutPageFragment;
    public FreeBackgroundFragment freeBackgroundFragment;
    public CategoryFloatFragment categoryFloatFragment;
    public OperateFragment3 operateFragment3;
    public SplicingCoverFragment splicingCoverFragment;
    public OperateFragment2 operateFragment2;
    public Fragment currentFragment2 = null;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public String styleName = "default";
    public boolean followSystem = false;
    public boolean immersiveStatusBar = false;
    /**
     * Same value as the fallback read from the output page result, so a result without this extra
     * leaves the size unchanged.
     */
    public int saveImageSize = 1920;
    public String outputFormat = "JPEG";// 默认jpeg
    /**
     * Same value as the fallback read from the output page result.
     */
    public int saveImageQuality = 100;
    public boolean isPickingImage = false;

    public static final int CHOOSE_FROM_ALL = 1;
    public static final int CHOOSE_FROM_COLLAGE = 2;
    public static final int REQUEST_FROM_BORDER = 3;
    public static final int REQUEST_FRAME_PIC = 4;
    public static final int REQUEST_COLOR_PIC = 5;
    public static final int REQUEST_OUTPUT_PAGE = 6;

    /**
     * Message code for uiHandler, not a request code, so sharing the value 1 with CHOOSE_FROM_ALL
     * does not clash.
     */
    private static final int REFRESH_PIC = 1;

    private static final int REQUEST_BACKGROUND_IMAGE = 7;
    private static final int REQUEST_FRAME_BLUR = 8;

    public static final int REQUEST_STICKER_PIC = 10;
    public static final int REQUEST_SPLICING_PIC = 11;
    public static final int CUT_OUT_PIC = 12;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CHOOSE_FROM_ALL) {
                // Only the first picked Uri is used, and it replaces the whole list, so afterwards
                // imageUris holds exactly one entry.
                ArrayList<Uri> rawList = data.getParcelableArrayListExtra("key-select-uris");
                if (rawList == null || rawList.isEmpty()) return;
                Uri pressedUri = rawList.get(0);
                imageUris = new ArrayList<>();
                imageUris.add(pressedUri);
                // The refresh goes through uiHandler as a message rather than being done inline
                // here.
                uiHandler.obtainMessage(REFRESH_PIC).sendToTarget();

            } else if (requestCode == CHOOSE_FROM_COLLAGE) {
                // imageUris is overwritten even when the result is null or has a single Uri;
                // layouts are loaded only for two or more images.
                imageUris = data.getParcelableArrayListExtra("result_multi_pick");
                if (imageUris != null && imageUris.size() > 1) {
                    LayoutViewModel viewModel = new ViewModelProvider(this).get(LayoutViewModel.class);
                    // Bound to this activity's lifecycle; every emission adds another CollageLayer
                    // built from the first layout in the set.
                    viewModel.loadLayouts(imageUris.size()).observe(this, new Observer<CoverSet>() {
                        @Override
                        public void onChanged(CoverSet layouts) {
                            // An empty or null set adds nothing.
                            if (layouts == null || layouts.size <= 0) return;
                            Layout2 layout2 = (Layout2) layouts.items[0];
                            CollageLayer collageLayer = new CollageLayer(PhotoEditorActivity.this, editorModel);
                            collageLayer.setLayout(layout2);
                            editorHolder.addLayer(collageLayer);
                        }
                    });
                }

            } else if (requestCode == REQUEST_FROM_BORDER) {

            } else if (requestCode == REQUEST_FRAME_PIC) {
                isPickingImage = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri pressedUri = uris.get(0);
                    // The replacement needs the active collage layer, the selected text item and
                    // the processing service; if any is missing, only a toast is shown.
                    if (activeToolEditor == null || imageTextItem == null || processingService == null) {
                        Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Choosing an image that is already in the editor is refused with a toast.
                    // Otherwise every entry whose path equals the selected item's path is swapped,
                    // not just the first.
                    if (!imageUris.contains(pressedUri)) {
                        for (int i = 0; i < imageUris.size(); i++) {
                            if (imageTextItem.uri.getPath().equals(imageUris.get(i).getPath())) {
                                imageUris.set(i, pressedUri);
                            }
                        }
                        CollageLayer collageLayer = activeToolEditor;
                        PoolManager pooler = processingService.poolManager;
                        ImageItem2 selectedItem = collageLayer.selectedItem;
                        // imageUris has already been updated at this point, even if no item is
                        // selected.
                        if (selectedItem == null) return;
                        collageLayer.replaced = true;
                        selectedItem.replaced = true;
                        for (int i = 0; i < collageLayer.uris.size(); i++) {
                            if (selectedItem.uri.equals(collageLayer.uris.get(i))) {
                                collageLayer.uris.set(i, pressedUri);// 将原缓存的uri替换为新的uri

                                // Both entries are looked up before selectedItem.uri is
                                // overwritten below, so lord still belongs to the image being
                                // replaced.
                                ElementRegistry lord = pooler.getEntry(selectedItem.uri);
                                ElementRegistry photoLord = pooler.getEntry(pressedUri);
                                //清空已经缓存的结果
                                if (photoLord.entries.size() > 0) {
                                    photoLord.entries.clear();
                                }
                                // Type 1 job for the new image, sent on its own. The replayed
                                // cached jobs below skip type 1 so it is not queued twice.
                                PresetJob imagePresetJob = new PresetJob(PipeType.Preview, 1);
                                imagePresetJob.uri = pressedUri;
                                imagePresetJob.target = selectedItem;
                                // When no layerCallback is set, neither job from this block is
                                // submitted.
                                if (collageLayer.layerCallback != null) {
                                    collageLayer.layerCallback.setOverlay(imagePresetJob);
                                }
                                ProgressJobGroup multiPresetJob = new ProgressJobGroup<>(PipeType.Preview);
                                ArrayList<PooledBitmap> caches = lord.entries;
                                // Counts every cached entry, including ones that are not
                                // PresetJobs and type 1 ones that are not replayed.
                                collageLayer.presetCount = caches.size();
                                if (caches.size() > 0) {
                                    // Walks the cache from last to first, so jobs join the group
                                    // in reverse of their stored order.
                                    for (int k = caches.size() - 1; k >= 0; k--) {
                                        AnimationInfo job = caches.get(k).job;
                                        // Only PresetJob entries carry presets that can be
                                        // replayed on the new image; other cached jobs are
                                        // ignored.
                                        if (job instanceof PresetJob) {
                                            PresetJob presetJob = (PresetJob) job;
                                            int type = presetJob.type;
                                            PresetJob tempJob = new PresetJob(PipeType.Preview, type);
                                            tempJob.uri = pressedUri;
                                            tempJob.setPresets(presetJob.presets);
                                            tempJob.target = selectedItem;
                                            // Marks the job as rebuilt from cached presets.
                                            tempJob.fromCache = true;
                                            if (type != 1) {
                                                multiPresetJob.add(tempJob);
                                            }
                                        }
                                    }
                                    if (collageLayer.layerCallback != null) {
                                        collageLayer.layerCallback.setOverlay(multiPresetJob);
                                    }
                                }
                                // Updated only after the pool lookups above, which depend on the
                                // old Uri.
                                selectedItem.uri = pressedUri;
                                collageLayer.items.set(i, selectedItem);
                                // Only the first slot holding the old Uri is replaced.
                                break;
                            }
                        }
                        // Cleared after every replacement attempt, including when no slot matched.
                        collageLayer.lastItem = null;
                    } else {
                        Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == REQUEST_STICKER_PIC) {
                isPickingImage = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri pressedUri = uris.get(0);
                    // Poster replacement follows the same steps as the collage case, but it
                    // submits the jobs through processJob directly instead of through a layer
                    // callback.
                    if (posterLayer == null || freeTransformController == null) {
                        Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!imageUris.contains(pressedUri)) {
                        for (int i = 0; i < imageUris.size(); i++) {
                            if (freeTransformController.uri.getPath().equals(imageUris.get(i).getPath())) {
                                imageUris.set(i, pressedUri);
                            }
                        }
                        PosterLayer layer = posterLayer;
                        FreeTransformController selectedItem = layer.selectedItem;
                        if (selectedItem == null) return;
                        selectedItem.replaced = true;
                        for (int i = 0; i < layer.uris.size(); i++) {
                            if (selectedItem.uri.equals(layer.uris.get(i))) {
                                layer.uris.set(i, pressedUri);
                                // Fetched while selectedItem.uri still points at the old image.
                                ElementRegistry lord = getPoolEntry(selectedItem.uri);
                                ElementRegistry photoLord = getPoolEntry(pressedUri);
                                if (photoLord.entries.size() > 0) {
                                    photoLord.entries.clear();
                                }
                                PresetJob imagePresetJob = new PresetJob(PipeType.Preview, 1);
                                imagePresetJob.uri = pressedUri;
                                imagePresetJob.target = selectedItem;
                                processJob(imagePresetJob);
                                ProgressJobGroup multiPresetJob = new ProgressJobGroup<>(PipeType.Preview);
                                ArrayList<PooledBitmap> caches = lord.entries;
                                caches.size();
                                if (caches.size() > 0) {
                                    for (int k = caches.size() - 1; k >= 0; k--) {
                                        AnimationInfo job = caches.get(k).job;
                                        if (job instanceof PresetJob) {
                                            PresetJob presetJob = (PresetJob) job;
                                            int type = presetJob.type;
                                            PresetJob tempJob = new PresetJob(PipeType.Preview, type);
                                            tempJob.uri = pressedUri;
                                            tempJob.setPresets(presetJob.presets);
                                            tempJob.target = selectedItem;
                                            tempJob.fromCache = true;
                                            // Type 1 was already submitted above for the new
                                            // image.
                                            if (type != 1) {
                                                multiPresetJob.add(tempJob);
                                            }
                                        }
                                    }
                                    processJob(multiPresetJob);
                                }
                                // Set after the pool lookups, which depend on the old Uri.
                                selectedItem.uri = pressedUri;
                                layer.items.set(i, selectedItem);
                                break;
                            }
                        }
                        layer.lastItem = null;
                    } else {
                        Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == REQUEST_SPLICING_PIC) {
                isPickingImage = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri pressedUri = uris.get(0);
                    // Splicing replacement follows the same steps as the poster case, and it also
                    // flags the layer itself as replaced.
                    if (splicingLayer == null || photoItemView == null) {
                        Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!imageUris.contains(pressedUri)) {
                        for (int i = 0; i < imageUris.size(); i++) {
                            if (photoItemView.uri.getPath().equals(imageUris.get(i).getPath())) {
                                imageUris.set(i, pressedUri);
                            }
                        }

                        SplicingLayer layer = splicingLayer;
                        PhotoItemView selectedItem = layer.selectedItem;
                        if (selectedItem == null) return;
                        layer.replaced = true;
                        selectedItem.replaced = true;
                        for (int i = 0; i < layer.uris.size(); i++) {
                            if (selectedItem.uri.equals(layer.uris.get(i))) {
                                layer.uris.set(i, pressedUri);
                                // Fetched before selectedItem.uri is reassigned further down.
                                ElementRegistry lord = getPoolEntry(selectedItem.uri);
                                ElementRegistry photoLord = getPoolEntry(pressedUri);
                                if (photoLord.entries.size() > 0) {
                                    photoLord.entries.clear();
                                }
                                PresetJob imagePresetJob = new PresetJob(PipeType.Preview, 1);
                                imagePresetJob.uri = pressedUri;
                                imagePresetJob.target = selectedItem;
                                processJob(imagePresetJob);
                                ProgressJobGroup multiPresetJob = new ProgressJobGroup<>(PipeType.Preview);
                                ArrayList<PooledBitmap> caches = lord.entries;
                                if (caches.size() > 0) {
                                    for (int k = caches.size() - 1; k >= 0; k--) {
                                        AnimationInfo job = caches.get(k).job;
                                        if (job instanceof PresetJob) {
                                            PresetJob presetJob = (PresetJob) job;
                                            int type = presetJob.type;
                                            PresetJob tempJob = new PresetJob(PipeType.Preview, type);
                                            tempJob.uri = pressedUri;
                                            tempJob.setPresets(presetJob.presets);
                                            tempJob.target = selectedItem;
                                            tempJob.fromCache = true;
                                            if (type != 1) {
                                                multiPresetJob.add(tempJob);
                                            }
                                        }
                                    }
                                    processJob(multiPresetJob);
                                }
                                selectedItem.uri = pressedUri;
                                layer.items.set(i, selectedItem);
                                break;
                            }
                        }
                        layer.lastItem = null;
                    } else {
                        Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == REQUEST_COLOR_PIC) {
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri pressedUri = uris.get(0);
                    if (editorView != null) {
                        BackgroundLayer layer = backgroundLayer;
                        LoadJob loadJob;
                        if (layer != null) {
                            layer.isColor = false;
                            // The existing colour is kept; only the image-versus-colour switch
                            // changes.
                            layer.color = layer.color;
                            loadJob = layer.loadImage(pressedUri);
                        } else {
                            // With no background layer yet, one is created with colour 0,
                            // registered with the layer stack, and the stack is switched to mode
                            // 1.
                            BackgroundLayer newLayer = new BackgroundLayer(this, editorModel);
                            backgroundLayer = newLayer;
                            newLayer.isColor = false;
                            newLayer.color = 0;
                            loadJob = newLayer.loadImage(pressedUri);
                            editorHolder.addLayer(backgroundLayer);
                            editorHolder.setMode(1);
                        }
                        // The loading indicator is switched off again on a cancel for this request
                        // code.
                        if (progressView != null) progressView.setLoading(true);
                        processJob(loadJob);
                    }
                    // The preference is set to image mode even when editorView is null and no
                    // image was loaded.
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        if (editor != null) {
                            editor.putBoolean("is_background_color", false);
                            editor.apply();
                        }
                    }
                }
            } else if (requestCode == REQUEST_OUTPUT_PAGE) {
                // Settings are copied only when the output page reports a change.
                if (data.getBooleanExtra("isChange", false)) {
                    String savePath = data.getStringExtra("save_path");
                    // getStringExtra gives null when the extra is absent, and that null then
                    // replaces the current format.
                    String outputFormat = data.getStringExtra("save_image_format");
                    int saveImageQuality = data.getIntExtra("save_image_quality", 100);
                    int saveImageSize = data.getIntExtra("save_image_size", 1920);
                    this.savePath = savePath;
                    this.outputFormat = outputFormat;
                    this.saveImageQuality = saveImageQuality;
                    this.saveImageSize = saveImageSize;
                }
            } else if (requestCode == REQUEST_BACKGROUND_IMAGE) {
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri pressedUri = uris.get(0);
                    // Unlike the colour background case, nothing is saved to preferences here.
                    if (editorView == null) return;
                    ImageJob imageJob;
                    if (freeBackgroundLayer != null) {
                        freeBackgroundLayer.setColorMode(false);
                        FreeBackgroundLayer layer = freeBackgroundLayer;
                        layer.hasImage = true;
                        String path = pressedUri.toString();
                        // -1 means no colour swatch is selected; the colour adapter below is set
                        // to match.
                        layer.colorPosition = -1;
                        layer.backgroundType = 1;
                        layer.imagePath = path;
                        imageJob = freeBackgroundLayer.loadImage(pressedUri);
                    } else {
                        (freeBackgroundLayer = new FreeBackgroundLayer(this, editorModel)).setColorMode(false);
                        FreeBackgroundLayer layer = freeBackgroundLayer;
                        layer.hasImage = true;
                        String path = pressedUri.toString();
                        layer.colorPosition = -1;
                        layer.backgroundType = 1;
                        layer.imagePath = path;
                        imageJob = freeBackgroundLayer.loadImage(pressedUri);
                        editorHolder.addLayer(freeBackgroundLayer);
                        editorHolder.setMode(1);
                    }
                    if (progressView != null) progressView.setLoading(true);
                    // Syncs the background panel, if it is open, to image mode before the load
                    // starts.
                    FreeBackgroundFragment fragment = freeBackgroundFragment;
                    if (fragment != null) {
                        fragment.colorMode = false;
                        ColorAdapter colorAdapter = fragment.colorAdapter;
                        if (colorAdapter != null) {
                            colorAdapter.setSelectedPosition(-1);
                        }
                        ImageAdapter imageAdapter = fragment.imageAdapter;
                        if (imageAdapter != null) {
                            // Re-selects the panel's own stored image position; the picked Uri is
                            // not used to find it.
                            imageAdapter.setSelectedItem(fragment.imagePosition);
                        }
                        fragment.updateSelection(fragment.colorMode);
                    }
                    // Submitted last, after the layer and the panel both show image mode.
                    processJob(imageJob);
                }

            } else if (requestCode == REQUEST_FRAME_BLUR) {
                // Without an effect splicing layer, the result is dropped without a toast.
                if (effectSplicingLayer == null) return;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri pressedUri = uris.get(0);
                    // The toast at the end is shown when the image is already in use or when
                    // mirrorImageLayer is null.
                    if (!imageUris.contains(pressedUri) && mirrorImageLayer != null) {
                        for (int i = 0; i < imageUris.size(); i++) {
                            if (mirrorImageLayer.imageUri.getPath().equals(imageUris.get(i).getPath())) {
                                imageUris.set(i, pressedUri);
                                // Unlike the other replacement paths, only the first entry with a
                                // matching path is swapped.
                                break;
                            }
                        }

                        FreeEffectSplicingLayer layer = effectSplicingLayer;
                        MirrorImageLayer selectedItem = layer.selectedItem;
                        // Clears the old preview so the item is not drawn with the previous image.
                        selectedItem.preview = null;
                        Uri oldUri = selectedItem.imageUri;
                        selectedItem.replaced = true;
                        for (int i = 0; i < layer.uris.size(); i++) {
                            if (oldUri.equals(layer.uris.get(i))) {
                                // Must come before imageUri is reassigned on the next line, or the
                                // lookup would return the new image's entry.
                                ElementRegistry lord = getPoolEntry(selectedItem.imageUri);
                                selectedItem.imageUri = pressedUri;
                                selectedItem.changed = true;
                                layer.uris.set(i, pressedUri);
                                layer.items.set(i, selectedItem);
                                ElementRegistry photoLord = getPoolEntry(pressedUri);
                                // Results already cached for the new image are dropped before it
                                // is reprocessed.
                                if (photoLord.entries.size() > 0) {
                                    photoLord.entries.clear();
                                }
                                PresetJob imagePresetJob = new PresetJob(PipeType.Preview, 1);
                                imagePresetJob.uri = pressedUri;
                                imagePresetJob.target = selectedItem;
                                processJob(imagePresetJob);
                                ProgressJobGroup multiPresetJob = new ProgressJobGroup<>(PipeType.Preview);
                                ArrayList<PooledBitmap> caches = lord.entries;
                                if (caches.size() > 0) {
                                    for (int k = caches.size() - 1; k >= 0; k--) {
                                        AnimationInfo job = caches.get(k).job;
                                        if (job instanceof PresetJob) {
                                            PresetJob presetJob = (PresetJob) job;
                                            int type = presetJob.type;
                                            PresetJob tempJob = new PresetJob(PipeType.Preview, type);
                                            tempJob.uri = pressedUri;
                                            tempJob.setPresets(presetJob.presets);
                                            // Same object as selectedItem, which was read from
                                            // layer.selectedItem above.
                                            tempJob.target = layer.selectedItem;
                                            tempJob.fromCache = true;
                                            // Type 1 was already submitted above for the new
                                            // image.
                                            if (type != 1) {
                                                multiPresetJob.add(tempJob);
                                            }
                                        }
                                    }
                                    processJob(multiPresetJob);
                                }
                                // Returns after the first matching slot. The return after the loop
                                // also means that no toast is shown when no slot matches.
                                return;
                            }
                        }
                        return;
                    }
                    Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == CUT_OUT_PIC) {
                Uri uri = data.getData();
                if (uri == null) return;
                // 720 by 1280 is used when the cut-out screen sends no size.
                int cutOutWidth = data.getIntExtra("cutoutWidth", 720);
                int cutOutHeight = data.getIntExtra("cutoutHeight", 1280);
                startCutout(uri, cutOutWidth, cutOutHeight);
            }
        } else if (resultCode == RESULT_CANCELED && data == null) {
            // Clears the loading indicator for the two background pickers, which switch it on when
            // a load is submitted.
            if (requestCode == REQUEST_BACKGROUND_IMAGE || requestCode == REQUEST_COLOR_PIC) {
                if (progressView != null) progressView.setLoading(false);
            }
        }
    }

}
