/*
 * Draws a turnable angle dial: the lower arc of a circle wider than the view, with a degree label
 * every 10 degrees, a dot every 2 degrees and a fixed triangular pointer below it. onLayout places
 * the circle and the pointer from the view size. onTouchEvent turns single-finger drags around the
 * centre into a rotation clamped to ±45 degrees, and onDraw applies that rotation to the dial
 * only. Each drag step also asks the listener, a CropView, to redraw.
 */
package com.fenvaro.photos.imageprocs.crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪角度设置控件
 *
 */
public class CropAnglePicker extends View {
    public Paint paint;
    public OnAngleChangedListener listener;
    /**
     * Dial rotation in degrees, kept within -45..45; a positive value turns the dial clockwise on
     * screen.
     */
    public float angle = 0f;
    public float radius;
    public float centerX;
    public float centerY;
    public Matrix rotateMatrix = new Matrix();
    /**
     * Last touch position, stored after every event so each move step is measured from the point
     * before it.
     */
    public int lastX;
    public int lastY;
    public Path indicatorPath = new Path();


    public CropAnglePicker(Context context) {
        super(context);
        initPaint(context);
    }

    public CropAnglePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public CropAnglePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        Resources resources = context.getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.2f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The save/restore keeps the rotation off the pointer, which is drawn afterwards.
        int save = canvas.save();
        canvas.concat(rotateMatrix);
        for (int i = 0; i < 360; i += 10) {
            int save1 = canvas.save();
            // Rotating by -i brings the label spot at the circle's bottom onto the dot drawn for
            // angle i, so the labels sit on the large dots; from 180 on they read negative, so 270
            // shows as -90.
            canvas.rotate(-i, centerX, centerY);
            if (i < 180) {
                canvas.drawText(String.valueOf(i), centerX, getHeight() - 96, paint);
            } else {
                canvas.drawText(String.valueOf(i - 360), centerX, getHeight() - 96, paint);
            }
            canvas.restoreToCount(save1);
        }

        for (int i = 0; i < 360; i += 2) {
            // Angle 0 is the circle's bottom point, and angles grow toward +x.
            float x = centerX + radius * (float) Math.sin(Math.toRadians(i));
            float y = centerY + radius * (float) Math.cos(Math.toRadians(i));
            if (i % 10 == 0) {
                canvas.drawCircle(x, y, 5, paint);
            } else {
                canvas.drawCircle(x, y, 1, paint);
            }
        }
        canvas.restoreToCount(save);

        canvas.drawPath(indicatorPath, paint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = right - left;
        int height = bottom - top;
        // Width 1000 and height 400 give centre (500, -186) and radius 500, so only the bottom arc
        // shows, reaching y 314, with the labels at 304 and the pointer's tip at 334.
        if (height <= width) {
            this.centerX = width / 2;
            this.centerY = height - width / 2 - 86;
            this.radius = centerX;

            indicatorPath.reset();
            int pathY = height - 66;
            indicatorPath.moveTo(centerX, pathY);
            indicatorPath.lineTo(width / 2 - 15, pathY + 15);
            indicatorPath.lineTo(width / 2 + 15, pathY + 15);
            indicatorPath.close();
        } else {
            throw new IllegalStateException("It's part of a circle, so it's wider than taller.");
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                postInvalidate();
                break;
            // getAction keeps the pointer-index bits, so this case matches only when the pointer
            // at index 0 lifts; the finger at index 1 then becomes the reference point.
            case MotionEvent.ACTION_POINTER_UP:
                touchX = (int) event.getX(1);
                touchY = (int) event.getY(1);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move step is the angle between the lines from the center to the last and
                // the current touch. A zero dot product counts as a 90 degree step.
                if (event.getPointerCount() == 1) {
                    // 两直线夹角：tan θ = (k2 - k1) / (1 + k1 * k2)
                    float x1 = lastX - centerX;
                    float y1 = lastY - centerY;
                    float x2 = touchX - centerX;
                    float y2 = touchY - centerY;
                    // diff is the cross product and product the dot product of the two vectors.
                    // Example: last (0, 100) and now (10, 100), measured from the centre, give
                    // -1000 and 10000, a step of about -5.7 degrees, so the dial turns
                    // counterclockwise as a finger slides right along the bottom.
                    float diff = x1 * y2 - y1 * x2;
                    double product = x1 * x2 + y1 * y2;
                    float value;
                    if (product == 0) {
                        value = diff == 0 ? 0f : Math.copySign(90f, diff);
                    } else {
                        value = (float) Math.toDegrees(Math.atan(diff / product));
                    }
                    angle += value;
                    // The remainder keeps its sign; the clamp then holds the dial at ±45 until the
                    // drag reverses.
                    angle %= 360;
                    if (angle >= 45) {
                        angle = 45;
                    } else if (angle <= -45) {
                        angle = -45;
                    }
                    rotateMatrix.setRotate(angle, centerX, centerY);
                    postInvalidate();
                    if (listener != null) {
                        // The cast requires the listener to be a CropView; any other
                        // implementation throws ClassCastException here.
                        CropView cropView = (CropView) listener;
                        int width = cropView.imageRect != null ? cropView.imageRect.width() : 0;
                        int height = cropView.imageRect != null ? cropView.imageRect.height() : 0;
                        cropView.postInvalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                postInvalidate();
                break;
        }
        lastX = touchX;
        lastY = touchY;
        return true;
    }


    public void setOnAngleChangedListener(OnAngleChangedListener listener) {
        this.listener = listener;
    }

    public interface OnAngleChangedListener {
    }
}
