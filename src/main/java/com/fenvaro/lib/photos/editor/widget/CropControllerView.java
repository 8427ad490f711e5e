package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.collage.crop.CornerHandle;
import app.collage.crop.CropState;
import app.collage.crop.EdgeHandle;
import app.editor.layer.SingleImageLayer;
import app.image.edit.ImageTransform;
import com.fenvaro.photos.imageprocs.crop.CropRatio;
import editor.LayerOverlay;
import model.ScaleListener;

/**
 * The crop frame over the editor view: the picture's rectangle (imageRect), the frame
 * (cropHelper.cropRect) that the corners and edges drag or a ratio sets, and the image layer
 * (cropParamsListener) that is shown the crop parameters while the crop tool is open.
 */
public class CropControllerView extends View implements LayerOverlay {
    /** Ratio sides by CropRatio ordinal: Free and Origin have none. */
    public static final float[] RATIO_SIDES = {0, 0, 0, 0, 1, 1, 1, 2, 2, 1, 2, 3, 3, 2, 3, 4, 4, 3, 9, 16, 16, 9};

    public final RectF viewBounds = new RectF(CropState.UNIT_RECT);
    public final RectF imageRect = new RectF();
    public final RectF lastCropRect = new RectF();
    public CropState cropHelper;
    public ScaleListener cropParamsListener;
    public ImageTransform cropParameter;
    public boolean cropEnabled;
    public CropRatio ratio = CropRatio.Free;
    public final Paint shadePaint = new Paint();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int dragMode;
    public float lastX;
    public float lastY;

    public CropControllerView(Context context) {
        this(context, null);
    }

    public CropControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropHelper = new CropState(context, viewBounds);
        shadePaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3.0f);
    }

    public final void setOnCropParamsChangeListener(ScaleListener listener) {
        cropParamsListener = listener;
    }

    /** Shows the crop parameters on the image layer. */
    public final void dispatchCropParameter(ImageTransform parameter) {
        cropParameter = parameter;
        if (cropParamsListener instanceof SingleImageLayer && parameter != null) {
            ((SingleImageLayer) cropParamsListener).applyCropMatrix(parameter);
        }
        invalidate();
    }

    /** While the crop state is on, the frame shows and takes touches. */
    public final void setCropState(boolean enabled) {
        cropEnabled = enabled;
        invalidate();
    }

    /** Shows the frame, around the whole picture until it is dragged or a ratio is chosen. */
    public final void showCrop() {
        setVisibility(View.VISIBLE);
        cropEnabled = true;
        updateCropRect();
        invalidate();
    }

    /** The frame of the picture's rectangle: the largest of the ratio centred in it. */
    public final void applyCropRatio(CropRatio ratio) {
        this.ratio = ratio;
        RectF bounds = imageRect.isEmpty() ? viewBounds : imageRect;
        float w = RATIO_SIDES[ratio.ordinal() * 2];
        float h = RATIO_SIDES[ratio.ordinal() * 2 + 1];
        RectF frame = new RectF(bounds);
        if (w != 0) {
            float scale = Math.min(bounds.width() / w, bounds.height() / h);
            float cw = w * scale, ch = h * scale;
            frame.set(bounds.centerX() - cw / 2, bounds.centerY() - ch / 2, bounds.centerX() + cw / 2, bounds.centerY() + ch / 2);
        }
        cropHelper.ratio = ratio;
        cropHelper.cropRect.set(frame);
        CornerHandle.updatePositions(cropHelper.cornerHandles, frame);
        EdgeHandle.updatePositions(cropHelper.edgeHandles, frame);
        invalidate();
    }

    /**
     * Fits the frame state to the picture: the image layer's rectangle in the view, or the view's
     * bounds while the layer has none.
     */
    public final void updateCropRect() {
        if (cropParamsListener instanceof SingleImageLayer && !((SingleImageLayer) cropParamsListener).viewRect.isEmpty()) {
            imageRect.set(((SingleImageLayer) cropParamsListener).viewRect);
        } else if (imageRect.isEmpty()) {
            imageRect.set(viewBounds);
        }
        cropHelper.setCropRect(imageRect);
        if (lastCropRect.isEmpty()) {
            lastCropRect.set(cropHelper.cropRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropEnabled) {
            return;
        }
        RectF frame = cropHelper.cropRect;
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
        float thirdW = frame.width() / 3, thirdH = frame.height() / 3;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(frame.left + thirdW * i, frame.top, frame.left + thirdW * i, frame.bottom, framePaint);
            canvas.drawLine(frame.left, frame.top + thirdH * i, frame.right, frame.top + thirdH * i, framePaint);
        }
    }

    /**
     * A drag near a side moves that side (both sides at a corner), inside the frame moves the
     * frame; it stays inside the picture and keeps the ratio's sides only when Free.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropEnabled) {
            return false;
        }
        RectF frame = cropHelper.cropRect;
        float x = event.getX(), y = event.getY();
        float tolerance = cropHelper.touchTolerance;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = 0;
                if (Math.abs(x - frame.left) < tolerance) dragMode |= 1;
                if (Math.abs(x - frame.right) < tolerance) dragMode |= 2;
                if (Math.abs(y - frame.top) < tolerance) dragMode |= 4;
                if (Math.abs(y - frame.bottom) < tolerance) dragMode |= 8;
                if (ratio != CropRatio.Free && dragMode != 0) {
                    dragMode = 0;
                }
                if (dragMode == 0 && !frame.contains(x, y)) {
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                RectF bounds = imageRect.isEmpty() ? viewBounds : imageRect;
                if (dragMode == 0) {
                    frame.offset(dx, dy);
                    CropState.clampRect(bounds, frame);
                } else {
                    if ((dragMode & 1) != 0) frame.left = Math.max(bounds.left, Math.min(frame.left + dx, frame.right - tolerance));
                    if ((dragMode & 2) != 0) frame.right = Math.min(bounds.right, Math.max(frame.right + dx, frame.left + tolerance));
                    if ((dragMode & 4) != 0) frame.top = Math.max(bounds.top, Math.min(frame.top + dy, frame.bottom - tolerance));
                    if ((dragMode & 8) != 0) frame.bottom = Math.min(bounds.bottom, Math.max(frame.bottom + dy, frame.top + tolerance));
                }
                CornerHandle.updatePositions(cropHelper.cornerHandles, frame);
                EdgeHandle.updatePositions(cropHelper.edgeHandles, frame);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
