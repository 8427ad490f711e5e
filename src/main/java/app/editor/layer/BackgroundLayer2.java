/*
 * Paints the background beneath a splicing layout in one of four ways: a solid colour, a tiled
 * bitmap, a drawable scaled to cover the area, or a fill in colour -1 when isTemplate is set.
 * Image loads arrive through onResult, which stores the drawable and its bounds and then calls
 * release(). mapRectBounds keeps boundsCopy in step with the layer bounds, trimmed by paddingTop
 * when useTemplates is set. The layer handles no gestures, and serialize writes its settings under
 * the SPLICING_BACKGROUND layer name.
 */
package app.editor.layer;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.collage.crop.CropState;
import app.edit.Callback;
import editor.BaseEditor;
import gesture.GestureEvent;
import lombok.SneakyThrows;
import pipeline.AnimationInfo;

public class BackgroundLayer2 extends BaseLayer implements Callback {
    public Context context;
    public Paint paint;
    public Drawable drawable;
    public RectF bounds4;
    /**
     * Rebuilt on each draw of a BitmapDrawable, so it never carries state between frames.
     */
    public Matrix matrix;
    public float paddingTop = 0.0f;
    /**
     * Paint colour for every non-template branch of draw; its alpha also applies when a bitmap is
     * drawn through the same paint.
     */
    public int color = -1;
    /**
     * When true, draw fills with color and ignores both bitmap and drawable.
     */
    public boolean showColor = true;
    public AssetManager assets;
    public String path;
    /**
     * When set and showColor is false, it is tiled over the area and takes precedence over
     * drawable.
     */
    public Bitmap bitmap;
    public String uri;
    public boolean customImage = false;
    /**
     * useTemplates only affects mapRectBounds, while isTemplate switches draw to a plain fill;
     * serialize writes isTemplate under the IsUseTemplates key.
     */
    public boolean useTemplates = false;
    public boolean isTemplate = false;
    public float scale = 1.0f;
    /**
     * Extra height added below the area by the solid and tiled fills.
     */
    public float bottomHeight = 0.0f;
    public String backgroundPath = "";
    /**
     * Starts as a copy of CropState.UNIT_RECT and is overwritten by every mapRectBounds call.
     */
    public final RectF boundsCopy = new RectF(CropState.UNIT_RECT);
    /**
     * Only written out by serialize in this class.
     */
    public int imageSize = 3;
    /**
     * Set by the splicing layout: whether the view keeps the layout's ratio, the layout's content
     * height, the spacing between its cells on screen, and whether the colour is a gradient.
     */
    public boolean keepRatio;
    public float contentHeight;
    public float padding;
    public boolean gradient;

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

    public BackgroundLayer2(Context context, BaseEditor richEditor) {
        super(context, richEditor);
        this.context = context;
        paint = new Paint();
        paint.setStrokeWidth(2.0f);
        matrix = new Matrix();
        new Matrix();
        assets = context.getAssets();
    }

    /**
     * Copies originRect into boundsCopy, dropping paddingTop from the bottom when useTemplates is
     * set: origin (0,0,100,200) with paddingTop 20 gives (0,0,100,180). Always returns false after
     * the base call.
     */
    @Override
    public final boolean mapRectBounds(RectF originRect, RectF targetRect, RectF viewRect, boolean decompose) {
        super.mapRectBounds(originRect, targetRect, viewRect, decompose);
        if (useTemplates) {
            boundsCopy.set(originRect.left, originRect.top, originRect.right, originRect.bottom - paddingTop);
        } else {
            boundsCopy.set(originRect);
        }
        return false;
    }

    /**
     * Picks one branch per frame, checked in this order: isTemplate, then showColor, then bitmap,
     * then drawable. Every size is taken from getRotation() horizontally and getOpacity()
     * vertically.
     */
    @Override
    public void draw(Canvas canvas) {
        if (!isTemplate) {
            paint.setColor(color);

            if (showColor) {
                // The solid fill extends bottomHeight below getOpacity().
                canvas.drawRect(0, 0, getRotation(), getOpacity() + bottomHeight, paint);
            } else {
                if (bitmap != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    bitmapDrawable.setDither(true);
                    // Tiles with REPEAT on both axes. The tiled height subtracts paddingTop and
                    // adds bottomHeight, and the bounds are cut to int.
                    bitmapDrawable.setBounds(0, 0, (int) (getRotation()), (int) (getOpacity() - paddingTop + bottomHeight));
                    bitmapDrawable.draw(canvas);
                } else {
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (matrix != null) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            float width2 = getRotation();
                            float height2 = getOpacity();
                            float f5 = 0.0f;
                            float f6 = 0.0f;

                            float f;
                            // Scales to cover the area by cross-multiplying the aspect ratios and
                            // taking the larger scale, then centres the overflow. Example: a
                            // 100x50 bitmap in a 200x200 area gives 20000 > 10000, so f = 200/50 =
                            // 4. The scaled width is then 400, and f5 = (200 - 400) * 0.5 = -100
                            // crops 100 on each side.
                            if ((width * height2) > (width2 * height)) {
                                f = height2 / (float) height;
                                f5 = (width2 - width * f) * 0.5f;
                            } else {
                                f = width2 / (float) width;
                                f6 = (height2 - height * f) * 0.5f;
                            }
                            // f10 and f11 reduce to the offsets f5 and f6; they are rounded to
                            // whole pixels before the translation is applied.
                            float f7 = width2 / 2.0f;
                            float f8 = height2 / 2.0f;
                            float f9 = f7 - f7;
                            float f10 = f9 + f5;
                            float f11 = (f8 - f8) + f6;
                            matrix.reset();
                            matrix.setScale(f, f);
                            matrix.postTranslate(Math.round(f10), Math.round(f11));
                            RectF rectF = new RectF();
                            if (bounds4 != null) {
                                matrix.mapRect(rectF, bounds4);
                            }
                        }
                        canvas.drawBitmap(bitmap, matrix, paint);
                    } else if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, null, bounds4, paint);
                        }
                    } else {
                        // Fallback fill when drawable is null or is not a BitmapDrawable.
                        canvas.drawRect(0, 0, getRotation(), getOpacity(), paint);
                    }
                }
            }
        } else {
            // Template mode ignores color, bitmap and drawable.
            paint.setColor(-1);
            canvas.drawRect(0, 0, getRotation(), getOpacity(), paint);
        }
    }

    /**
     * Takes the load result as a Drawable; a null result leaves bounds4 as it was. A
     * BitmapDrawable's bounds4 is its intrinsic size, and any other drawable's is a copy of its
     * current bounds. release() is called whether or not the result was null.
     */
    @Override
    public final void onResult(Object result) {
        drawable = (Drawable) result;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bounds4 = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapHolder = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapHolder.getBitmap();
                if (bitmap != null) {
                    bounds4 = new RectF(0, 0, getRotation(), getOpacity());
                }
            } else {
                bounds4 = new RectF(drawable.copyBounds());
            }
        }
        release();
    }

    @Override
    public final void onError() {
    }

    /**
     * The background reacts to no input: this and each gesture callback below either returns false
     * or does nothing.
     */
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onRotate(GestureEvent event) {
        return false;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void handleTouch(MotionEvent event) {
    }

    @Override
    @SneakyThrows
    public void serialize(JsonWriter writer) {
        writer.beginObject();
        writer.name("LAYER").value("SPLICING_BACKGROUND");
        writer.name("PARAMS");
        writer.beginObject();
        if (uri != null) {
            writer.name("URI").value(uri);
        }
        if (path != null) {
            writer.name("PATH").value(path.toString());
        }
        writer.name("COLOR").value(color);
        writer.name("SHOW_COLOR").value(showColor);
        writer.name("CUSTOM_IMAGE").value(customImage);
        writer.name("SCALE").value(scale);
        writer.name("WIDTH").value(getRotation());
        writer.name("HEIGHT").value(getOpacity());
        writer.name("IsUseTemplates").value(isTemplate);
        writer.name("ImageSize").value(imageSize);
        writer.name("PaddingTop").value(paddingTop);
        writer.name("BackgroundPath").value(backgroundPath);
        writer.name("BottomHeight").value(bottomHeight);
        writer.endObject();
        writer.endObject();
    }

    @Override
    public final void setVisibility(int state) {

    }
}
