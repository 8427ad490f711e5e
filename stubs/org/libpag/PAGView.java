// Stand-in for libpag's view (see PAGFile): while playing it draws a plain turning arc, the given
// number of times (-1 or 0: without end).
package org.libpag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PAGView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private PAGFile composition;
    private float angle;

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setColor(Color.rgb(0x7E, 0x57, 0xC2));
        animator.setDuration(1200);
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            postInvalidate();
        });
    }

    /**
     * The file is only stored and handed back by getComposition(). onDraw never reads its bytes,
     * unlike libpag's view, which renders the file's frames.
     */
    public void setComposition(PAGFile file) {
        composition = file;
    }

    public PAGFile getComposition() {
        return composition;
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count <= 0 ? ValueAnimator.INFINITE : count - 1);
    }

    public void play() {
        post(animator::start);
    }

    public void stop() {
        post(animator::cancel);
    }

    public boolean isPlaying() {
        return animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270f, false, paint);
    }
}
