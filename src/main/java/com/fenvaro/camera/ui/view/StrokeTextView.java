package com.fenvaro.camera.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 一个自定义的 TextView，可以在文本周围绘制描边。
 * <p>
 * 它在主 TextView 之下先绘制另一个使用描边画笔的 TextView 来实现，
 * 该 TextView 使用半透明黑色，仅用于绘制文本的轮廓。
 * <p>
 * Custom TextView that supports outline.
 */
public class StrokeTextView extends TextView {
    /**
     * Never added to the view tree; this view measures, lays out and draws it itself.
     */
    public TextView strokeOverlay = null;

    /**
     * Calls the same constructor on parent and creates the outline view.
     *
     * @param context context
     */
    public StrokeTextView(Context context) {
        super(context);
        strokeOverlay = new TextView(context);
        configureOverlay();
    }

    /**
     * 配置描边 TextView (strokeOverlay) 的样式。
     * 设置其画笔为描边模式，并设置颜色与对齐方式。
     */
    public void configureOverlay() {
        TextPaint tp = strokeOverlay.getPaint();
        tp.setStrokeWidth(1.f);
        tp.setStyle(Paint.Style.STROKE);
        // #80000000 is black at alpha 0x80, about half opacity.
        strokeOverlay.setTextColor(Color.parseColor("#80000000"));
        // Gravity is copied once here; a later setGravity on this view does not reach the overlay.
        strokeOverlay.setGravity(this.getGravity());

    }

    /**
     * 父类的onDraw方法。
     * 先绘制描边 TextView，再绘制主 TextView，以确保文本在描边之上。
     *
     * @param canvas 要绘制的画布。
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Drawn first so the outline sits under the main text.
        strokeOverlay.draw(canvas);
        super.onDraw(canvas);
    }

    /**
     * 父类的 onLayout 方法，确保描边 TextView 与主 TextView 的布局完全同步。
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeOverlay.layout(left, top, right, bottom);
    }


    /**
     * Copies the text to the outline view when it differs, then measures both views.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = strokeOverlay.getText();
        // Text is copied only when it differs, so unchanged text does not trigger setText on every
        // measure.
        if (text == null || !text.equals(getText())) {
            strokeOverlay.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs, after this view.
        strokeOverlay.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeOverlay.setLayoutParams(params);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing attrs gives the overlay the same XML text size and font; configureOverlay runs
        // after so its stroke and color win.
        strokeOverlay = new TextView(context, attrs);
        configureOverlay();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeOverlay = new TextView(context, attrs, defStyle);
        configureOverlay();
    }
}
