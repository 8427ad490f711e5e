package app.editor.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.IOException;

import app.edit.Callback;
import background.BackgroundRequest;
import editor.BaseEditor;
import gesture.GestureEvent;
import pipeline.AnimationInfo;

/**
 * The background of a free collage: a colour, or a picture (a bundled background or a picked photo,
 * blurred by the radius) scaled to cover the collage.
 */
public final class FreeBackgroundLayer extends BaseLayer implements Callback {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();
    public Drawable drawable;
    /** -1 is opaque white. */
    public int color = -1;
    /** True while the colour shows; a loaded picture shows otherwise. */
    public boolean showColor = true;
    public boolean gradient;
    public boolean enabled = true;
    /** The picture: a bundled background (path) or a picked photo (uri, customImage). */
    public String path;
    public String uri;
    public String imagePath;
    public boolean customImage;
    public float scale = 1.0F;
    public Integer radius = 0;
    /** What the background panel shows as chosen. */
    public int backgroundType;
    public int type;
    public int textureIndex = -1;
    public int colorPosition = -1;
    public int selectedIndex = -1;
    public int imageIndex = -1;
    public boolean hasImage;
    public boolean isColor = true;
    public boolean imageMode;
    public boolean useCustomColor;
    public int customColorValue;
    /** The free background panel's custom colour value as it was left. */
    public app.filter.ColorValue colorValue;

    public FreeBackgroundLayer(Context context, BaseEditor host) {
        super(context, host);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Colour mode shows the colour, picture mode the loaded picture. */
    public final void setColorMode(boolean colorMode) {
        showColor = colorMode;
        isColor = colorMode;
        imageMode = !colorMode;
        refresh();
    }

    public final void setActive(boolean colorMode) {
        setColorMode(colorMode);
    }

    /** Draws again with the current colour or picture. */
    public final void refresh() {
        release();
    }

    public final void refreshLayer() {
        if (useCustomColor) {
            color = customColorValue;
        }
        refresh();
    }

    /** The load of a picked photo, whose result this layer shows. */
    public final BackgroundRequest loadImage(Uri uri) {
        this.uri = String.valueOf(uri);
        customImage = true;
        setColorMode(false);
        return createSource(this.uri);
    }

    /** The load of a bundled background picture. */
    public final BackgroundRequest loadBackground(String path) {
        this.path = path;
        customImage = false;
        setColorMode(false);
        return createSource(path);
    }

    public final BackgroundRequest createSource(String source) {
        BackgroundRequest request = new BackgroundRequest(context, customImage ? "photo" : "background", source,
                radius == null ? 0 : radius, customImage);
        request.owner = this;
        return request;
    }

    @Override
    public final void onResult(Object result) {
        drawable = (Drawable) result;
        hasImage = drawable != null;
        refresh();
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!enabled) {
            return;
        }
        float width = getRotation(), height = getOpacity();
        if (!showColor && drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Centre-crop: the picture covers the whole collage.
            float ratio = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight()) * scale;
            matrix.setScale(ratio, ratio);
            matrix.postTranslate((width - bitmap.getWidth() * ratio) / 2, (height - bitmap.getHeight() * ratio) / 2);
            canvas.drawBitmap(bitmap, matrix, paint);
        } else {
            paint.setColor(color);
            canvas.drawRect(0, 0, width, height, paint);
        }
    }

    @Override
    public final AnimationInfo getSource() {
        return null;
    }

    @Override
    public final int getLayerId() {
        return 0;
    }

    @Override
    public final int getOrder() {
        return 0;
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    @Override
    public final void setVisibility(int visibility) {
        enabled = visibility == 0;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    public final boolean onRotate(GestureEvent event) {
        return false;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final void handleTouch(MotionEvent event) {
    }

    @Override
    public final void serialize(JsonWriter writer) {
        try {
            writer.beginObject();
            writer.name("LAYER").value("FREE_BACKGROUND");
            writer.name("PARAMS");
            writer.beginObject();
            writer.name("SHOW_COLOR").value(showColor);
            writer.name("PATH").value(path);
            writer.name("COLOR").value(color);
            writer.name("CUSTOM_IMAGE").value(customImage);
            writer.name("SCALE").value(scale);
            writer.name("URI").value(uri);
            writer.name("RADIUS").value(radius == null ? 0 : radius);
            writer.endObject();
            writer.endObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
