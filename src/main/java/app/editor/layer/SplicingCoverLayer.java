/*
 * Renders a cover layer for a stacked photo layout and turns taps on its texts into edit sessions
 * in the host activity. In template mode, draw scales the background bitmap to fill the area given
 * by getRotation() and getOpacity(). Otherwise it places the first image layer's top icon, each
 * item's cover icons and item texts around the PhotoItemView bounds in items. After that, if
 * drawBounds is set, it draws the layout's free TextElements. Each draw rebuilds elementHolders
 * with the rectangles of the drawn texts. onSingleTapUp hit-tests those rectangles and stores
 * selectedHolder, updateText writes the edited string back into the matching element, and
 * serialize writes the layer state as JSON.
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
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.LinearInterpolator;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pipeline.AnimationInfo;
import app.edit.Callback;
import editor.BaseEditor;
import gesture.GestureEvent;
import app.collage.layer.PhotoItemView;
import lombok.SneakyThrows;
import app.editor.BaseElement;
import app.editor.ElementHolder;
import app.editor.ImageCover;
import app.editor.ImageLayer;
import app.editor.ImageText;
import app.editor.Layout2;
import app.editor.LoadImageTask;
import app.editor.TextElement;
import app.collage.resources.EditorUtils;

/**
 * Among the gesture and touch callbacks only onSingleTapUp acts on input. The rest return fixed
 * values or do nothing, so this layer reacts only to single taps.
 */
public final class SplicingCoverLayer extends BaseLayer implements Callback {

    /**
     * Assigned only in onResult. Template-mode drawing scales it only when it is a BitmapDrawable;
     * any other value, null included, gets a white rectangle instead.
     */
    public Drawable background;
    /**
     * Set in onResult from the delivered drawable's size. The free-text pass in draw runs only
     * while this is non-null, so layout texts stay hidden until a non-null background result has
     * arrived.
     */
    public RectF drawBounds; //画图坐标
    /**
     * draw overwrites this with the top icon bitmap's pixel size each time that icon is drawn.
     */
    public RectF imageBounds;//原始图片坐标

    /**
     * Passed as the height of every LoadImageTask built by createLoadTask, and written as
     * MaxHeight by serialize.
     */
    public int maxHeight;
    /**
     * customImage, path and uri are read here only by serialize, which writes uri and path only
     * when they are non-null.
     */
    public boolean customImage = false;
    public String path;
    public String uri;

    /**
     * Layer-level value written as SCALE; the local variables named scale inside draw and
     * heightBefore are separate.
     */
    public float scale = 1;
    /**
     * Refreshed from the source rectangle in mapRectBounds. Dividing its width by layout.width
     * gives the factor draw uses to turn layout units into view pixels. For example, 1080 / 720 =
     * 1.5.
     */
    public RectF viewRect = new RectF();
    /**
     * onSingleTapUp casts this to PhotoEditorActivity.EditHandler, so any other implementation
     * fails with a ClassCastException on the first tap that reaches the cast.
     */
    public EditListener editListener;
    /**
     * Written on every single tap, and set to null when the tap hits nothing. updateText does
     * nothing while it is null.
     */
    public ElementHolder selectedHolder;
    /**
     * Cleared and refilled by every draw, so hit tests always use the positions from the most
     * recent frame. Item texts are added before free texts.
     */
    public ArrayList<ElementHolder> elementHolders;
    /**
     * backgroundMatrix and elementMatrix are reset and reused within draw for the top icon and the
     * cover icons, so no matrix is allocated per icon.
     */
    public Matrix backgroundMatrix;
    public Matrix elementMatrix;

    /**
     * Must be set through setLayout before draw does anything beyond the template background.
     * heightBefore also dereferences it without a null check.
     */
    public Layout2 layout;
    /**
     * Captured from viewRect the first time draw runs with a zero-width originRect. Free text
     * sizes are later divided by originRect.width() / viewRect.width(), so text shrinks as the
     * view gets smaller than this first size.
     */
    public RectF originRect = new RectF(); // 保存最原始的框
    /**
     * When true, draw takes item vertical positions from heightBefore and itemHeight rather than
     * from the tops of clipBounds. It also scales clipBounds by itemScale and skips the highlight
     * fill on blank texts.
     */
    public boolean scaledLayout = false;// 是否缩放之后的

    /**
     * Its white colour doubles as the fill for the plain rectangle drawn in template mode when the
     * background is not a BitmapDrawable.
     */
    public Paint bitmapPaint;
    public Matrix drawMatrix;
    /**
     * Paint for the layout's free TextElements. draw resets its typeface, colour, size and
     * alignment for each element.
     */
    public TextPaint textPaint;
    /**
     * Paint for per-item ImageTexts, reconfigured for each text. It is kept separate from
     * textPaint so the two passes do not inherit each other's settings.
     */
    public TextPaint itemTextPaint;
    /**
     * Fill colour for the "allLeft" strips, set from each text's textColor just before the strip
     * is drawn.
     */
    public Paint fillPaint;
    /**
     * Theme colour at alpha 40, painted over blank or editable text rectangles to mark them as
     * tappable.
     */
    public Paint highlightPaint;
    /**
     * Dashed outline in the same theme colour as highlightPaint, drawn only around editable free
     * texts while showTextBorders is true.
     */
    public Paint dashPaint;
    public Context context;//用于与文字大小有关
    /**
     * Source for the top icon, cover icons and custom fonts, which draw reloads from assets on
     * every frame.
     */
    public AssetManager assets;

    /**
     * padding widens each free-text hit rectangle vertically by that many pixels on each side.
     * maxLength records the textLong of the text chosen by the last tap.
     */
    public int padding, maxLength;

    /**
     * While true, editable free texts get a filled highlight and a dashed outline on every draw.
     */
    public boolean showTextBorders;

    /**
     * Created in setLayout when any TextElement is editable. Its update and end listeners receive
     * this layer, and animating guards against starting a second one.
     */
    public ValueAnimator blinkAnimator;
    public boolean animating;

    /**
     * Copied from layout.showBorders in setLayout. It switches draw between the scaled background
     * bitmap and the layout-driven icons and item texts.
     */
    public boolean useTemplates;

    /**
     * Copies src_ into viewRect before delegating, so viewRect follows the latest mapped bounds. A
     * null src_ leaves viewRect unchanged, and the method returns false whatever the superclass
     * does.
     */
    @Override
    public final boolean mapRectBounds(RectF src_, RectF out_, RectF previousBounds_, boolean offset_) {
        if (src_ != null) {
            if (viewRect != null)
                viewRect.set(src_);
        }
        super.mapRectBounds(src_, out_, previousBounds_, offset_);
        return false;
    }

    /**
     * Builds every paint and matrix up front so that draw only reconfigures them. The theme colour
     * is read from resources once and shared by the highlight and dash paints.
     */
    public SplicingCoverLayer(Context context, BaseEditor app) {
        super(context, app);
        new RectF();
        this.context = context;
        context.getResources();
        elementHolders = new ArrayList<>();

        maxLength = 0;
        padding = 10;
        showTextBorders = false;
        animating = false;
        useTemplates = false;

        imageBounds = new RectF();

        backgroundMatrix = new Matrix();
        elementMatrix = new Matrix();


        // itemScale starts at 1 and is replaced per item in draw when scaledLayout is true.
        itemScale = 1.0f;
        enabledFlag = true;
        assets = context.getAssets();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setColor(Color.WHITE);
        bitmapPaint.setStrokeWidth(2);

        drawMatrix = new Matrix();
        new Matrix();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(15);

        itemTextPaint = new TextPaint();
        itemTextPaint.setAntiAlias(true);
        itemTextPaint.setColor(Color.RED);
        itemTextPaint.setTextSize(15);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        // One colour feeds both highlightPaint, which fills at alpha 40, and dashPaint, which
        // stays fully opaque.
        int color = context.getResources().getColor(R.color.editor_theme_color);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(color);
        highlightPaint.setAlpha(40);

        // Dashes are 20 pixels on and 20 off with a phase of 10, so the pattern begins halfway
        // into the first dash.
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 10));
        dashPaint.setColor(color);
    }

    /**
     * "default", null and empty give the system default typeface. "DEFAULT_BOLD" and "BOLD" pick
     * the built-in bold faces. Any other name is loaded as an asset under editor_font/, so each
     * call for a custom font creates a new Typeface.
     */
    public final Typeface createTypeface(String font) {
        Typeface tf = null;
        if ("default".equals(font) || TextUtils.isEmpty(font)) {
            tf = Typeface.DEFAULT;
        } else {
            if ("DEFAULT_BOLD".equals(font)) {
                tf = Typeface.DEFAULT_BOLD;
            } else if ("BOLD".equals(font)) {
                tf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            } else {
                tf = Typeface.createFromAsset(assets, "editor_font/" + font);
            }
        }
        return tf;
    }

    /**
     * Returns the view-pixel y at which item index starts. That is the scaled top margin plus, for
     * each item with a smaller index, its bitmap height scaled to heightView width and its scaled
     * paddingTop. Example: with view width 1080 and layout width 720 (factor 1.5), topHeight 40
     * and item 0 at 1000x750 with paddingTop 20, heightBefore(1, 1080) = 60 + 750 × 1.08 + 30 =
     * 900. The loop overwrites the offset field.
     */
    public final float heightBefore(int index, float heightView) {
        offset = 0;
        float topHeight = 0;
        float scale = 1;//图片的缩放级别
        for (PhotoItemView itemView : items) {
            // The top margin comes from the first item in list order whose scaled topHeight is
            // non-zero. Items whose value is zero are passed over and the next one is tried.
            if (topHeight == 0) {
                topHeight = viewRect.width() / layout.width * itemView.topHeight;
            }
            // Order in the items list does not matter here; only the index field decides which
            // items count as being above the requested one.
            if (itemView.index < index) {
                scale = heightView / itemView.bitmapWidth;
                float result = itemView.paddingTop * (viewRect.width() / layout.width);
                offset = (offset + itemView.bitmapHeight * scale + result);
            }
        }
        return offset + topHeight;
    }

    /**
     * Scratch accumulator for heightBefore, reset on each call. Its value after a call is the sum
     * of the heights above, without the top margin.
     */
    public float offset = 0;
    /**
     * Ratio of the current view width to the width an item was laid out at, written by draw for
     * each item in scaled mode.
     */
    public float itemScale = 1;//每一个itemView都有一个自己的缩放级别

    /**
     * Scales the matching item's bitmap so its width equals heightView and returns the scaled
     * height. A 1000x750 bitmap at 1080 gives 810. The first item with that index is used, and 0
     * is returned when none matches.
     */
    public final float itemHeight(int index, float heightView) {
        for (PhotoItemView itemView : items) {
            if (itemView.index == index) {
                float scale = heightView / itemView.bitmapWidth;
                return itemView.bitmapHeight * scale;
            }
        }
        return 0;
    }

    /**
     * Writes text into the selected holder's element, matched by id in layout.texts and in every
     * image layer's imageTexts. Each match sets isChange, so draw then shows the stored content
     * rather than generating a date or month, and each match calls release().
     */
    public final void updateText(String text) {
        if (selectedHolder != null && layout != null) {
            final BaseElement element = selectedHolder.text;
            final ImageText imageText = selectedHolder.image;
            if (layout.texts != null && element != null) {
                for (int i = 0; i < layout.texts.size(); i++) {
                    TextElement textElement = layout.texts.get(i);
                    if (textElement.id == element.id) {
                        textElement.isChange = true;
                        textElement.content = text;
                        release();
                        break;
                    }
                }
            }
            // The break below leaves only the inner list, so the scan goes on through later image
            // layers and can update more than one ImageText with the same id.
            if (layout.images != null && imageText != null) {
                for (int i = 0; i < layout.images.size(); i++) {
                    ImageLayer imageLayer = layout.images.get(i);
                    List<ImageText> imageTexts = imageLayer.imageTexts;
                    for (int j = 0; j < imageTexts.size(); j++) {
                        ImageText text1 = imageTexts.get(j);
                        if (text1.id == imageText.id) {
                            // Empty input becomes a single space for item texts. draw skips
                            // ImageTexts with empty content entirely, so the space keeps the text
                            // drawn, highlighted as blank and registered for taps.
                            if (TextUtils.isEmpty(text)) {
                                text = " ";
                            }
                            text1.isChange = true;
                            text1.content = text;
                            release();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Photo views of the stacked layout. draw positions decorations around their clipBounds,
     * heightBefore and itemHeight sum their sizes, and serialize writes each one.
     */
    public List<PhotoItemView> items = new ArrayList<>();

    /**
     * Declares no methods. onSingleTapUp casts the stored listener to
     * PhotoEditorActivity.EditHandler to reach the host activity.
     */
    public interface EditListener {

    }

    /**
     * layout.texts must be non-null, since it is iterated without a check. The blink runs only
     * when at least one TextElement is editable.
     */
    public final void setLayout(Layout2 layout) {
        useTemplates = layout.showBorders;
        this.layout = layout;
        final List<TextElement> texts = layout.texts;
        boolean animate = false;
        for (TextElement text : texts) {
            if (text != null && text.isEdit) {
                animate = true;
                break;
            }
        }

        // Any earlier animator is cancelled and the flag cleared first, so each call to setLayout
        // starts at most one fresh blink.
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            animating = false;
        }
        if (animate && !animating) {
            blinkAnimator = ValueAnimator.ofInt(0, 120);
            if (blinkAnimator.isRunning()) {
                return;
            }
            blinkAnimator.setDuration(1000);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            // A repeat count of 1 plays the 0 to 120 run twice, 1000 ms each, at a linear rate.
            blinkAnimator.setRepeatCount(1);
            blinkAnimator.addUpdateListener(new AlphaUpdateListener2(this));
            blinkAnimator.addListener(new AlphaAnimatorListener2(this));
            blinkAnimator.start();
        }
    }

    /**
     * The template background is drawn first, so everything after it paints on top. elementHolders
     * is rebuilt within the same call, so taps afterwards match what was just drawn.
     */
    @Override
    public final void draw(Canvas canvas) {
        // Template mode fills the area from getRotation() and getOpacity() with the background. It
        // does not draw the top icon, cover icons or item texts.
        if (useTemplates) {
            if (background instanceof BitmapDrawable) {
                BitmapDrawable drawable = (BitmapDrawable) background;
                Bitmap bitmap = drawable.getBitmap();
                if (drawMatrix != null) {
                    float bitmapWidth = bitmap.getWidth();
                    float ch = bitmap.getHeight();
                    // The values from getRotation() and getOpacity() serve as the width and height
                    // of the target area in this fit calculation.
                    float viewWidth = getRotation();
                    float viewHeight = getOpacity();
                    float scale = 1;
                    float dx = 0;
                    float dy;
                    // Compares the aspect ratios without dividing. When the bitmap is relatively
                    // wider, height decides the scale and the horizontal overflow is offset;
                    // otherwise width decides. Example: a 1000x500 bitmap in an 800x800 area gives
                    // 1000 × 800 > 800 × 500, so the scale is 800 / 500 = 1.6.
                    if (bitmapWidth * viewHeight > viewWidth * ch) {
                        scale = viewHeight / ch;
                        dx = androidx.activity.ConcatAndOffsetHelpers.alignOffset(bitmapWidth, scale, viewWidth, 0.5f);
                        dy = 0;
                    } else {
                        scale = viewWidth / bitmapWidth;
                        dx = 0;
                        dy = androidx.activity.ConcatAndOffsetHelpers.alignOffset(ch, scale, viewHeight, 0.5f);
                    }
                    // The half-width terms cancel, so x and y equal dx and dy. They are rounded
                    // before translating, so the bitmap starts on whole pixels.
                    float x = (viewWidth / 2) - (viewWidth / 2) + dx;
                    float y = (viewHeight / 2) - (viewHeight / 2) + dy;
                    drawMatrix.reset();
                    drawMatrix.setScale(scale, scale);
                    drawMatrix.postTranslate(Math.round(x), Math.round(y));
                    RectF dest = new RectF();
                    if (drawBounds != null)
                        drawMatrix.mapRect(dest, drawBounds);
                }
                // drawMatrix keeps this fit, and the free-text pass later maps template text
                // positions through the same matrix.
                canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
            } else if (background instanceof BitmapDrawable) {
                BitmapDrawable drawable = (BitmapDrawable) background;
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null) {
                    // A BitmapDrawable background is stretched into drawBounds without keeping its
                    // aspect ratio.
                    canvas.drawBitmap(bitmap, null, drawBounds, bitmapPaint);
                }
            } else {
                // Any background that is not a BitmapDrawable, including null, gets a white
                // rectangle over the same area using bitmapPaint.
                canvas.drawRect(0, 0, getRotation(), getOpacity(), bitmapPaint);
            }
        }
        // Clearing before the redraw keeps old rectangles from piling up or pointing at positions
        // that are no longer drawn.
        if (elementHolders != null) {
            elementHolders.clear();
        }
        // Layout-driven decorations run only outside template mode and need a layout.
        if (layout != null && !useTemplates) {
            float dx = 0;
            float dy = 0;
            // A zero width means no original size has been captured yet. The first viewRect seen
            // becomes the reference for scaling free text.
            if (originRect.width() == 0) {
                originRect.set(viewRect);
            }
            List<ImageLayer> images = layout.images;
            float w = layout.width;
            // Only the first image layer controls the top icon and gates the item pass. Each
            // item's icons and texts come from its own itemConfig.
            if (images != null && images.size() > 0) {
                ImageLayer imageLayer = images.get(0);
                //画头部
                if (imageLayer != null && imageLayer.showTop) {
                    // Asset names from the layout are relative to editor_splicing/layouts2/. The
                    // icon is decoded again on every draw.
                    String iconTop = "editor_splicing/layouts2/" + imageLayer.iconTop;
                    float iconMarginTop = imageLayer.iconMarginTop;
                    Bitmap bitmap = EditorUtils.loadBitmapFromAssets(assets, iconTop);
                    String align = imageLayer.topAlign;
                    // Factor from layout units to view pixels. The icon bitmap, its centring width
                    // and its top margin are all multiplied by it.
                    float width = viewRect.width() / w;
                    if (bitmap != null) {
                        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        float v2 = (viewRect.centerX() - bitmap.getWidth() * width / 2);
                        float v1 = iconMarginTop * width;
                        // "center" centres the scaled icon on viewRect. Any other value uses
                        // iconMarginLeft as given, without scaling. The vertical position is
                        // always iconMarginTop times the factor, because dy is still 0 here.
                        if ("center".equals(align)) {
                            dx = v2;
                        } else {
                            dx = imageLayer.iconMarginLeft;
                        }
                        backgroundMatrix.reset();
                        backgroundMatrix.setScale(width, width);
                        backgroundMatrix.postTranslate(dx, dy + v1);
                        canvas.drawBitmap(bitmap, backgroundMatrix, bitmapPaint);
                    }
                }
                if (imageLayer != null) {
                    final float width = viewRect.width() / w;
                    if (items != null) {
                        int index, count = items.size();
                        for (index = 0; index < count; index++) {
                            PhotoItemView itemView = items.get(index);
                            ImageLayer itemConfig = itemView.itemConfig;
                            RectF itemBounds = itemView.clipBounds;
                            // Uses a copy of the item's clipBounds, scaled from the width the
                            // item was laid out at to the current view width.
                            if (scaledLayout) {
                                // Example: an item laid out at 720 wide, now shown at 1080, gets
                                // itemScale 1.5, so a clipBounds left of 40 becomes 60. The item's
                                // own clipBounds is left untouched.
                                itemScale = viewRect.width() / itemView.viewBoundsWidth;
                                Matrix matrix = new Matrix();
                                matrix.setScale(itemScale, itemScale);
                                RectF rect = new RectF();
                                matrix.mapRect(rect, itemBounds);
                                itemBounds = rect;
                            }
                            // itemConfig and both of its lists must be non-null, because they are
                            // used and iterated without checks.
                            List<ImageCover> itemCover = itemConfig.imageCovers;
                            List<ImageText> itemTextList = itemConfig.imageTexts;
                            // The special marker "allLeft" turns an item text into a vertical
                            // colour strip instead of drawn text. Texts with any other special
                            // value are skipped here and in the text pass.
                            for (ImageText text : itemTextList) {
                                String special = text.special;
                                if (!TextUtils.isEmpty(special)) {
                                    // Only honoured on the first item in the list. The strip runs
                                    // from the text's scaled marginTop down to the last item's top
                                    // plus the scaled marginTop of that item's first text. If that
                                    // last item has no texts, the bottom stays 0.
                                    if (index == 0 && "allLeft".equals(special)) {
                                        float v = 0;
                                        if (scaledLayout) {
                                            float heightView1 = viewRect.width();
                                            // In scaled mode the last item's top comes from
                                            // heightBefore at the current view width rather than
                                            // from its stored clipBounds.
                                            List<ImageText> list = items.get(count - 1).itemConfig.imageTexts;
                                            if (list != null && list.size() > 0) {
                                                float v1 = (list.get(0).marginTop) * width;
                                                v = v1 + heightBefore(count - 1, heightView1);
                                            }
                                        } else {
                                            RectF last = items.get(count - 1).clipBounds;
                                            List<ImageText> list = items.get(count - 1).itemConfig.imageTexts;
                                            if (list != null && list.size() > 0) {
                                                float v1 = (list.get(0).marginTop) * width;
                                                float v2 = last.top;
                                                v = v1 + v2;
                                            }
                                        }
                                        // The strip's width comes from textSize × factor converted
                                        // from dp, and its colour from textColor, which
                                        // Color.parseColor rejects with IllegalArgumentException
                                        // when it cannot be parsed.
                                        float v3 = (text.marginTop) * width;
                                        float v1 = (text.marginLeft) * width;
                                        float dpToPx = EditorUtils.dpToPx(context, ((text.textSize) * width));
                                        fillPaint.setColor(Color.parseColor(text.textColor));
                                        canvas.drawRect(v1, v3, dpToPx + v1, v, fillPaint);
                                    }
                                }
                            }
                            RectF rectF;
                            // Only covers without a special marker and with a non-empty icon name
                            // are drawn. They are placed relative to the item's bounds, which are
                            // scaled in scaledLayout mode.
                            for (ImageCover imageCover : itemCover) {
                                String special = imageCover.special;
                                if (TextUtils.isEmpty(special)) {
                                    String icon = imageCover.icon;
                                    if (!TextUtils.isEmpty(icon)) {
                                        float x = 0, y = 0;
                                        icon = "editor_splicing/layouts2/" + icon;
                                        Bitmap bitmap = EditorUtils.loadBitmapFromAssets(assets, icon);
                                        if (bitmap != null) {
                                            // Icon size in view pixels is the bitmap's pixel size
                                            // times the layout factor, matching the scale that
                                            // elementMatrix applies below.
                                            float b_width = bitmap.getWidth() * width;
                                            float b_height = bitmap.getHeight() * width;
                                            String align = imageCover.align;
                                            float coverTop = (imageCover.marginTop) * width;
                                            float coverLeft = (imageCover.marginLeft) * width;
                                            float coverRight = (imageCover.marginRight) * width;
                                            // "left" centres the icon in the gap between the
                                            // view's left edge and the item, then shifts it by
                                            // coverLeft. Example: item left 100 and icon width 60
                                            // give x = 20 + coverLeft. The top is the item top, or
                                            // heightBefore in scaled mode, plus coverTop.
                                            if ("left".equals(align)) {
                                                x = (itemBounds.left - b_width) / 2 + coverLeft;
                                                if (scaledLayout) {
                                                    float heightView1 = viewRect.width();
                                                    y = heightBefore(itemView.index, heightView1) + coverTop;
                                                } else {
                                                    y = itemBounds.top + coverTop;
                                                }
                                                rectF = new RectF(x, y, x + b_width, y + b_height);
                                            } else if ("right".equals(align)) {
                                                // "right" centres the icon in the gap between the
                                                // item's right edge and the view's right edge, then
                                                // shifts it by coverLeft minus coverRight.
                                                x = itemBounds.right + (viewRect.width() - itemBounds.right - b_width) / 2 + coverLeft - coverRight;
                                                if (scaledLayout) {
                                                    float heightView1 = viewRect.width();
                                                    y = heightBefore(itemView.index, heightView1) + coverTop;
                                                } else {
                                                    y = itemBounds.top + coverTop;
                                                }
                                                rectF = new RectF(x, y, x + b_width, y + b_height);
                                            } else if ("leftAngleTop".equals(align)) {
                                                // The AngleTop variants centre the icon on the
                                                // item's top-left or top-right corner by moving it
                                                // back by half its width and half its height.
                                                x = itemBounds.left - b_width / 2;
                                                if (scaledLayout) {
                                                    float heightView1 = viewRect.width();
                                                    y = heightBefore(itemView.index, heightView1) - b_height / 2;
                                                } else {
                                                    y = itemBounds.top - b_height / 2;
                                                }
                                                rectF = new RectF(x, y, x + b_width, y + b_height);
                                            } else if ("rightAngleTop".equals(align)) {
                                                x = itemBounds.right - b_width / 2 + coverLeft - coverRight;
                                                if (scaledLayout) {
                                                    float heightView1 = viewRect.width();
                                                    y = heightBefore(itemView.index, heightView1) - b_height / 2 + coverTop;
                                                } else {
                                                    y = itemBounds.top - b_height / 2 + coverTop;
                                                }
                                                rectF = new RectF(x, y, x + b_width, y + b_height);
                                            } else if ("leftBottom".equals(align)) {
                                                // The bottom variants use the item's bottom edge. In
                                                // scaled mode that edge is heightBefore plus
                                                // itemHeight, since the stored bottom is not used.
                                                x = itemBounds.left;
                                                if (scaledLayout) {
                                                    float heightView1 = viewRect.width();
                                                    y = heightBefore(itemView.index, heightView1) + itemHeight(itemView.index, viewRect.width());
                                                } else {
                                                    y = itemBounds.bottom;
                                                }
                                                rectF = new RectF(x, y, x + b_width, y + b_height);
                                            } else if ("rightBottom".equals(align)) {
                                                x = itemBounds.right - b_width / 2;
                                                if (scaledLayout) {
                                                    float heightView1 = viewRect.width();
                                                    y = heightBefore(itemView.index, heightView1) + itemHeight(itemView.index, viewRect.width()) - b_height / 2;
                                                } else {
                                                    y = itemBounds.bottom - b_height / 2;
                                                }
                                                rectF = new RectF(x, y, x + b_width, y + b_height);
                                            } else if ("leftTop".equals(align)) {
                                                // "leftTop" puts the icon's bottom edge on the item
                                                // top, plus coverTop. "topCenter", further down,
                                                // starts the icon at the item's left edge.
                                                x = itemBounds.left + coverLeft;
                                                if (scaledLayout) {
                                                    float heightView1 = viewRect.width();
                                                    y = -b_height + heightBefore(itemView.index, heightView1) + coverTop;
                                                } else {
                                                    y = -b_height + itemBounds.top + coverTop;
                                                }
                                                rectF = new RectF(x, y, x + b_width, y + b_height);
                                            } else if ("rightTop".equals(align)) {
                                                x = itemBounds.right;
                                                if (scaledLayout) {
                                                    float heightView1 = viewRect.width();
                                                    y = heightBefore(itemView.index, heightView1) + coverTop;
                                                } else {
                                                    y = itemBounds.top + coverTop;
                                                }
                                                rectF = new RectF(x, y, x + b_width, y + b_height);
                                            } else if ("topCenter".equals(align)) {
                                                x = itemBounds.left;
                                                if (scaledLayout) {
                                                    float heightView1 = viewRect.width();
                                                    y = heightBefore(itemView.index, heightView1) + coverTop;
                                                } else {
                                                    y = itemBounds.top + coverTop;
                                                }
                                                rectF = new RectF(x, y - b_height, x + b_width, y);
                                            }
                                            // Any align value not listed above leaves x and y at
                                            // 0, so that icon is drawn at the canvas origin at the
                                            // scaled size.
                                            elementMatrix.reset();
                                            elementMatrix.setScale(width, width);
                                            elementMatrix.postTranslate(x, y);
                                            canvas.drawBitmap(bitmap, elementMatrix, bitmapPaint);
                                        }
                                    }
                                }
                            }
                            //绘制文字
                            for (ImageText text : itemTextList) {
                                String special = text.special;
                                if (TextUtils.isEmpty(special)) {
                                    String content = text.content;
                                    // Texts with empty content are neither drawn nor added to
                                    // elementHolders, so they cannot be tapped. updateText stores
                                    // a space instead of an empty string for this reason.
                                    if (!TextUtils.isEmpty(content)) {
                                        float x = 0, y = 0;
                                        String align = text.textAlign;
                                        String textColor = text.textColor;
                                        String fontType = text.font;
                                        // Size in pixels is textSize × factor × scaledDensity,
                                        // rounded half up by adding 0.5 and truncating. Example:
                                        // 12 × 1.5 × 2.75 = 49.5 becomes 50.
                                        float textSize = (text.textSize) * width * context.getResources().getDisplayMetrics().scaledDensity;
                                        textSize = (int) (textSize + 0.5f);
                                        int contentType = text.contentType;
                                        float textWidth = (text.maxWidth) * width;
                                        itemTextPaint.setTextSize(textSize);
                                        Typeface typeface = createTypeface(fontType);
                                        itemTextPaint.setTypeface(typeface);
                                        itemTextPaint.setColor(Color.parseColor(textColor));
                                        // Until the user edits it, a contentType 2 text is rebuilt
                                        // on every draw from today's month abbreviation, day and
                                        // year. The result is stored back into text.content, so
                                        // serialize writes the current date.
                                        if (contentType == 2 && !text.isChange) {
                                            Calendar calendar = Calendar.getInstance();
                                            int year = calendar.get(Calendar.YEAR);
                                            content = EditorUtils.getMonthAbbreviation() + '.' + calendar.get(Calendar.DAY_OF_MONTH) + " ," + year;
                                            text.content = content;
                                        }
                                        // Visible content sets the box width to its measured
                                        // width. Whitespace-only content keeps maxWidth × factor,
                                        // so a blank placeholder still has a tappable area.
                                        float measuredWidth = EditorUtils.measureTextWidth(itemTextPaint, content);
                                        if (!TextUtils.isEmpty(content.trim())) {
                                            textWidth = measuredWidth;
                                        }
                                        float marginLeft = (text.marginLeft) * width;
                                        float marginTop = (text.marginTop) * width;
                                        float textHeight = (text.height) * width;
                                        String positionAlign = text.positionAlign;
                                        // The box is built from positionAlign. An unrecognised
                                        // value leaves it empty at the origin, which puts the text
                                        // at (0, 0) and makes it impossible to tap.
                                        RectF textRect = new RectF();
                                        // "left" spans from the scaled marginLeft to the item's
                                        // left edge and is centred vertically on top + marginTop,
                                        // with the text's scaled height.
                                        if ("left".equals(positionAlign)) {
                                            float top;
                                            if (scaledLayout) {
                                                float heightView1 = viewRect.width();
                                                top = heightBefore(itemView.index, heightView1) + marginTop;
                                            } else {
                                                top = itemBounds.top + marginTop;
                                            }
                                            textRect.set(marginLeft, top - textHeight / 2, itemBounds.left, top + textHeight / 2);
                                        } else if ("right".equals(positionAlign)) {
                                            float top;
                                            if (scaledLayout) {
                                                float heightView1 = viewRect.width();
                                                top = heightBefore(itemView.index, heightView1);
                                            } else {
                                                top = itemBounds.top;
                                            }
                                            // "right" spans from the item's right edge to
                                            // viewRect.right, centred vertically on top +
                                            // marginTop.
                                            textRect.set(itemBounds.right, top - textHeight / 2 + marginTop, viewRect.right, top + marginTop + textHeight / 2);
                                        } else if ("topCenter".equals(positionAlign)) {
                                            float top;
                                            if (scaledLayout) {
                                                float heightView1 = viewRect.width();
                                                top = heightBefore(itemView.index, heightView1);
                                            } else {
                                                top = itemBounds.top;
                                            }
                                            // "topCenter" is centred on viewRect and sits with its
                                            // bottom edge at top + marginTop, just above the item.
                                            textRect.set(viewRect.centerX() - textWidth / 2, top + marginTop - textHeight, viewRect.centerX() + textWidth / 2, top + marginTop);
                                        } else if ("leftTop".equals(positionAlign)) {
                                            float top;
                                            if (scaledLayout) {
                                                float heightView1 = viewRect.width();
                                                top = heightBefore(itemView.index, heightView1);
                                            } else {
                                                top = itemBounds.top;
                                            }
                                            float v = itemBounds.left;
                                            // leftTop and rightTop sit above the item top, inset
                                            // by marginLeft from the item's left or right edge.
                                            // rightTop uses marginLeft to pull its right edge
                                            // inward.
                                            textRect.set(v + (marginLeft), top + marginTop - textHeight, v + textWidth + (marginLeft), top + marginTop);
                                        } else if ("rightTop".equals(positionAlign)) {
                                            float top;
                                            if (scaledLayout) {
                                                float heightView1 = viewRect.width();
                                                top = heightBefore(itemView.index, heightView1);
                                            } else {
                                                top = itemBounds.top;
                                            }
                                            float v = itemBounds.right - (marginLeft);
                                            textRect.set(v - textWidth, top + marginTop - textHeight, v, top + marginTop);
                                        } else if ("leftBottom".equals(positionAlign)) {
                                            float top;
                                            if (scaledLayout) {
                                                float heightView1 = viewRect.width();
                                                float v2 = heightBefore(itemView.index, heightView1);
                                                float v1 = itemHeight(itemView.index, viewRect.width());
                                                top = v2 + v1;
                                            } else {
                                                // The bottom variants measure from the item's lower
                                                // edge. In scaled mode that edge is heightBefore
                                                // plus itemHeight.
                                                top = itemBounds.bottom;
                                            }
                                            float v = itemBounds.left;
                                            textRect.set(v + (marginLeft), top + marginTop - textHeight, v + textWidth + (marginLeft), top + marginTop);
                                        } else if ("rightBottom".equals(positionAlign)) {
                                            float top;
                                            if (scaledLayout) {
                                                float heightView1 = viewRect.width();
                                                float v2 = heightBefore(itemView.index, heightView1);
                                                float v1 = itemHeight(itemView.index, viewRect.width());
                                                top = v2 + v1;
                                            } else {
                                                top = itemBounds.bottom;
                                            }
                                            float v = itemBounds.right - (marginLeft);
                                            textRect.set(v - textWidth, top + marginTop - textHeight, v, top + marginTop);
                                        } else if ("bottomCenter".equals(positionAlign)) {
                                            float top;
                                            if (scaledLayout) {
                                                float heightView1 = viewRect.width();
                                                float v2 = heightBefore(itemView.index, heightView1);
                                                float v1 = itemHeight(itemView.index, viewRect.width());
                                                top = v2 + v1;
                                            } else {
                                                top = itemBounds.bottom;
                                            }
                                            float v = viewRect.centerX() - (marginLeft);
                                            // "bottomCenter" hangs below the item, centred on
                                            // viewRect's centre moved left by marginLeft.
                                            textRect.set(v - textWidth / 2, top + marginTop, v + textWidth / 2, top + marginTop + textHeight);
                                        }
                                        // y is a text baseline. Most modes put it at the box's
                                        // vertical centre, while "center" puts it on the box
                                        // bottom. Unknown values fall back to centred drawing.
                                        if ("left".equals(align)) {
                                            itemTextPaint.setTextAlign(Paint.Align.LEFT);
                                            x = textRect.left;
                                            y = textRect.centerY();
                                            canvas.drawText(content, x, y, itemTextPaint);
                                        } else if ("right".equals(align)) {
                                            itemTextPaint.setTextAlign(Paint.Align.RIGHT);
                                            x = textRect.right;
                                            y = textRect.centerY();
                                            canvas.drawText(content, x, y, itemTextPaint);
                                        } else if ("topCenter".equals(align)) {
                                            itemTextPaint.setTextAlign(Paint.Align.CENTER);
                                            x = textRect.centerX();
                                            y = textRect.centerY();
                                            canvas.drawText(content, x, y, itemTextPaint);
                                        } else if ("center".equals(align)) {
                                            itemTextPaint.setTextAlign(Paint.Align.CENTER);
                                            x = textRect.centerX();
                                            y = textRect.bottom;
                                            canvas.drawText(content, x, y, itemTextPaint);
                                        } else {
                                            itemTextPaint.setTextAlign(Paint.Align.CENTER);
                                            x = textRect.centerX();
                                            y = textRect.centerY();
                                            canvas.drawText(content, x, y, itemTextPaint);
                                        }
                                        // Whitespace-only content would draw nothing, so the box
                                        // is tinted to stay visible, except in scaledLayout mode.
                                        if (TextUtils.isEmpty(content.trim())) {
                                            if (!scaledLayout) {
                                                canvas.drawRect(textRect, highlightPaint);
                                            }
                                        }
                                        // Item texts register their box as frame with the
                                        // ImageText in image. onSingleTapUp checks frame after
                                        // bounds and opens the item-text editing path for these
                                        // holders.
                                        ElementHolder holder = new ElementHolder();
                                        holder.image = text;
                                        holder.frame = textRect;
                                        elementHolders.add(holder);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        // Free texts are drawn only after onResult has set drawBounds. This pass runs in both
        // template and layout mode.
        if (drawBounds != null) {
            if (layout != null) {
                List<TextElement> texts = layout.texts;
                if (originRect.width() == 0) {
                    originRect.set(viewRect);
                }
                if (texts != null && context != null && elementHolders != null) {
                    int size = texts.size();
                    int index = 0;
                    for (; index < size; index++) {
                        TextElement textElement = texts.get(index);
                        if (textElement != null) {
                            String color = textElement.color;
                            String font = textElement.font;
                            int textWidth;
                            float textHeight = textElement.height;
                            float maxWidth = textElement.width;
                            String timeType = textElement.timeType;
                            String align = textElement.align;
                            int textLong = textElement.textLong;
                            // The element's size is scaled by screen density and rounded half up
                            // here. It is divided by the origin-to-view ratio further down.
                            float textSize = textElement.size * context.getResources().getDisplayMetrics().scaledDensity;
                            textSize = (int) (textSize + 0.5f);
                            float x = textElement.x;
                            float y = textElement.y;
                            int textContentType = textElement.contentType;
                            float textBoxHeight = textElement.maxWidth;
                            String resultStr = null;
                            // Edited text is always shown as the user typed it. Otherwise
                            // contentType 2 formats the current time with timeType, and 3 and 4
                            // give the month abbreviation and full name; these three store the
                            // result in content. Every other type shows content as it is.
                            if (textElement.isChange) {
                                resultStr = textElement.content;
                            } else {
                                if (textContentType == 0) {
                                    resultStr = textElement.content;
                                } else if (textContentType == 2) {
                                    // A null or invalid timeType pattern makes SimpleDateFormat
                                    // throw here, which aborts the rest of the draw.
                                    SimpleDateFormat format = new SimpleDateFormat(timeType);
                                    resultStr = format.format(new Date());
                                    textElement.content = resultStr;
                                } else if (textContentType == 1) {
                                    resultStr = textElement.content;
                                } else if (textContentType == 3) {
                                    resultStr = EditorUtils.getMonthAbbreviation();
                                    textElement.content = resultStr;
                                } else if (textContentType == 4) {
                                    resultStr = EditorUtils.getMonthFullName();
                                    textElement.content = resultStr;
                                } else {
                                    resultStr = textElement.content;
                                }
                            }
                            float width = viewRect.width() / layout.width;
                            Matrix tm = new Matrix();
                            float[] pts = new float[2];
                            // Template texts follow the fitted background through drawMatrix,
                            // which holds the last fit computed in the template branch. Layout
                            // texts are scaled by the layout factor instead, with tm left as the
                            // identity.
                            if (useTemplates) {
                                tm.set(drawMatrix);
                            } else {
                                x *= width;
                                y *= width;
                            }
                            tm.mapPoints(pts, new float[]{x, y});
                            Typeface typeface = createTypeface(font);
                            textPaint.setTypeface(typeface);
                            textPaint.setColor(Color.parseColor(color));
                            float canvasScale;
                            // Example: an original width of 1080 and a current width of 540 give
                            // canvasScale 2, so a 54 px size draws at 27 px.
                            canvasScale = originRect.width() / viewRect.width();
                            textPaint.setTextSize(textSize / canvasScale);
                            // Ratio of the mapped y to the input y. It is 1 outside template mode
                            // and the background's scale plus offset effect inside it. A y of 0
                            // gives NaN, and the int casts below then become 0.
                            float widthScale = pts[1] / y;
                            int textHeightResult = (int) (textHeight * widthScale);
                            if (TextUtils.isEmpty(resultStr)) {
                                textWidth = (int) (maxWidth * widthScale);
                            } else {
                                textWidth = EditorUtils.measureTextWidth(textPaint, resultStr);
                            }
                            // The element's maxWidth, scaled the same way, is the limit used for
                            // truncation and for re-measuring.
                            int textMaxWidth = (int) (textBoxHeight * widthScale);
                            int resultInt = textMaxWidth;
                            if (!TextUtils.isEmpty(resultStr)) {
                                // Only types 0 and 1 (and below) are truncated, and only when the
                                // element is editable, has been edited and measures wider than the
                                // limit.
                                if (textWidth > resultInt && textContentType <= 1 && textElement.isEdit && textElement.isChange) {
                                    // shorten the text until it fits the box, then add an ellipsis
                                    try {
                                        if (!TextUtils.isEmpty(resultStr) && resultStr.length() > 0) {
                                            // Tries prefixes from longest to shortest and stops at
                                            // the first that fits, then keeps one character fewer
                                            // plus "...". Example: if "ABCDE" is the longest
                                            // prefix of "ABCDEFG" that fits, the result is
                                            // "ABCD...". When only the first character fits, or
                                            // none does, the string is left unchanged.
                                            for (int i = resultStr.length(); i > 0; i--) {
                                                String substring = resultStr.substring(0, i);
                                                int i1 = EditorUtils.measureTextWidth(textPaint, substring);
                                                if (i1 <= resultInt) {
                                                    if (i > 1) {
                                                        String subResult = resultStr.substring(0, i - 1);
                                                        resultStr = subResult + "...";
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (StringIndexOutOfBoundsException e) {
                                        // Estimates how many copies of the first character's width
                                        // fit in the limit, using integer division. The count is
                                        // capped at textLong, and that many characters are kept
                                        // before "...". Example: a limit of 200 and a width of 25
                                        // give 8, capped at 6 when textLong is 6.
                                        if (!TextUtils.isEmpty(resultStr) && resultStr.length() > 0) {
                                            int width1 = Math.abs(resultInt / EditorUtils.measureTextWidth(textPaint, resultStr.substring(0, 1)));
                                            if (width1 > textLong) {
                                                width1 = textLong;
                                            }
                                            String substring = resultStr.substring(0, width1);
                                            resultStr = substring + "...";
                                        }
                                    }
                                }
                            }

                            // Re-measures whatever string is about to be drawn, so an overwide box
                            // shrinks to fit the shortened text.
                            if (textWidth > resultInt) {
                                textWidth = EditorUtils.measureTextWidth(textPaint, resultStr);
                            }
                            RectF rectF = new RectF();
                            // The box runs from 1.5 text heights above the anchor to half a height
                            // above it, widened by padding on both sides. Example: anchor y 500,
                            // height 40 and padding 10 give top 430 and bottom 490. align sets
                            // both the paint alignment and the side the box grows from.
                            if ("left".equals(align)) {
                                textPaint.setTextAlign(Paint.Align.LEFT);
                                rectF.set(pts[0], pts[1] - textHeightResult  * 1.5f-padding, pts[0] + textWidth, pts[1] - textHeightResult / 2 + padding);
                            } else if ("right".equals(align)) {
                                textPaint.setTextAlign(Paint.Align.RIGHT);
                                rectF.set(pts[0] - textWidth, pts[1] - textHeightResult  * 1.5f-padding, pts[0], pts[1] - textHeightResult / 2 + padding);
                            } else {
                                textPaint.setTextAlign(Paint.Align.CENTER);
                                rectF.set(pts[0] - textWidth / 2, pts[1] - textHeightResult * 1.5f-padding, pts[0] + textWidth / 2, pts[1] - textHeightResult / 2 + padding);
                            }
                            // Free texts register their box as bounds with the TextElement in
                            // text, which onSingleTapUp checks first.
                            ElementHolder elementHolder = new ElementHolder();
                            elementHolder.text = textElement;
                            elementHolder.bounds = rectF;
                            elementHolders.add(elementHolder);
                            if (textElement.isEdit) {
                                if (showTextBorders) {
                                    canvas.drawRect(rectF, highlightPaint);
                                    canvas.drawRect(rectF, dashPaint);
                                }
                            }
                            // Empty text gets a tinted box so it can still be seen and tapped,
                            // except in scaledLayout mode.
                            if (TextUtils.isEmpty(resultStr) && !scaledLayout) {
                                canvas.drawRect(rectF, highlightPaint);
                            }
                            // The baseline sits half a text height above the mapped anchor, which
                            // is also padding above the bottom of the hit box.
                            canvas.drawText(resultStr, pts[0], pts[1] - textHeightResult / 2, textPaint);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onResult(Object data) {
        // The result must be a Drawable or null; anything else fails the cast. BitmapDrawables use
        // their intrinsic size, and a BitmapDrawable with a bitmap uses this layer's size. Other
        // drawables use their current bounds. Null keeps the previous drawBounds.
        background = (Drawable) data;
        if (background != null) {
            if (background instanceof BitmapDrawable) {
                drawBounds = new RectF(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
            } else if (background instanceof BitmapDrawable) {
                final BitmapDrawable drawable = (BitmapDrawable) background;
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null)
                    drawBounds = new RectF(0, 0, getRotation(), getOpacity());
            } else {
                drawBounds = new RectF(background.copyBounds());
            }
        }
        // release() is called after every result, including a null one that leaves background
        // cleared and drawBounds unchanged.
        release();
    }

    /**
     * Failed loads are ignored, so the previous background and drawBounds stay in place.
     */
    @Override
    public final void onError() {

    }

    @Override
    public final void handleTouch(MotionEvent event) {

    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    /**
     * Scrolls are reported as consumed while nothing moves. The other gesture callbacks here
     * return false or do nothing.
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    /**
     * Returns true when the tap lands strictly inside a registered rectangle; points on an edge
     * miss. The first hit in draw order wins, so an item text beats an overlapping free text. A
     * miss clears selectedHolder, and release() runs either way.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        boolean flag = false;
        float x = event.getX();
        float y = event.getY();
        ElementHolder result = null;
        if (elementHolders != null) {
            for (int i = 0; i < elementHolders.size(); i++) {
                RectF bounds = elementHolders.get(i).bounds;
                // bounds is set only for free TextElements and frame only for item ImageTexts, so
                // each holder matches through exactly one of the two checks.
                if (bounds != null && x > bounds.left && x < bounds.right && y > bounds.top && y < bounds.bottom) {
                    result = elementHolders.get(i);
                    break;
                }
                bounds = elementHolders.get(i).frame;
                if (bounds != null && x > bounds.left && x < bounds.right && y > bounds.top && y < bounds.bottom) {
                    result = elementHolders.get(i);
                    break;
                }
            }
        }
        selectedHolder = result;
        if (selectedHolder != null) {
            flag = true;

            final ImageText imageText = selectedHolder.image;
            final TextElement element = selectedHolder.text;
            // Editable free texts open the keyboard panel. A tapped free text that is not editable
            // still counts as a hit and is selected, but starts no editing, because its holder has
            // no image.
            if (editListener != null && element != null && element.isEdit) {
                maxLength = element.textLong;
                PhotoEditorActivity.EditHandler handler = (PhotoEditorActivity.EditHandler) editListener;
                // A pending frameManager fragment is added once and then cleared, so later taps
                // skip this step and the adjust adapter is refreshed only that first time.
                if (handler.activity.frameManager != null) {
                    handler.activity.addFragment(handler.activity.frameManager);
                    handler.activity.frameManager = null;
                    handler.activity.adjustController2.refreshAdapter();
                }
                int contentType = element.contentType;
                int length = element.textLong;
                String content = element.content;
                handler.activity.firstTextView.setText("0/" + length);   //底部总共LENGTH个字，输入了i个
                // The length filter caps typed input at textLong. TextView also applies input
                // filters to setText, so longer stored content is cut when it is loaded below.
                handler.activity.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
                handler.activity.keyboardPanel.setAlpha(1);
                handler.activity.keyboardPanel.setVisibility(View.VISIBLE);
                handler.activity.firstTextView.setVisibility(View.VISIBLE);
                handler.activity.backIcon.setVisibility(View.GONE);

                // String concatenation turns a null content into the text "null" in the field and
                // hint. The selection call below then fails and is swallowed.
                handler.activity.editText.setText("" + content);
                handler.activity.editText.setHint(content);
                handler.activity.editText.setMaxLines(1);
                handler.activity.editText.setSingleLine(true);
                // Places the cursor at the end, clamped to the filtered length. Any exception from
                // setSelection or from a null content is dropped, so a tap never fails here.
                try {
                    if (content.length() <= length) {
                        handler.activity.editText.setSelection(content.length()); //让文字光标在文字的末尾
                    } else {
                        handler.activity.editText.setSelection(length);
                    }
                } catch (Exception e) {
                }


                // contentType 2 gets a date and time keyboard, and 3 a text keyboard with the URI
                // variation. Everything else gets plain text input.
                if (contentType == 2) {
                    handler.activity.editText.setInputType(InputType.TYPE_CLASS_DATETIME);
                } else if (contentType == 3) { //月份
                    handler.activity.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                } else {
                    handler.activity.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                handler.activity.editText.setFocusable(true);
                handler.activity.editText.setFocusableInTouchMode(true);
                handler.activity.editText.requestFocus();
                handler.activity.inputMethodManager.showSoftInput(handler.activity.editText, 0);
                // A pending borderManager is shown once, any selection in splicingEditor2 is
                // cleared, and the reference is dropped so later taps skip this step.
                if (handler.activity.borderManager != null) {
                    handler.activity.showFragment(handler.activity.borderManager);
                    if (handler.activity.splicingEditor2 != null) {
                        handler.activity.splicingEditor2.clearSelection();
                    }
                    handler.activity.borderManager = null;
                }
            } else if (editListener != null && imageText != null) {
                maxLength = imageText.textLong;
                PhotoEditorActivity.EditHandler handler = (PhotoEditorActivity.EditHandler) editListener;
                if (handler.activity.frameManager != null) {
                    handler.activity.addFragment(handler.activity.frameManager);
                    handler.activity.frameManager = null;
                    handler.activity.adjustController2.refreshAdapter();
                }
                int length = imageText.textLong;
                String content;
                content=imageText.content.trim();
                handler.activity.firstTextView.setText("0/" + length);   //底部总共LENGTH个字，输入了i个
                handler.activity.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
                handler.activity.keyboardPanel.setAlpha(1);
                handler.activity.keyboardPanel.setVisibility(View.VISIBLE);
                handler.activity.firstTextView.setVisibility(View.VISIBLE);
                handler.activity.backIcon.setVisibility(View.GONE);

                handler.activity.editText.setText("" + content);
                handler.activity.editText.setHint(content);
                handler.activity.editText.setMaxLines(1);
                handler.activity.editText.setSingleLine(true);
                try {
                    if (content.length() <= length) {
                        handler.activity.editText.setSelection(content.length()); //让文字光标在文字的末尾
                    } else {
                        handler.activity.editText.setSelection(length);
                    }
                } catch (Exception e) {
                }


                handler.activity.editText.setFocusable(true);
                handler.activity.editText.setFocusableInTouchMode(true);
                handler.activity.editText.requestFocus();
                handler.activity.inputMethodManager.showSoftInput(handler.activity.editText, 0);
                if (handler.activity.borderManager != null) {
                    handler.activity.showFragment(handler.activity.borderManager);
                    if (handler.activity.splicingEditor2 != null) {
                        handler.activity.splicingEditor2.clearSelection();
                    }
                    handler.activity.borderManager = null;
                }
            }

        } else {
            // A tap on empty space only acts while the category panel is shown and tools
            // auto-hide. It then records and scrolls to match whether splicingEditor2 has an
            // active element.
            if (editListener != null && ((PhotoEditorActivity.EditHandler) editListener).activity.isCategoryShown) {
                if (((PhotoEditorActivity.EditHandler) editListener).activity.splicingEditor2 != null && ((PhotoEditorActivity.EditHandler) editListener).activity.autoHideTools) {
                    ((PhotoEditorActivity.EditHandler) editListener).activity.isFromSticker = ((PhotoEditorActivity.EditHandler) editListener).activity.splicingEditor2.hasActiveElement();
                    ((PhotoEditorActivity.EditHandler) editListener).activity.smoothScrollPanel(((PhotoEditorActivity.EditHandler) editListener).activity.splicingEditor2.hasActiveElement());
                }
            }
        }
        release();
        return flag;
    }

    @Override
    public final int getLayerId() {
        return 0;
    }

    @Override
    public final void setVisibility(int visibility) {

    }

    @SneakyThrows
    @Override
    public final void serialize(JsonWriter writer) {
        writer.beginObject();
        writer.name("LAYER").value("SPLICING_COVER");
        writer.name("PARAMS").beginObject();
        if (uri != null) {
            writer.name("URI").value(uri);
        }
        if (path != null) {
            writer.name("PATH").value(path.toString());
        }
        writer.name("CUSTOM_IMAGE").value(customImage);
        writer.name("SCALE").value(scale);
        // WIDTH and HEIGHT are written from getRotation() and getOpacity(), the same pair draw
        // uses as its fill area.
        writer.name("WIDTH").value(getRotation());
        writer.name("HEIGHT").value(getOpacity());
        writer.name("IsUseTemplates").value(useTemplates);
        writer.name("MaxHeight").value(maxHeight);
        if (originRect != null) {
            writer.name("ORIGIN_WIDTH").value(originRect.width());
            writer.name("ORIGIN_HEIGHT").value(originRect.height());
        }
        // The layout block, including the items array, is written only when the layout and its
        // texts exist. origin_height comes from viewRect, while ORIGIN_WIDTH and ORIGIN_HEIGHT
        // come from originRect.
        if (layout != null && layout.texts != null) {
            writer.name("origin_height").value(viewRect.height());
            writer.name("splicingLayoutId").value(layout.id);
            writer.name("layoutWidth").value(layout.width);
            List<TextElement> texts = layout.texts;
            if (texts != null) {
                writer.name("splicingCoverText").beginArray();
                for (TextElement text : texts) {
                    text.serialize(writer);
                }
                writer.endArray();
            }
            List<ImageLayer> images = layout.images;
            if (images != null) {
                writer.name("splicingCoverImage").beginArray();
                for (ImageLayer image : images) {
                    image.serialize(writer);
                }
                writer.endArray();
            }
            writer.name("splicingCoverElement").beginArray();
            for (PhotoItemView itemView : items) {
                itemView.serialize(writer);
            }
            writer.endArray();
        }
        writer.endObject();
        writer.endObject();
    }

    /**
     * With a layout present the task gets the layout width and maxHeight as its size; otherwise it
     * keeps its own defaults. The task's owner is set to this layer, which implements Callback.
     */
    public final LoadImageTask createLoadTask(String path) {
        LoadImageTask task;
        task = new LoadImageTask(context, path);
        if (layout != null) {
            task.width = layout.width;
            task.height = maxHeight;
        }
        task.owner = this;
        return task;
    }

    @Override
    public final int getPriority() {
        // Fixed priority 3. getLayerId and getOrder both return 0.
        return 3;
    }

    @Override
    public final int getOrder() {
        return 0;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public final AnimationInfo getSource() {
        return null;
    }

    @Override
    public final boolean onTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onRotate(GestureEvent event) {
        return false;
    }

}
