/*
 * Paints the editor's background in one of three ways and writes its settings as JSON. With
 * transparent set, it tiles a bitmap decoded from a resource. Otherwise it fills the layer with a
 * colour, or draws a picture either center-cropped (customImage) or tiled. setImageUri,
 * loadFromSpec and createRequestFromState each set the layer's fields and return a
 * BackgroundRequest with this layer as owner. A Drawable passed to onResult is kept as the
 * picture, and the editor is asked to refresh. The layer's size comes from the inherited bounds:
 * getRotation() gives its width and getOpacity() its height.
 */
package app.editor.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import collage.photocollage.editor.collagemaker.R;

import java.io.File;
import java.io.IOException;

import androidx.activity.ConcatAndOffsetHelpers;
import app.edit.Callback;
import background.BackgroundRequest;
import app.model.BackgroundSpec;
import editor.LayerEditorView;
import gesture.GestureEvent;
import pipeline.AnimationInfo;

public final class BackgroundLayer extends BaseLayer implements Callback {
    /**
     * Picture handed to onResult. draw uses it only when it is a BitmapDrawable and neither
     * transparent nor showColor is set.
     */
    public Drawable drawable2;
    public String path;
    public String uriString;
    public String imagePath;
    public BackgroundSpec backgroundEntry;
    /**
     * Stored by setVisibility and returned by getLayerId. No other code here reads it.
     */
    public int zIndex = 0;
    /**
     * Used by paint.setColor in draw as an ARGB int, so the default -1 (0xFFFFFFFF) paints opaque
     * white.
     */
    public int color = -1;
    /**
     * While true, draw fills with color and ignores any picture. setImageUri and loadFromSpec
     * leave it as it is, so it must be false for a loaded picture to appear.
     */
    public boolean showColor = true;
    /**
     * Chooses center-crop (true) or tiling (false) for the picture in draw. setImageUri sets it,
     * loadFromSpec clears it, and createRequestFromState copies it from flipped.
     */
    public boolean customImage = false;
    public boolean useCache = false;
    public boolean flipped = false;
    /**
     * Factor applied to the tile bitmap before tiling, only while cropped is set. It is also
     * written as SCALE.
     */
    public float scale = 1;
    /**
     * In transparent mode this stops all drawing. On the tiled picture path it turns on the scale
     * step.
     */
    public boolean cropped = false;
    public int sampleSize = 1;
    /**
     * Saved values that createRequestFromState copies into paddingTop and paddingLeft.
     */
    public int sourceIndex = -1, targetIndex = -1;
    /**
     * Copied into sampleSize by createRequestFromState.
     */
    public int stepSize = 1;
    /**
     * Both matrices are allocated once and reused by every draw: matrix is reset and rebuilt for
     * the center-crop, and scaleMatrix is set to the tile scale.
     */
    public Matrix scaleMatrix;
    public Matrix matrix;
    /**
     * While drawable is non-null, draw shows only the tiled resource bitmap, with no colour and no
     * picture.
     */
    public boolean transparent = false;

    /**
     * The resource bitmap is decoded once and set to repeat on both axes, so draw can cover any
     * layer size with copies of it. setBackgroundRes replaces it in the same way.
     */
    public BackgroundLayer(Context context, LayerEditorView host) {
        super(context, host);
        paint = new Paint();
        paint.setStrokeWidth(2);
        matrix = new Matrix();
        scaleMatrix = new Matrix();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.editor_cutout_bg);
        drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        drawable.setDither(true);
    }

    @Override
    public void setVisibility(int order) {
        zIndex = order;
    }

    @Override
    public int getLayerId() {
        return zIndex;
    }

    /**
     * Type passed to each BackgroundRequest and written as IMAGE_TYPE. setImageUri forces "photo",
     * and loadFromSpec takes it from the spec.
     */
    public String imageType = "photo";
    public boolean locked = false;

    @Override
    public void onResult(Object object) {
        // The argument is cast without a check, so it must be a Drawable or null. Null leaves
        // bounds2 as it was but still triggers the refresh below.
        drawable2 = (Drawable) object;
        if (drawable2 != null) {
            if (drawable2 instanceof BitmapDrawable) {
                // A bitmap picture keeps its own pixel size, so a 1200x800 picture gives bounds2
                // of 0,0,1200,800.
                bounds2 = new RectF(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            } else if (drawable2 instanceof BitmapDrawable) {
                if (((BitmapDrawable) drawable2).getBitmap() != null) {
                    bounds2 = new RectF(0, 0, getRotation(), getOpacity());
                }
            } else {
                // Any other Drawable gets a copy of its current bounds.
                bounds2 = new RectF(drawable2.copyBounds());
            }
        }
        // release() asks the editor to refresh so that the new picture is drawn.
        release();
    }

    /**
     * Passed unchanged to every BackgroundRequest and written as BLUR_RADIUS.
     */
    public int blurRadius = 5;
    /** The canvas ratio chosen on the ratio panel. */
    public int ratioPosition;
    /** The background panel's colour row as it was left: position, custom colour and its value. */
    public int colorPosition = 1;
    public boolean isCustomColor;
    public app.filter.ColorValue colorValue;
    /**
     * setImageUri resets this to -1. createRequestFromState sets it, with paddingTop, from the
     * saved index fields.
     */
    public int paddingLeft = -1;
    public int paddingTop = -1;

    @Override
    public final void onError() {
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v1) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        return false;
    }

    @Override
    public boolean onRotate(GestureEvent gestureEvent) {
        return false;
    }

    @Override
    public boolean onTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void handleTouch(MotionEvent motionEvent) {
    }

    /**
     * For a null uri, String.valueOf stores the text "null" rather than failing. The layer becomes
     * a custom photo: transparent and locked are cleared and customImage is set, so draw will
     * center-crop it. showColor is left as it was.
     */
    public final BackgroundRequest setImageUri(Uri uri) {
        path = String.valueOf(uri);
        uriString = String.valueOf(uri);
        paddingLeft = -1;
        transparent = false;
        locked = false;
        customImage = true;
        imageType = "photo";
        // The final true matches customImage here. loadFromSpec passes false and
        // createRequestFromState passes flipped.
        BackgroundRequest request = new BackgroundRequest(context, "photo", path, blurRadius, true);
        request.owner = this;
        return request;
    }

    /**
     * Saved colour that createRequestFromState copies into color.
     */
    public int colorIndex = -1;
    public Paint paint;
    public BitmapDrawable drawable;
    public RectF bounds2;

    /**
     * Copies each saved field onto the field that draw and serialize read, so the saved fields
     * must be filled before the call. imageType is not copied and is used as it stands, and the
     * request is built from imagePath and flipped directly.
     */
    public final BackgroundRequest createRequestFromState() {
        path = imagePath;
        showColor = useCache;
        color = colorIndex;
        customImage = flipped;
        sampleSize = stepSize;
        paddingTop = sourceIndex;
        paddingLeft = targetIndex;
        BackgroundRequest request = new BackgroundRequest(context, imageType, imagePath, blurRadius, flipped);
        request.owner = this;
        return request;
    }

    /**
     * Does nothing when context is null. Otherwise it swaps the tiled bitmap that transparent mode
     * draws.
     */
    public final void setBackgroundRes(int resId) {
        if (context != null) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            drawable.setDither(true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Transparent mode takes priority over colour and picture. With cropped also set, nothing
        // at all is drawn.
        if (transparent && drawable != null) {
            if (!cropped) {
                // The float size is truncated to int, so a width of 1080.6 tiles across 1080
                // pixels.
                drawable.setBounds(0, 0, (int) getRotation(), (int) getOpacity());
                drawable.draw(canvas);
            }
        } else {
            // The colour is set before branching: it is used by the fills below, and the same
            // paint is passed to the bitmap draws.
            paint.setColor(color);
            if (showColor) {
                canvas.drawRect(0, 0, getRotation(), getOpacity(), paint);
            } else {
                if (drawable2 instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable2).getBitmap();
                    if (customImage) {
                        if (matrix != null) {
                            float width = (float) bitmap.getWidth();
                            float height = (float) bitmap.getHeight();
                            float rotation = getRotation();
                            float opacity = getOpacity();
                            float ratio;
                            float translateX = 0.0f;
                            float translateY = 0.0f;
                            // Center-crop the bitmap into the layer bounds
                            if ((width * opacity) > (rotation * height)) {
                                // Cross-multiplying tests whether the bitmap is wider in
                                // proportion than the layer, without dividing. If so, heights are
                                // matched: a 2000x1000 bitmap in a 1000x1000 layer gets ratio
                                // 1000/1000 = 1 and overflows by 1000 pixels across, and
                                // translateX comes from alignOffset with 0.5f.
                                ratio = opacity / height;
                                translateX = ConcatAndOffsetHelpers.alignOffset(width, ratio, rotation, 0.5f);
                            } else {
                                // Otherwise widths are matched: a 400x800 bitmap in a 1000x1000
                                // layer gives 400000 < 800000 and ratio 1000/400 = 2.5. The result
                                // is a 1000x2000 image, and its vertical offset comes from
                                // alignOffset.
                                ratio = rotation / width;
                                translateY = ConcatAndOffsetHelpers.alignOffset(height, ratio, opacity, 0.5f);
                            }
                            // The half-size terms cancel, so dX and dY equal the computed offsets.
                            // They are rounded to whole pixels below.
                            float dX = (rotation / 2f) - (rotation / 2f) + translateX;
                            float dY = (opacity / 2f) - (opacity / 2f) + translateY;
                            matrix.reset();
                            // The scale is set first and the translation is posted after it, so
                            // the offset is measured in layer pixels, not bitmap pixels.
                            matrix.setScale(ratio, ratio);
                            matrix.postTranslate(Math.round(dX), Math.round(dY));
                            RectF rectF = new RectF();
                            if (bounds2 != null) {
                                matrix.mapRect(rectF, bounds2);
                            }
                        }
                        canvas.drawBitmap(bitmap, matrix, paint);
                    } else {
                        // The scaled copy is rebuilt from the full bitmap on every draw: scale 0.5
                        // turns a 400x400 tile into 200x200.
                        if (cropped) {
                            scaleMatrix.setScale(scale, scale);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, false);
                        }
                        // A new tiled drawable is made each frame. It fills the layer from 0,0 to
                        // its width and height with repeats of the bitmap.
                        BitmapDrawable tiledDrawable = new BitmapDrawable(context.getResources(), bitmap);
                        tiledDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        tiledDrawable.setDither(true);
                        tiledDrawable.setBounds(0, 0, (int) getRotation(), (int) getOpacity());
                        tiledDrawable.draw(canvas);
                    }
                } else if (drawable2 instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable2).getBitmap();
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, null, bounds2, paint);
                    }
                } else {
                    // Reached when no BitmapDrawable picture is held, including when drawable2 is
                    // null: the layer is filled with color.
                    canvas.drawRect(0, 0, getRotation(), getOpacity(), paint);
                }
            }
        }
    }

    public int rotation = 0;

    @Override
    public final void serialize(JsonWriter jsonWriter) {
        try {
            jsonWriter.beginObject();
            jsonWriter.name("LAYER");
            jsonWriter.value("BACKGROUND");
            jsonWriter.name("PARAMS");
            jsonWriter.beginObject();
            jsonWriter.name("PATH");
            jsonWriter.value(path);
            jsonWriter.name("COLOR");
            jsonWriter.value(color);
            jsonWriter.name("SHOW_COLOR");
            jsonWriter.value(showColor);
            jsonWriter.name("IMAGE_TYPE");
            jsonWriter.value(imageType);
            jsonWriter.name("CUSTOM_IMAGE");
            jsonWriter.value(customImage);
            jsonWriter.name("SCALE");
            jsonWriter.value(scale);
            jsonWriter.name("WIDTH");
            jsonWriter.value(getRotation());
            jsonWriter.name("HEIGHT");
            jsonWriter.value(getOpacity());
            jsonWriter.name("BLUR_RADIUS");
            jsonWriter.value(blurRadius);
            jsonWriter.name("isTransparent");
            jsonWriter.value(transparent);
            jsonWriter.endObject();
            jsonWriter.endObject();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final AnimationInfo getSource() {
        return null;
    }

    /**
     * For other types, the asset path is built from the spec's group name and high-res file name:
     * groupName g and highRes a.jpg end the path in editor_backgrounds/g/a.jpg, since the
     * separator is '/' on Android.
     */
    public final BackgroundRequest loadFromSpec(BackgroundSpec spec) {
        transparent = false;
        String format = String.format("file:///android_asset/editor_backgrounds" + File.separatorChar + "%s" + File.separatorChar + "%s", spec.groupName, spec.highRes);
        // spec.type must be non-null. For "photo" the spec's own path replaces the asset
        // path.
        if (spec.type.equals("photo")) {
            format = spec.localPath;
        }
        path = format;
        imageType = spec.type;
        // Cleared, so draw tiles this picture instead of center-cropping it.
        customImage = false;
        locked = false;
        BackgroundRequest request = new BackgroundRequest(context, imageType, path, blurRadius, false);
        request.owner = this;
        return request;
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    /**
     * Fixed values here. The text and sticker layers return string resource ids from getOrder
     * instead.
     */
    @Override
    public final int getOrder() {
        return 0;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write "throw sneakyThrow(e)" so the compiler sees the path end. Under erasure
        // the cast is unchecked, so the original IOException propagates unchanged.
        throw (T) thrown;
    }
}
