/*
 * A seek bar drawn and operated vertically. It measures and sizes itself as a horizontal bar with
 * width and height swapped, rotates the canvas to draw, and handles touches itself so that the top
 * end maps to the maximum. A touch starts tracking only near the current thumb; moves then set
 * progress from the touch's y position, and the stored listener is told when tracking starts and
 * stops. fromUser stays true while tracking.
 */
package com.fenvaro.simplevideoplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {
    public boolean fromUser;
    /**
     * Kept so onTouchEvent can call the start and stop callbacks directly. It is set only through
     * setOnSeekBarChangeListener.
     */
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    /**
     * True between an accepted down event and the next up or cancel. Move events are ignored while
     * it is false.
     */
    public boolean tracking;

    public VerticalSeekBar(Context context) {
        super(context);
        this.tracking = false;
        this.fromUser = false;
    }

    public VerticalSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.tracking = false;
        this.fromUser = false;
    }

    public boolean getFromUser() {
        return this.fromUser;
    }

    @Override
    public Drawable getProgressDrawable() {
        return super.getProgressDrawable();
    }

    // Draws the horizontal bar rotated by -90 degrees.
    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        canvas.rotate(-90.0f);
        // Shifts the rotated drawing back into the view's bounds, so the bar's start sits at the
        // bottom.
        canvas.translate(-getHeight(), 0.0f);
        super.onDraw(canvas);
    }

    @Override // androidx.appcompat.widget.AppCompatSeekBar, android.view.View
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back. A view laid out 40 wide and
        // 300 tall is therefore measured as a horizontal bar 300 long.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes the swapped size, so the superclass lays out the track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN; 1, 2 and 3 below are up, move and cancel.
        if (action == 0) {
            float progress = getProgress();
            // The hit zone is 25 dp on each side of the touch, converted to pixels by screen
            // density.
            float f2 = getResources().getDisplayMetrics().density * 25.0f;
            float height = getHeight();
            float y = motionEvent.getY();
            float max = getMax();
            // Only start tracking when the touch lands near the current thumb position.
            boolean z = progress >= ((float) (getMax() - ((int) (((y + f2) * max) / height)))) && progress <= ((float) (getMax() - ((int) (((y - f2) * max) / height))));
            // Example: with max 100, height 500, density 2 (zone 50 px) and a touch at y 100, the
            // accepted range is 100 - 30 = 70 to 100 - 10 = 90. Only a progress from 70 to 90
            // starts tracking.
            if (!z) {
                return false;
            }
            setFromUser(true);
            this.seekBarChangeListener.onStartTrackingTouch(this);
            // Stops a scrolling parent from taking over the drag once tracking has started.
            getParent().requestDisallowInterceptTouchEvent(true);
            this.tracking = true;
            return true;
        } else if (action == 1 || action == 2 || action == 3) {
            if (action == 1 || action == 3) {
                // Up and cancel end tracking even when the down was refused, and they still call
                // onStopTrackingTouch.
                getParent().requestDisallowInterceptTouchEvent(false);
                this.tracking = false;
                setFromUser(false);
                this.seekBarChangeListener.onStopTrackingTouch(this);
            } else {
                if (!this.tracking) {
                    return false;
                }
                int max2 = getMax();
                // Progress rises toward the top. With max 100 and height 500, y 125 gives 100 - 25
                // = 75. A y above 0 or below the height gives values that ProgressBar clamps to
                // its range.
                setProgress(max2 - ((int) ((max2 * motionEvent.getY()) / getHeight())));
            }
            return true;
        } else {
            return false;
        }
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }

    @Override // androidx.appcompat.widget.AppCompatSeekBar, android.widget.AbsSeekBar, android.widget.ProgressBar
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.seekBarChangeListener = onSeekBarChangeListener;
        super.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    @Override // androidx.appcompat.widget.AppCompatSeekBar, android.widget.ProgressBar
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Reruns the swapped size-change handling after every progress change, including changes
        // set from touch.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.tracking = false;
        this.fromUser = false;
    }
}
