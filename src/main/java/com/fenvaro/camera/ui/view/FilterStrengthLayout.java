package com.fenvaro.camera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 一个自定义的 {@link ConstraintLayout}，根据标志决定是否消费触摸事件。
 *
 * <p>通过 {@link #setIsIntercept(boolean)} 方法设置 {@code intercept} 标志；
 * {@link #onTouchEvent(MotionEvent)} 直接返回该标志，
 * 为 {@code true} 时此布局消费触摸事件，为 {@code false} 时不消费。
 * </p>
 *
 * @see ConstraintLayout
 */
public class FilterStrengthLayout extends ConstraintLayout {
    /**
     * Defaults to false, so touches pass through until setIsIntercept(true) is called.
     */
    public boolean intercept;

    /**
     * スーパークラスのコンストラクタ
     */
    public FilterStrengthLayout(Context context) {
        super(context);
    }

    /**
     * スーパークラスのコンストラクタ
     */
    public FilterStrengthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * スーパークラスのコンストラクタ
     */
    public FilterStrengthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 覆写父类 {@link ConstraintLayout} 的方法。
     * 根据 {@code intercept} 标志来决定是否消费触摸事件。
     * @param event 触摸事件。
     * @return 如果 {@code intercept} 为 {@code true} 则返回 {@code true}，否则返回 {@code false}。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called only for touches no child consumed. True claims the gesture from ACTION_DOWN on,
        // so views behind this layout get nothing; false lets the event go on to the parent.
        return intercept;
    }

    /**
     * 设置触摸事件拦截标志。
     * 当需要拦截事件时，应将 {@code intercept} 设置为 {@code true}。
     * @param intercept 是否拦截事件。
     */
    public void setIsIntercept(boolean intercept) {
        this.intercept = intercept;
    }

}
