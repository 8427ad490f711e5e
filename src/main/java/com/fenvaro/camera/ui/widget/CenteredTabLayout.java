/*
 * Shows camera-mode tabs in a horizontal scrolling strip and selects whichever tab ends up closest
 * to the screen center. Each inflated tab view that reaches onInflateFinished is wrapped in a
 * TabHolder, bound by the adapter and added to tabContainer. Every scroll wakes a background
 * thread (scrollIdleRunnable) that waits for scrolling to stop. It then posts selectTabRunnable to
 * the UI thread, which snaps the nearest tab to the center and, once it is centered, switches the
 * CameraFragment's mode. onGlobalLayout centers the first tab once all tabs exist, and onDraw
 * strokes a pill outline around the centered tab's text.
 */
package com.fenvaro.camera.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cameracompat.CooCamera;
import com.fenvaro.lib.cameracompat.PreviewGestures;

import com.fenvaro.lib.cameracompat.CameraMode;
import androidx.core.util.Pools;

import lib.camera.app.common.page.CameraFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CenteredTabLayout extends HorizontalScrollView implements AsyncLayoutInflater.OnInflateFinishedListener,
        ViewTreeObserver.OnGlobalLayoutListener, PreviewGestures.SwipeListener {

    public static final int DEFAULT_INDEX = 0;

    public final Pools.Pool<TabHolder> tabPool = new Pools.SimplePool<>(12);
    /**
     * Scratch rectangles reused by scrollToView and onDraw, so these calls allocate nothing.
     */
    public final Rect viewRect = new Rect();
    public final Rect parentRect = new Rect();
    public final RectF indicatorRect = new RectF();
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float strokeWidth;
    public final TabContainer tabContainer;
    public final int screenWidth;
    /**
     * Entry i is the i-th child of tabContainer and adapter position i, so indexes from
     * getCenteredIndex can be used here directly.
     */
    public final List<TabHolder> tabs = new ArrayList<>();
    public TabAdapter adapter;
    public OnCenteredTabSelectedListener listener;
    /**
     * Stays -1 until the first selection; onGlobalLayout falls back to DEFAULT_INDEX while it is
     * negative.
     */
    public int selectedIndex = -1;

    /**
     * Both are recomputed from each newly inflated tab, so the width of the last tab to arrive
     * wins.
     */
    public int paddingOffset;
    public int tabWidth;
    /**
     * Set after a scroll-driven selection; onTouchEvent swallows ACTION_MOVE events while it is
     * true.
     */
    public boolean isFinishScroll = false;
    /**
     * Cleared by a tab click or the initial layout, so that selection does not set isFinishScroll.
     */
    public boolean isDueToScroll = true;
    /**
     * Exist only between attach and detach; while handler is null, onScrollChanged posts nothing.
     */
    public HandlerThread thread;
    public Handler handler;
    public final AsyncLayoutInflater gestures;

    public CenteredTabLayout(Context context) {
        this(context, null);
    }

    public CenteredTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenteredTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CenteredTabLayout, defStyleAttr, 0);
        a.recycle();

        // Read once here; getCenteredIndex measures every tab against half of this width.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        strokeWidth = context.getResources().getDimension(R.dimen.ui_center_tab_stroke_width);

        tabContainer = new TabContainer(context);
        final LayoutParams fl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        fl.gravity = Gravity.CENTER_HORIZONTAL;
        // The container is the scroll view's single child at index 0, which getCenteredIndex reads
        // back through getChildAt(0).
        super.addView(tabContainer, 0, fl);

        gestures = new AsyncLayoutInflater(context);

        setOverScrollMode(OVER_SCROLL_ALWAYS);

        final ViewTreeObserver vto = getViewTreeObserver();
        // The listener is removed in onGlobalLayout once every tab has been inflated.
        vto.addOnGlobalLayoutListener(this);
    }

    public void setOnCenteredTabSelectedListener(OnCenteredTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Compares each tab's on-screen center with half the screen width and keeps the closest one.
     * With width 1080 the target is 540, so centers 400, 560 and 720 give distances 140, 20 and
     * 180, and the result is 1. Because of the strict comparison a tie goes to the lower index,
     * and an empty strip returns 0.
     */
    public int getCenteredIndex() {
        final int count = getChildCount();
        if (count <= 0) {
            return 0;
        }

        final ViewGroup group = (ViewGroup) getChildAt(0);
        if (group == null || group.getChildCount() <= 0) {
            return 0;
        }

        int index = 0;
        int difference = Integer.MAX_VALUE;
        final Rect rect = new Rect();

        for (int i = 0; i < group.getChildCount(); i++) {
            final View v = group.getChildAt(i);
            v.getGlobalVisibleRect(rect);
            final int d = Math.abs(rect.centerX() - screenWidth / 2);
            if (d < difference) {
                index = i;
                difference = d;
            }
        }

        return index;
    }

    @Override
    public void onInflateFinished(View view, int position, ViewGroup parent) {
        // AsyncLayoutInflater passes the inflated layout's resource id in this argument, so views
        // from any other layout are ignored.
        if (position != R.layout.layout_centered_tab_view) {
            return;
        }

        final TabHolder holder = new TabHolder(view);
        // Views are kept only while the list is no larger than getCount(); index is the new
        // holder's slot and is bound only if it lies inside the adapter.
        if (tabs.size() <= adapter.getCount()) {
            tabs.add(holder);
        }

        final int index = tabs.size() - 1;
        if (adapter != null && index < adapter.getCount()) {
            adapter.bind(holder, index);
        }

        if (parent != null) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            ll.leftMargin = 10;
            ll.setMarginStart(10);
            ll.rightMargin = 10;
            ll.setMarginEnd(10);
            parent.addView(view, index, ll);
            // The width is measured unconstrained so that it can size the padding before the first
            // layout pass.
            view.measure(MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));

            int measuredWidth = view.getMeasuredWidth();
            // The large start padding lets even the first tab scroll to the middle. With screen
            // 1080 and tab 200, paddingOffset is 1280, so LTR gets a start padding of 1480 and an
            // end padding of 200, while RTL gets a left padding of 2560.
            paddingOffset = screenWidth + measuredWidth;
            tabWidth = measuredWidth;
            Log.e("CenteredTabLayout", "mScreenWidth=" + screenWidth);
            // RTL pads from the left; otherwise the start padding depends on the screen width
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                parent.setPadding(paddingOffset * 2, 0, tabWidth, 0);
            } else {
                if (screenWidth > 720) {
                    parent.setPaddingRelative(paddingOffset + measuredWidth, 0, tabWidth, 0);
                } else if (screenWidth > 480) {
                    parent.setPaddingRelative(paddingOffset + measuredWidth * 2, 0, tabWidth, 0);
                } else {
                    parent.setPaddingRelative(paddingOffset + measuredWidth, 0, tabWidth, 0);
                }
            }
        }

    }

    /**
     * Scrolls by the distance between the child's center and this view's center. A child centered
     * at 700 in a view centered at 540 gives dx 160. Returns false only when the child is already
     * exactly centered, which selectTabRunnable reads as "settled".
     */
    public final boolean scrollToView(View child, boolean smooth) {
        child.getGlobalVisibleRect(viewRect);
        getGlobalVisibleRect(parentRect);
        final int dx = viewRect.centerX() - parentRect.centerX();

        if (Math.abs(dx) > 0) {
            if (smooth) {
                smoothScrollBy(dx, 0);
            } else {
                scrollBy(dx, 0);
            }
            return true;
        }

        return false;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        // Offset and range are shifted by the same amount, so their difference stays unchanged.
        return super.computeHorizontalScrollOffset() + paddingOffset + tabWidth;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange() + paddingOffset + tabWidth;
    }

    @Override
    public int getMaxScrollAmount() {
        // Doubles the limit that HorizontalScrollView applies to arrow-key scrolling.
        return super.getMaxScrollAmount() * 2;
    }

    @Override
    public void fling(int velocityX) {
        // Cuts fling speed twentyfold, for example 4000 px/s to 200, so the strip stops near where
        // the finger left and the idle pass picks a nearby tab.
        super.fling(velocityX / 20);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh thread is started on every attach, because detach quits the previous one.
        thread = new HandlerThread("CenteredTab");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // quitSafely lets messages that are already due run before the looper stops.
        thread.quitSafely();
        thread = null;
        handler = null;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // isScrollPosted keeps at most one idle runnable queued, however many scroll events
        // arrive.
        if (!isScrollPosted && handler != null) {
            isScrollPosted = true;
            handler.post(scrollIdleRunnable);
        }

        synchronized (scrollLock) {
            // Wakes a waiting idle loop so it starts a new 20 ms wait.
            scrollLock.notifyAll();
        }
    }

    public boolean isScrollPosted = false;
    public final Object scrollLock = new Object();
    public final Runnable noOpRunnable = new Runnable() {

        @Override
        public void run() {

        }
    };

    // Waits until no scroll event arrives for 20 ms, then selects the centered tab
    public final Runnable scrollIdleRunnable = new Runnable() {

        @Override
        public void run() {
            CenteredTabLayout.this.post(noOpRunnable);
            // Each wait ends early when notifyAll arrives and then repeats. The loop exits only
            // when a full 20 ms passes with no scroll, or when the thread is interrupted.
            for (; ; ) {
                synchronized (scrollLock) {
                    try {
                        long endTime = SystemClock.uptimeMillis() + 20;
                        scrollLock.wait(20);
                        if (SystemClock.uptimeMillis() > endTime) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            // Cleared before the selection is posted, so scrolling caused by the selection can
            // queue a new idle pass.
            isScrollPosted = false;
            CenteredTabLayout.this.post(selectTabRunnable);
        }
    };
    public final Runnable selectTabRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread. If the nearest tab is not yet exactly centered it is
            // smooth-scrolled there instead, and that scroll triggers another idle pass that comes
            // back here.
            int index = getCenteredIndex();
            final TabHolder currentHolder = tabs.get(index);
            Log.e("CenteredTabLayout", "index=" + index + "  mSelectedIndex=" + selectedIndex);
            if (!scrollToView(currentHolder.view, true)) {
                // pendingSelect forces the selection after the initial layout, even when the index
                // has not changed.
                if (index != selectedIndex || pendingSelect) {
                    selectedIndex = index;
                    if (listener != null) {
                        final TabItem tabItem = currentHolder.tabItem;
                        // The listener must be a CameraFragment, and each TabItem tag must be a
                        // CameraMode.
                        final CameraFragment fragment = (CameraFragment) listener;
                        fragment.resetPanels();
                        final CameraMode mode = (CameraMode) tabItem.tag;
                        if (mode != fragment.currentMode) {
                            if (mode == CameraMode.PRO) {
                                fragment.proPanel.setVisibility(View.VISIBLE);
                            } else {
                                fragment.proPanel.setVisibility(View.INVISIBLE);
                            }
                            // ordinals 1-3 switch to photo, 4 to video, 5 to photo with capture state 1
                            final int ordinal = mode.ordinal();
                            // currentMode keeps the chosen mode while updateMode receives PHOTO. A
                            // pending capture is dropped and both capture states are reset to 0
                            // before the preview restarts. Any other ordinal matches no branch and
                            // leaves currentMode unchanged.
                            if (ordinal == 1 || ordinal == 2 || ordinal == 3) {
                                fragment.currentMode = mode;
                                fragment.mainInterceptLayout.setIsIntercept(true);
                                fragment.updateMode(CameraMode.PHOTO);
                                final CooCamera camera = fragment.camera;
                                if (camera != null) {
                                    if (fragment.pendingCapture != null) {
                                        fragment.pendingCapture = null;
                                        fragment.captureState = 0;
                                        fragment.lastCaptureState = 0;
                                    }
                                    camera.restartPreview(false, CooCamera.CameraMode.PHOTO);
                                }
                            } else if (ordinal == 4) {
                                fragment.mainInterceptLayout.setIsIntercept(true);
                                fragment.currentMode = CameraMode.VIDEO;
                                fragment.updateMode(CameraMode.VIDEO);
                                final CooCamera camera = fragment.camera;
                                if (camera != null) {
                                    if (fragment.pendingCapture != null) {
                                        fragment.pendingCapture = null;
                                        fragment.captureState = 0;
                                        fragment.lastCaptureState = 0;
                                    }
                                    camera.restartPreview(false, CooCamera.CameraMode.VIDEO);
                                }
                            } else if (ordinal == 5) {
                                fragment.mainInterceptLayout.setIsIntercept(true);
                                fragment.currentMode = mode;
                                fragment.updateMode(CameraMode.PHOTO);
                                fragment.captureState = 1;
                                fragment.lastCaptureState = 1;
                                final CooCamera camera = fragment.camera;
                                if (camera != null) {
                                    camera.restartPreview(false, CooCamera.CameraMode.PHOTO);
                                }
                            }

                            // a short vibration on mode change, unless it is to be skipped once
                            if (!fragment.skipModeVibrate) {
                                // The vibrator is looked up lazily from the host activity, only on
                                // API 23 and above; if it is still null, no vibration happens.
                                if (Build.VERSION.SDK_INT >= 23 && fragment.vibrator == null) {
                                    final Activity activity = fragment.getHostActivity();
                                    fragment.getHostActivity();
                                    fragment.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                                }
                                final Vibrator vibrator = fragment.vibrator;
                                if (vibrator != null) {
                                    vibrator.vibrate(1L);
                                }
                            } else {
                                fragment.skipModeVibrate = false;
                            }

                            // Fades the mode tabs back in over fadeDuration only when they are
                            // hidden.
                            if (fragment.modeTabsView.getVisibility() != View.VISIBLE) {
                                fragment.modeTabsView.setVisibility(View.VISIBLE);
                                fragment.animateAlpha(fragment.modeTabsView, 0.0F, 1.0F, fragment.fadeDuration);
                            }
                            fragment.modeGesture.swipeTriggered = false;
                        }
                    }

                    // Only a selection made by scrolling locks further drags; the flags are then
                    // reset for the next gesture.
                    if (isDueToScroll) {
                        isFinishScroll = true;
                    }
                    Log.e("CenteredTabLayout", "mIsDueToScroll=" + isDueToScroll + "  mIsFinishScroll=" + isFinishScroll);
                    isDueToScroll = true;
                    pendingSelect = false;

                    // Marks exactly the tab at selectedIndex as selected, and the invalidate call
                    // redraws the indicator.
                    for (int i = 0; i < tabs.size(); i++) {
                        final TabHolder holder = tabs.get(i);
                        holder.view.setSelected(selectedIndex == i);
                    }

                    invalidate();
                }
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // After a scroll-driven selection, drag moves are consumed without scrolling until a
        // non-move event, such as the finger lifting, clears the flag.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isFinishScroll) {
            return true;
        }
        isFinishScroll = false;
        return super.onTouchEvent(ev);
    }

    /**
     * The outline is drawn at the view's center with the centered tab's text size, not at that
     * tab's exact position. Adding scrollX converts to content coordinates. With width 1080, text
     * 120x48, height 100 and scrollX 500, the rectangle is 980..1100 by 26..74 with a corner
     * radius of 24.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int index = getCenteredIndex();
        if (index < 0 || index >= tabs.size()) {
            return;
        }

        indicatorPaint.setColor(Color.WHITE);
        indicatorPaint.setStrokeWidth(strokeWidth);
        indicatorPaint.setStyle(Paint.Style.STROKE);


        final TabHolder holder = tabs.get(index);
        final int w = holder.textView.getWidth();
        final int h = holder.textView.getHeight();

        final int width = this.getWidth();
        final int height = this.getHeight();
        final float scrollX = this.getScrollX();
        final float l = width / 2f - w / 2f + scrollX;
        final float r = w + l;
        final float r1 = h / 2f;
        final float t = height / 2f - r1;
        final float b = h + t;
        indicatorRect.set(l, t, r, b);
        canvas.drawRoundRect(indicatorRect, r1, r1, indicatorPaint);
    }

    public boolean pendingSelect = false;
    @Override
    public void onGlobalLayout() {
        Log.e("CenteredTabLayout", "onGlobalLayout");

        // Waits until every adapter item has a tab, then centers the selected or default tab
        // without animation and removes itself, so this runs once. isDueToScroll=false and
        // pendingSelect=true make the resulting idle pass select the tab without locking drags.
        if (this.adapter != null && this.tabs.size() == adapter.getCount()) {
            final View target = tabs.get(selectedIndex >= 0 ? selectedIndex : DEFAULT_INDEX).view;
            scrollToView(target, false);
            isDueToScroll = false;
            pendingSelect = true;
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * selectTabRunnable casts tag to CameraMode; a textResId of 0 or less hides the label in
     * ListTabAdapter.
     */
    public static class TabItem {
        public final Object tag;
        public int textResId;

        public TabItem(Object tag) {
            this.tag = tag;
        }
    }

    @SuppressWarnings("unused")
    public static abstract class TabAdapter {

        /**
         * 返回item数。
         */
        public abstract int getCount();

        /**
         * 给item绑定数据。
         *
         * @param tab      tab的视图容器
         * @param position item的位置
         */
        public abstract void bind(TabHolder tab, int position);
    }

    /**
     * A horizontal row, centered, that holds the tab views as the scroll view's only child.
     */
    public class TabContainer extends LinearLayout {

        public TabContainer(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL);

        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }
    }

    public static final class ListTabAdapter extends TabAdapter {

        public final List<TabItem> items;

        public ListTabAdapter(List<TabItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * The icon is always hidden, and the label is shown only for a positive resource id. A
         * null item is stored in the holder before requireNonNull throws.
         */
        @Override
        public void bind(TabHolder holder, int position) {
            TabItem item = items.get(position);
            holder.tabItem = item;
            Objects.requireNonNull(item);
            holder.iconView.setVisibility(View.GONE);
            if (item.textResId > 0) {
                holder.textView.setText(item.textResId);
                holder.textView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            } else {
                holder.textView.setVisibility(GONE);
            }
        }
    }

    /**
     * Holds one tab's views and its bound item; clicks are handled here.
     */
    public class TabHolder implements View.OnClickListener {
        public final TextView textView;
        public final ImageView iconView;
        public final View view;
        public TabItem tabItem;

        public TabHolder(View view) {
            this.view = view;
            textView = view.findViewById(R.id.tab_text_view);
            iconView = view.findViewById(R.id.tab_icon_view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click only scrolls the tab to the center, and the selection follows through the
            // scroll idle path. isDueToScroll=false means that selection does not lock drags.
            scrollToView(view, true);
            isDueToScroll = false;
        }
    }

    /**
     * Has no methods; selectTabRunnable casts the registered listener to CameraFragment.
     */
    public interface OnCenteredTabSelectedListener {
    }

}
