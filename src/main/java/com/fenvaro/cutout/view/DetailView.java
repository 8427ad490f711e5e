/*
 * A FrameLayout that measures itself to the largest box of aspectRatio fitting in the offered
 * space less padding, and keeps a rect of that size once a source bitmap is set. It also computes
 * the pinch distance between two touch pointers. It declares the native routines of the
 * cutoutimage-procs library for edge refinement, filters, AI masks, and shape and lasso cutouts.
 * DetailCallback lists the events a host can implement for this screen.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import collage.photocollage.editor.collagemaker.R;

public class DetailView extends FrameLayout {
    public interface DetailCallback {
        void onProgressChanged2(int progress);

        void onPathSelected(String str);

        void onEraseToggled(boolean edge);

        void onCutoutFinished();

        void onCancel();

        void onUndo();

        void onReset();
    }

    public int viewWidth = 0;
    public int viewHeight;

    public float aspectRatio = 1.0f;
    public int padding = 5;

    public Bitmap sourceBitmap;

    public RectF bounds;

    /**
     * Straight-line distance between the first two pointers; for example, pointers at (0,0) and
     * (30,40) give 50. Needs at least two pointers, or getX(1) throws IllegalArgumentException.
     */
    public float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * super.onMeasure measures the children against the full spec; only this layout's own size is
     * then reduced by the fit below. Portrait example: 300x780 available and aspectRatio 0.5 first
     * tries 390 wide, which overflows, so width becomes 300 and height 600.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - padding * 2;
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - padding * 2;

        if (maxHeight <= 0) {
            maxHeight = maxWidth;
        }

        if (aspectRatio != 0) {
            if (aspectRatio > 1) {
                viewWidth = maxWidth;
                viewHeight = (int) (maxWidth / aspectRatio);
                if (viewHeight > maxHeight) {
                    viewHeight = maxHeight;
                    viewWidth = (int) (maxHeight * aspectRatio);
                }
            } else if (aspectRatio == 1) {
                if (maxWidth >= maxHeight) {
                    viewHeight = viewWidth = maxHeight;
                } else {
                    viewHeight = viewWidth = maxWidth;
                }
            } else {
                viewHeight = maxHeight;
                viewWidth = (int) (maxHeight * aspectRatio);
                if (viewWidth > maxWidth) {
                    viewWidth = maxWidth;
                    viewHeight = (int) (maxWidth / aspectRatio);
                }
            }
        } else {
            viewWidth = maxWidth;
            viewHeight = maxHeight;
        }
        // bounds spans 0,0 to the fitted size in this view's coordinates; without a bitmap it
        // keeps its previous value, which is null at first.
        if (sourceBitmap != null) {
            bounds = new RectF(0, 0, viewWidth, viewHeight);
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public DetailView(Context context) {
        this(context, null);
    }

    public DetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        padding = context.getResources().getDimensionPixelSize(R.dimen.cutout_padding);
    }

    /**
     * 边缘优化
     */
    public native int nativeApplyEdge(Bitmap source, Bitmap output, int maskWidth, int maskHeight, int level);

    /**
     * JNI binds each native method by a name that includes its class, so the library needs entry
     * points for DetailView separate from AlgorithmView's, even for nativeCutoutShape.
     */
    public native int nativeApplyOpaqueFilterPreview(Bitmap source, Bitmap mask, Bitmap output, int width, int height);

    public native int nativeApplyOpaqueFilterAi(Bitmap source, Bitmap mask ,Bitmap background, Bitmap output ,int width, int height, int filter);

    public native int nativeApplyFilterPreview(Bitmap source, Bitmap mask, Bitmap output, int maskWidth, int maskHeight, int filter);

    public native int nativeApplyFilterAi(Bitmap source, Bitmap mask, Bitmap background, Bitmap output, int width, int height, int filter);

    public native int nativeApplyFilter(Bitmap source, Bitmap output, int maskWidth, int maskHeight, int filter);

    public native int nativeCutoutTwoDetail(Bitmap source, Bitmap output, Bitmap oldOutput, int maskWidth, int maskHeight);

    public native int nativeApplyAiMask(Bitmap source, Bitmap output, int maskWidth, int maskHeight);


    /**
     * 形抠图。
     */
    public native int nativeCutoutShape(Bitmap source, Bitmap output, int maskWidth, int maskHeight);

    /**
     * 自由形抠图
     */
    public native int nativeLasso(Bitmap source, Bitmap output, int width, int height);

    static {
        // AlgorithmView loads the same library; a repeat load of the same library in one class
        // loader is ignored.
        System.loadLibrary("cutoutimage-procs");
    }
}
