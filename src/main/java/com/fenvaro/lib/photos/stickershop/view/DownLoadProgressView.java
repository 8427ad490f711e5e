/*
 * Text view that paints a progress bar behind its text: setProgress sizes a rectangle from the
 * left edge, and onDraw fills it before the text is drawn.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import collage.photocollage.editor.collagemaker.R;

public class DownLoadProgressView extends androidx.appcompat.widget.AppCompatTextView {
    public Paint paint;
    public RectF progressRect;

    public DownLoadProgressView(Context context) {
        super(context);
    }

    public DownLoadProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DownLoadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Nothing is filled until setProgress has run once and created the paint and rectangle.
        if (paint != null && progressRect != null) {
            canvas.drawRect(progressRect, paint);
        }
        super.onDraw(canvas);
    }

    public void setProgress(int progress) {
        if (getContext() != null) {
            if (paint == null) {
                paint = new Paint();
                Context context = getContext();
                paint.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.sticker_download_progress_color));
            }
            if (progressRect == null) {
                progressRect = new RectF();
            }
            int w = getWidth();
            int h = getHeight();
            // Progress is a percentage of the current width: 40 on a 200 px view gives an 80 px
            // bar. Before layout the width is 0, so the bar is empty.
            progressRect.set(0f, 0f, progress * 1f / 100 * w, h);
            // postInvalidate allows calls from threads other than the UI thread.
            postInvalidate();
        }
    }
}
