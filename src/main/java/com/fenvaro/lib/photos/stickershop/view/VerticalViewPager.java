/*
 * Tracks the vertical direction of touches on a ViewPager and reports each change of direction to
 * a SwipeListener, while every event still goes through the normal ViewPager dispatch.
 * dispatchTouchEvent copies the action and raw Y of each event and posts them to a handler on a
 * dedicated background thread. There, the posted runnables update the shared gesture fields.
 * resetGesture clears that state on an up event and on detach, and onDetachedFromWindow also ends
 * the thread. Tracking only happens for views built with the two-argument constructor, because
 * that is the only one that creates the thread.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import network.NetworkUtils;

public class VerticalViewPager extends ViewPager {

    /**
     * Runs on handlerThread's looper. It is null for views built with the one-argument constructor
     * and after detach, which is why every use checks for null first.
     */
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Gesture state written by the posted runnables on the handler thread and cleared by
     * resetGesture from whichever thread calls it, hence volatile. downY is the Y of the last down
     * event; lastY is the extreme Y reached in the current direction, or the Y at the last flip.
     */
    public volatile float downY;
    public volatile float lastY = 0.0f;
    public volatile float currentY = 0.0f;
    /**
     * At most one of swipingUp and swipingDown is true; both false means no direction has been
     * decided since the last reset.
     */
    public volatile boolean swipingUp;
    public volatile boolean swipingDown;
    /**
     * Read on the handler thread every time a direction is first decided or flips.
     */
    public SwipeListener swipeListener;

    public interface SwipeListener {
        void onSwipeUp();
        void onSwipeDown();
    }

    /**
     * No handler thread is created here, so dispatchTouchEvent never posts and no SwipeListener
     * callbacks fire for views built this way.
     */
    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The thread lives until onDetachedFromWindow quits it.
        handlerThread = new HandlerThread("ViewPager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and up events are always tracked. A move event for which isFastClick(20L) is true
        // skips swipe tracking but is still dispatched below.
        if (ev.getAction() != MotionEvent.ACTION_MOVE || !NetworkUtils.isFastClick(20L)) {
            if (handler != null) {
                // The event is recycled after dispatch, so its values are read before posting
                final int action = ev.getAction();
                final float rawY = ev.getRawY();
                // The runnable runs on handlerThread, so onSwipeUp and onSwipeDown are called off
                // the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (action == MotionEvent.ACTION_DOWN) {
                            downY = rawY;
                            lastY = downY;
                        } else if (action == MotionEvent.ACTION_MOVE) {
                            currentY = rawY;
                            // Moving up lowers raw Y, so while swiping up lastY follows the lowest
                            // Y seen, and a rise of more than 50 px above it flips the direction
                            // to down. Example: lastY 400, then a move to 460 gives 60 > 50, so
                            // onSwipeDown fires and lastY becomes 460.
                            if (swipingUp) {
                                if (currentY < lastY) {
                                    lastY = currentY;
                                } else {
                                    if ((currentY - lastY) > 50) {
                                        swipingUp = false;
                                        swipingDown = true;
                                        lastY = currentY;
                                        if (swipeListener != null) {
                                            swipeListener.onSwipeDown();
                                        }
                                    }
                                }
                            } else if (swipingDown) {
                                // Mirror of the case above: while swiping down lastY follows the
                                // highest Y seen, and a drop of more than 50 px below it flips the
                                // direction to up.
                                if (currentY > lastY) {
                                    lastY = currentY;
                                } else {
                                    if ((lastY - currentY) > 50) {
                                        swipingDown = false;
                                        swipingUp = true;
                                        lastY = currentY;
                                        if (swipeListener != null) {
                                            swipeListener.onSwipeUp();
                                        }
                                    }
                                }
                            } else {
                                // With no direction yet, the distance from the down point decides.
                                // Example: down at 500, then a move to 440 gives 500 - 440 = 60 >
                                // 50, so swiping up begins and onSwipeUp fires. A move to 530
                                // instead is only 30 px, so nothing changes.
                                if ((downY - currentY) > 50) {
                                    swipingDown = false;
                                    swipingUp = true;
                                    lastY = currentY;
                                    if (swipeListener != null) {
                                        swipeListener.onSwipeUp();
                                    }
                                } else if ((currentY - downY) > 50) {
                                    swipingDown = true;
                                    swipingUp = false;
                                    lastY = currentY;
                                    if (swipeListener != null) {
                                        swipeListener.onSwipeDown();
                                    }
                                }
                            }
                        } else if (action == MotionEvent.ACTION_UP) {
                            // Because this runs on the handler thread, resetGesture also discards
                            // any runnables queued after this up event that have not run yet.
                            resetGesture();
                        }
                    }
                });
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending posted events are dropped before handler is cleared and the thread is quit.
        // After this, dispatchTouchEvent no longer posts anything.
        if (handler != null) {
            resetGesture();
            handler = null;
            handlerThread.quit();
        }
    }

    public void setCallback(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }

    /**
     * Removes every queued callback and message before zeroing the fields, so snapshots still
     * waiting in the queue never run against the cleared state.
     */
    public final void resetGesture() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        swipingUp = false;
        swipingDown = false;
        currentY = 0.0f;
        lastY = 0.0f;
        downY = 0.0f;
    }
}
