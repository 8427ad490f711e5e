package app.collage.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import app.edit.JobGroup;
import app.editor.layer.TextLayer;
import app.filter.TextStyle;
import app.collage.layer.DrawableSticker.EditorHost;

/**
 * One text of a text layer: the typed text laid out with its style (size, colours, outline,
 * shadow, background box, letter and line spacing, alignment), drawn inside its bounds and moved,
 * scaled and rotated as the other items.
 */
public class TextEditPanel extends TransformableItem {
    /** Text size before the style's size offset is added. */
    public static final float BASE_TEXT_SIZE = 60.0F;
    /** Padding of the background box around the text. */
    public static final float BOX_PADDING = 20.0F;

    public final SpannableStringBuilder text = new SpannableStringBuilder();
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Random random = new Random();
    public final RectF bounds = new RectF(0, 0, 1, 1);
    public StaticLayout layout;
    public StaticLayout strokeLayout;
    public TextStyle style = new TextStyle();
    public TextStyle textStyle = style;
    public EditorHost host;
    public String fontPath;
    public boolean fontChanged;
    public float baseTextSize = BASE_TEXT_SIZE;
    public float textSize = BASE_TEXT_SIZE;
    public int textColor = -1;
    public int textAlpha = 255;
    public float strokeWidth;
    public int strokeColor = -16777216;
    public boolean drawStroke;
    public float shadowRadius;
    public float shadowDx;
    public float shadowDy;
    public int shadowColor;
    public boolean shadowSet;
    public boolean drawBackground;
    public int backgroundColor;
    /** The box's alpha; it starts at the style's box alpha (shadowColorAlpha), as the text panel's bar does. */
    public int backgroundAlpha = style.shadowColorAlpha;
    public boolean backgroundAlphaSet;
    public int backgroundIndex;
    public int backgroundStyle;
    public float letterSpacing;
    public float verticalLetterSpacing;
    public float lineSpacing;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public String alignmentName = "center";
    public int curve;
    public int decoration;
    public boolean hasCollage;
    /** Whether an overlay layer was there when the text was made. */
    public boolean hasOverlay;
    public boolean active;
    public boolean editable = true;
    public boolean positionSet;
    public float positionX;
    public float positionY;
    /** Set while the colour picker takes its colour from the picture, for the picker's tab. */
    public boolean pickingColor;
    public boolean absorbing;
    public int absorbTab;
    /** The picture the colour picker reads, recycled by the panel only when it made it. */
    public Bitmap cacheBitmap;
    public boolean ownsBitmap;
    public Uri savedUri;
    /** The narrowest width the text had in the default font, and the extra room a wide font needs. */
    public int minTextWidth;
    public int widthOffset;

    public TextEditPanel(TextLayer layer) {
        super(layer);
        host = layer.controller instanceof editor.BaseEditor && ((editor.BaseEditor) layer.controller).controller instanceof EditorHost
                ? (EditorHost) ((editor.BaseEditor) layer.controller).controller : null;
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setTextSize(textSize);
        backgroundPaint.setColor(backgroundColor);
        isCollage = false;
    }

    /** Adds the typed text after what the panel holds; it is laid out again when next drawn. */
    public final void append(CharSequence chars) {
        text.append(chars);
        layout = null;
    }

    /** Empties the text. */
    public final void clear() {
        text.clear();
        layout = null;
    }

    /** Paints start from the base size and the style's defaults before a style is applied. */
    public final void prepareText() {
        textSize = baseTextSize;
        textPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
    }

    /** The typeface of a font file, or the default one for no path, "default" or a missing file. */
    public final Typeface loadTypeface(String path) {
        if (TextUtils.isEmpty(path) || "default".equals(path) || !new File(path).exists()) {
            return Typeface.DEFAULT;
        }
        try {
            return Typeface.createFromFile(path);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    /** The style the text panel shows for this text. */
    public final TextStyle getTextData() {
        return textStyle;
    }

    /** The text as the background list restyles it. */
    public final TextEditPanel getTextItem() {
        return this;
    }

    /** Background box style: 0 is none, others draw the box in the background colour. */
    public final void setBackgroundStyle(int backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
        drawBackground = backgroundStyle != 0;
    }

    /** The background list's choice: the index is also the box style. */
    public final void applyBackground(int index) {
        backgroundIndex = index;
        textStyle.background = index;
        setBackgroundStyle(index);
        updateLayout();
    }

    /** The curve of the text's baseline, kept on the style as well. */
    public final void applyCurve(int curve) {
        this.curve = curve;
        textStyle.curve = curve;
    }

    /** Lays the text out again with the current paints, spacing and alignment, and resizes. */
    public final void updateLayout() {
        style = textStyle;
        textPaint.setLetterSpacing(letterSpacing);
        strokePaint.setLetterSpacing(letterSpacing);
        strokePaint.setStrokeWidth(strokeWidth);
        CharSequence shown = text.length() == 0 ? " " : text;
        int width = 1;
        for (String line : shown.toString().split("\n", -1)) {
            width = Math.max(width, (int) Math.ceil(Layout.getDesiredWidth(line, textPaint)) + 1);
        }
        float spacingAdd = lineSpacing + verticalLetterSpacing * textSize;
        layout = StaticLayout.Builder.obtain(shown, 0, shown.length(), textPaint, width)
                .setAlignment(alignment).setLineSpacing(spacingAdd, 1.0F).build();
        strokeLayout = StaticLayout.Builder.obtain(shown, 0, shown.length(), strokePaint, width)
                .setAlignment(alignment).setLineSpacing(spacingAdd, 1.0F).build();
        float left = positionSet ? positionX : 0;
        float top = positionSet ? positionY : 0;
        bounds.set(left, top, left + width + BOX_PADDING * 2, top + layout.getHeight() + BOX_PADDING * 2);
        if (updateTransform()) {
            refresh();
        }
    }

    /** Moves the text by the offset. */
    public final void translate(float dx, float dy) {
        translateBy(dx, dy);
    }

    /** Brings the hit and handle areas to where the text now is. */
    public final void updateBounds() {
        refresh();
    }

    @Override
    public final RectF getBounds2() {
        return bounds;
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (layout == null) {
            updateLayout();
        }
        if (drawBackground) {
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setAlpha(backgroundAlpha);
            canvas.drawRect(bounds, backgroundPaint);
        }
        canvas.save();
        canvas.translate(bounds.left + BOX_PADDING, bounds.top + BOX_PADDING);
        if (drawStroke && strokeLayout != null) {
            strokeLayout.draw(canvas);
        }
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void drawUnderlay(Canvas canvas) {
    }

    @Override
    public final void prepareSource() {
    }

    /** A saved text (as serialize writes it): its place, then its text and style, laid out again when drawn. */
    @Override
    public final JobGroup deserialize(JSONObject json, PipeType type) {
        super.deserialize(json, type);
        JSONObject params = json.getJSONObject("Params");
        if (params != null) {
            clear();
            append(params.getString("TEXT"));
            fontPath = params.getString("FONT");
            textSize = params.getFloatValue("TEXT_SIZE");
            textColor = params.getIntValue("TEXT_COLOR");
            textAlpha = params.getIntValue("TEXT_ALPHA");
            strokeWidth = params.getFloatValue("STROKE_WIDTH");
            strokeColor = params.getIntValue("STROKE_COLOR");
            shadowColor = params.getIntValue("SHADOW_COLOR");
            shadowRadius = params.getFloatValue("SHADOW_RADIUS");
            shadowDx = params.getFloatValue("SHADOW_DX");
            shadowDy = params.getFloatValue("SHADOW_DY");
            backgroundColor = params.getIntValue("BACKGROUND_COLOR");
            backgroundAlpha = params.getIntValue("BACKGROUND_ALPHA");
            setBackgroundStyle(params.getIntValue("BACKGROUND_STYLE"));
            alignmentName = params.getString("ALIGNMENT");
            alignment = "left".equals(alignmentName) ? Layout.Alignment.ALIGN_NORMAL
                    : "right".equals(alignmentName) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER;
            Typeface typeface = loadTypeface(fontPath);
            textPaint.setTypeface(typeface);
            strokePaint.setTypeface(typeface);
            textPaint.setTextSize(textSize);
            strokePaint.setTextSize(textSize);
            textPaint.setColor(textColor);
            textPaint.setAlpha(textAlpha);
            strokePaint.setColor(strokeColor);
            drawStroke = strokeWidth > 0;
            if (shadowRadius > 0) textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        return null;
    }

    /** Each text is one object of its layer's TextElement array, its fields under Params. */
    @Override
    public final void serialize(JsonWriter writer) {
        try {
            writer.beginObject();
            super.serialize(writer);
            writer.endObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void serializeExtras(JsonWriter writer) {
        try {
            writer.name("TEXT").value(text.toString());
            writer.name("FONT").value(fontPath);
            writer.name("TEXT_SIZE").value(textSize);
            writer.name("TEXT_COLOR").value(textColor);
            writer.name("TEXT_ALPHA").value(textAlpha);
            writer.name("STROKE_WIDTH").value(strokeWidth);
            writer.name("STROKE_COLOR").value(strokeColor);
            writer.name("SHADOW_COLOR").value(shadowColor);
            writer.name("SHADOW_RADIUS").value(shadowRadius);
            writer.name("SHADOW_DX").value(shadowDx);
            writer.name("SHADOW_DY").value(shadowDy);
            writer.name("BACKGROUND_COLOR").value(backgroundColor);
            writer.name("BACKGROUND_ALPHA").value(backgroundAlpha);
            writer.name("BACKGROUND_STYLE").value(backgroundStyle);
            writer.name("ALIGNMENT").value(alignmentName);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
