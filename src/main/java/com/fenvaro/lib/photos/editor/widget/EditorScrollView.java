/*
 * ScrollView whose touch scrolling and flinging can be switched off, and which reports scroll
 * activity to the editor activity reached through a ScrollViewListener. The first scroll change
 * after an idle period sets the activity's isBusy2 and starts a handler loop that re-checks the
 * scroll position every 200 ms. Once the position stops changing, the loop clears isBusy2 and
 * ends. A scroll change can also hide the splicing panel, and detaching stops the loop and clears
 * the flag.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;

import java.lang.ref.WeakReference;

import editor.ScrollViewListener;

import editor.ui.SplicingCoverFragment;

public class EditorScrollView extends ScrollView {

    /**
     * When false, the view neither intercepts nor handles touches, so touches do not scroll it.
     */
    public boolean scrollEnabled = true;
    /**
     * When true, flings are dropped, so scrolling stops when the finger lifts.
     */
    public boolean flingStopped = false;

    public EditorScrollView(Context context) {
        this(context, null);
    }

    public EditorScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setCanScroll(boolean flag) {
        scrollEnabled = flag;
    }

    public void setStopFling(boolean stopFling) {
        flingStopped = stopFling;
    }

    @Override
    public void fling(int velocityY) {
        if (flingStopped) {
            return;
        }
        super.fling(velocityY);
    }

    /**
     * Latest vertical offset from onScrollChanged; the idle check compares it with lastScrollY.
     */
    public int scrollY = 0;
    public int lastScrollY = 0;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollY = t;
        if (scrollListener != null) {
            // The listener must be a ScrollViewListener, or this cast throws.
            ScrollViewListener listener = (ScrollViewListener) scrollListener;
            PhotoEditorActivity activity = listener.activity;
            activity.isBusy2 = true;
            SplicingCoverFragment splicingFragment = activity.frameManager;
            // Hides the panel only in the splicing editor and only when ignoreScroll is not set;
            // ignoreScroll is then cleared, so setting it skips one scroll change.
            if (splicingFragment != null && activity.editorType == IController.TypeOfEditor.Splicing && !activity.ignoreScroll) {
                splicingFragment.hidePanel(500, false);
            }
            listener.activity.ignoreScroll = false;
        }
        if (scrollHandler != null) {
            // Only the first change after an idle state starts the check loop; later changes are
            // picked up by the loop's own position comparisons.
            if (scrollIdle) {
                scrollIdle = false;
                // start re-check-idle callback
                scrollHandler.removeMessages(MSG_CHECK_SCROLL_IDLE);
                scrollHandler.sendEmptyMessageAtTime(MSG_CHECK_SCROLL_IDLE, 1000);
            }
        }
    }

    public void setOnScrollChangedListener(ScrollListener listener) {
        scrollListener = listener;
    }

    private static final int MSG_CHECK_SCROLL_IDLE = 1;
    private static final int MSG_SCROLL_IDLE = 2;

    /**
     * True when no idle check is in progress; set back to true on detach.
     */
    public boolean scrollIdle = true;
    public ScrollListener scrollListener = null;
    public ScrollHandler scrollHandler = new ScrollHandler(this);

    /**
     * Runs on the main looper and holds the view weakly, so queued messages do not keep a detached
     * view alive; it returns at once if the view is gone.
     */
    public static final class ScrollHandler extends Handler {
        public final WeakReference<EditorScrollView> viewRef;

        public ScrollHandler(EditorScrollView editorScollView) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(editorScollView);
        }

        @Override
        public void handleMessage(Message msg) {
            final EditorScrollView scrollView = viewRef.get();
            if (scrollView == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CHECK_SCROLL_IDLE:
                    scrollView.scrollIdle = false;
                    // Example: a fling from 0 to 800 reads 800 against 0, stores 800 and checks
                    // again in 200 ms; if the offset is still 800 then, scrolling counts as
                    // finished.
                    if (scrollView.scrollY != scrollView.lastScrollY) {
                        scrollView.lastScrollY = scrollView.scrollY;
                        // still scrolling: check again later
                        if (scrollView.scrollHandler != null) {
                            scrollView.scrollHandler.removeMessages(MSG_CHECK_SCROLL_IDLE);
                            scrollView.scrollHandler.sendEmptyMessageDelayed(EditorScrollView.MSG_CHECK_SCROLL_IDLE, 200);
                        }
                    } else {
                        scrollView.scrollIdle = true;
                        if (scrollView.scrollListener != null && scrollView.scrollHandler != null) {
                            // Clears every pending message before releasing the busy flag.
                            scrollView.scrollHandler.removeCallbacksAndMessages(null);
                            ScrollViewListener listener = (ScrollViewListener) scrollView.scrollListener;
                            listener.activity.isBusy2 = false;
                        }
                    }
                    break;
                case MSG_SCROLL_IDLE:
                    // Releases the busy flag without comparing positions.
                    if (scrollView.scrollListener != null) {

                        if (scrollView.scrollHandler != null) {
                            scrollView.scrollHandler.removeCallbacksAndMessages(null);
                            ScrollViewListener listener = (ScrollViewListener) scrollView.scrollListener;
                            listener.activity.isBusy2 = false;
                        }
                    }
                    break;
            }
        }
    }

    public interface ScrollListener {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollHandler == null) {
            scrollHandler = new ScrollHandler(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending checks and leaves the view idle with the activity not busy, so no busy
        // state outlives the window.
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
            // Once nulled, later scroll changes skip idle tracking until reattaching
            // recreates the handler.
            scrollHandler = null;
            scrollIdle = true;
            if (scrollListener != null) {
                ((ScrollViewListener) scrollListener).activity.isBusy2 = false;
            }
        }
    }
}
