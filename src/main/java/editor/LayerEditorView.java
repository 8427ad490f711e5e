/*
 * LayerEditorView holds a stack of editing layers, draws it, and keeps the layers' geometry in
 * step with the view. When the view size or the editor's rects change, it maps every layer onto
 * the new area, and it passes the source of any layer that reports a change to the controller's
 * setOverlay. serialize writes the bounds and each layer as JSON. deserialize reads them back: it
 * builds each layer by its type tag, adds it to the stack, and returns a ProgressJobGroup holding
 * the image and drawable loads that fill the layers in later. The four bound fields and
 * needsRelayout link a restore to the next onSizeChanged, which rescales the restored layers from
 * the saved area to the real one.
 */
package editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.InflateException;

import androidx.appcompat.widget.LayoutFilterBusHelpers;

import background.BackgroundRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.geom.ShapeType;
import com.fenvaro.photos.imageprocs.PipeType;
import app.drawing.BrushLayer;
import app.edit.JobGroup;
import app.edit.Layer;
import app.edit.LayerStack;
import app.edit.PresetJob;
import app.edit.ProgressJobGroup;
import app.edit.ViewCallback;
import parser.LayerItemFactory;
import app.collage.layer.BlendSticker;
import app.collage.layer.DrawableSticker;
import app.collage.layer.FreeTransformController;
import app.collage.layer.ImageItem2;
import app.collage.layer.MirrorImageLayer;
import app.collage.layer.PhotoItemView;
import app.collage.layer.TextEditPanel;
import util.ComparisonUtils;
import app.editor.layer.BackgroundLayer;
import app.editor.layer.BackgroundLayer2;
import app.editor.layer.CollageLayer;
import app.editor.layer.DualExposureLayer;
import app.editor.layer.FreeBackgroundLayer;
import app.editor.layer.FreeEffectSplicingLayer;
import app.editor.layer.PosterBackgroundLayer;
import app.editor.layer.PosterLayer;
import app.editor.layer.SingleImageLayer;
import app.editor.layer.SplicingCoverLayer;
import app.editor.layer.SplicingLayer;
import app.editor.layer.StickerLayer;
import app.editor.layer.TextLayer;
import editor.sticker.GlideStickerTask;
import editor.sticker.StickerLoadTask;
import app.layout.model.BaseElement;
import app.layout.model.DrawableLoader;
import app.layout.model.PathShape;
import app.shape.Layout2;
import app.shape.Shape;
import app.editor.LoadImageTask;
import app.sticker2.StickerElement;
import pipeline.AnimationInfo;
import util.BitmapUtils;
import app.collage.resources.EditorUtils;

import java.util.ArrayList;
import java.util.List;

public final class LayerEditorView extends BaseEditor {

    /**
     * Bounds of the area the layers were last fitted to. onSizeChanged reads them as the old size
     * before overwriting them with the new one. serialize writes them out, and deserialize
     * restores them so the next size change maps the layers from the saved area.
     */
    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * Set by deserialize so the next onSizeChanged builds a rescaling matrix even when changed is
     * false. onSizeChanged clears it as soon as it uses it, so a restored layout is rescaled only
     * once.
     */
    public boolean needsRelayout = false;

    public LayerEditorView(Context context, IController controller) {
        super(context, controller);
    }

    /**
     * Two passes: every layer's content is drawn before any overlay. An overlay of a lower layer
     * is therefore never covered by the content of a higher one.
     */
    @Override
    public final void draw(Canvas canvas) {
        LayerStack layers = this.layers;
        for (Layer layer : layers) {
            layer.draw(canvas);
        }

        for (Layer layer : layers) {
            layer.drawOverlay(canvas);
        }
    }

    /**
     * Fits a newly inserted layer to the editor's current, base and fit rects, but only when
     * changed is set; otherwise no mapping happens here. Interpolation is off, so the layer jumps
     * straight to its place.
     */
    @Override
    public final void onLayerInserted(int index) {
        Layer layer = this.layers.getLayer(index);
        // mapRectBounds both maps the layer and reports whether anything changed. Only a true
        // result hands the layer's source to the controller, and only when a controller is set.
        if (this.changed && layer.mapRectBounds(this.currentRect, this.baseRect, this.fitRect, false)) {
            AnimationInfo source = layer.getSource();
            IController controller = this.controller;
            if (controller != null) {
                controller.setOverlay(source);
            }
        }
        // The listener is invalidated on every insert, whether or not the layer was mapped, so the
        // new layer is drawn either way.
        ViewCallback listener = this.listener;
        if (listener != null) {
            listener.invalidate();
        }
    }

    @Override
    public final void onLayerRemoved(int index) {}

    /**
     * A range change and a full clear both go through refresh. Single and range removals do
     * nothing in this class.
     */
    @Override
    public final void onLayersRangeChanged(int fromIndex, int count) {
        this.refresh();
    }

    @Override
    public final void onLayersRangeRemoved(int fromIndex, int count) {}

    @Override
    public final void onLayersCleared() {
        this.refresh();
    }

    /**
     * Maps every layer from the old bounds onto a new size of otherWidth by otherHeight, then
     * stores that size as the new bounds.
     */
    @Override
    public final void onSizeChanged(float otherWidth, float otherHeight, boolean animate) {
        Matrix matrix;
        // With neither flag set, each layer gets a null matrix and only the new bounds. A rescale
        // is built after a change or after a restore.
        if (!this.changed && !this.needsRelayout) {
            matrix = null;
        } else {
            this.needsRelayout = false;
            float width = this.right - left;
            float height = this.bottom - this.top;
            // Example: old bounds 0,0,100,200 and a new size of 200 by 400 give scales of 2 and 2
            // about the pivot (50,100). Corner (0,0) scales to (-50,-100), and the translation of
            // round(100-50)=50 and round(200-100)=100 moves it to (0,0). Corner (100,200) goes to
            // (150,300) and then to (200,400), so the old rect fills the new area exactly.
            float scaleX = otherWidth / width;
            float scaleY = otherHeight / height;

            matrix = new Matrix();
            matrix.setScale(scaleX, scaleY, (this.left + this.right) / 2f, (this.top + this.bottom) / 2f);
            // Rounding keeps the shift on whole pixels. For example, an old width of 100 and a new
            // width of 201 give round(100.5-50)=51.
            matrix.postTranslate(Math.round(otherWidth / 2f - width / 2f), Math.round(otherHeight / 2f - height / 2f));
        }

        // Every layer gets the full new area, the matrix (possibly null) and the animate flag. Any
        // layer that reports a change has its source passed on as an overlay.
        for (Layer layer : this.layers) {
            if (layer.transformBounds(0, 0, otherWidth, otherHeight, matrix, animate)) {
                AnimationInfo source = layer.getSource();
                IController controller = this.controller;
                if (controller != null) {
                    controller.setOverlay(source);
                }
            }
        }

        // The bounds become the new area with its origin at 0,0, so the next call scales from here
        // and serialize writes the current size.
        this.left = 0.0F;
        this.right = otherWidth;
        this.top = 0.0F;
        this.bottom = otherHeight;
    }

    /**
     * Maps every layer to the three rects with the caller's interpolate flag. Unlike
     * onLayerInserted, it does not check changed and does not invalidate the listener.
     */
    @Override
    public final void onRectsChanged(RectF currentRect, RectF baseRect, RectF fitRect, boolean interpolate) {
        for (Layer layer : this.layers) {
            if (layer.mapRectBounds(currentRect, baseRect, fitRect, interpolate)) {
                AnimationInfo source = layer.getSource();
                IController controller = this.controller;
                if (controller != null) {
                    controller.setOverlay(source);
                }
            }
        }
    }

    /**
     * Writes one object: a Bounds object with Left, Right, Top and Bottom, then a Layers array.
     * The key names must match those deserialize reads back.
     */
    @Override
    public final void serialize(JsonWriter stream) {
        // JsonWriter calls declare IOException. sneakyThrow rethrows whatever is caught unchanged,
        // without wrapping it, so the method can keep its unchecked signature.
        try {
            stream.beginObject();
            stream.name("Bounds");
            stream.beginObject();
            stream.name("Left");
            stream.value(this.left);
            stream.name("Right");
            stream.value(this.right);
            stream.name("Top");
            stream.value(this.top);
            stream.name("Bottom");
            stream.value(this.bottom);
            stream.endObject();

            stream.name("Layers");
            stream.beginArray();
            // Each layer writes its own entry, in stack order. deserialize adds the entries back
            // to the stack in that same order.
            for (Layer layer : this.layers) {
                layer.serialize(stream);
            }
            stream.endArray();
            stream.endObject();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Restores the bounds and the layers; returns the job group that loads their content.
    public final Object deserialize(JSONObject json, PipeType pipeType) {
        // Set first, so the next onSizeChanged maps the restored layers from the saved bounds onto
        // the view's actual size.
        this.needsRelayout = true;

        // Bounds is required. When the key is missing, fastjson returns null and the next line
        // fails with a NullPointerException.
        JSONObject boundsJson = json.getJSONObject("Bounds");
        this.left = boundsJson.getFloatValue("Left");
        this.right = boundsJson.getFloatValue("Right");
        this.top = boundsJson.getFloatValue("Top");
        this.bottom = boundsJson.getFloatValue("Bottom");

        // Layers is optional. Without it, only the bounds are restored and no job is added to the
        // returned group.
        JSONArray layersArray = json.getJSONArray("Layers");
        // job collects one JobGroup per restored image, in layer order. The Extend group of
        // drawable loads is appended after the loop.
        ProgressJobGroup job = new ProgressJobGroup(pipeType);
        if (layersArray != null) {
            LayerStack layers = this.layers;
            // suspended is set on the stack before any layer is added; this method never sets it
            // back.
            layers.suspended = true;
            // Created by the first layer kind that queues a drawable load, then shared by all
            // later ones.
            JobGroup extendGroup = null;

            final int count = layersArray.size();
            for (int i = 0; i < count; i++) {
                JSONObject layerJson = layersArray.getJSONObject(i);
                // LAYER picks the branch. A type that matches no branch is skipped without error
                // and adds no layer. SHOW_STATE is read here for every entry, though only the
                // brush, text and sticker branches use it.
                String type = layerJson.getString("LAYER");
                int visibleState = layerJson.getIntValue("SHOW_STATE");

                // Collage: a layout of shapes, with one restored photo item per shape.
                if ("COLLAGE".equals(type)) {
                    CollageLayer collageLayer = new CollageLayer(this.context, this);
                    collageLayer.interactive = false;
                    collageLayer.visible = true;

                    JSONObject paramsJson = layerJson.getJSONObject("PARAMS");
                    if (paramsJson != null) {
                        // PARAMS is optional; when it is missing, the constructor's sizes and
                        // borders stay. borderWidth is read from the same InnerBorderWidth key as
                        // innerBorderWidth.
                        collageLayer.layerWidth = paramsJson.getFloatValue("LayerWidth");
                        collageLayer.layerHeight = paramsJson.getFloatValue("LayerHeight");
                        collageLayer.innerBorderWidth = paramsJson.getIntValue("InnerBorderWidth");
                        collageLayer.outerBorderWidth = paramsJson.getIntValue("OuterBorderWidth");
                        collageLayer.borderWidth = paramsJson.getIntValue("InnerBorderWidth");
                    }

                    JSONObject layoutJson = layerJson.getJSONObject("Layout");
                    if (layoutJson == null) {
                        // Without a Layout the whole restore stops with an InflateException, and
                        // this layer is never added.
                        throw new InflateException("deSerialize CollageLayer failed by no layout.");
                    }

                    Layout2<?> layout;
                    // Only a Quadrangle or PathShape layout is built; any other layout leaves
                    // layout as the constructor set it, and the null check below then
                    // decides.
                    if (layoutJson.containsKey("Quadrangle")) {
                        final int layoutId = layoutJson.getIntValue("Id");
                        layout = new Layout2<>(layoutId, ShapeType.QUADRANGLE);
                        layout.parseLayout(layoutJson, pipeType);
                        collageLayer.layout = layout;
                    } else if (layoutJson.containsKey("PathShape")) {
                        final int layoutId = layoutJson.getIntValue("Id");
                        layout = new Layout2<>(layoutId, ShapeType.PATH);
                        layout.parseLayout(layoutJson, pipeType);
                        collageLayer.layout = layout;
                    }

                    JSONArray elementsArray = layerJson.getJSONArray("ShapeElement");
                    layout = collageLayer.layout;
                    // Both a layout and a ShapeElement array are needed; if either is missing, the
                    // else branch throws.
                    if (layout != null && elementsArray != null) {
                        List<? extends Shape> shapes = layout.shapes;
                        final int size = elementsArray.size();

                        // Elements match shapes by index, so element k restores the photo in shape
                        // k. For example, a layout with 3 shapes and 2 elements throws here.
                        if (shapes.size() != size) {
                            throw new InflateException("deSerialize CollageLayer failed:[Shape.size != element.Size]");
                        }
                        ArrayList<JobGroup> parsingJobs = new ArrayList<>();
                        for (int k = 0; k < size; k++) {
                            JSONObject jsonObject = elementsArray.getJSONObject(k);
                            Shape shape = shapes.get(k);

                            // The item is bound to shape k, and both flags are set before its load
                            // jobs are created.
                            ImageItem2 photoItemView = new ImageItem2(collageLayer, shape);
                            photoItemView.needsFit = true;
                            photoItemView.pendingRestore = true;

                            // The parsed IMAGE uri is given to the item's JobGroup and to every
                            // preset job. Each element needs a PRESETS array, even an empty one; a
                            // missing one leaves presetsJson null and size() fails.
                            Uri uri = Uri.parse(jsonObject.getString("IMAGE"));
                            JobGroup photoLoaderTasks = new JobGroup(pipeType, uri);
                            JSONArray presetsJson = jsonObject.getJSONArray("PRESETS");

                            final int presetsSize = presetsJson.size();
                            // Each preset becomes a PresetJob owned by the item, added in JSON
                            // order and configured by its own object through parsePresets.
                            for (int l = 0; l < presetsSize; l++) {
                                JSONObject ci = presetsJson.getJSONObject(l);
                                final int processType = ci.getIntValue("ProcessType");
                                PresetJob presetJob = new PresetJob(pipeType, processType);

                                presetJob.owner = photoItemView;
                                presetJob.keepAspect = true;
                                presetJob.uri = uri;
                                presetJob.parsePresets(ci);
                                photoLoaderTasks.add(presetJob);
                            }

                            // Params is optional. When present, a missing numeric key reads as 0
                            // through getFloatValue.
                            JSONObject itemParams = jsonObject.getJSONObject("Params");
                            if (itemParams != null) {
                                photoItemView.translateX = itemParams.getFloatValue("TranslateX");
                                photoItemView.translateY = itemParams.getFloatValue("TranslateY");
                                photoItemView.scaleX = itemParams.getFloatValue("ScaleX");
                                photoItemView.scaleY = itemParams.getFloatValue("ScaleY");
                                photoItemView.flipX = itemParams.getFloatValue("FlipX");
                                photoItemView.flipY = itemParams.getFloatValue("FlipY");
                                photoItemView.rotation = itemParams.getFloatValue("Degree");
                                photoItemView.cornerRadius = itemParams.getFloatValue("Fillet");
                                photoItemView.regular = itemParams.getBoolean("isRegular");

                                JSONArray originArray = itemParams.getJSONArray("OriginMapViewBounds");
                                // A rect is applied only when it has exactly four values, in left,
                                // top, right, bottom order. Any other length leaves the rect as it
                                // was.
                                if (originArray != null && originArray.size() == 4) {
                                    float left = originArray.getFloatValue(0);
                                    float top = originArray.getFloatValue(1);
                                    float right = originArray.getFloatValue(2);
                                    float bottom = originArray.getFloatValue(3);
                                    photoItemView.originBounds.set(left, top, right, bottom);
                                }

                                JSONArray fitArray = itemParams.getJSONArray("FitBounds");
                                if (fitArray != null && fitArray.size() == 4) {
                                    float left = fitArray.getFloatValue(0);
                                    float top = fitArray.getFloatValue(1);
                                    float right = fitArray.getFloatValue(2);
                                    float bottom = fitArray.getFloatValue(3);
                                    photoItemView.fitBounds.set(left, top, right, bottom);
                                }
                            }

                            // The group is owned by the item. The groups are gathered in a local
                            // list and added to job only after the loop, so a throw partway
                            // through adds none of this layer's jobs.
                            photoLoaderTasks.owner = photoItemView;
                            parsingJobs.add(photoLoaderTasks);
                            collageLayer.uris.add(photoItemView.uri);
                            collageLayer.items.add(photoItemView);
                        }
                        job.addAll(parsingJobs);
                    } else {
                        throw new InflateException("deSerialize CollageLayer failed!");
                    }
                    // The collage is added only once all of its items have parsed.
                    layers.addLayer(collageLayer);
                } else if ("POSTER_BACKGROUND".equals(type)) {
                    // Poster background: an optional text layout and one drawable, loaded through
                    // the Extend group.
                    PosterBackgroundLayer layer = new PosterBackgroundLayer(this.context, this);
                    JSONObject params = layerJson.getJSONObject("PARAMS");
                    ArrayList<AnimationInfo> drawables = null;

                    if (params != null) {
                        layer.showEmptyBorder = true;
                        layer.path = params.getString("PATH");
                        layer.customImage = params.getBoolean("CUSTOM_IMAGE");
                        layer.scale = params.getFloatValue("SCALE");
                        layer.uri = params.getString("URI");

                        final int height = params.getIntValue("origin_height");
                        final int width = params.getIntValue("ORIGIN_WIDTH");
                        final int viewHeight = params.getIntValue("ORIGIN_HEIGHT");

                        // viewRect spans ORIGIN_WIDTH by ORIGIN_HEIGHT from the origin.
                        layer.viewRect.set(0, 0, width, viewHeight);

                        JSONArray textArray = params.getJSONArray("postCoverText");
                        // Text elements are read only when postCoverText is present. Each one is
                        // added to the list and also stored under its elementId.
                        if (textArray != null) {
                            final int layoutId = params.getIntValue("posterLayoutId");
                            app.layout.model.Layout2 layout = new app.layout.model.Layout2(layoutId);

                            for (int i1 = 0; i1 < textArray.size(); i1++) {
                                JSONObject jsonObject = textArray.getJSONObject(i1);
                                BaseElement infoText = LayoutFilterBusHelpers.readTextElement(jsonObject);

                                layout.texts.add(infoText);
                                layout.putValue(infoText.elementId, infoText);
                            }
                            layer.layout = layout;
                        }

                        // CUSTOM_IMAGE chooses the source: true takes PATH, false takes URI. A
                        // null choice queues no loader, so the list stays empty.
                        String path = layer.customImage ? layer.path : layer.uri;
                        drawables = new ArrayList<>();

                        if (path != null) {
                            DrawableLoader loadTask = new DrawableLoader(layer.context, path);
                            loadTask.owner = layer;
                            drawables.add(loadTask);
                        }
                    }
                    // The loader goes into the shared Extend group rather than straight into job.
                    if (extendGroup == null) {
                        extendGroup = new JobGroup(PipeType.Extend, null);
                    }
                    extendGroup.addAll(drawables);
                    layers.addLayer(layer);
                } else if ("SPLICING_COVER".equals(type)) {
                    // Splicing cover: a layout of texts and images, photo items, and one drawable
                    // loaded through the Extend group.
                    SplicingCoverLayer layer = new SplicingCoverLayer(this.context, this);
                    JSONObject params = layerJson.getJSONObject("PARAMS");
                    ArrayList<AnimationInfo> drawables = null;

                    if (params != null) {
                        layer.showTextBorders = true;
                        layer.path = params.getString("PATH");
                        layer.customImage = params.getBoolean("CUSTOM_IMAGE");
                        layer.scale = params.getFloatValue("SCALE");
                        layer.uri = params.getString("URI");

                        final int height = params.getIntValue("origin_height");
                        final int width = params.getIntValue("ORIGIN_WIDTH");
                        final int viewHeight = params.getIntValue("ORIGIN_HEIGHT");
                        layer.viewRect.set(0, 0, width, viewHeight);

                        // useTemplates decides below whether items take their config from the
                        // layout's images.
                        layer.useTemplates = params.getBooleanValue("IsUseTemplates");

                        int layoutWidth = params.getIntValue("layoutWidth");
                        layer.maxHeight = params.getIntValue("MaxHeight");

                        JSONArray textsArray = params.getJSONArray("splicingCoverText");
                        JSONArray imagesArray;
                        JSONArray elementsArray;

                        final int layoutId = params.getIntValue("splicingLayoutId");
                        // The layout is built whenever PARAMS exist, even when all three arrays
                        // are missing, and it takes its width from layoutWidth.
                        app.editor.Layout2 layout = new app.editor.Layout2(layoutId);
                        layout.width = layoutWidth;

                        if (textsArray != null) {
                            for (int i1 = 0; i1 < textsArray.size(); i1++) {
                                JSONObject jsonObject = textsArray.getJSONObject(i1);
                                app.editor.TextElement infoText = ComparisonUtils.parseText(jsonObject);

                                layout.texts.add(infoText);
                                layout.putValue(infoText.id, infoText);
                            }
                        }

                        // Each image is added to the image list and stored under its id, as the
                        // texts are.
                        imagesArray = params.getJSONArray("splicingCoverImage");
                        if (imagesArray != null) {
                            for (int i1 = 0; i1 < imagesArray.size(); i1++) {
                                JSONObject jsonObject = imagesArray.getJSONObject(i1);
                                app.editor.ImageLayer imageLayer = ComparisonUtils.parseImage(jsonObject);

                                layout.images.add(imageLayer);
                                layout.putValue(imageLayer.id, imageLayer);
                            }
                        }

                        layer.layout = layout;

                        elementsArray = params.getJSONArray("splicingCoverElement");
                        if (elementsArray != null) {
                            final int elementSize = elementsArray.size();
                            for (int i1 = 0; i1 < elementSize; i1++) {
                                JSONObject jsonObject1 = elementsArray.getJSONObject(i1);

                                PhotoItemView item = new PhotoItemView();
                                // Without templates, item i1 takes the config of image i1, so the
                                // image list must be at least as long as the element list or get
                                // throws.
                                if (layer.layout.images != null && !layer.useTemplates) {
                                    item.setItemConfig(layer.layout.images.get(i1));
                                }
                                // Each item parses its own entry with pipeType and is appended to
                                // the layer's items in JSON order.
                                item.parseJson(jsonObject1, pipeType);
                                layer.items.add(item);
                            }
                        }

                        String path = layer.customImage ? layer.path : layer.uri;
                        drawables = new ArrayList<>();

                        if (path != null) {
                            // The layer builds its own load task from the chosen PATH or URI; a
                            // null choice queues nothing.
                            AnimationInfo loadTask = layer.createLoadTask(path);
                            drawables.add(loadTask);
                        }
                    }
                    if (extendGroup == null) {
                        extendGroup = new JobGroup(PipeType.Extend, null);
                    }
                    extendGroup.addAll(drawables);
                    layers.addLayer(layer);
                } else if ("SPLICING_BACKGROUND".equals(type)) {
                    // Splicing background: color and template settings, an optional asset bitmap,
                    // and one image loaded through the Extend group.
                    BackgroundLayer2 layer = new BackgroundLayer2(this.context, this);
                    JSONObject params = layerJson.getJSONObject("PARAMS");
                    ArrayList<AnimationInfo> drawables = null;

                    if (params != null) {
                        // useTemplates is set true unconditionally, while isTemplate comes from
                        // IsUseTemplates.
                        layer.useTemplates = true;
                        layer.showColor = params.getBooleanValue("SHOW_COLOR");
                        layer.path = params.getString("PATH");
                        layer.color = params.getIntValue("COLOR");
                        layer.customImage = params.getBooleanValue("CUSTOM_IMAGE");
                        layer.scale = params.getFloatValue("SCALE");
                        layer.uri = params.getString("URI");
                        layer.isTemplate = params.getBooleanValue("IsUseTemplates");
                        layer.imageSize = params.getIntValue("ImageSize");
                        layer.bottomHeight = params.getFloatValue("BottomHeight");
                        layer.backgroundPath = params.getString("BackgroundPath");

                        // The asset bitmap is loaded here, during parsing, and only when
                        // BackgroundPath is non-empty.
                        if (!TextUtils.isEmpty(layer.backgroundPath)) {
                            layer.bitmap = EditorUtils.loadBitmapFromAssets(layer.assets, layer.backgroundPath);
                        }

                        layer.release();

                        String path = layer.customImage ? layer.path : layer.uri;
                        // PaddingTop is read after the path is chosen. The path follows the same
                        // CUSTOM_IMAGE rule as above.
                        layer.paddingTop = params.getFloatValue("PaddingTop");
                        drawables = new ArrayList<>();

                        if (path != null) {
                            // A LoadImageTask owned by the layer loads the chosen path later, as
                            // part of the Extend group.
                            LoadImageTask task = new LoadImageTask(layer.context, path);
                            task.owner = layer;
                            drawables.add(task);
                        }
                    }
                    if (extendGroup == null) {
                        extendGroup = new JobGroup(PipeType.Extend, null);
                    }
                    extendGroup.addAll(drawables);
                    layers.addLayer(layer);
                } else if ("BACKGROUND".equals(type)) {
                    // Background: unlike the other background kinds, its drawable is loaded right
                    // here by BackgroundRequest.load() and not queued as a job.
                    BackgroundLayer layer = new BackgroundLayer(this.context, this);
                    JSONObject jsonObject = layerJson.getJSONObject("PARAMS");

                    if (jsonObject != null) {
                        // Without PARAMS the layer is still added, but with none of these settings
                        // and no drawable.
                        layer.cropped = true;
                        layer.showColor = jsonObject.getBoolean("SHOW_COLOR");
                        layer.imageType = jsonObject.getString("IMAGE_TYPE");
                        layer.path = jsonObject.getString("PATH");
                        layer.color = jsonObject.getIntValue("COLOR");
                        layer.customImage = jsonObject.getBoolean("CUSTOM_IMAGE");
                        layer.scale = jsonObject.getFloatValue("SCALE");
                        layer.blurRadius = jsonObject.getInteger("BLUR_RADIUS");
                        layer.transparent = jsonObject.getBoolean("isTransparent");

                        layer.drawable2 = new BackgroundRequest(layer.context, layer.imageType, layer.path, layer.blurRadius, layer.customImage).load();
                        // For a BitmapDrawable, bounds2 spans its intrinsic size; a 1080 by 1920
                        // bitmap, for example, gives 0,0,1080,1920. A null drawable leaves bounds2
                        // as it was.
                        if (layer.drawable2 != null) {
                            if (layer.drawable2 instanceof BitmapDrawable) {
                                layer.bounds2 = new RectF(0, 0, layer.drawable2.getIntrinsicWidth(), layer.drawable2.getIntrinsicHeight());
                            } else if (layer.drawable2 instanceof BitmapDrawable) {
                                float width = jsonObject.getFloatValue("WIDTH");
                                float height = jsonObject.getFloatValue("HEIGHT");
                                if (((BitmapDrawable) layer.drawable2).getBitmap() != null) {
                                    layer.bounds2 = new RectF();
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(layer.scale, layer.scale);
                                    RectF rectF = new RectF(0, 0, width, height);
                                    matrix.mapRect(layer.bounds2, rectF);
                                }
                            }
                        }

                        layer.release();
                    }
                    layers.addLayer(layer);
                } else if ("PosterLayer".equals(type)) {
                    // Poster: a template of path masks and images, with one free-transform photo
                    // element per path.
                    PosterLayer layer = new PosterLayer(this.context, this);
                    layer.needsRedraw = false;

                    // Width and Height size the template and are passed to every PathShape built
                    // from it.
                    final int width = layerJson.getIntValue("Width");
                    final int height = layerJson.getIntValue("Height");

                    JSONObject layoutJson = layerJson.getJSONObject("Layout");
                    if (layoutJson == null) {
                        throw new InflateException("deSerialize PosterLayer failed by no layout.");
                    }

                    final int layoutId = layoutJson.getIntValue("Id");
                    final String modelId = layoutJson.getString("Icon");
                    // PathShape and Image are read here without a null check, so a poster layout
                    // needs both arrays; SplicingLayer treats them as optional.
                    final JSONArray shapesArray = layoutJson.getJSONArray("PathShape");

                    app.layout.model.Layout2 layout = new app.layout.model.Layout2(layoutId);
                    layout.width = width;
                    layout.height = height;
                    layout.name = modelId;
                    // The tag is the number of paths as text; 4 paths, for example, give "4".
                    layout.tag = "" + shapesArray.size();

                    for (int i1 = 0; i1 < shapesArray.size(); i1++) {
                        JSONObject maskJson = shapesArray.getJSONObject(i1);
                        final int shapeId1 = maskJson.getIntValue("Id");
                        final String path = maskJson.getString("Path");

                        PathShape shape = new PathShape(shapeId1, width, height, path);
                        layout.paths.add(shape);
                        layout.putValue(shapeId1, shape);
                    }

                    JSONArray imageArray = layoutJson.getJSONArray("Image");

                    for (int i1 = 0; i1 < imageArray.size(); i1++) {
                        JSONObject jsonObject = imageArray.getJSONObject(i1);
                        BaseElement element = LayoutFilterBusHelpers.readImageElement(jsonObject);

                        layout.images.add(element);
                        layout.putValue(element.elementId, element);
                    }

                    layer.template = layout;

                    JSONArray elementsArray = layerJson.getJSONArray("PosterElement");
                    app.layout.model.Layout2 template = layer.template;
                    // The template was just set, so only a missing PosterElement array leads to
                    // the InflateException.
                    if (template != null && elementsArray != null) {
                        List<? extends PathShape> pathShapes = template.paths;
                        final int size = elementsArray.size();

                        // Elements match path shapes by index, as in the collage branch.
                        if (pathShapes.size() != size) {
                            throw new InflateException("deSerialize PosterLayer failed:[Shape.size != element.Size]");
                        }
                        ArrayList<JobGroup> parsingJobs = new ArrayList<>();
                        for (int k = 0; k < size; k++) {
                            JSONObject jsonObject = elementsArray.getJSONObject(k);
                            PathShape shape = pathShapes.get(k);

                            // The controller is bound to path k, and both flags are set before its
                            // load jobs are created.
                            FreeTransformController freeTransformController = new FreeTransformController(layer, shape);
                            freeTransformController.firstLoad = true;
                            freeTransformController.pendingReset = true;

                            Uri uri = Uri.parse(jsonObject.getString("IMAGE"));
                            JobGroup photoLoaderTasks = new JobGroup(pipeType, uri);
                            JSONArray presetsJson = jsonObject.getJSONArray("PRESETS");

                            final int presetsSize = presetsJson.size();
                            for (int l = 0; l < presetsSize; l++) {
                                JSONObject ci = presetsJson.getJSONObject(l);
                                int processType = ci.getIntValue("ProcessType");
                                PresetJob presetJob = new PresetJob(pipeType, processType);

                                presetJob.owner = freeTransformController;
                                presetJob.keepAspect = true;
                                presetJob.uri = uri;
                                presetJob.parsePresets(ci);
                                photoLoaderTasks.add(presetJob);
                            }

                            JSONObject paramsJson = jsonObject.getJSONObject("Params");
                            if (paramsJson != null) {
                                freeTransformController.translateX = paramsJson.getFloatValue("TranslateX");
                                freeTransformController.translateY = paramsJson.getFloatValue("TranslateY");
                                freeTransformController.scaleX = paramsJson.getFloatValue("ScaleX");
                                freeTransformController.scaleY = paramsJson.getFloatValue("ScaleY");
                                freeTransformController.flipX = paramsJson.getFloatValue("FlipX");
                                freeTransformController.flipY = paramsJson.getFloatValue("FlipY");
                                freeTransformController.rotation = paramsJson.getFloatValue("Degree");
                                freeTransformController.fillet = paramsJson.getFloatValue("Fillet");
                                freeTransformController.regular = paramsJson.getBoolean("isRegular");

                                JSONArray originArray = paramsJson.getJSONArray("OriginMapViewBounds");
                                if (originArray != null && originArray.size() == 4) {
                                    float left = originArray.getFloatValue(0);
                                    float top = originArray.getFloatValue(1);
                                    float right = originArray.getFloatValue(2);
                                    float bottom = originArray.getFloatValue(3);
                                    freeTransformController.originBounds.set(left, top, right, bottom);
                                }

                                JSONArray fitArray = paramsJson.getJSONArray("FitBounds");
                                if (fitArray != null && fitArray.size() == 4) {
                                    float left = fitArray.getFloatValue(0);
                                    float top = fitArray.getFloatValue(1);
                                    float right = fitArray.getFloatValue(2);
                                    float bottom = fitArray.getFloatValue(3);
                                    freeTransformController.fitBounds.set(left, top, right, bottom);
                                }
                            }
                            // The group is owned by the controller and collected locally, so it
                            // joins job only if every element parses.
                            photoLoaderTasks.owner = freeTransformController;
                            parsingJobs.add(photoLoaderTasks);
                            // The controller's imageUri goes into uris, and the controller itself
                            // into elements, in the same order.
                            layer.uris.add(freeTransformController.imageUri);
                            layer.elements.add(freeTransformController);
                        }
                        job.addAll(parsingJobs);
                    } else {
                        throw new InflateException("deSerialize PosterLayer failed!");
                    }
                    layers.addLayer(layer);
                } else if ("SingeImage".equals(type)) {
                    // Single image: the layer itself owns one load group, and its size limits come
                    // straight from the entry instead of a PARAMS object.
                    SingleImageLayer layer = new SingleImageLayer(this.context, this);
                    layer.isReady = false;
                    layer.hideLayer = true;

                    layer.maxHeight = layerJson.getInteger("maxHeight");
                    layer.maxWidth = layerJson.getInteger("maxWidth");
                    layer.maxWidthSlot = layerJson.getInteger("singleWidth");
                    layer.maxHeightSlot = layerJson.getInteger("singleHeight");
                    layer.isOperate = layerJson.getBoolean("isOperateMode");

                    Uri uri = Uri.parse(layerJson.getString("IMAGE"));
                    // This branch adds its group to job directly, with no per-element list,
                    // because there is only one image.
                    JobGroup photoLoaderTasks = new JobGroup(pipeType, uri);
                    JSONArray presetsJson = layerJson.getJSONArray("PRESETS");

                    final int presetsSize = presetsJson.size();
                    for (int l = 0; l < presetsSize; l++) {
                        JSONObject ci = presetsJson.getJSONObject(l);
                        int processType = ci.getIntValue("ProcessType");
                        PresetJob presetJob = new PresetJob(pipeType, processType);

                        // The slot limits go into every preset job, so each processed image is
                        // bounded by singleWidth by singleHeight. applied is also set on each one.
                        final int maxWidth = layer.maxWidthSlot;
                        final int maxHeight = layer.maxHeightSlot;

                        presetJob.maxWidth = maxWidth;
                        presetJob.maxHeight = maxHeight;
                        presetJob.owner = layer;
                        presetJob.uri = uri;
                        presetJob.applied = true;
                        presetJob.parsePresets(ci);
                        photoLoaderTasks.add(presetJob);
                    }
                    photoLoaderTasks.owner = layer;
                    job.add(photoLoaderTasks);
                    layers.addLayer(layer);
                } else if ("FREE_BACKGROUND".equals(type)) {
                    // Free background: color, radius, and one source created by the layer and
                    // loaded through the Extend group.
                    FreeBackgroundLayer layer = new FreeBackgroundLayer(this.context, this);
                    JSONObject params = layerJson.getJSONObject("PARAMS");
                    ArrayList<AnimationInfo> drawables = null;

                    if (params != null) {
                        layer.showColor = params.getBoolean("SHOW_COLOR");
                        layer.path = params.getString("PATH");
                        layer.color = params.getIntValue("COLOR");
                        layer.customImage = params.getBoolean("CUSTOM_IMAGE");
                        layer.scale = params.getFloatValue("SCALE");
                        layer.uri = params.getString("URI");
                        layer.radius = params.getInteger("RADIUS");

                        // Same CUSTOM_IMAGE rule: PATH when it is true, URI otherwise; a null
                        // choice queues nothing.
                        String path = layer.customImage ? layer.path : layer.uri;
                        drawables = new ArrayList<>();

                        if (path != null) {
                            AnimationInfo source = layer.createSource(path);
                            drawables.add(source);
                        }
                    }
                    if (extendGroup == null) {
                        extendGroup = new JobGroup(PipeType.Extend, null);
                    }
                    extendGroup.addAll(drawables);
                    layers.addLayer(layer);
                } else if ("BrushNewLayer".equals(type)) {
                    // Brush layer: visibility is applied, visible is set from isShowLayer, and
                    // visibility is applied again; every call uses the SHOW_STATE value.
                    app.editor.layer.BrushLayer layer = new app.editor.layer.BrushLayer(this.context, this);
                    layer.setVisibility(visibleState);

                    visibleState = layerJson.getIntValue("SHOW_STATE");
                    layer.visible = layerJson.getBooleanValue("isShowLayer");
                    layer.setVisibility(visibleState);

                    JSONArray brushElements = layerJson.getJSONArray("BrushNewElement");

                    if (brushElements != null) {
                        // Only the first element is restored. A present but empty array fails on
                        // getJSONObject(0), and the element must contain Params.
                        final JSONObject jsonObject1 = brushElements.getJSONObject(0);
                        final JSONObject params = jsonObject1.getJSONObject("Params");

                        final int shapeType = params.getIntValue("shapeType");
                        // brushLayerIndex is kept on the layer and passed to the drawing
                        // BrushLayer, which restores itself from the whole element.
                        layer.layerIndex = params.getIntValue("brushLayerIndex");

                        BrushLayer brushLayer = new BrushLayer(layer, layer.layerIndex);
                        brushLayer.deserialize(jsonObject1, pipeType);
                        layer.elements.add(brushLayer);
                    }
                    layers.addLayer(layer);
                } else if ("Text".equals(type)) {
                    // Text layer: the same visibility steps as the brush layer, then one
                    // TextEditPanel per element.
                    TextLayer layer = new TextLayer(this.context, this);
                    layer.setVisibility(visibleState);

                    visibleState = layerJson.getIntValue("SHOW_STATE");
                    layer.visible = layerJson.getBooleanValue("isShowLayer");
                    layer.setVisibility(visibleState);

                    JSONArray textElements = layerJson.getJSONArray("TextElement");

                    // Text panels queue no load jobs; a missing TextElement array leaves the layer
                    // with no panels.
                    if (textElements != null) {
                        final int size = textElements.size();
                        for (int k = 0; k < size; k++) {
                            JSONObject jsonObject1 = textElements.getJSONObject(k);

                            TextEditPanel editPanel = new TextEditPanel(layer);
                            editPanel.deserialize(jsonObject1, pipeType);

                            layer.elements.add(editPanel);
                        }
                    }
                    layers.addLayer(layer);
                } else if ("FreeEffectSplicingLayer".equals(type)) {
                    // Free effect splicing: one MirrorImageLayer per element, each bringing its
                    // own load group.
                    FreeEffectSplicingLayer layer = new FreeEffectSplicingLayer(this.context, this);
                    layer.autoSelect = false;
                    JSONArray freeElements = layerJson.getJSONArray("FreeElement");

                    if (freeElements != null) {
                        final int size = freeElements.size();
                        ArrayList<JobGroup> parsingJobs = new ArrayList<>();

                        for (int k = 0; k < size; k++) {
                            JSONObject jsonObject1 = freeElements.getJSONObject(k);

                            StickerElement element = null;
                            if (jsonObject1 != null) {
                                // The factory builds the sticker element, and its position comes
                                // from the index key.
                                element = LayerItemFactory.parseElement(jsonObject1);
                                element.index = jsonObject1.getIntValue("index");
                            }

                            Uri uri = Uri.parse(jsonObject1.getString("IMAGE"));
                            MirrorImageLayer imageLayer = new MirrorImageLayer(layer, element);
                            imageLayer.imageUri = uri;
                            imageLayer.needsLayout = true;
                            // The image layer restores itself from the same entry and returns its
                            // load group, which is gathered for job.
                            JobGroup photoLoaderTasks = imageLayer.deserialize(jsonObject1, pipeType);
                            parsingJobs.add(photoLoaderTasks);

                            // The uri goes into layerIds, and the image layer into both elements2
                            // and elements.
                            layer.layerIds.add(uri);
                            layer.elements2.add(imageLayer);
                            layer.elements.add(imageLayer);
                        }

                        job.addAll(parsingJobs);
                    } else {
                        // A missing FreeElement array stops the restore.
                        throw new InflateException("deSerialize CollageLayer failed!");
                    }

                    layers.addLayer(layer);
                } else if ("DualExposureLayer".equals(type)) {
                    // Dual exposure: BlendStickers restored from JSON, each with an image task in
                    // the Extend group.
                    DualExposureLayer layer = new DualExposureLayer(this.context, this);
                    layer.autoSelect = false;

                    JSONArray elements = layerJson.getJSONArray("DualExposureElement");
                    ArrayList<AnimationInfo> drawables = null;

                    if (elements != null) {
                        drawables = new ArrayList<>();
                        int size = elements.size();

                        for (int k = 0; k < size; k++) {
                            JSONObject jsonObject1 = elements.getJSONObject(k);
                            BlendSticker sticker = BlendSticker.fromJson(layer, jsonObject1);

                            layer.elements.add(sticker);
                            // The task uses the layer's layerContext and the sticker's data, and
                            // the sticker owns it.
                            GlideStickerTask task = new GlideStickerTask(layer.layerContext, sticker.stickerData);
                            task.owner = sticker;
                            drawables.add(task);
                        }
                    }
                    if (extendGroup == null) {
                        extendGroup = new JobGroup(PipeType.Extend, null);
                    }
                    extendGroup.addAll(drawables);
                    layers.addLayer(layer);
                } else if ("SplicingLayer".equals(type)) {
                    // Splicing layer: a path-shape template with optional images and one
                    // PhotoItemView per shape.
                    SplicingLayer layer = new SplicingLayer(this.context, this);
                    layer.canUpdate = false;

                    final int width = layerJson.getIntValue("Width");
                    final int height = layerJson.getIntValue("Height");
                    // isUseTemplates also sets the layout's showBorders and decides whether items
                    // take their config from the images.
                    layer.useTemplates = layerJson.getBooleanValue("isUseTemplates");

                    JSONObject layoutJson = layerJson.getJSONObject("Layout");
                    if (layoutJson == null) {
                        throw new InflateException("deSerialize SplicingLayer failed by no layout.");
                    }

                    final int layoutId = layoutJson.getIntValue("Id");
                    final String modelId = layoutJson.getString("Icon");
                    final JSONArray shapesArray = layoutJson.getJSONArray("PathShape");

                    app.editor.Layout2 layout = new app.editor.Layout2(layoutId);
                    layout.width = width;
                    layout.height = height;
                    layout.assetName = modelId;
                    layout.showBorders = layer.useTemplates;

                    // PathShape is optional here. With no shapes, the count check below passes
                    // only when SplicingElement is empty.
                    if (shapesArray != null) {
                        final int size = shapesArray.size();
                        for (int i1 = 0; i1 < shapesArray.size(); i1++) {
                            JSONObject maskJson = shapesArray.getJSONObject(i1);
                            final int shapeId1 = maskJson.getIntValue("Id");
                            final String path = maskJson.getString("Path");

                            app.editor.PathShape shape = new app.editor.PathShape(shapeId1, width, height, path);
                            layout.pathShapes.add(shape);
                            layout.putValue(shapeId1, shape);
                        }
                    }

                    JSONArray imageArray = layoutJson.getJSONArray("Image");

                    if (imageArray != null) {
                        for (int i1 = 0; i1 < imageArray.size(); i1++) {
                            JSONObject jsonObject = imageArray.getJSONObject(i1);
                            app.editor.ImageLayer element = ComparisonUtils.parseImage(jsonObject);

                            layout.images.add(element);
                            layout.putValue(element.id, element);
                        }
                    }

                    layer.shape = layout;

                    JSONArray elementsArray = layerJson.getJSONArray("SplicingElement");
                    app.editor.Layout2 template = layer.shape;

                    if (template != null && elementsArray != null) {
                        List<? extends app.editor.PathShape> pathShapes = template.pathShapes;
                        final int size = elementsArray.size();

                        if (pathShapes.size() != size) {
                            throw new InflateException("deSerialize SplicingLayer failed:[Shape.size != element.Size]");
                        }
                        ArrayList<JobGroup> parsingJobs = new ArrayList<>();
                        for (int k = 0; k < size; k++) {
                            JSONObject jsonObject = elementsArray.getJSONObject(k);
                            app.editor.PathShape shape = pathShapes.get(k);

                            // The item is bound to path shape k and marked to reload.
                            PhotoItemView freeTransformController = new PhotoItemView(layer, shape);
                            freeTransformController.needsReload = true;

                            // Without templates, item k takes the config of image k, so the image
                            // list must be at least as long as the element list.
                            if (layer.shape.images != null && !layer.useTemplates) {
                                freeTransformController.setItemConfig(layer.shape.images.get(k));
                            }

                            // The item parses its own entry and returns its load group, which
                            // joins job only after every element has parsed.
                            JobGroup photoLoaderTasks = freeTransformController.parseJson(jsonObject, pipeType);
                            parsingJobs.add(photoLoaderTasks);

                            layer.uris.add(freeTransformController.imageUri);
                            layer.elements.add(freeTransformController);
                        }
                        job.addAll(parsingJobs);
                    } else {
                        throw new InflateException("deSerialize SplicingLayer failed!");
                    }
                    layers.addLayer(layer);
                } else if ("StickerLayer".equals(type)) {
                    // Sticker layer: the same visibility steps as the brush layer, then one
                    // DrawableSticker per element, each loaded through the Extend group.
                    StickerLayer layer = new StickerLayer(this.context, this);
                    layer.setVisibility(visibleState);
                    layer.autoSelect = false;

                    JSONArray elements = layerJson.getJSONArray("StickerElement");
                    ArrayList<AnimationInfo> drawables = null;

                    visibleState = layerJson.getIntValue("SHOW_STATE");
                    layer.visible = layerJson.getBooleanValue("isShowLayer");
                    layer.setVisibility(visibleState);

                    if (elements != null) {
                        drawables = new ArrayList<>();
                        int size = elements.size();

                        for (int k = 0; k < size; k++) {
                            JSONObject jsonObject1 = elements.getJSONObject(k);
                            // Each sticker is added to the layer before its load task is created.
                            // The task, built from the layer context and the sticker data, is
                            // owned by that sticker.
                            DrawableSticker sticker1 = DrawableSticker.fromJson(layer, jsonObject1);
                            layer.elements.add(sticker1);

                            StickerLoadTask stickerLoadTask = new StickerLoadTask(layer.context, sticker1.stickerData);
                            stickerLoadTask.owner = sticker1;
                            drawables.add(stickerLoadTask);
                        }
                    }
                    if (extendGroup == null) {
                        extendGroup = new JobGroup(PipeType.Extend, null);
                    }
                    extendGroup.addAll(drawables);
                    layers.addLayer(layer);
                }
            }
            // The Extend group is appended only once, after every layer is read, so its drawable
            // loads come after all the per-image job groups added during the loop. It is absent
            // when no layer of the background, cover, sticker or dual exposure kinds has been
            // read, or when those layers gave no load (an empty group would never finish).
            if (extendGroup != null && !extendGroup.records.isEmpty()) {
                job.add(extendGroup);
            }
        }
        // The caller runs the returned group to fill the restored layers. Per-image groups run in
        // layer order, and the Extend group comes last.
        return job;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast to T checks nothing and the original throwable
        // propagates unchanged. The declared return type lets a caller write throw
        // sneakyThrow(...), so the compiler treats that path as ending there.
        throw (T) thrown;
    }
}
