/*
 * A concrete BaseCutoutView2 whose onPrepareDraw and onPrepareTouch hooks are both empty, so it
 * adds no preparation of its own before drawing or touch handling.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.util.AttributeSet;

public class CutoutView2 extends BaseCutoutView2 {

    public CutoutView2(Context context) {
        this(context, null);
    }

    public CutoutView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onPrepareDraw() {

    }

    @Override
    public final void onPrepareTouch() {

    }
}
