/*
 * Turns touches on this view into camera actions. Single-pointer events go to a GestureDetector
 * whose listener switches camera tabs on horizontal swipes, adjusts exposure compensation on
 * vertical drags and reports taps. Multi-pointer events go to a ScaleGestureDetector that turns
 * pinches into zoom percentages. The listener fields are typed as empty interfaces but are cast to
 * CameraFragment, CenteredTabLayout and FocusView, whose fields are read and written directly.
 * Zoom state lives on the CameraFragment: each pinch starts from zoomBase, and onScaleEnd stores
 * the result back into it.
 */
package com.fenvaro.lib.cameracompat;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.camera.ui.view.FocusView;
import com.fenvaro.camera.ui.widget.CenteredTabLayout;

import lib.camera.app.common.page.CameraFragment;
import lib.camera.compat.core.CameraController;
import lib.camera.compat.core.CameraParameters;
import lib.camera.compat.core.FocusManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Handles gestures over the preview surface.
 */
public class PreviewGestures extends View implements ScaleGestureDetector.OnScaleGestureListener {

    /** The interface Scale listener. */
    public interface ScaleListener {
    }

    /** The interface Vertical scroll listener. */
    public interface VerticalScrollListener {
    }

    /** The interface Swipe listener. */
    public interface SwipeListener {
    }

    /** The interface Tap listener. */
    public interface TapListener {

        /**
         * On single tap.
         *
         * @param x the x
         * @param y the y
         */
        void onSingleTap(int x, int y);
    }

    /**
     * In this class it is consulted only in onScroll, for the display rotation; while it is null
     * the rotation is taken as 0.
     */
    public CooCamera.PreviewHost uiCallback;

    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public ScaleListener scaleListener;
    public VerticalScrollListener verticalScrollListener;
    public SwipeListener swipeListener;
    /**
     * A HashSet, so listeners are notified in no fixed order and each instance is held at most
     * once.
     */
    public Set<TapListener> tapListeners;
    /**
     * Set on the first recognised swipe and cleared in onDown, so one gesture switches tabs at
     * most once.
     */
    public boolean swipeTriggered = false;
    public boolean scaleSupported = true;
    public boolean horizontalSwipe;
    /**
     * Minimum travel in pixels along the swipe axis, read from a dimension resource in init.
     */
    public int swipeThreshold;

    public OnTouchListener touchListener;

    /**
     * Used in place of View's own enabled state; the overridden setEnabled and isEnabled read and
     * write only this field.
     */
    public boolean enabled;
    /**
     * When true, onScroll returns at once, leaving only pinch zoom and taps active.
     */
    public boolean zoomOnly;

    /**
     * Instantiates a new Z preview gestures.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public PreviewGestures(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Instantiates a new Z preview gestures.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public PreviewGestures(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Not used
    }

    public final void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(gestureListener);
        tapListeners = new HashSet<>();
        enabled = true;
        zoomOnly = false;
        horizontalSwipe = true;
        swipeThreshold = context.getResources().getDimensionPixelSize(R.dimen.cam_compat_swipe_threshold);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A disabled view returns false, so the event is not consumed and no detector sees it.
        if (!enabled) {
            return false;
        }
        // One pointer drives taps, swipes and exposure drags; two or more drive the pinch, but
        // only when scaling is supported. The touch listener then sees every event, and returning
        // true keeps the rest of the gesture coming to this view.
        if (event.getPointerCount() <= 1) {
            gestureDetector.onTouchEvent(event);
        } else {
            if (scaleSupported) {
                scaleDetector.onTouchEvent(event);
            }
        }
        if (touchListener != null) {
            touchListener.onTouch(this, event);
        }
        return true;
    }

    /**
     * Is enabled boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The scale listener must be a CameraFragment, otherwise the cast throws.
        if (scaleListener != null) {
            float enlargePercentage;
            // Because onScale returns false, the detector keeps accumulating, so this factor is
            // measured against the span at the start of the pinch rather than the previous event.
            float scaleFactor = detector.getScaleFactor();
            CameraFragment fragment = (CameraFragment) scaleListener;
            if (scaleFactor > 1.0f) { //enlarge
                // Factors above 1 are capped at 3 and mapped to 0..100 percent added to zoomBase,
                // with the total capped at 100. Example: factor 1.5 with zoomBase 20 gives (1.5 -
                // 1) / 2 * 100 + 20 = 45.
                enlargePercentage = (scaleFactor >= 3.0F ? 3.0F : scaleFactor) - 1.0f;
                if (enlargePercentage >= 2) {
                    enlargePercentage = 2;
                }
                if (fragment.zoomBase!=0.0f){
                    fragment.zoomPercent=enlargePercentage / 2 * 100 + fragment.zoomBase;
                }else{
                    fragment.zoomPercent=enlargePercentage / 2 * 100;
                }
                if(fragment.zoomPercent>=100){
                    fragment.zoomPercent=100;
                }
                fragment.applyZoom(fragment.zoomPercent);
            }else{
                // Factors of 1 or less are floored at 0.4 and mapped to a 0..100 shrink percent
                // taken off zoomBase, never going below 0. Example: factor 0.7 gives (1 - 0.7) /
                // 0.6 * 100 = 50, so zoomBase 60 applies 10 and zoomBase 40 applies 0. zoomPercent
                // is left unchanged here.
                scaleFactor = scaleFactor <= 0.4F ? 0.4F : scaleFactor;
                scaleFactor = 1.0f - scaleFactor;
                scaleFactor = scaleFactor >= 0.6f ? 0.6f : scaleFactor;
                scaleFactor = scaleFactor / 0.6f * 100;
                fragment.shrinkPercent =scaleFactor;
                if (fragment.zoomBase>=fragment.shrinkPercent){
                   fragment.applyZoom(fragment.zoomBase-fragment.shrinkPercent);
                }else{
                    fragment.applyZoom(0);
                }

            }
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Each pinch starts from the stored zoomBase with no shrink, and the zoom indicator stays
        // shown until onScaleEnd. Returning true lets the detector go on to onScale.
        if (scaleListener != null) {
            CameraFragment fragment = (CameraFragment) scaleListener;
            fragment.zoomPercent=fragment.zoomBase;
            fragment.shrinkPercent=0;
            fragment.zoomIndicator.setVisibility(View.VISIBLE);

        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (scaleListener != null) {
            CameraFragment fragment = (CameraFragment) scaleListener;
            fragment.zoomIndicator.setVisibility(View.GONE);
            Log.e("CameraUiFragment","enlargePercentage="+fragment.zoomPercent+"  shrinkPercentage="+ fragment.shrinkPercent);
            // Commits the pinch: the last zoomPercent minus the last shrinkPercent becomes the new
            // zoomBase, or 0 when the shrink is at least as large. Example: a pure shrink of 50
            // from base 60 leaves zoomPercent at 60 and gives a base of 10. The slider gets the
            // base truncated to an int.
            if (fragment.zoomPercent>fragment.shrinkPercent){
                fragment.zoomPercent=fragment.zoomPercent- fragment.shrinkPercent;

            }else{
                fragment.zoomPercent=fragment.shrinkPercent=0;
            }
            fragment.zoomBase=fragment.zoomPercent;
            fragment.bottomView.photoLayout.zoomView.setProgress((int) fragment.zoomBase);
        }
    }

    /**
     * Sets touch listener.
     *
     * @param touchListener the touch listener
     */
    public void setTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets is horizontal swipe enabled.
     *
     * @param horizontal the horizontal
     */
    public void setIsHorizontalSwipe(boolean horizontal) {
        this.horizontalSwipe = horizontal;
    }

    /**
     * Sets is support scale.
     *
     * @param scale the scale
     */
    public void setIsSupportScale(boolean scale) {
        this.scaleSupported = scale;
    }

    /**
     * Sets on scale listener.
     *
     * @param scaleListener the scale listener
     */
    public void setOnScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    /**
     * Sets on vertical scroll listener.
     *
     * @param verticalScrollListener the vertical scroll listener
     */
    public void setOnVerticalScrollListener(VerticalScrollListener verticalScrollListener) {
        this.verticalScrollListener = verticalScrollListener;
    }

    /**
     * Sets swipe listener.
     *
     * @param swipeListener the swipe listener
     */
    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * Set the UI callback.
     *
     * @param uiCallback the UI callback.
     */
    public void setUICallback(CooCamera.PreviewHost uiCallback) {
        this.uiCallback = uiCallback;
    }

    /**
     * Sets whether we should only execute zooming logic.
     *
     * @param zoomOnly Whether we should only execute zooming logic.
     */
    public void setZoomOnly(boolean zoomOnly) {
        this.zoomOnly = zoomOnly;
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public final GestureDetector.SimpleOnGestureListener gestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float v, float v2) {
            return super.onFling(motionEvent1, motionEvent2, v, v2);
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Clearing the flag at the start of each gesture lets a new swipe switch tabs again.
            swipeTriggered = false;
            return super.onDown(motionEvent);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The first event can be null, and then the scroll is ignored.
            if (e1 == null) {
                return false;
            }

            if (zoomOnly) {
                return false;
            }
            // Each difference is start minus current, so a positive xDiff means the finger moved
            // left and a positive yDiff means it moved up.
            int xDiff = (int) (e1.getX() - e2.getX());
            int yDiff = (int) (e1.getY() - e2.getY());
            if (horizontalSwipe) {
                boolean isSwipe;
                int rotation = 0;
                if (uiCallback != null) {
                    rotation = uiCallback.getDisplayRotation();
                }
                // Later scroll events of a gesture that already switched tabs skip this block and
                // fall through to the exposure handling below.
                if (swipeListener != null && !swipeTriggered) {
                    isSwipe = false;
                    // The previous-tab direction follows the display rotation: right at 0, up at
                    // 90, left at 180, down at 270, and any other value counts as 0. The move must
                    // exceed swipeThreshold and be more than twice the move on the other axis.
                    // Example: threshold 100 with xDiff -150 and yDiff 40 at rotation 0 qualifies,
                    // since 150 > 100 and 150 > 80.
                    switch (rotation) {
                        case 0:
                        default:
                            if (xDiff < 0 && Math.abs(xDiff) > swipeThreshold
                                    && Math.abs(xDiff) > Math.abs(yDiff) * 2) {
                                isSwipe = true;
                            }
                            break;
                        case 90:
                            if (yDiff > 0 && Math.abs(yDiff) > swipeThreshold
                                    && Math.abs(yDiff) > Math.abs(xDiff) * 2) {
                                isSwipe = true;
                            }
                            break;
                        case 180:
                            if (xDiff > 0 && Math.abs(xDiff) > swipeThreshold
                                    && Math.abs(xDiff) > Math.abs(yDiff) * 2) {
                                isSwipe = true;
                            }
                            break;
                        case 270:
                            if (yDiff < 0 && Math.abs(yDiff) > swipeThreshold
                                    && Math.abs(yDiff) > Math.abs(xDiff) * 2) {
                                isSwipe = true;
                            }
                            break;
                    }

                    if (isSwipe) {
                        swipeTriggered = true;
                        // Select the previous tab once all tabs are laid out.
                        CenteredTabLayout tabLayout = (CenteredTabLayout) swipeListener;
                        // The swipe listener must be a CenteredTabLayout and its tab listener a
                        // CameraFragment.
                        if (tabLayout.tabs.size() == tabLayout.adapter.getCount()) {
                            // On the first tab, or while the tab count differs from the adapter
                            // count, no tab changes, yet true is still returned and the swipe flag
                            // stays set for this gesture.
                            int index = tabLayout.selectedIndex;
                            if (index - 1 >= 0) {
                                ((CameraFragment) tabLayout.listener).switchedBySwipe = true;
                                int newIndex = tabLayout.selectedIndex = index - 1;
                                tabLayout.scrollToView(tabLayout.tabs.get(newIndex).view, true);
                                tabLayout.isDueToScroll = true;
                            }
                        }
                        return true;
                    }
                    isSwipe = false;
                    // The next-tab test mirrors the one above: left at 0, down at 90, right at
                    // 180, up at 270.
                    switch (rotation) {
                        case 0:
                        default:
                            if (xDiff > 0 && Math.abs(xDiff) > swipeThreshold
                                    && Math.abs(xDiff) > Math.abs(yDiff) * 2) {
                                isSwipe = true;
                            }
                            break;
                        case 90:
                            if (yDiff < 0 && Math.abs(yDiff) > swipeThreshold
                                    && Math.abs(yDiff) > Math.abs(xDiff) * 2) {
                                isSwipe = true;
                            }
                            break;
                        case 180:
                            if (xDiff < 0 && Math.abs(xDiff) > swipeThreshold
                                    && Math.abs(xDiff) > Math.abs(yDiff) * 2) {
                                isSwipe = true;
                            }
                            break;
                        case 270:
                            if (yDiff > 0 && Math.abs(yDiff) > swipeThreshold
                                    && Math.abs(yDiff) > Math.abs(xDiff) * 2) {
                                isSwipe = true;
                            }
                            break;
                    }
                    if (isSwipe) {
                        swipeTriggered = true;
                        // Select the next tab once all tabs are laid out.
                        CenteredTabLayout tabLayout = (CenteredTabLayout) swipeListener;
                        // Moves only when a later tab remains; true is returned either way.
                        if (tabLayout.tabs.size() == tabLayout.adapter.getCount()
                                && tabLayout.selectedIndex + 1 < tabLayout.tabs.size()) {
                            ((CameraFragment) tabLayout.listener).switchedBySwipe = true;
                            int newIndex = ++tabLayout.selectedIndex;
                            tabLayout.scrollToView(tabLayout.tabs.get(newIndex).view, true);
                            tabLayout.isDueToScroll = true;
                        }
                        return true;
                    }
                }
            }
            // The vertical scroll listener must be a FocusView. Exposure is adjusted only while
            // its indicator and exposure are shown and the camera has an exposure range.
            if (verticalScrollListener != null) {
                boolean noTime = false;
                FocusView focusView=(FocusView)verticalScrollListener;
                if(!focusView.hide&&focusView.exposureVisible&&focusView.maxExposure>focusView.minExposure){
                    noTime = true;
                }
                if (noTime) {
                    // distanceY is the previous y minus the current y of this step, so dragging up
                    // makes delta negative and moves the indicator up. The step is scaled by the
                    // track height over the view height. Example: a view 1000 high with a track of
                    // 200, dragged up 50, gives percent -0.05 and delta -10.
                    float percent = -distanceY / focusView.getHeight();
                    // Move the indicator within half its range around the center.
                    int range = focusView.evTrackHeight;
                    int delta = (int) (range * percent);
                    int half = range / 2;
                    if (Math.abs(focusView.barOffset + delta) <= half) {
                        focusView.evTrackVisible = true;
                        focusView.mInnerRect.offset(0, delta);
                        focusView.barOffset += delta;
                        focusView.mIcon.setBounds(focusView.mInnerRect);
                        focusView.invalidate();
                    } else if (Math.abs(focusView.barOffset) <= half) {
                        focusView.evTrackVisible = true;
                        int remaining = half - (delta >= 0 ? focusView.barOffset : -focusView.barOffset);
                        if (delta < 0) {
                            remaining = -remaining;
                        }
                        focusView.barOffset += remaining;
                        focusView.mInnerRect.offset(0, remaining);
                        focusView.mIcon.setBounds(focusView.mInnerRect);
                        focusView.invalidate();
                    }
                    // Map the indicator position onto the value range.
                    float position = (float) (half - focusView.barOffset) / focusView.evTrackHeight;
                    int upper = focusView.maxExposure;
                    int lower = focusView.minExposure;
                    int exposure = (int) (position * (upper - lower)) + lower;
                    FocusView.FocusCallback exposureListener = focusView.focusCallback;
                    if (exposureListener != null) {
                        // The focus callback must be a CameraFragment, otherwise this cast throws.
                        CameraFragment fragment = (CameraFragment) exposureListener;
                        CooCamera camera = fragment.camera;
                        if (camera != null) {
                            CameraParameters parameters = camera.getParameters();
                            // Parameters are written only when the value changes. Focus is reset
                            // first and the result kept on the fragment, with false stored when
                            // there is no focus manager, and the device write is skipped when
                            // there is no device.
                            if (parameters.exposureCompensation != exposure) {
                                FocusManager focusManager = fragment.camera.focusManager;
                                fragment.focusReset = focusManager != null ? focusManager.resetFocus(true) : false;
                                parameters.exposureCompensation = exposure;
                                CameraController cameraDevice = fragment.camera.cameraDevice;
                                if (cameraDevice != null) {
                                    cameraDevice.setParameters(parameters, true);
                                }
                            }
                        }
                    }
                    Handler hideHandler = focusView.mH;
                    if (hideHandler != null) {
                        // Drops every pending message and callback on the view's handler and
                        // queues message 1 two seconds ahead, so each drag step restarts that
                        // delay.
                        hideHandler.removeCallbacksAndMessages(null);
                        focusView.mH.sendEmptyMessageDelayed(1, 2000L);
                    }
                    focusView.mDelayElapsed = false;
                    focusView.postInvalidate();
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // Each tap listener gets the tap position truncated to whole pixels. The tap counts as
            // handled only when at least one listener is registered.
            if (tapListeners.size() > 0) {
                for (TapListener listener : tapListeners) {
                    listener.onSingleTap((int) motionEvent.getX(),
                            (int) motionEvent.getY());
                }
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }
    };
}
