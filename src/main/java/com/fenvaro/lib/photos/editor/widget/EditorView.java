/*
 * Hosts an image editor (BaseEditView) and a crop overlay, sizes itself to the picture's aspect,
 * and routes touches to the editor's layers and gesture detectors. New bounds arrive through
 * onBoundsChanged or setPresetRatio and are kept in sourceRect and displayRect. They then trigger
 * a layout: onMeasure picks editorWidth and editorHeight from the aspect, cropRadio and
 * typeOfEditor, and onLayout hands that frame to editor.fitBounds and, unless useSourceRect is
 * set, resets the overlay's crop rect. While scaling is set, each of these steps returns early and
 * the old size stays. Drawing is left to editor.draw, and setWBalanceMode switches the editor's
 * dirty flag, which changes how onTouchEvent dispatches.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.AspectRatio;
import com.fenvaro.photos.imageprocs.PhotoParameter;

import java.util.Iterator;

import app.collage.crop.CropState;
import app.edit.BaseEditView;
import app.edit.Layer;
import app.edit.ViewCallback;

import editor.LayerOverlay;

import androidx.core.util.Pair;

import editor.callback.AspectRatioListener2;

public final class EditorView extends View implements ViewCallback, AspectRatioListener2 {
    /**
     * Frame size picked by onMeasure and set as the measured size; onLayout copies it into
     * editRect and the overlay's bounds, and the getters report it.
     */
    public int editorWidth;
    public int editorHeight;
    /**
     * Largest bitmap height and width the last drawing canvas accepts, taken in onDraw; both stay
     * 0 until the first draw.
     */
    public int maxHeight;
    public int maxWidth;
    public AspectRatio ratio;

    public BaseEditView editor;
    public LayerOverlay layerOverlay;
    public int padding = 5;
    /**
     * Width over height of the frame used by onMeasure, where 0 means unset and Poster and
     * Splicing then use 1. Free mode always replaces it with 1/1.5, and the default branch
     * replaces it with the bounds' aspect whenever that aspect is nonzero, so a value from
     * setRadio holds only for Poster, Splicing, Cutout or a zero aspect.
     */
    public float cropRadio = 0.0f;
    public boolean laidOut;
    /**
     * Only the Splicing branch reads it: when true, a frame taller than the space is shrunk to fit
     * the height.
     */
    public boolean exchangeMode;
    /**
     * When true, onMeasure takes the aspect from displayRect instead of sourceRect, and onLayout
     * leaves the crop overlay's rect as it is.
     */
    public boolean useSourceRect = false;


    /**
     * Each rect is built as its own copy of CropState.UNIT_RECT, so the later set() calls change
     * these fields and not the shared constant.
     */
    public RectF sourceRect = new RectF(CropState.UNIT_RECT),
            displayRect = new RectF(CropState.UNIT_RECT),
            editRect = new RectF(CropState.UNIT_RECT);


    /**
     * Selects the sizing branch in onMeasure; setTypeOfEditor also derives singleMode from it.
     */
    public IController.TypeOfEditor typeOfEditor;

    public EditorView(Context context) {
        this(context, null);
    }

    public EditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // On API 24 and lower the view draws through a software layer; setTypeOfEditor turns this
        // off again for Splicing.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        padding = getResources().getDimensionPixelSize(R.dimen.editor_edit_padding);
        velocityTracker = VelocityTracker.obtain();
    }


    /**
     * singleMode is true only for the Single editor type and canScale comes from setCanScale;
     * onTouchEvent copies both at the start of each event.
     */
    public boolean singleMode = false;
    public boolean canScale = true;
    public VelocityTracker velocityTracker;
    /**
     * While true, onBoundsChanged, setPresetRatio, onMeasure and onLayout return at once, so
     * bounds sent meanwhile are dropped rather than applied later.
     */
    public boolean scaling = false;


    /**
     * Stores the new bounds and asks for a layout, which is where the size is actually recomputed
     * (onMeasure) and given to the editor (onLayout).
     */
    @Override
    public final void onBoundsChanged(RectF bounds, RectF displayBounds, boolean useSource) {
        if (scaling) {
            return;
        }
        sourceRect.set(bounds);
        displayRect.set(displayBounds);
        useSourceRect = useSource;
        requestLayout();
    }

    public final void requestRedraw() {
        postInvalidate();
    }

    /**
     * The layers' refresh (ViewCallback) also comes from their load and render threads, where a view may
     * not be invalidated: there the redraw is posted to the UI thread.
     */
    @Override
    public void invalidate() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.invalidate();
        } else {
            requestRedraw();
        }
    }

    /**
     * Turns the preset ratio into a pixel size via PhotoSize.P1024 and reports it as both source
     * and display bounds with useSource false, so onMeasure reads the aspect from sourceRect and
     * onLayout resets the crop overlay. The ratio is also kept for getRatio.
     */
    @Override
    public final void setPresetRatio(int ratioIndex, AspectRatio presetRatio) {
        if (scaling) {
            return;
        }
        ratio = presetRatio;

        Pair<Integer, Integer> newSize = PhotoParameter.PhotoSize.P1024.convert(ratio);

        RectF tmpRect = new RectF(0, 0, newSize.first, newSize.second);
        onBoundsChanged(tmpRect, tmpRect, false);
    }


    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow recycles and nulls the tracker, so a view attached again needs a
        // fresh one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Returns the tracker to the pool on detach; nulling it keeps the recycled object from
        // being used and lets the next attach obtain a new one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (canvas != null) {
            // Kept for getMaxHeight and getMaxWidth so other code can read the canvas's bitmap
            // size limit.
            maxHeight = canvas.getMaximumBitmapHeight();
            maxWidth = canvas.getMaximumBitmapWidth();
        }

        if (editor != null) {
            editor.draw(canvas);
        }
    }

    @Override
    public final void onReady() {

    }

    @Override
    public final boolean onCheckIsTextEditor() {
        return true;
    }


    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                event.getAction();
                break;
        }

        return super.onKeyPreIme(keyCode, event);
    }


    /**
     * Ignores the given edges for sizing: the frame is always 0,0 to the measured editorWidth by
     * editorHeight, and the editor fits the source and display rects into it.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (scaling) {
            return;
        }
        if (!laidOut) {
            // Once set it stays set; setEditor and setLayerOverEditor use it to size parts that
            // arrive after the first layout.
            laidOut = true;
        }

        editRect.set(0, 0, editorWidth, editorHeight);
        // The crop overlay fills the whole frame: it moves with the view's place in the frame
        // (centred there) so that its frame lies over the picture.
        if (layerOverlay != null) {
            ((CropControllerView) layerOverlay).setTranslationX(left);
        }

        if (editor != null) {
            editor.fitBounds(editRect, sourceRect, displayRect, useSourceRect);
        }
        // When the bounds carry no separate display rect, the overlay's view bounds and crop rect
        // are set to the whole frame, then its crop rect is recomputed and redrawn.
        if (!useSourceRect) {
            if (layerOverlay != null) {
                float width = editorWidth;
                float height = editorHeight;
                CropControllerView view = (CropControllerView) layerOverlay;
                view.viewBounds.set(0, 0, width, height);
                view.cropHelper.setCropRect(view.viewBounds);
                view.updateCropRect();
                view.invalidate();
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first so a measured size exists even when scaling makes the method
        // return early. The space is each spec size minus padding on both sides; with padding 10,
        // a 1080-pixel width spec leaves 1060.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (scaling) {
            return;
        }
        int destWidth = View.MeasureSpec.getSize(widthMeasureSpec) - padding * 2;
        int destHeight = View.MeasureSpec.getSize(heightMeasureSpec) - padding * 2;
        // A height spec of 0 falls back to the height from setScreenHeight, or to the width (a
        // square space) while that is unset.
        if (destHeight <= 0) {
            if (screenHeight > 0) {
                destHeight = screenHeight;
            } else {
                destHeight = destWidth;
            }
        }
        float aspect;
        // The aspect is width over height of whichever rect useSourceRect selects; a 4000 by 3000
        // rect gives 1.333.
        if (useSourceRect) {
            aspect = displayRect.width() / displayRect.height();
        } else {
            aspect = sourceRect.width() / sourceRect.height();
        }
        if (typeOfEditor == IController.TypeOfEditor.Free) {//自由裁剪
            // Free mode fixes a 2:3 portrait frame. With a 1000 by 1200 space, width 1000 gives
            // height 1500, which is too tall, so height becomes 1200 and width 800.
            cropRadio = 1 / 1.5f;
            if (destWidth <= destHeight) {
                editorWidth = destWidth;
                editorHeight = (int) (editorWidth * 1.5f);
                if (editorHeight > destHeight) {
                    editorHeight = destHeight;
                    editorWidth = (int) (editorHeight * cropRadio);
                }
            } else {
                editorHeight = destHeight;
                editorWidth = (int) (editorHeight * cropRadio);
                if (editorWidth >= destWidth) {
                    editorWidth = destWidth;
                    editorHeight = (int) (editorWidth * cropRadio);
                }
            }

        } else if (typeOfEditor == IController.TypeOfEditor.Poster) {//海报
            // Poster fits a frame of width over height cropRadio inside the space. With a 1000 by
            // 1500 space and cropRadio 0.5, width 1000 needs height 2000, so height is cut to 1500
            // and width becomes 750.
            if (cropRadio == 0)
                cropRadio = 1.0f;
            if (destWidth < destHeight) {
                editorWidth = destWidth;
                editorHeight = (int) ((editorWidth) / cropRadio);
                if (editorHeight >= destHeight) {
                    editorHeight = destHeight;
                    editorWidth = (int) (editorHeight * cropRadio);
                }
            } else {
                editorHeight = destHeight;
                editorWidth = (int) (editorHeight * cropRadio);
                if (editorWidth >= destWidth) {
                    editorWidth = destWidth;
                    editorHeight = (int) (editorWidth / cropRadio);
                }
            }

        } else if (typeOfEditor == IController.TypeOfEditor.Splicing) {//拼接
            if (cropRadio == 0)
                cropRadio = 1.0f;
            // Splicing always fills the width; the height (width / cropRadio) is held to the space
            // only in exchangeMode, so otherwise it may exceed the space.
            editorWidth = destWidth;
            editorHeight = (int) (editorWidth / cropRadio);
            if (exchangeMode && editorHeight >= destHeight) {
                editorHeight = destHeight;
                editorWidth = (int) (editorHeight * cropRadio);
            }
        } else if (typeOfEditor == IController.TypeOfEditor.Cutout) {//扣图
            // Same fit as the default branch below but using the stored cropRadio; while
            // cutoutDisabled is set, the size from the previous measure is kept.
            if (cutoutDisabled) {
                // size stays as it is
            } else if (cropRadio > 1) {
                editorWidth = destWidth;
                editorHeight = (int) (editorWidth / cropRadio);
                if (editorHeight > destHeight) {
                    editorHeight = destHeight;
                    editorWidth = (int) (editorHeight * cropRadio);
                }
            } else if (cropRadio == 1) {
                if (destWidth >= destHeight) {
                    editorWidth = destHeight;
                    editorHeight = destHeight;
                } else {
                    editorWidth = destWidth;
                    editorHeight = destWidth;
                }
            } else {
                editorHeight = destHeight;
                editorWidth = (int) (editorHeight * cropRadio);
                if (editorWidth > destWidth) {
                    editorWidth = destWidth;
                    editorHeight = (int) (editorWidth * 1 / cropRadio);
                }
            }

        } else {//其它编辑统一处理
            // The bounds' aspect becomes cropRadio and the frame is the largest of that aspect in
            // the space: with a 1000 by 1400 space and aspect 1.333, width 1000 gives height 750,
            // which fits. A square takes the shorter side; a portrait aspect starts from the
            // height.
            if (aspect != 0) {
                cropRadio = aspect;

                if (cropRadio > 1) {
                    editorWidth = destWidth;
                    editorHeight = (int) (editorWidth / cropRadio);
                    if (editorHeight > destHeight) {
                        editorHeight = destHeight;
                        editorWidth = (int) (editorHeight * cropRadio);
                    }
                } else if (cropRadio == 1) {
                    if (destWidth >= destHeight) {
                        editorWidth = destHeight;
                        editorHeight = destHeight;
                    } else {
                        editorWidth = destWidth;
                        editorHeight = destWidth;
                    }
                } else {
                    editorHeight = destHeight;
                    editorWidth = (int) (editorHeight * cropRadio);
                    if (editorWidth > destWidth) {
                        editorWidth = destWidth;
                        editorHeight = (int) (editorWidth * 1 / cropRadio);
                    }
                }

            } else {
                // A zero aspect, from bounds of zero width, fills the whole space.
                editorWidth = destWidth;
                editorHeight = destHeight;
            }

        }


        // The measured size is the frame itself; padding only shrinks the space it is fitted into.
        setMeasuredDimension(editorWidth, editorHeight);
    }


    /**
     * Each event first re-reads the current layer from the editor's layer list, keeping the old
     * active layer as previousLayer. On ACTION_DOWN outside white-balance mode (editor.dirty) a
     * new layer may be hit-tested and marked; the event then goes to the active layer and the
     * rotate, scale and gesture detectors. Returns false only with no editor set or when the
     * dispatch below yields false.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (editor != null) {
            boolean layerSelected = false;
            boolean _singleMode = singleMode;
            boolean _canScale = canScale;
            editor.previousLayer = editor.activeLayer;
            editor.activeLayer = editor.layers.currentLayer;
            int actionMasked = event.getActionMasked();
            boolean consumed = true;
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                editor.layerSelected = false;
                if (!editor.dirty) {
                    Layer activeLayer = editor.activeLayer;
                    // The current active layer keeps the gesture only if its getLayerId() equals
                    // View.GONE and its onDown accepts the event; by the short circuit, onDown on
                    // it is not called otherwise, and the search below runs when editor.selectable
                    // is set.
                    if (activeLayer == null || activeLayer.getLayerId() != View.GONE || !editor.activeLayer.onDown(event)) {
                        int size = editor.layers.size();
                        if (editor.selectable) {
                            // pick the topmost layer that accepts the touch
                            for (int i = size - 1; i >= 0; i--) {
                                Layer layer = editor.layers.getLayer(i);
                                if (layer.onDown(event)) {
                                    // The previously active layer is set back to VISIBLE, and the
                                    // hit layer is selected in the list, re-read as currentLayer
                                    // and set to GONE.
                                    Layer previous = editor.activeLayer;
                                    if (previous != null) {
                                        previous.setVisibility(View.VISIBLE);
                                    }
                                    editor.previousLayer = editor.activeLayer;
                                    editor.activeLayer = layer;
                                    editor.layers.selectLayerAt(i);
                                    editor.activeLayer = editor.layers.currentLayer;
                                    editor.activeLayer.setVisibility(View.GONE);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // layerSelected becomes true when any layer's getLayerId() equals View.GONE; the scan
            // runs only with an active layer, otherwise it stays false.
            if (editor.activeLayer != null) {
                Iterator<Layer> iterator = editor.layers.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getLayerId() == View.GONE) {
                        layerSelected = true;
                        break;
                    }
                }
            }
            editor.layerSelected = layerSelected;
            // In white-balance mode the layer at index 1 is always made active, whatever was hit.
            if (editor.dirty) {
                editor.layers.selectLayerAt(1);
                editor.activeLayer = editor.layers.currentLayer;
            }

            // Action 1 is ACTION_UP: outside white-balance mode the active layer sees the release
            // through handleTouch before the dispatch below.
            if (editor.activeLayer != null && event.getAction() == 1 && !editor.dirty) {
                editor.activeLayer.handleTouch(event);
            }
            Layer current = editor.activeLayer;
            // A non-editable layer gets the raw event only if a layer is marked, singleMode is off
            // or scaling is disabled. Both detectors get every event, so the layers' taps, scrolls
            // and long presses run; in white-balance mode only an editable or absent layer gets
            // the tap event from them.
            boolean raw = current != null && !current.isEditable();
            if (raw && (editor.layerSelected || !_singleMode || !_canScale)) {
                if (editor.dirty) {
                    consumed = editor.activeLayer.onTapEvent(event);
                } else {
                    consumed = editor.activeLayer.onTouchEvent(event);
                }
            }
            editor.rotateDetector.onTouchEvent(event);
            editor.scaleDetector.onTouchEvent(event);
            // The gesture detector runs only when neither scaling nor rotating is under way and
            // white-balance mode is off; it sits before the || so it always sees the event, and a
            // raw layer's own result still counts if the detector declines.
            if (!editor.scaling && !editor.rotating && !editor.dirty) {
                consumed = editor.gestureDetector.onTouchEvent(event) || (raw && consumed);
            } else if (!raw && (editor.layerSelected || !_singleMode || !_canScale) && editor.dirty) {
                if (editor.activeLayer != null) {
                    consumed = editor.activeLayer.onTapEvent(event);
                }
            }
            // Starts as true, so an event no branch handles, for example one during a scale, is
            // still reported as consumed.
            return consumed;
        }
        return false;
    }


    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }


    /**
     * If the view has already been laid out, the new editor is told the current size at once; it
     * must then be an editor.BaseEditor for the cast to succeed.
     */
    public void setEditor(BaseEditView baseEditView) {
        if (laidOut && baseEditView != null) {
            ((editor.BaseEditor) baseEditView).onSizeChanged(getWidth(), getHeight(), useSourceRect);
        }
        this.editor = baseEditView;
    }

    /**
     * Requests layout so onMeasure applies the Splicing height clamp or drops it.
     */
    public void setExchangeMode(boolean mode) {
        exchangeMode = mode;
        requestLayout();
    }

    /**
     * After the first layout the overlay is sized to the whole view right away, the same reset
     * onLayout performs when useSourceRect is false; it must be a CropControllerView.
     */
    public void setLayerOverEditor(LayerOverlay layerOverlay) {
        if (laidOut && layerOverlay != null) {
            float width = getWidth();
            float height = getHeight();
            CropControllerView view = (CropControllerView) layerOverlay;
            view.viewBounds.set(0, 0, width, height);
            view.cropHelper.setCropRect(view.viewBounds);
            view.updateCropRect();
            view.invalidate();
        }
        this.layerOverlay = layerOverlay;
    }


    public float getCropRadio() {
        return this.cropRadio;
    }

    /**
     * Stores the ratio and re-measures; see cropRadio for the editor types that keep it.
     */
    public void setRadio(float radio) {
        this.cropRadio = radio;
        requestLayout();
    }

    /**
     * Does not request layout, so the new sizing branch applies at the next measure.
     */
    public void setTypeOfEditor(IController.TypeOfEditor typeOfEditor) {
        this.typeOfEditor = typeOfEditor;
        if (this.typeOfEditor == IController.TypeOfEditor.Single) {
            this.singleMode = true;
        } else {
            this.singleMode = false;
        }
        if (typeOfEditor == IController.TypeOfEditor.Splicing) {
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                this.setLayerType(LAYER_TYPE_NONE, null);
            }
        }
    }

    @Override
    public Bitmap getFinalBitmap() {
        return null;
    }

    public void setWBalanceMode(boolean enabled) {
        if (editor != null) {
            editor.dirty = enabled;
            int n = editor.layers.size();
            // Counts down to index 1, so the layer at index 0 stays visible while every other
            // layer is hidden or shown; with 3 layers, indices 2 and 1 change.
            for (int i = n - 1; i > 0; i--) {
                Layer layer = editor.layers.getLayer(i);
                if (enabled)
                    layer.setVisibility(View.INVISIBLE);
                else
                    layer.setVisibility(View.VISIBLE);
            }

            // Leaving the mode selects the topmost layer again, replacing the index-1 choice
            // onTouchEvent makes while dirty.
            if (!enabled) {
                editor.layers.selectLayerAt(n - 1);
            }
            editor.refresh();
        }
    }

    public boolean cutoutDisabled = false;


    public void setScaling(boolean s) {
        this.scaling = s;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getEditorWidth() {
        return this.editorWidth;
    }

    public int getEditorHeight() {
        return this.editorHeight;
    }

    public AspectRatio getRatio() {
        return this.ratio;
    }


    /**
     * Fallback height for onMeasure when the height spec is 0; 0 means not set.
     */
    public int screenHeight = 0;

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Told of the editor view's changes by the activity's EditorCallbackListener.
     */
    public interface Listener {
    }
}
