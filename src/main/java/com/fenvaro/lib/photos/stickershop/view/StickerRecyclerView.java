/*
 * RecyclerView that records where and when each touch starts and measures offset and duration when
 * it ends. The measurements do not change handling: every event is passed on to the RecyclerView
 * unchanged.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StickerRecyclerView extends RecyclerView {
    /**
     * Scaled touch slop from the view configuration. Only the two-argument constructor sets it, so
     * the one-argument constructor leaves it at 0.
     */
    public int touchSlop = 0;
    public float touchDownX;
    public float touchDownY;
    public long touchDownTime;

    public StickerRecyclerView(Context context) {
        super(context);
    }

    public StickerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // The down position and the wall-clock time are kept for the later up or cancel.
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) (0 - touchDownX);
                int offsetY = (int) (0 - touchDownY);
                if (Math.abs(offsetX) > touchSlop) {
                    // The finger slide direction is horizontal
                }
                if (Math.abs(offsetY) > touchSlop) {
                    // The finger slide direction is vertical
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Offsets are measured from the down point: down at x 100 and up at x 103 gives 3,
                // below the 5 px bound.
                offsetX = (int) (event.getX() - touchDownX);
                offsetY = (int) (event.getY() - touchDownY);
                // Time elapsed since the down event, in milliseconds, compared against 200.
                long touchTime = System.currentTimeMillis() - touchDownTime;
                if (touchTime < 200) {
                    // touch time is short
                }
                if (Math.abs(offsetX) < 5) {
                    // x direction offset is small
                }
                if (Math.abs(offsetY) < 5) {
                    // y direction offset is small
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Callbacks for a long click, a selection and a click on an item.
     */
    public interface ItemClickListener {
        void onItemLongClick();
        void onItemSelected();
        void onItemClick();
    }

    public void setCustomItemClickListener(ItemClickListener customItemClickListener) {
    }
}
