// Stand-in for the subsampling zoomable image view that the gallery's viewers use (a library that no
// registry here serves): it decodes the picture of an ImageSource at the view's size, fits it, and
// zooms it by a double tap; tiles, rotation and the debug paints are not drawn.
package com.fenvaro.photos.gallery.simple.widget.scaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

import app.net.uri.ImageSource;

public class SubsamplingScaleImageView extends AppCompatImageView {
    /** Told when the picture is shown, and when it is let go. */
    public abstract static class ImageEventListener {
        public void onImageReady() {
        }

        public void onImageHidden() {
        }
    }

    /** Told when a double tap changes the zoom. */
    public interface OnImageStateListener {
        void onStateChanged();
    }

    public Paint bitmapPaint;
    public Paint debugTextPaint;
    public Paint debugLinePaint;
    public Paint tileBgPaint;
    /** The zoom: 1 shows the whole picture. */
    public float scale = 1f;
    public int minimumScaleType;

    private int orientation = -1;
    private int minimumTileDpi = 160;
    private int minimumDpi = 80;
    private float doubleTapZoomScale = 2f;
    private boolean zoomEnabled = true;
    private boolean quickScaleEnabled = true;
    private ImageEventListener imageEventListener;
    private OnImageStateListener doubleTapListener;
    private Bitmap bitmap;
    private final GestureDetector detector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled || bitmap == null) return false;
                scale = scale > minScale() ? minScale() : doubleTapZoomScale;
                fit();
                if (doubleTapListener != null) doubleTapListener.onStateChanged();
                return true;
            }
        });
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setMinimumTileDpi(int dpi) {
        this.minimumTileDpi = dpi;
    }

    public void setMinimumDpi(int dpi) {
        this.minimumDpi = dpi;
    }

    public void setDoubleTapZoomScale(float scale) {
        this.doubleTapZoomScale = scale;
    }

    /** The smallest zoom: the picture's whole inside the view (the only one that the stand-in fits to). */
    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setQuickScaleEnabled(boolean enabled) {
        this.quickScaleEnabled = enabled;
    }

    public void setOnImageEventListener(ImageEventListener listener) {
        this.imageEventListener = listener;
    }

    public void setOnDoubleTapClickListener(OnImageStateListener listener) {
        this.doubleTapListener = listener;
    }

    public float minScale() {
        return 1f;
    }

    /** Decodes the source's picture (a content or file Uri, or a resource) at about the screen's size. */
    public void setImage(ImageSource source) {
        Bitmap decoded = null;
        try {
            if (source.uri != null) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                try (InputStream in = getContext().getContentResolver().openInputStream(source.uri)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                int target = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                while (bounds.outWidth / (options.inSampleSize * 2) >= target) options.inSampleSize *= 2;
                try (InputStream in = getContext().getContentResolver().openInputStream(source.uri)) {
                    decoded = BitmapFactory.decodeStream(in, null, options);
                }
            } else if (source.resourceId != null) {
                decoded = BitmapFactory.decodeResource(getResources(), source.resourceId);
            }
        } catch (Exception e) {
            decoded = null;
        }
        bitmap = decoded;
        scale = minScale();
        setImageBitmap(decoded);
        fit();
        if (decoded != null && imageEventListener != null) imageEventListener.onImageReady();
    }

    /** Lets the picture go; with newImage the view waits for the next one. */
    public void reset(boolean newImage) {
        scale = minScale();
        if (newImage && bitmap != null) {
            bitmap = null;
            setImageBitmap(null);
            if (imageEventListener != null) imageEventListener.onImageHidden();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** The picture centred, fitted to the view and multiplied by scale. */
    private void fit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float fitScale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight()) * scale;
        Matrix matrix = new Matrix();
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * fitScale) / 2f, (getHeight() - bitmap.getHeight() * fitScale) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
