/*
 * Sizes itself to the largest box of the given aspectRatio that fits inside the offered space less
 * padding on each side, and declares a native shape-cutout routine from the cutoutimage-procs
 * library.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import collage.photocollage.editor.collagemaker.R;

public class AlgorithmView extends View {
    public int viewWidth = 0;
    public int viewHeight;

    public float aspectRatio = 1.0f;
    public int padding = 5;

    /**
     * Example: a 1000x800 spec with padding 10 leaves 980x780; aspectRatio 1.5 first tries 980
     * wide by 653 high, which fits. With only 600 of height left, 653 is too tall, so height
     * becomes 600 and width 900. An aspectRatio of 0 fills the whole area, and 1 uses the shorter
     * side for both.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - padding * 2;
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - padding * 2;

        // A zero or negative height, as from a zero-size spec, falls back to a square based on the
        // width.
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

        setMeasuredDimension(viewWidth, viewHeight);
    }

    public AlgorithmView(Context context) {
        this(context, null);
    }

    public AlgorithmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlgorithmView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        padding = context.getResources().getDimensionPixelSize(R.dimen.cutout_padding);
    }

    /**
     * 形抠图。
     */
    public native int nativeCutoutShape(Bitmap source, Bitmap output, int maskWidth, int maskHeight);

    static {
        // Runs once when the class is initialized; if the library is missing, loading the class
        // throws UnsatisfiedLinkError.
        System.loadLibrary("cutoutimage-procs");
    }
}
