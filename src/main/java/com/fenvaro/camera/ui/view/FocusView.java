/*
 * Draws a camera focus indicator: a square frame with a centre circle and edge ticks, plus an
 * optional exposure icon and Ev track line. onLayout fixes the centre, and setScale builds the
 * frame around it, which lets mScaleAnimator shrink the frame from 1.5 to 1.0 times rectRadius
 * through the Scale property. Nothing is drawn while hide is true, and clearFocus sets it back
 * along with both exposure flags. A what == 1 message on FocusHandler sets mDelayElapsed, which
 * fades every stroke and the icon to alpha 50.
 */
package com.fenvaro.camera.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cameracompat.PreviewGestures;

import lib.camera.compat.core.FocusManager;

import java.lang.ref.WeakReference;

/**
 * 焦点视图。<br>
 * 绘制对焦框、中心圆以及曝光补偿图标和 Ev 轨道线；收到延迟消息后以半透明方式绘制。<br>
 */
public class FocusView extends View implements FocusManager.FocusIndicator, PreviewGestures.VerticalScrollListener {
    public int evTrackHeight;
    public final Drawable mIcon;
    public int mColor;
    public ObjectAnimator mScaleAnimator;
    public int centerX;
    public int centerY;
    public Paint paint;
    public RectF rect;
    public int rectRadius;
    public float strokeWidth;
    public int centralRadius;
    public final Rect mInnerRect;
    public int mDX;
    public int mDY;
    public int mPreviewWidth;
    public int mPreviewHeight;
    /**
     * Current scale from setScale; onDraw multiplies centralRadius by it, so the centre circle and
     * the edge ticks shrink along with the frame.
     */
    public float mDOriention;
    public boolean hide;
    public boolean exposureVisible;
    public boolean evTrackVisible;
    public FocusCallback focusCallback;
    public FocusHandler mH;
    /**
     * Only FocusHandler sets this; clearFocus leaves it unchanged.
     */
    public boolean mDelayElapsed;
    public int mOrientation;
    public final Runnable clearFocusTask;
    /** How far the exposure thumb is dragged from the track's middle, and the exposure range it maps to. */
    public int barOffset;
    public int minExposure;
    public int maxExposure;

    public FocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 構造函数<br>
     * <p>
     * 通过 TypedArray 读取自定义属性中的图标，并从资源中读取各项尺寸。<br>
     */
    public FocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mColor = -1;
        this.mInnerRect = new Rect();
        this.mDX = 0;
        this.mDY = 0;
        this.mDOriention = 1.0F;
        this.hide = true;
        this.exposureVisible = false;
        this.evTrackVisible = false;
        // Index 0 is the first attribute of the FocusView styleable; the icon must be supplied
        // there, because onLayout and onDraw use mIcon without a null check.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FocusView, defStyle, 0);
        this.mIcon = array.getDrawable(0);
        array.recycle();
        // ObjectAnimator reaches setScale through the Scale property name, so each frame calls
        // setScale with a value going from 1.5 down to 1.0; autoCancel ends another running
        // animator on the same target and property when this one starts.
        this.mScaleAnimator = ObjectAnimator.ofFloat(this, "Scale", new float[]{1.5F, 1.0F});
        this.mScaleAnimator.setAutoCancel(true);
        this.paint = new Paint(1);
        this.paint.setColor(this.mColor);
        this.rect = new RectF();
        this.rectRadius = context.getResources().getDimensionPixelSize(R.dimen.ui_camera_focus_rect_radius);
        this.strokeWidth = context.getResources().getDimension(R.dimen.ui_camera_focus_stroke);
        this.centralRadius = context.getResources().getDimensionPixelSize(R.dimen.ui_camera_focus_central_radius);
        this.evTrackHeight = context.getResources().getDimensionPixelSize(R.dimen.ui_camera_focus_evTrackHeight);
        this.mH = new FocusHandler(this);
        this.clearFocusTask = new Runnable() {
            @Override
            public void run() {
                FocusView.this.clearFocus();
            }
        };
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending what == 1 message, so the handler does not touch the view after it
        // leaves the window.
        if (this.mH != null) {
            this.mH.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.hide) {
            this.paint.setColor(this.mColor);
            // Alpha 255 is fully opaque; after the delay message arrives, the whole indicator
            // draws at 50 of 255.
            this.paint.setAlpha(this.mDelayElapsed ? 50 : 255);
            this.paint.setStrokeWidth(this.strokeWidth);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            // Example: centralRadius 20 at scale 1.5 gives a circle radius and tick length of 30;
            // the int cast drops fractional pixels.
            int radius = (int)((float)this.centralRadius * this.mDOriention);
            canvas.drawCircle((float)this.centerX, (float)this.centerY, (float)radius, this.paint);
            canvas.drawRoundRect(this.rect, 5.0F, 5.0F, this.paint);
            // The four ticks run inward from the middle of each frame edge by the same radius;
            // centerX and centerY match the frame centre because setScale builds rect around them.
            canvas.drawLine(this.rect.left, (float)this.centerY, this.rect.left + (float)radius, (float)this.centerY, this.paint);
            canvas.drawLine(this.rect.right - (float)radius, (float)this.centerY, this.rect.right, (float)this.centerY, this.paint);
            canvas.drawLine((float)this.centerX, this.rect.top, (float)this.centerX, this.rect.top + (float)radius, this.paint);
            canvas.drawLine((float)this.centerX, this.rect.bottom - (float)radius, (float)this.centerX, this.rect.bottom, this.paint);
            if (this.exposureVisible) {
                if (this.evTrackVisible) {
                    this.paint.setColor(-1);
                    this.paint.setAlpha(this.mDelayElapsed ? 50 : 255);
                    float trackX = (float)this.mInnerRect.centerX();
                    // The track is evTrackHeight tall and centred on the frame's middle, with
                    // rect.centerY truncated to int first. Example: evTrackHeight 200 and centre
                    // 500 give a track from 400 to 600.
                    float trackTop = (float)((int)this.rect.centerY()) - (float)this.evTrackHeight / 2.0F;
                    // Ev 轨道在图标上方与下方露出的部分
                    if (trackTop < (float)this.mInnerRect.top) {
                        canvas.drawLine(trackX, trackTop, trackX, (float)this.mInnerRect.top, this.paint);
                    }

                    // Continuing the example, with mInnerRect spanning 480 to 520 this draws 520
                    // to 600 after the 400 to 480 segment above; a track that fits inside
                    // mInnerRect draws neither part.
                    if ((float)this.mInnerRect.bottom < trackTop + (float)this.evTrackHeight) {
                        canvas.drawLine(trackX, (float)this.mInnerRect.bottom, trackX, trackTop + (float)this.evTrackHeight, this.paint);
                    }
                }

                // The icon keeps the bounds set in onLayout; only its alpha follows the fade.
                this.mIcon.setAlpha(this.mDelayElapsed ? 50 : 255);
                this.mIcon.draw(canvas);
            }
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = this.getWidth();
        int height = this.getHeight();
        this.centerX = width / 2;
        this.centerY = height / 2;
        int iconWidth = this.mIcon.getIntrinsicWidth();
        int iconHeight = this.mIcon.getIntrinsicHeight();
        Rect bounds = this.mIcon.getBounds();
        // Bounds are reset only when their size differs from the intrinsic size, which includes
        // the first layout while a drawable's bounds are still empty; the icon is then centred on
        // the view.
        if (bounds.width() != iconWidth || bounds.height() != iconHeight) {
            int iconLeft = this.centerX - iconWidth / 2;
            int iconTop = this.centerY - iconHeight / 2;
            this.mIcon.setBounds(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);
        }
    }

    public void setFocusCallback(FocusCallback callback) {
        this.focusCallback = callback;
    }

    /**
     * rect becomes a square of side 2 × rectRadius × scale around the centre from onLayout, so
     * this relies on onLayout having run. Example: rectRadius 60 and scale 1.5 give halfSize 90
     * and a 180-pixel square. postInvalidate allows calls off the UI thread.
     */
    public void setScale(float scale) {
        this.mDOriention = scale;
        float halfSize = (float)this.rectRadius * scale;
        this.rect.left = (float)this.centerX - halfSize;
        this.rect.right = (float)this.centerX + halfSize;
        this.rect.top = (float)this.centerY - halfSize;
        this.rect.bottom = (float)this.centerY + halfSize;
        this.postInvalidate();
    }

    @Override
    public void clearFocus() {
        this.hide = true;
        this.exposureVisible = false;
        this.evTrackVisible = false;
        // Cancels a queued clearFocusTask so it cannot run clearFocus again later.
        this.removeCallbacks(this.clearFocusTask);
        this.postInvalidate();
    }

    /**
     * Runs on the main looper and holds the view weakly, so a delayed message does not keep a
     * detached view alive; once the view is collected the message does nothing.
     */
    public static class FocusHandler extends Handler {
        public final WeakReference<FocusView> mWeakReference;

        public FocusHandler(FocusView view) {
            super(Looper.getMainLooper());
            this.mWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            FocusView view = this.mWeakReference.get();
            if (view != null && message.what == 1) {
                view.mDelayElapsed = true;
                view.postInvalidate();
            }

        }
    }

    public interface FocusCallback {
    }
}
