package com.fenvaro.camera.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.fenvaro.camera.ui.activity.BlackActivity;

import lib.camera.app.common.page.CameraFragment;

import java.lang.ref.WeakReference;

/**
 * 一个自定义的 {@link FrameLayout}，可按标志拦截触摸事件，并在长时间无触摸后通知回调方。
 *
 * <p>它主要由以下几部分组成：</p>
 * <ul>
 *   <li>一个 {@link InterceptCallback} 接口，表示超时后要处理的对象。</li>
 *   <li>一个布尔标志 {@code mIntercept}，控制是否开启事件拦截。</li>
 *   <li>一个 {@link InterceptHandler} 内部类，在五分钟无触摸后取消屏幕常亮并启动黑屏Activity。</li>
 *   <li>重写的事件分发方法 {@link #dispatchTouchEvent(MotionEvent)}、
 *       {@link #onInterceptTouchEvent(MotionEvent)} 和 {@link #onTouchEvent(MotionEvent)} 来控制事件流。</li>
 * </ul>
 *
 * <p>当 {@code mIntercept} 为 {@code true} 时，此布局会拦截所有触摸事件。任何触摸操作（点击或滑动）都会重置五分钟的无操作计时器。</p>
 *
 * @see FrameLayout
 * @see InterceptCallback
 */
public class MainInterceptFrameLayout extends FrameLayout {

    /**
     * 回调对象，长时间无用户操作时使用。
     */
    public InterceptCallback mCallback;

    /**
     * 控制是否拦截触摸事件的标志位。
     */
    public boolean mIntercept = true;

    /**
     * 用于处理定时任务的 {@link Handler}。
     */
    public final InterceptHandler mHandler = new InterceptHandler(this);

    /**
     * 构造函数。
     *
     * @param context 上下文。
     */
    public MainInterceptFrameLayout(Context context) {
        this(context, null);
    }

    public MainInterceptFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainInterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写触摸事件分发方法。
     * 无论何种触摸事件发生，都表示用户有操作，因此在此处重置5分钟的无操作计时器。
     *
     * @param ev 触摸事件。
     * @return 返回事件是否被消费。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event, moves included, restarts the timeout, and this runs before super so it
        // restarts even if no child handles the touch. No timeout is scheduled before the first
        // touch.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(1, 5 * 60 * 1000L); // 重置5分钟计时器

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 覆写父类方法，决定是否拦截触摸事件。
     *
     * @param ev 触摸事件
     * @return 如果 {@code mIntercept} 为 {@code true}，则返回 true，表示拦截事件；否则返回 false。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d("MainFrameLayout", "onInterceptTouchEvent: " + mIntercept);
        // True from ACTION_DOWN means children never see the gesture; turning it on mid-gesture
        // sends them ACTION_CANCEL. Defaults to true.
        return mIntercept;
    }

    /**
     * 覆写父类方法，处理触摸事件。
     *
     * @param event 触摸事件
     * @return 父类方法的返回值。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("MainFrameLayout", "onTouchEvent: ");
        return super.onTouchEvent(event);
    }

    /**
     * 设置拦截回调。
     *
     * @param callback 回调实例。
     */
    public void setCallback(InterceptCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 设置是否拦截事件。
     *
     * @param intercept 如果为 true，则开始拦截触摸事件。
     */
    public void setIsIntercept(boolean intercept) {
        Log.d("MainFrameLayout", "setIsIntercept: " + intercept);
        this.mIntercept = intercept;
    }

    /**
     * 移除所有待处理的回调和消息。
     */
    public void clearPendingMessages() {
        // Cancels the pending timeout; the next touch schedules it again.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 一个回调接口，超时后由其实现方处理。
     */
    public interface InterceptCallback {


    }

    /**
     * 一个静态的 Handler 内部类，用于处理延迟消息，通过 WeakReference 持有布局。
     */
    public static class InterceptHandler extends Handler {
        public final WeakReference<MainInterceptFrameLayout> layoutRef;

        public InterceptHandler(MainInterceptFrameLayout layout) {
            // Main looper, so handleMessage runs on the UI thread as the window and activity calls
            // need.
            super(Looper.getMainLooper());
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainInterceptFrameLayout layout = layoutRef.get();
            if (layout != null && msg.what == 1) {
                InterceptCallback callback = layout.mCallback;
                if (callback != null) {
                    // The callback must be a CameraFragment, or this cast throws ClassCastException,
                    // and it must be attached, since requireActivity throws otherwise.
                    CameraFragment host = (CameraFragment) callback;
                    // 取消屏幕常亮标志
                    host.requireActivity().getWindow().clearFlags(128);
                    // BlackActivity is started only after the keep-screen-on flag is cleared.
                    host.startActivity(new Intent(host.getContext(), BlackActivity.class));
                }
            }
        }
    }
}
