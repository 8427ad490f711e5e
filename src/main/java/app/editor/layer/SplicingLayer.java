/*
 * Lays out a column of photo items, each pairing an image URI with one path shape of a chosen
 * layout, and handles drawing, gestures, preview pipelines and JSON output for them. setData
 * builds or reuses the items from the URI list and layout. mapRectBounds scales each item's shape
 * to the layer bounds and stores those bounds. calculateOffset turns the bounds, layout width and
 * item heights into a vertical offset that the listener receives. Taps go through selectAt, which
 * keeps the current and previous selection in selected and pending so swapElements can exchange
 * their images. Pan, scale and rotate move the selected item only when useTemplates is set.
 */
package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import pipeline.AnimationInfo;
import app.bitmap.ElementRegistry;
import app.bitmap.PooledBitmap;
import app.collage.crop.CropState;
import app.collage.layer.PhotoItemView;
import app.edit.PresetJob;
import app.edit.ProgressJobGroup;
import app.editor.ImageLayer;
import app.editor.Layout2;
import app.editor.PathShape;
import app.filter.params.CurveFilterParams;
import app.shape.Shape;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.RatioUpdateTask;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.model.Mirror;
import com.google.android.gms.internal.ads.PresetJobOptions;

import editor.BaseEditor;
import gesture.GestureEvent;
import editing.EditorSteps;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.SplicingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SplicingLayer extends BaseLayer implements EditorSteps {
    /**
     * Layout currently applied; setData replaces it only when its id changes, and calculateOffset,
     * getScaledPadding and serialize read its width and heights.
     */
    public Layout2 shape;
    /**
     * Image URIs in item order. setData requires one per path shape and gives item i the URI at i;
     * swapElements swaps two entries so the list follows a swap of images.
     */
    public ArrayList uris = new ArrayList();
    /** Set when the user replaced one of the photos. */
    public boolean replaced;
    /**
     * Item that the last tap selected, or null; gestures, mirroring and swapping act on it.
     */
    public PhotoItemView selected;
    /**
     * Item selected before the current one, recorded by selectAt when the selection moves;
     * swapElements exchanges its image with the selected item's and then clears it.
     */
    public PhotoItemView pending;
    /**
     * Gate for swapElements. Any attempt that passes this gate sets it false, and so does
     * clearSelection, so each swap needs the flag to be raised again.
     */
    public boolean canSwap;
    public boolean isTouchInside;
    /**
     * Set by onSingleTapUp when taps come within 300 ms; on a double tap selectAt resets the hit
     * item instead of toggling its selection.
     */
    public boolean isDoubleTap;
    public boolean isRestored;
    /**
     * Time in milliseconds when onSingleTapUp last finished handling a tap.
     */
    public long lastTapTime;
    /**
     * Degree of the selected item at touch-down; onRotate adds the gesture's change in angle to
     * it.
     */
    public float startRotation;
    /** The pictures loaded since the layout was set; all of them loaded, the listener hears the height. */
    public int loadedCount;
    /**
     * Returned from mapRectBounds and transformBounds; getSource sets it false once preview pipes
     * are requested.
     */
    public boolean canUpdate = true;
    public boolean isEnabled = false;
    /**
     * Items in layout order. Drawing goes first to last, so selectAt hit-tests last to first.
     */
    public ArrayList<PhotoItemView> elements;
    public SplicingListener listener;
    /**
     * Running sum of item heights written by calculateOffset, reset at each call.
     */
    public float totalHeight = 0;
    /**
     * Copied from the layout's showBorders. When set, items get no image config, reloadElements
     * does nothing, the listener is not told the height, and pan, scale and rotate are enabled.
     */
    public boolean useTemplates;
    /**
     * Last bounds given to mapRectBounds, starting as a copy of the unit rect; its width divided
     * by the layout width is the scale used for all heights.
     */
    public final RectF bounds5;
    /**
     * Value last passed to setVisibility, reported back by getLayerId.
     */
    public int type;
    public int mode;
    /**
     * Unscaled top padding of the last image config, taken by setData; getScaledPadding converts
     * it to layer units.
     */
    public float padding;
    /**
     * Bottom height of the layout, stored alongside padding by setData.
     */
    public float baseWidth;
    /** True until the photos have all loaded; the cover panel applies a chosen item only after. */
    public boolean interactive = true;
    /**
     * Presets attached to every preview job built by getSource.
     */
    public ArrayList filters;

    public SplicingLayer(Context context, BaseEditor editor) {
        super(context, editor);
        this.elements = new ArrayList();
        this.isDoubleTap = false;
        this.startRotation = 0.0f;
        this.isEnabled = false;
        this.canSwap = true;
        this.isTouchInside = true;
        this.totalHeight = 0.0f;
        this.useTemplates = false;
        this.bounds5 = new RectF(CropState.UNIT_RECT);
        this.mode = 0;
        this.padding = 0.0f;
        this.baseWidth = 0.0f;
        this.interactive = true;
        this.filters = new ArrayList();
        this.type = 0;
        this.enabledFlag = false;
    }

    /**
     * Scales each item's shape from its previous bounds to the new ones. An item still mapped to
     * the unit rect and not restored from JSON gets no matrix, so its shape is placed directly.
     * Any other item gets a per-axis scale: old bounds 500x800 to new 1000x1600 give sx 2 and sy
     * 2. The clip rect is refreshed from the shape, and items with a bitmap are laid out again.
     */
    @Override
    public final boolean mapRectBounds(RectF bounds, RectF oldBounds, RectF bounds2, boolean update) {
        super.mapRectBounds(bounds, oldBounds, bounds2, update);
        for (PhotoItemView photoItemView : this.elements) {
            Matrix matrix = null;
            if (photoItemView.fromJson || !CropState.UNIT_RECT.equals(photoItemView.originMapBounds)) {
                float sx = bounds.width() / photoItemView.originMapBounds.width();
                float sY = bounds.height() / photoItemView.originMapBounds.height();
                matrix = new Matrix();
                matrix.postScale(sx, sY);
            }
            photoItemView.originMapBounds.set(bounds);
            photoItemView.shape.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom, matrix);
            photoItemView.clipBounds = photoItemView.shape.getBounds3();
            if (photoItemView.bitmap != null) {
                photoItemView.layout(true);
            }
            // Items restored from JSON keep their saved view width.
            if (!photoItemView.fromJson) {
                photoItemView.viewBoundsWidth = bounds.width();
            }
        }
        // Stored for calculateOffset and getScaledPadding, which need the current width.
        this.bounds5.set(bounds);
        return this.canUpdate;
    }

    public final void setMirror(Mirror mirror) {
        PhotoItemView photoItemView = this.selected;
        // Only the selected item changes; with none selected the call does nothing.
        if (photoItemView != null) {
            photoItemView.mirror = mirror;
            // Each mirror value maps to a sign per axis: -1 flips that axis and 1 keeps it.
            switch (mirror) {
                case NONE:
                    photoItemView.flipX = 1.0f;
                    photoItemView.flipY = 1.0f;
                    break;
                case HORIZONTAL:
                    photoItemView.flipX = -1.0f;
                    photoItemView.flipY = 1.0f;
                    break;
                case VERTICAL:
                    photoItemView.flipX = 1.0f;
                    photoItemView.flipY = -1.0f;
                    break;
                case BOTH:
                    photoItemView.flipX = -1.0f;
                    photoItemView.flipY = -1.0f;
                    break;
                default:
                    break;
            }
            // Laid out again so the new flip factors take effect before release is called.
            photoItemView.layout(true);
            release();
        }
    }

    /**
     * Computes the y offset of position index as the top height plus, for each item with a smaller
     * index, its scaled image height and its scaled top padding. With includeBottom it also adds
     * the layout's bottom height and subtracts the scaled padding. Example: bounds width 1080 over
     * layout width 540 gives scale 2, and topHeight 10 gives 20. Two earlier items of height 300
     * with padding 5 add 2 × 310 = 620, so 640. With bottom height 15 and padding 5 the result is
     * 640 + 30 − 10 = 660.
     */
    public final synchronized float calculateOffset(int index, boolean includeBottom) {
        this.totalHeight = 0.0f;
        float topHeight = 0.0f;
        float scale = 1.0f;
        float bottomHeight = 0.0f;
        for (PhotoItemView photoItemView : this.elements) {
            // Scale and heights are taken from the first item and taken again from each next item
            // while the scaled top height is still 0. With no items both heights stay 0.
            if (topHeight == 0.0f) {
                scale = bounds5.width() / this.shape.width;
                bottomHeight = scale;
                topHeight = photoItemView.topHeight * bottomHeight;
                bottomHeight = this.shape.bottomHeight * bottomHeight;
            }
            // Items are matched by their index field, not their list position.
            if (photoItemView.index < index) {
                this.totalHeight = this.totalHeight + photoItemView.scaleImageHeight + (photoItemView.paddingTop * scale);
            }
        }
        if (!includeBottom) {
            return this.totalHeight + topHeight;
        }
        return this.totalHeight + topHeight + bottomHeight - this.getScaledPadding();
    }

    /**
     * Converts padding to layer units by the same bounds-to-layout scale as calculateOffset;
     * without a layout the raw value is returned.
     */
    public final float getScaledPadding() {
        if (bounds5 == null || this.shape == null) {
            return padding;
        }
        return padding * ((bounds5.width() / this.shape.width));
    }

    /**
     * True when any item holds state 8, the value selectAt gives the item it selects; a null list
     * counts as none.
     */
    public final boolean hasActiveElement() {
        ArrayList arrayList = this.elements;
        if (arrayList != null) {
            for (PhotoItemView photoItemView : (ArrayList<PhotoItemView>) arrayList) {
                if (photoItemView.state == 8) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes each item's current image back through onResult with needsReload set, so the item
     * handles the same bitmap again. The whole method is skipped when useTemplates is set.
     */
    public final void reloadElements() {
        if (!this.useTemplates) {
            for (PhotoItemView photoItemView : this.elements) {
                PooledBitmap pooledBitmap = photoItemView.imageSource;
                photoItemView.needsReload = true;
                photoItemView.onResult(pooledBitmap);
            }
        }
    }

    /**
     * Builds one preview job per item with the item's URI, this layer's filters and the item as
     * owner, all in one progress group. It first clears canUpdate, so later bounds callbacks
     * report false.
     */
    @Override
    public final AnimationInfo getSource() {
        this.canUpdate = false;
        ProgressJobGroup bitmapPipes = new ProgressJobGroup(PipeType.Preview);
        for (PhotoItemView photoItemView : this.elements) {
            PresetJob colorPipe = new PresetJob(PipeType.Preview, 1);
            colorPipe.uri = photoItemView.imageUri;
            photoItemView.needsReload = true;
            colorPipe.owner = photoItemView;
            colorPipe.setPresets(this.filters);
            bitmapPipes.add(colorPipe);
        }
        return bitmapPipes;
    }

    /**
     * Applies a layout only when none is set or its id differs; the same layout again changes
     * nothing but mode. The layout's path shape count must equal the URI count, or an
     * InflateException is thrown. When the layer is dirty and already holds that many items, they
     * are reused with reset transforms and keep their URIs; otherwise the items are rebuilt from
     * the URIs. An empty URI list just stores the layout.
     */
    public final void setData(Layout2 layout, boolean needNotifyUpdateView) {
        mode = 0;
        Layout2 layout2 = shape;
        if (layout2 == null || layout2.id != layout.id) {
            shape = layout;
            useTemplates = layout.showBorders;
            if (uris.size() > 0) {
                Layout2 layout3 = shape;
                ArrayList<PathShape> pathShapes = layout3.pathShapes;
                ArrayList images = layout3.images;
                int size = this.uris.size();
                if (pathShapes.size() != size) {
                    throw new InflateException("deSerialize SplicingHelper failed:[Shape.size != element.Size]");
                } else if (this.dirty && this.elements.size() == pathShapes.size()) {
                    for (int i = 0; i < size; i++) {
                        PhotoItemView photoItemView = this.elements.get(i);
                        PathShape pathShape = pathShapes.get(i);
                        // An image config is applied only when the layout has configs and borders
                        // are off; otherwise the item is marked borderless.
                        if (images == null || this.useTemplates || images.size() <= 0) {
                            photoItemView.hasBorder = false;
                        } else {
                            ImageLayer imageLayer = (ImageLayer) images.get(i);
                            photoItemView.setItemConfig(imageLayer);
                            photoItemView.paddingTop = imageLayer.paddingTop;
                            photoItemView.topHeight = this.shape.topHeight;
                            photoItemView.layoutWidth = this.shape.width;
                            // The last image's padding and the layout's bottom height become the
                            // layer's padding and baseWidth.
                            if (i == images.size() - 1) {
                                this.padding = imageLayer.paddingTop;
                                this.baseWidth = this.shape.bottomHeight;
                            }
                        }
                        pathShape.getClass();
                        photoItemView.scaleX = 1.0f;
                        photoItemView.scaleY = 1.0f;
                        photoItemView.degree = 0.0f;
                        photoItemView.flipX = 1.0f;
                        photoItemView.flipY = 1.0f;
                        photoItemView.translateX = 0.0f;
                        photoItemView.translateY = 0.0f;
                        photoItemView.mirror = Mirror.NONE;
                        photoItemView.index = i;
                        photoItemView.useTemplates = this.useTemplates;
                        photoItemView.needsReload = true;
                        PathShape pathShape2 = pathShapes.get(i);
                        PathShape pathShape3 = photoItemView.shape;
                        // A new path shape replaces the old one only when its id differs. The item
                        // becomes its change listener. If the owning layer is dirty, the shape is
                        // placed at the item's last mapped bounds without scaling, so clip and
                        // layout match at once.
                        if (pathShape3 == null || pathShape3.id != pathShape2.id) {
                            photoItemView.shape = pathShape2;
                            pathShape2.listener = (Shape.ChangeListener<PathShape>) (Shape.ChangeListener) photoItemView;
                            BaseLayer layer = photoItemView.collage;
                            if (layer != null && layer.dirty) {
                                RectF bounds = photoItemView.originMapBounds;
                                pathShape2.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom, null);
                                photoItemView.clipBounds.set(photoItemView.shape.getBounds3());
                                if (photoItemView.bitmap != null) {
                                    photoItemView.layout(true);
                                }
                            }
                        }
                    }
                } else {
                    // Rebuild path: every item is created anew with the URI at its position and
                    // identity transforms.
                    this.elements.clear();
                    for (int i = 0; i < size; i++) {
                        PathShape pathShape4 = pathShapes.get(i);
                        pathShape4.getClass();
                        PhotoItemView photoItemView2 = new PhotoItemView(this, pathShape4);
                        photoItemView2.imageUri = (Uri) this.uris.get(i);
                        if (images == null || this.useTemplates || images.size() <= 0) {
                            photoItemView2.hasBorder = false;
                        } else {
                            ImageLayer imageLayer2 = (ImageLayer) images.get(i);
                            photoItemView2.setItemConfig(imageLayer2);
                            photoItemView2.paddingTop = imageLayer2.paddingTop;
                            photoItemView2.topHeight = this.shape.topHeight;
                            photoItemView2.layoutWidth = this.shape.width;
                            if (i == images.size() - 1) {
                                this.padding = imageLayer2.paddingTop;
                                this.baseWidth = this.shape.bottomHeight;
                            }
                        }
                        photoItemView2.index = i;
                        photoItemView2.scaleX = 1.0f;
                        photoItemView2.scaleY = 1.0f;
                        photoItemView2.degree = 0.0f;
                        photoItemView2.flipX = 1.0f;
                        photoItemView2.flipY = 1.0f;
                        photoItemView2.translateX = 0.0f;
                        photoItemView2.translateY = 0.0f;
                        photoItemView2.mirror = Mirror.NONE;
                        photoItemView2.needsReload = true;
                        photoItemView2.useTemplates = this.useTemplates;
                        this.elements.add(photoItemView2);
                    }
                }
                SplicingListener splicingListener = this.listener;
                // The listener gets the layer width and the full stacked height, which is the
                // offset past all items plus the bottom, on the UI thread. This happens only
                // without templates and when the caller asks.
                if (splicingListener != null && !this.useTemplates && needNotifyUpdateView) {
                    float width = this.bounds5.width();
                    float offset = calculateOffset(this.uris.size(), true);
                    ArrayList arrayList = this.elements;
                    PhotoEditorActivity.SplicingCallback callback = (PhotoEditorActivity.SplicingCallback) splicingListener;
                    callback.activity.runOnUiThread(new RatioUpdateTask(callback, width, offset, arrayList));
                }
                // Runs after the items and layout fields are set, so each item handles its image
                // under the new shape.
                reloadElements();
            }
        }
    }

    /**
     * Hit-tests from the last item to the first, so the topmost drawn item wins, and handles only
     * the first hit; every other item visited gets state 32. With a listener, a double tap on a
     * hit resets the item's transform if it has a bitmap, reports it unselected and clears the
     * selection. A hit on another item moves the old selection to pending and selects the new one
     * with state 8. A hit on the selected item deselects it. Returns whether any item was hit.
     */
    public final boolean selectAt(float x, float y) {
        boolean hit = false;
        for (int size = this.elements.size() - 1; size >= 0; size--) {
            PhotoItemView photoItemView2 = this.elements.get(size);
            if (!hit) {
                hit = photoItemView2.contains2(x, y);
                if (hit) {
                    if (this.isDoubleTap) {
                        if (this.listener != null) {
                            if (photoItemView2.bitmap != null) {
                                photoItemView2.scaleX = 1.0f;
                                photoItemView2.scaleY = 1.0f;
                                photoItemView2.degree = 0.0f;
                                photoItemView2.flipX = 1.0f;
                                photoItemView2.flipY = 1.0f;
                                photoItemView2.translateX = 0.0f;
                                photoItemView2.translateY = 0.0f;
                                photoItemView2.mirror = Mirror.NONE;
                                photoItemView2.layout(true);
                                photoItemView2.notifyChanged();
                            }
                            ((PhotoEditorActivity.SplicingCallback) this.listener).onItemSelected(photoItemView2, false);
                            PhotoItemView photoItemView3 = this.selected;
                            if (photoItemView3 != null) {
                                photoItemView3.state = 32;
                                this.selected = null;
                            }
                        }
                        // Leaves the loop at once, so items earlier in the list keep their current
                        // state.
                        break;
                    } else if (this.selected != photoItemView2) {
                        // pending holds the item selected before this one, the candidate for
                        // swapElements.
                        if (this.pending != this.selected) {
                            this.pending = this.selected;
                        }
                        this.selected = photoItemView2;
                        photoItemView2.state = 8;
                        SplicingListener splicingListener = this.listener;
                        if (splicingListener != null) {
                            ((PhotoEditorActivity.SplicingCallback) this.listener).onItemSelected(photoItemView2, true);
                        }
                    } else {
                        PhotoItemView photoItemView5 = this.selected;
                        if (!(photoItemView5 == null || this.listener == null)) {
                            ((PhotoEditorActivity.SplicingCallback) this.listener).onItemSelected(photoItemView5, false);
                        }
                        this.selected = null;
                        photoItemView2.state = 32;
                    }
                } else {
                    photoItemView2.state = 32;
                }
            } else {
                photoItemView2.state = 32;
            }
        }
        // enabledFlag is only raised here, never cleared.
        if (this.selected != null) {
            this.enabledFlag = true;
        }
        return hit;
    }

    /**
     * Exchanges the images of the pending and selected items and swaps their URIs in uris to
     * match. It needs canSwap and both items; if either item is missing, swapping is disabled and
     * false is returned. After a swap, pending gets the border color and is cleared, and swapping
     * is disabled until canSwap is set again.
     */
    public final boolean swapElements(PhotoEditorActivity photoEditorActivity) {
        if (!this.canSwap) {
            return false;
        }
        PhotoItemView photoItemView = this.pending;
        if (photoItemView == null || this.selected == null) {
            this.canSwap = false;
            return false;
        }
        // Pending's URI and image are saved first because pending is overwritten with the selected
        // item's before selected takes them.
        Uri uri = photoItemView.imageUri;
        PooledBitmap pooledBitmap = photoItemView.imageSource;
        photoItemView.imageUri = this.selected.imageUri;
        photoItemView.onResult(this.selected.imageSource);
        this.selected.imageUri = uri;
        this.selected.onResult(pooledBitmap);
        // Each item is attached to the registry the activity returns for its new URI.
        ElementRegistry selectedRegistry = photoEditorActivity.loadImageFromUri(this.selected.imageUri);
        ElementRegistry pendingRegistry = photoEditorActivity.loadImageFromUri(this.pending.imageUri);
        selectedRegistry.attach(this.selected);
        pendingRegistry.attach(this.pending);
        int indexOf = 0;
        int indexOf2 = 0;
        // Finds the list position of each URI. With duplicates the last match wins, and a URI not
        // in the list leaves position 0.
        for (int i = 0; i < this.uris.size(); i++) {
            if (this.selected.imageUri.equals(this.uris.get(i))) {
                indexOf = i;
            }
            if (this.pending.imageUri.equals(this.uris.get(i))) {
                indexOf2 = i;
            }
        }
        Collections.swap(this.uris, indexOf, indexOf2);
        int color = photoEditorActivity.getResources().getColor(R.color.editor_color_bolder);
        PhotoItemView photoItemView2 = this.pending;
        photoItemView2.borderColor = color;
        photoItemView2.notifyChanged();
        this.pending = null;
        this.canSwap = false;
        reloadElements();
        return true;
    }

    /**
     * Builds one preview job per item for the given presets, carrying the size lock from config
     * and the item as owner; the list is empty when there are no items.
     */
    @Override
    public final List<PresetJob> createPipes(List<CurveFilterParams> list, PresetJobOptions config) {
        ArrayList arrayList = new ArrayList();
        for (PhotoItemView photoItemView : this.elements) {
            PresetJob colorPipe = new PresetJob(PipeType.Preview, 2);
            colorPipe.uri = photoItemView.imageUri;
            colorPipe.setPresets(list);
            colorPipe.sizeLocked = config.sizeLocked;
            colorPipe.owner = photoItemView;
            arrayList.add(colorPipe);
        }
        return arrayList;
    }

    @Override
    public final List createSavePipe(List list, boolean flag) {
        return null;
    }

    /**
     * Returns the source image of each item that has one, so the list can be shorter than
     * elements.
     */
    @Override
    public final List<PooledBitmap> getBitmaps() {
        ArrayList<PooledBitmap> arrayList = new ArrayList<>();
        for (PhotoItemView pooledBitmap : this.elements) {
            PooledBitmap pooledBitmap2 = pooledBitmap.imageSource;
            if (pooledBitmap2 != null) {
                arrayList.add(pooledBitmap2);
            }
        }
        return arrayList;
    }

    /**
     * All images are drawn before any border, so borders stay on top of neighbouring images;
     * restoring the saved count undoes any saves the items leave open.
     */
    @Override
    public final void draw(Canvas canvas) {
        int save = canvas.getSaveCount();
        for (PhotoItemView photoItemView : this.elements) {
            photoItemView.draw(canvas);
        }
        for (PhotoItemView photoItemView2 : this.elements) {
            photoItemView2.drawBorder(canvas);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public final int getLayerId() {
        return this.type;
    }

    @Override
    public final int getOrder() {
        return 0;
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    /**
     * Resets the selected item's last scale factors to 1; with no selection nothing happens.
     */
    @Override
    public final void handleTouch(MotionEvent event) {
        if (this.selected != null) {
            selected.lastScaleX = 1.0f;
            selected.lastScaleY = 1.0f;
        }
    }

    /**
     * With templates on, records whether the press lands inside the selected item. It also saves
     * the item's degree for onRotate and passes the event on. It always returns false.
     */
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        if (this.selected != null) {
            if (this.selected.useTemplates) {
                this.isTouchInside = this.selected.contains2(motionEvent.getX(), motionEvent.getY());
            }
            this.startRotation = this.selected.degree;
            this.selected.onTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * With a listener and a list holding more than one item (or a null list), a long press outside
     * the current selection first selects at the point, notifies the listener, then gives any
     * selected item state 8. Inside the selection it only notifies. With a listener and zero or
     * one item it reports an empty click. Without a listener nothing happens.
     */
    @Override
    public final void onLongPress(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        ArrayList arrayList = this.elements;
        if (arrayList == null || arrayList.size() > 1 || this.listener == null) {
            SplicingListener splicingListener = this.listener;
            if (splicingListener != null) {
                this.isTouchInside = true;
                PhotoItemView photoItemView = this.selected;
                if (photoItemView == null || !photoItemView.contains2(x, y)) {
                    selectAt(x, y);
                    ((PhotoEditorActivity.SplicingCallback) this.listener).onItemLongPress(e);
                    PhotoItemView photoItemView2 = this.selected;
                    if (photoItemView2 != null) {
                        photoItemView2.state = 8;
                        return;
                    }
                    return;
                }
                ((PhotoEditorActivity.SplicingCallback) this.listener).onItemLongPress(e);
                return;
            }
            return;
        }
        ((PhotoEditorActivity.SplicingCallback) this.listener).onEmptyClick();
    }

    /**
     * Scales the selected item by the detector's factor on both axes; only with templates on and a
     * selection, otherwise the event is declined.
     */
    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (this.selected != null && this.useTemplates) {
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            this.selected.applyScale(scaleFactor, scaleFactor);
            return true;
        }
        return false;
    }

    /**
     * Returns true whenever an item is selected, even after the finger leaves it; the item pans
     * only while the finger is inside and templates are on. Distances are negated because the
     * detector reports previous minus current position: a drag 20 px right gives distanceX −20 and
     * moves the item +20.
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        PhotoItemView photoItemView = this.selected;
        if (photoItemView != null) {
            this.isTouchInside = photoItemView.contains2(e2.getX(), e2.getY());
            if (this.isTouchInside && this.useTemplates) {
                PhotoItemView photoItemView2 = this.selected;
                photoItemView2.transformed = true;
                photoItemView2.translateX += -distanceX;
                photoItemView2.translateY += -distanceY;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    /**
     * A tap counts as a double tap when it comes at most 300 ms after the previous tap was
     * handled: taps at 1000 ms and 1250 ms give 250 ms. The time is stored after selectAt, so the
     * gap is measured from the end of the previous handling. A miss, or a tap that leaves nothing
     * selected, is reported as an empty click.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        if (System.currentTimeMillis() - this.lastTapTime > 300) {
            this.isDoubleTap = false;
        } else {
            this.isDoubleTap = true;
        }
        boolean selectAt = selectAt(motionEvent.getX(), motionEvent.getY());
        this.lastTapTime = System.currentTimeMillis();
        if (this.selected == null || !selectAt) {
            SplicingListener splicingListener = this.listener;
            if (splicingListener != null) {
                ((PhotoEditorActivity.SplicingCallback) this.listener).onEmptyClick();
            }
        }
        if (this.selected != null) {
            this.isTouchInside = true;
        }
        return selectAt;
    }

    @Override
    public final boolean onTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        PhotoItemView photoItemView = this.selected;
        if (photoItemView == null) {
            return false;
        }
        photoItemView.onTouchEvent(e);
        return false;
    }

    /**
     * Sets the selected item's degree to the gesture's change in angle plus the degree saved at
     * touch-down, modulo 360: start angle 10, angle 100 and saved 30 give 120. Java's remainder
     * keeps the sign, so the result can be negative. Needs templates on and a selection.
     */
    @Override
    public final boolean onRotate(GestureEvent gestureEvent) {
        PhotoItemView photoItemView = this.selected;
        if (photoItemView == null || !this.useTemplates) {
            return false;
        }
        float angle = gestureEvent.angle;
        float startAngle = gestureEvent.startAngle;
        float rotation = this.startRotation;
        photoItemView.transformed = true;
        photoItemView.degree = ((angle - startAngle) + rotation) % 360.0f;
        return true;
    }

    /**
     * Writes one JSON object: layer name, layout width and height, the template flag, the layout's
     * own fields, then an array of the items in order. Needs a layout; any writer failure is
     * rethrown unchecked.
     */
    @Override
    public final void serialize(JsonWriter jsonWriter) {
        try {
            jsonWriter.beginObject();
            jsonWriter.name("LAYER");
            jsonWriter.value("SplicingLayer");
            jsonWriter.name("Width");
            jsonWriter.value(this.shape.width);
            jsonWriter.name("Height");
            jsonWriter.value(this.shape.height);
            jsonWriter.name("isUseTemplates");
            jsonWriter.value(this.useTemplates);
            this.shape.serialize(jsonWriter);
            jsonWriter.name("SplicingElement");
            jsonWriter.beginArray();
            for (PhotoItemView photoItemView : this.elements) {
                photoItemView.serialize(jsonWriter);
            }
            jsonWriter.endArray();
            jsonWriter.endObject();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Stores the value as the layer id reported by getLayerId; any value other than 8 drops the
     * selection.
     */
    @Override
    public final void setVisibility(int visibility) {
        this.type = visibility;
        if (visibility != 8) {
            this.selected = null;
        }
    }

    /**
     * Applies the base transform and reports canUpdate; the items are not changed here.
     */
    @Override
    public final boolean transformBounds(float left, float top, float right, float bottom, Matrix matrix, boolean update) {
        super.transformBounds(left, top, right, bottom, matrix, update);
        for (PhotoItemView photoItemView : this.elements) {
            photoItemView.getClass();
        }
        return this.canUpdate;
    }

    /**
     * Returns every item with state 8 to state 32, notifies it and drops the selection; swapping
     * is disabled even when nothing was selected.
     */
    public final void clearSelection() {
        ArrayList arrayList = this.elements;
        if (arrayList != null) {
            for (PhotoItemView photoItemView : (ArrayList<PhotoItemView>) arrayList) {
                if (photoItemView.state == 8) {
                    photoItemView.state = 32;
                    photoItemView.notifyChanged();
                    this.selected = null;
                }
            }
        }
        this.canSwap = false;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the compiler accepts the throw without a throws clause.
        // The method never returns normally, and the caller's throw keyword only satisfies flow
        // analysis.
        throw (T) thrown;
    }
}
