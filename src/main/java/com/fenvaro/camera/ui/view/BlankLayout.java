package com.fenvaro.camera.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The idle screen's black layer: a touch wakes the camera again by closing the idle activity.
 */
public class BlankLayout extends FrameLayout {
    /** The idle activity that a touch closes. */
    public interface Callback {
    }

    public Callback callback;

    public BlankLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (callback instanceof Activity) {
            ((Activity) callback).finish();
        }
        return true;
    }
}
