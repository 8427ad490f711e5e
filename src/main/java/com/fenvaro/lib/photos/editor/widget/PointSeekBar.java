/*
 * A horizontal slider of pointCount dots spaced evenly along a line, each dot larger than the one
 * before. A touch moves thumbX; onDraw finds the dot within half a spacing of it, colours it with
 * selectColor and stores its size in selectSize, which ACTION_UP reports to the listener.
 * setSelectPosition instead marks the position dirty so the next onDraw turns the index into a
 * thumbX.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import collage.photocollage.editor.collagemaker.R;

import app.collage.resources.EditorUtils;


/**
 * @Description 多级可不等距滑动点
 */

public class PointSeekBar extends View {
    public int pointCount = 4;//滑动点个数
    public float minPointRadius = 15;//滑动点半径
    public float maxPointRadius = 25;//滑动点半径
    public Paint linePaint;
    public Paint pointPaint;
    public int pointColor = Color.WHITE;//滑动点颜色
    public int lineWidth = 5;//线宽
    /**
     * Radius growth per point index, recomputed only in the constructor; setStep replaces it
     * without redrawing.
     */
    public float step = 3;//每一级滑动点半径的增量

    public int circleStrokeWidth = 6;//点画笔的线宽
    public float thumbX;//当前触摸点位置
    public float touchY;//当前触摸点位置

    /**
     * Size of the point found by the last onDraw, minPointRadius + step × index; ACTION_UP reports
     * it truncated to int.
     */
    public float selectSize = 15;
    /**
     * Lets only the first matching point take selectColor in a draw; onDraw clears it at the end.
     */
    public boolean selectedFound = false;
    public int selectColor = Color.WHITE;
    public int selectPosition = 0;
    public int touchSlop;
    /**
     * Set by setSelectPosition so the next onDraw derives thumbX from the index; a touch clears
     * it, so the finger wins over a pending index.
     */
    public boolean positionDirty = false;

    public PointSeekBar(Context context) {
        this(context, null);
    }


    public PointSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);


    }

    public PointSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PointSeekBar);
            // The count defaults to 4.
            pointCount = array.getInteger(R.styleable.PointSeekBar_pspPointCount, 4);
            pointColor = array.getColor(R.styleable.PointSeekBar_pspPointColor, context.getResources().getColor(R.color.editor_point_seek_bar_point_color));
            array.recycle();
        }


        // Fixed 6 and 12 dp radii replace the field defaults; attributes do not set them.
        minPointRadius = EditorUtils.dpToPx(context, 6);
        maxPointRadius = EditorUtils.dpToPx(context, 12);

        linePaint = new Paint();
        linePaint.setColor(pointColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
        // Replaced by lineWidth at the start of every onDraw.
        linePaint.setStrokeWidth(50);


        pointPaint = new Paint();
        pointPaint.setColor(pointColor);
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(circleStrokeWidth);

        // With radii 12 and 24 px and 4 points, step is 12 / 2 = 6, so selectSize runs 12, 18, 24
        // and 30 for points 0 to 3.
        step = (maxPointRadius - minPointRadius) / (pointCount - 2);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Always returns true, so after ACTION_DOWN the bar keeps getting MOVE and UP whatever
        // onTouchEvent returns.
        onTouchEvent(event);
        return true;
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (positionDirty) {
            // Integer math maps the index to a pixel: width 330 and index 2 of 4 points give 660 /
            // 3 = 220.
            thumbX = getWidth() * selectPosition / (pointCount - 1);
            positionDirty = false;
        }

        linePaint.setStrokeWidth(lineWidth);
        //绘制背景线
        float padding = minPointRadius + step * (pointCount - 1);
        // The inset is minPointRadius plus one step per later point, 12 + 6 × 3 = 30 px with the
        // numbers above, so the line runs from 30 to width − 30.
        canvas.drawLine(padding, getHeight() / 2, getWidth() - padding, getHeight() / 2, linePaint);

        //绘制点的圆心坐标
        float centerXStep = (getWidth() - padding * 2) / (pointCount - 1);
        // Centres are spaced evenly between the insets: for width 330, (330 − 60) / 3 = 90, giving
        // 30, 120, 210 and 300.
        float centerXFirst = padding;
        float centerX;
        for (int i = 0; i < pointCount; i++) {
            //中间点
            centerX = centerXFirst + centerXStep * i;

            if (i == 0) {
                centerX = padding;
            } else if (i == pointCount - 1) {
                centerX = getWidth() / (pointCount - 1) * i - padding;
            }

            //判断是否是选中的点
            if ((thumbX >= centerX - centerXStep / 2f && thumbX < centerX + centerXStep / 2f) ||
                    (thumbX < padding && i == 0) ||
                    (thumbX > getWidth() - padding && i == pointCount - 1)) {
                //选中的点
                if (!selectedFound) {
                    // A point is picked when thumbX lies within half a spacing of its centre, or
                    // past an end inset for the end points; thumbX 220 lies in 165 to 255 and
                    // picks point 2.
                    pointPaint.setColor(selectColor);
                    selectedFound = true;
                    selectSize = minPointRadius + step * i;
                } else {
                    pointPaint.setColor(pointColor);
                }
            } else {
                pointPaint.setColor(pointColor);
            }

            // The drawn radius grows by half a step per index (12, 15, 18, 21 px above), less than
            // the selectSize reported for the same point.
            canvas.drawCircle(centerX, getHeight() / 2, minPointRadius + step * i / 2, pointPaint);
        }

        selectedFound = false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        //每次都去重新计算点位置
        positionDirty = false;
        // The finger position replaces the one derived from selectPosition; the hit test itself
        // runs in the next onDraw.
        thumbX = event.getX();
        touchY = event.getY();
        switch (action) {
            // ACTION_DOWN and ACTION_MOVE redraw to move the highlight; ACTION_UP does not redraw
            // and reports selectSize from the last draw.
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                //判断是否达到滑动临界点
                boolean dx = Math.abs(event.getX() - this.thumbX) > touchSlop;
                boolean dy = Math.abs(event.getY() - touchY) > touchSlop;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onPositionSelected((int) selectSize);
                }
                break;
        }
        // Touch never changes selectPosition, so getSelectPosition keeps the last value given to
        // setSelectPosition.
        return super.onTouchEvent(event);
    }


    public PointSeekBarListener listener;

    public interface PointSeekBarListener {
        void onPositionSelected(int size);
    }

    public void setPointSeekBar(final PointSeekBarListener listener) {
        this.listener = listener;
    }


    public int getPointColor() {
        return pointColor;
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        // Only the line paint is updated here; onDraw sets the point paint's colour for each point
        // anyway.
        linePaint.setColor(pointColor);
        invalidate();
    }

    public int getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public float getStep() {
        return step;
    }

    public void setStep(float step) {
        this.step = step;
    }

    public float getSelectSize() {
        return selectSize;
    }

    public void setSelectSize(float selectSize) {
        this.selectSize = selectSize;
    }

    public void setSelectPosition(int selectPosition) {
        positionDirty = true;
        // Indexes above the last point are clamped to it; the redraw turns the index into thumbX.
        this.selectPosition = selectPosition > pointCount - 1 ? pointCount - 1 : selectPosition;
        invalidate();
    }

    public int getSelectPosition() {
        return this.selectPosition;
    }
}
