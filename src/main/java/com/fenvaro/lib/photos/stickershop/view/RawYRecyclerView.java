/*
 * RecyclerView that, while locationEnabled is set, feeds itself copies of touch events whose
 * coordinates are replaced with screen-relative raw values. Both dispatch and onTouchEvent work on
 * a copy, so the caller's event is left unchanged, and each copy is recycled after super has
 * handled it.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RawYRecyclerView extends RecyclerView {

    public boolean locationEnabled = false;

    public RawYRecyclerView(Context context) {
        super(context);
    }

    public RawYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSetLocation(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // In dispatch only move events are rewritten; down, up and other actions pass through as
        // plain copies.
        MotionEvent motionEventforward = MotionEvent.obtain(event);
        final int action = motionEventforward.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (locationEnabled) {
                    motionEventforward.setLocation(event.getRawX(), motionEventforward.getRawY());
                }
                break;
        }
        boolean handled = super.dispatchTouchEvent(motionEventforward);
        motionEventforward.recycle();
        return handled;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        MotionEvent motionEventforward = MotionEvent.obtain(e);
        // Unlike dispatch, every action is rewritten here when the flag is set.
        if (locationEnabled) {
            motionEventforward.setLocation(e.getRawX(), motionEventforward.getRawY());
        }
        boolean handled = super.onTouchEvent(motionEventforward);
        motionEventforward.recycle();
        return handled;
    }
}
