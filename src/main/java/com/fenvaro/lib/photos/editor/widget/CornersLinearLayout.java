/*
 * Relative layout that clips everything its children draw to a rounded rectangle inside its
 * padding, with corner radius round.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 四角为圆角的布局
 */
public class CornersLinearLayout extends RelativeLayout {
    public float round = 20;
    public Path path;

    public CornersLinearLayout(Context context) {
        this(context, null);
    }

    public CornersLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornersLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        path = new Path();
    }


    @Override
    public final void dispatchDraw(Canvas canvas) {
        // A radius of zero or less skips clipping entirely. The path object is reused across draws
        // and reset each time.
        if (round > 0) {
            path.reset();
            RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            path.addRoundRect(rectF, round, round, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }

    public void setRound(float round) {
        // This does not request a redraw, so a new radius shows at the next draw.
        this.round = round;
    }
}
