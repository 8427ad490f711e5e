/*
 * Draws a poster's background image and its template text fields on one canvas layer, and lets the
 * user tap a field to edit it. onResult stores the loaded drawable and its bounds. setLayout
 * supplies the text template and starts a blink animator when any field is editable. Each draw
 * pass center-crops the bitmap into the frame given by getRotation() and getOpacity(), maps every
 * text position through the same matrix, fills in date and time text, shortens over-long edits and
 * rebuilds hitRects. onSingleTapUp matches taps against the regions from the last draw and opens
 * the owning activity's text input, and setSelectedText later writes the edited content back.
 */
package app.editor.layer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorTouchListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.layout.model.BaseElement;
import app.layout.model.Layout2;
import app.layout.model.TextElement;
import app.layout.model.TextRegion;
import app.collage.resources.EditorUtils;
import pipeline.AnimationInfo;
import gesture.GestureEvent;
import app.edit.Callback;
import editor.BaseEditor;
import editor.ui.OperateFragment3;
import editor.ui.PosterFragment;

public final class PosterBackgroundLayer extends BaseLayer implements Callback {

    /**
     * Background extent set in onResult; until it is non-null, draw paints the background but
     * skips every text field.
     */
    public RectF bounds3;
    public Context context2;
    public Paint bitmapPaint;
    /**
     * Only a BitmapDrawable is painted as an image; any other drawable, or null, leaves a
     * frame-sized rectangle in bitmapPaint.
     */
    public Drawable background;
    /**
     * uri, path, customImage and scale are read in this class only by serialize; URI and PATH are
     * left out of the JSON when null.
     */
    public String uri;
    public String path;
    public boolean customImage = false;
    public float scale = 1.0f;
    /**
     * Rebuilt on each draw that has a bitmap background; text positions are mapped through it as
     * well, so text follows the same scale and offset as the image.
     */
    public Matrix drawMatrix;
    public TextPaint textPaint;
    public Layout2 layout;
    /**
     * The region hit by the last single tap, or null after a miss; setSelectedText writes new
     * content into the element it points to.
     */
    public TextRegion selectedTextHit;
    public Paint fillPaint;
    public Paint dashPaint;
    public TapListener tapListener;
    /**
     * When false, fields with empty text get a translucent fill so the blank slot stays visible.
     */
    public boolean showEmptyBorder = false;
    public boolean animating;
    public ValueAnimator blinkAnimator;
    /**
     * Copied from the tapped field's textLong in onSingleTapUp.
     */
    public int maxLength;
    public AssetManager assets;

    public PosterBackgroundLayer(@NonNull final Context context, @NonNull final BaseEditor owner) {
        super(context, owner);
        // Created up front so a tap before the first draw finds no regions instead of failing.
        this.hitRects = new ArrayList<>();
        maxLength = 0;
        // Extra pixels added above and below each text hit box.
        this.padding = 10;
        // Editable fields get the highlight only once this is set to true.
        this.selectable = false;
        this.animating = false;

        this.context2 = context;
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStrokeWidth(2f);

        drawMatrix = new Matrix();
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        // draw sets the size again for every field, so 15 only holds before the first text is
        // drawn.
        textPaint.setTextSize(15);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        int themeColor = context.getResources().getColor(R.color.editor_theme_color);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(themeColor);
        // Alpha becomes 40 of 255, roughly 16 percent opaque, so the theme-colored fill does not
        // hide the text under it.
        fillPaint.setAlpha(100 * 40 / 100);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 20 px alternate with gaps of 20 px, and the pattern starts 10 px in.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20.0f, 20.0f}, 10));
        dashPaint.setColor(themeColor);
        enabledFlag = true;
        assets = context.getAssets();
    }

    /**
     * originRect takes the source rectangle in mapRectBounds. The first draw that finds viewRect
     * empty copies originRect into it, and the ratio of their widths divides the text size.
     */
    public RectF originRect = new RectF();
    public RectF viewRect = new RectF();

    @Override
    public final boolean mapRectBounds(@Nullable final RectF source, @Nullable final RectF origin, @NonNull final RectF transformed, boolean onlyFillContainer) {
        if (source != null && originRect != null) {
            originRect.set(source);
        }
        super.mapRectBounds(source, origin, transformed, onlyFillContainer);
        return false;
    }

    /**
     * Requires a non-null layout with a non-null texts list, since the scan dereferences both
     * right away.
     */
    public final void setLayout(Layout2 layout) {
        this.layout = layout;
        boolean haveHave = false;
        // Only the presence of at least one editable field decides whether the blink runs.
        Iterator<TextElement> mIterator = this.layout.texts.iterator();
        while (mIterator.hasNext()) {
            TextElement textElement = mIterator.next();
            if (textElement != null && textElement.editable) {
                haveHave = true;
                break;
            }
        }
        // Any running blink is cancelled first, so a new layout never leaves two animators driving
        // this layer.
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            animating = false;
        }
        if (haveHave && !animating) {
            // Counts 0 to 120 linearly over 1000 ms. A repeat count of 1 plays it twice, for 2000
            // ms in total. Both listeners receive this layer.
            blinkAnimator = ValueAnimator.ofInt(0, 120);
            if (!blinkAnimator.isRunning()) {
                blinkAnimator.setDuration(1000);
                blinkAnimator.setInterpolator(new LinearInterpolator());
                blinkAnimator.setRepeatCount(1);
                blinkAnimator.addUpdateListener(new AlphaUpdateListener(this));
                blinkAnimator.addListener(new AlphaAnimatorListener(this));
                blinkAnimator.start();
            }
        }
    }

    public ArrayList<TextRegion> hitRects;
    public int padding;
    public boolean selectable;

    @Override
    public final void draw(@NonNull final Canvas canvas) {
        if (background instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
            Matrix matrix = this.drawMatrix;
            if (matrix != null) {
                float bitmapWidth = (float) bitmap.getWidth();
                float bitmapHeight = (float) bitmap.getHeight();
                float frameWidth = getRotation();
                float frameHeight = getOpacity();
                float scale;
                float deltaX = 0.0f;
                float deltaY = 0.0f;
                // Center-crop: the bitmap is scaled to fill the frame and centered on the
                // overflowing axis. For a 200x100 bitmap in a 100x100 frame, 200*100 > 100*100, so
                // scale = 100/100 = 1 and deltaY = (100 - 200) * 0.5 = -50, shifting the image 50
                // px left.
                if (bitmapWidth * frameHeight > frameWidth * bitmapHeight) {
                    scale = frameHeight / bitmapHeight;
                    deltaY = 0.0F + ((frameWidth - bitmapWidth * scale) * 0.5F);
                } else {
                    scale = frameWidth / bitmapWidth;
                    deltaX = 0.0F + ((frameHeight - bitmapHeight * scale) * 0.5F);
                }
                float rotationCenterX = frameWidth / 2.0F;
                float rotationCenterY = frameHeight / 2.0F;
                // The center terms cancel, so dx equals deltaY and dy equals deltaX.
                float dx = rotationCenterX - rotationCenterX + deltaY;
                float dy = rotationCenterY - rotationCenterY + deltaX;
                this.drawMatrix.reset();
                this.drawMatrix.setScale(scale, scale);
                // Offsets are rounded to whole pixels after scaling, so the translation is applied
                // in frame units.
                this.drawMatrix.postTranslate((float) Math.round(dx), (float) Math.round(dy));
                RectF srcRect = new RectF();
                if (this.bounds3 != null) {
                    this.drawMatrix.mapRect(srcRect, this.bounds3);
                }
            }
            canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
        }
        else if (background instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, bounds3, bitmapPaint);
            }
        } else {
            // Without a bitmap background, the whole frame from (0,0) is filled with bitmapPaint's
            // color.
            canvas.drawRect(0.0f, 0.0f, getRotation(), getOpacity(), bitmapPaint);
        }
        if (bounds3 != null && layout != null) {
            ArrayList<TextElement> texts = layout.texts;
            // Seeds viewRect the first time, which makes the text scale ratio below 1 until
            // viewRect is changed.
            if (viewRect.width() == 0) {
                viewRect.set(originRect);
            }
            if (texts != null && context2 != null) {
                if (hitRects != null) {
                    // Regions are rebuilt from scratch every frame, so a tap always tests the most
                    // recently drawn layout.
                    hitRects.clear();
                    for (int index = 0; index < texts.size(); index++) {
                        TextElement textElement = texts.get(index);
                        if (textElement != null) {
                            String color = textElement.color;
                            String textFont = textElement.textFont;
                            float textHeight = textElement.height;
                            float textWith = textElement.width;
                            String timType = textElement.timeType;
                            String align = textElement.align;
                            int textLong = textElement.textLong;
                            // The font size in sp is converted to rounded pixels. With size 12 and
                            // scaledDensity 2, 12 * 2 + 0.5 = 24.5, which truncates to 24.
                            int fontDpi = (int) (textElement.size * context2.getResources().getDisplayMetrics().scaledDensity + 0.5f);
                            float x = textElement.positionX;
                            float y = textElement.positionY;
                            int type = textElement.contentType;
                            String text = "";
                            int maxWidth = textElement.maxWidth;
                            boolean textChanged = textElement.changed;
                            // A user-edited field shows its stored content; only unedited fields
                            // regenerate date or time text.
                            if (textChanged) {
                                text = textElement.content;
                            } else {
                                // Types 2 to 6 rebuild the text from the current date or time and
                                // store it back into content. Types 0, 1 and others keep whatever
                                // content already holds.
                                switch (type) {
                                    case 0:
                                        break;
                                    case 1:
                                        break;
                                    case 2:
                                        // timeType is the SimpleDateFormat pattern applied to now.
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timType);
                                        text = simpleDateFormat.format(new Date());
                                        textElement.content = text;
                                        break;
                                    case 3:
                                        text = EditorUtils.getMonthAbbreviation();
                                        textElement.content = text;
                                        break;
                                    case 4:
                                        text = EditorUtils.getMonthFullName();
                                        textElement.content = text;
                                        break;
                                    case 5:
                                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(timType);
                                        // Full month name, then " . ", then now formatted with
                                        // timeType.
                                        text = EditorUtils.getMonthFullName() + " . " + simpleDateFormat2.format(new Date());
                                        textElement.content = text;
                                        break;
                                    case 6:
                                        long currentTimeMillis = System.currentTimeMillis();
                                        // Current time as 24-hour hours and minutes.
                                        text = "" + new SimpleDateFormat("HH:mm").format(new Date(currentTimeMillis));
                                        textElement.content = text;
                                        break;
                                    default:
                                        break;
                                }
                                // Every unedited path ends by reading content, so static types 0
                                // and 1 show their template text.
                                text = textElement.content;
                            }
                            Matrix drawMatrix1 = new Matrix();
                            float[] point = new float[2];
                            drawMatrix1.set(drawMatrix);
                            // The model position (x, y) becomes canvas position point through the
                            // background matrix.
                            drawMatrix1.mapPoints(point, new float[]{x, y});
                            Typeface typeface = Typeface.DEFAULT;
                            // "default" and empty names use Typeface.DEFAULT. Other names are
                            // built-in bold choices or a font file in the editor_font asset
                            // folder, loaded again on every draw.
                            if (!"default".equals(textFont) && !TextUtils.isEmpty(textFont)) {
                                if ("DEFAULT_BOLD".equals(textFont)) {
                                    typeface = Typeface.DEFAULT_BOLD;
                                } else if ("BOLD".equals(textFont)) {
                                    typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                                } else {
                                    typeface = Typeface.createFromAsset(assets, "editor_font" + "/" + textFont);
                                }
                            }
                            textPaint.setTypeface(typeface);
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot parse, so each element's color must be a valid color string.
                            textPaint.setColor(Color.parseColor(color));
                            float scaleX = viewRect.width() / originRect.width();
                            // Pixel size divided by the viewRect/originRect width ratio. At ratio
                            // 1 the size is unchanged; at ratio 2 a 24 px font draws at 12.
                            textPaint.setTextSize(fontDpi / (scaleX));
                            // Vertical scale from model to canvas, taken as mapped y over model y.
                            // Height, the empty-text width and the maximum width are all scaled by
                            // it.
                            float offset = point[1] / y;
                            int height = (int) (textHeight * offset);
                            int width = 0;
                            // Empty text has no measurable width, so the template width sizes its
                            // box.
                            if (TextUtils.isEmpty(text)) {
                                width = (int) (textWith * offset);
                            } else {
                                width = EditorUtils.measureTextWidth(textPaint, text);
                            }
                            int maxContentWidth = (int) (maxWidth * offset);
                            // Shortening applies only to editable fields of type 0 or 1 whose
                            // user-edited text is wider than the scaled maximum width.
                            if (!TextUtils.isEmpty(text) && width > maxContentWidth && type <= 1 && textElement.editable) {
                                if (textChanged) {
                                    try {
                                        if (!TextUtils.isEmpty(text) && text.length() > 0) {
                                            // find the longest prefix that fits, then shorten it by one for the ellipsis
                                            for (int length2 = text.length(); length2 > 0; length2--) {
                                                // Example: if "Summer Sa" is the longest prefix that
                                                // fits, the result is "Summer S...". If only one
                                                // character fits, no prefix qualifies and the text
                                                // stays unchanged.
                                                if (EditorUtils.measureTextWidth(textPaint, text.substring(0, length2)) <= maxContentWidth && length2 > 1) {
                                                    text = text.substring(0, length2 - 1) + "...";
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (StringIndexOutOfBoundsException e) {
                                        if (!TextUtils.isEmpty(text) && text.length() > 0) {
                                            // Fallback estimate: characters that fit equals max
                                            // width over the first character's width. With 300 and
                                            // 20 that gives 15, capped at textLong, for example
                                            // 10, and then "..." is appended.
                                            int length4 = Math.abs(maxContentWidth / EditorUtils.measureTextWidth(textPaint, text.substring(0, 1)));
                                            text = text.substring(0, length4 > textLong ? textLong : length4) + "...";
                                        }
                                    }
                                }
                            }
                            if (width > maxContentWidth) {
                                // Measures again so the hit box matches the shortened text,
                                // ellipsis included.
                                width = EditorUtils.measureTextWidth(textPaint, text);
                            }
                            RectF bounds2 = new RectF();
                            // All three alignments share the vertical span; only the horizontal
                            // anchor differs. With height 40, padding 10 and point y 300, the box
                            // runs from 300 - 60 - 10 = 230 to 300 - 20 + 10 = 290, and the
                            // baseline is 280.
                            if ("left".equals(align)) {
                                textPaint.setTextAlign(Paint.Align.LEFT);
                                bounds2.set(point[0],
                                        point[1] - height * 1.5f - padding,
                                        point[0] + width,
                                        point[1] + -height / 2 + padding);
                            } else if ("right".equals(align)) {
                                textPaint.setTextAlign(Paint.Align.RIGHT);
                                bounds2.set(point[0] - width,
                                        point[1] - height * 1.5f - padding,
                                        point[0],
                                        point[1] + -height / 2 + padding);
                            } else {
                                textPaint.setTextAlign(Paint.Align.CENTER);
                                bounds2.set(point[0] - width / 2,
                                        point[1] - height * 1.5f - padding,
                                        point[0] + width / 2,
                                        point[1] + -height / 2 + padding);
                            }
                            // Every field gets a region, non-editable ones too, so a tap on any of
                            // them counts as handled.
                            TextRegion textRegion = new TextRegion();
                            textRegion.text = textElement;
                            textRegion.bounds = bounds2;
                            hitRects.add(textRegion);
                            // Editable fields get a translucent fill plus a dashed outline while
                            // selectable is true.
                            if (textElement.editable && selectable) {
                                canvas.drawRect(bounds2, fillPaint);
                                canvas.drawRect(bounds2, dashPaint);
                            }
                            if (TextUtils.isEmpty(text) && !showEmptyBorder) {
                                canvas.drawRect(bounds2, fillPaint);
                            }
                            // Drawn at the baseline half a height above the mapped point, so the
                            // box extends one height above the baseline and padding below it.
                            canvas.drawText(text, point[0], point[1] - height / 2, textPaint);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final int getOrder() {
        return 0;
    }

    @Nullable
    @Override
    public final AnimationInfo getSource() {
        return null;
    }

    @Override
    public final int getLayerId() {
        return 0;
    }

    @Override
    public final int getPriority() {
        return 3;
    }

    @Override
    public final void onResult(@Nullable Object obj) {
        final Drawable result = (Drawable) obj;
        background = result;
        // A null result clears background but keeps the previous bounds3, so text still draws
        // against the old extent.
        if (background != null) {
            if (background instanceof BitmapDrawable) {
                // bounds3 follows the background type: intrinsic size for BitmapDrawable, the
                // frame size for a BitmapDrawable with a bitmap, and the drawable's own bounds
                // otherwise.
                bounds3 = new RectF(0f, 0f, background.getIntrinsicWidth(), background.getIntrinsicHeight());
            } else if (background instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
                if (bitmap != null) {
                    bounds3 = new RectF(0f, 0f, getRotation(), getOpacity());
                }
            } else {
                // copyBounds gives the drawable's current bounds, which are empty if none were
                // ever set.
                bounds3 = new RectF(background.copyBounds());
            }
        }
        // release() runs after the new background and bounds are stored.
        release();
    }

    @Override
    public final void onError() {
    }

    @Override
    public final boolean onRotate(GestureEvent event) {
        return false;
    }

    @Override
    public final boolean onDown(@NonNull MotionEvent e) {
        return false;
    }

    @Override
    public final void onShowPress(@NonNull MotionEvent event) {
    }

    @Override
    public final boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onScale(@NonNull ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public final boolean onSingleTapUp(@NonNull MotionEvent event) {
        boolean result = false;
        float xH = event.getX();
        float yH = event.getY();
        TextRegion hit = null;
        if (hitRects != null) {
            for (int i = 0; i < hitRects.size(); i++) {
                RectF bounds = hitRects.get(i).bounds;
                // Edges are excluded by the strict comparisons, and the first matching region in
                // text order wins when boxes overlap.
                if (bounds != null && xH > bounds.left && xH < bounds.right && yH > bounds.top && yH < bounds.bottom) {
                    hit = hitRects.get(i);
                    break;
                }
            }
        }
        // A miss clears the selection, so a later setSelectedText call changes nothing.
        this.selectedTextHit = hit;
        if (this.selectedTextHit != null) {
            TextElement text = hit.text;
            // tapListener must be an EditorTouchListener, because its owner activity is reached
            // through that cast.
            if (tapListener != null && text != null && text.editable) {
                maxLength = text.textLong;
                PhotoEditorActivity activity = ((EditorTouchListener) tapListener).owner;
                // An open poster fragment is closed first so the keyboard panel replaces it.
                PosterFragment posterFragment = activity.brushFragment2;
                if (posterFragment != null) {
                    activity.hidePosterFragment(posterFragment);
                    activity.brushFragment2 = null;
                    activity.editorView.requestLayout();
                }
                activity.editingPosterText = text;
                int textLong = text.textLong;
                String content = text.content;
                // The counter always starts at 0 regardless of the existing content length.
                activity.textCountView.setText("0/" + textLong);
                // Input is capped at the field's textLong characters.
                activity.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLong)});
                activity.keyboardPanel.setAlpha(1.0f);
                activity.keyboardPanel.setVisibility(View.VISIBLE);
                activity.textCountView.setVisibility(View.VISIBLE);
                activity.toolsLayout.setVisibility(View.GONE);
                // A null content would show as "null", and the length call below would then throw
                // inside the try.
                activity.editText.setText("" + content);
                activity.editText.setHint(content);
                activity.editText.setMaxLines(1);
                activity.editText.setSingleLine(true);
                try {
                    // The cursor goes to the end of the content, or to textLong when the content
                    // is longer, for example position 10 for a 12-character content with textLong
                    // 10.
                    if (content.length() <= textLong) {
                        activity.editText.setSelection(content.length());
                    } else {
                        activity.editText.setSelection(textLong);
                    }
                } catch (Exception e) {
                    // placing the cursor is best effort
                }
                int type = text.contentType;
                // Content types 2 and 3 get their own input types; all other types use 1.
                if (type == 2) {
                    activity.editText.setInputType(4);
                } else if (type == 3) {
                    activity.editText.setInputType(16);
                } else {
                    activity.editText.setInputType(1);
                }
                activity.editText.setFocusable(true);
                activity.editText.setFocusableInTouchMode(true);
                activity.editText.requestFocus();
                // Focus must be granted before showSoftInput, or the keyboard has no target.
                activity.inputMethodManager.showSoftInput(activity.editText, 0);
                OperateFragment3 blurFragment = activity.blurFragment;
                // An open blur fragment is closed and its border layer released so only the text
                // editor stays active.
                if (blurFragment != null) {
                    activity.closeOperateFragment(blurFragment);
                    PosterLayer editLayer = activity.borderTask;
                    if (editLayer != null) {
                        editLayer.release();
                    }
                    activity.blurFragment = null;
                }
            }
            // Any hit returns true, editable or not.
            result = true;
        } else if (tapListener != null) {
            OperateFragment3 blurFragment = ((EditorTouchListener) tapListener).owner.blurFragment;
        }
        // release() runs on every tap, hit or miss.
        release();
        return result;
    }

    @Override
    public final void onLongPress(@NonNull MotionEvent event) {

    }

    @Override
    public final boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void handleTouch(@NonNull final MotionEvent event) {
    }

    @Override
    public final void setVisibility(int visibility) {

    }

    @Override
    public final void serialize(@NonNull final JsonWriter writer) {
        try {
            writer.beginObject();
            writer.name("LAYER");
            writer.value("POSTER_BACKGROUND");
            writer.name("PARAMS");
            writer.beginObject();
            if (uri != null) {
                writer.name("URI");
                writer.value(uri);
            }
            if (path != null) {
                writer.name("PATH");
                writer.value(path.toString());
            }
            writer.name("CUSTOM_IMAGE");
            writer.value(customImage);
            writer.name("SCALE");
            writer.value(scale);
            writer.name("WIDTH");
            writer.value(getRotation());
            writer.name("HEIGHT");
            writer.value(getOpacity());
            // The ORIGIN_ keys hold viewRect's size, while origin_height below holds originRect's
            // height.
            if (viewRect != null) {
                writer.name("ORIGIN_WIDTH");
                writer.value(viewRect.width());
                writer.name("ORIGIN_HEIGHT");
                writer.value(viewRect.height());
            }
            // The layout id and text array are written only when a layout with texts is present,
            // each element serializing itself.
            if (layout != null && layout.texts != null) {
                writer.name("origin_height");
                writer.value(originRect.height());

                writer.name("posterLayoutId");
                writer.value(layout.layoutId);
                ArrayList<TextElement> texts = layout.texts;
                if (texts != null) {
                    writer.name("postCoverText");
                    writer.beginArray();
                    for (TextElement text : texts) {
                        text.serialize(writer);
                    }
                    writer.endArray();
                }

            }

            writer.endObject();
            writer.endObject();
        } catch (IOException e) {
            // The IOException leaves unwrapped; the throw keyword only satisfies the compiler's
            // flow check.
            throw rethrowUnchecked(e);
        }
    }

    public final void setSelectedText(String content) {
        // Updates the selected field's content and marks it changed, so draw shows this text
        // instead of regenerating date or time.
        boolean found = false;
        if (this.selectedTextHit != null && layout != null) {
            final TextRegion textRegion = this.selectedTextHit;
            final BaseElement text = textRegion.text;
            ArrayList<TextElement> texts = layout.texts;
            if (texts != null && text != null) {
                for (int i = 0; i < texts.size(); i++) {
                    TextElement textElement = texts.get(i);
                    // Matches by elementId rather than by reference, and only the first matching
                    // element is updated.
                    if (textElement.elementId == text.elementId) {
                        textElement.changed = true;
                        textElement.content = content;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    // release() is skipped when no element matched.
                    release();
                }
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the generic cast is unchecked at
        // runtime, so the original exception propagates as is.
        throw (T) thrown;
    }

    /**
     * Empty marker type; onSingleTapUp casts the stored listener to EditorTouchListener to reach
     * its activity.
     */
    public interface TapListener {
    }
}
