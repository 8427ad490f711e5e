package app.filter;

import android.text.Layout;

/**
 * Default text style, used until a field is overwritten. Color fields are packed int colors.
 * lineCount starts at 1 and maxLines at 0.
 */
public final class TextStyle {
    public String fontName = "default";
    public float shadowRadius = 0.0F;
    public float shadowDx = 0.0F;
    public int shadowAlpha = 255;
    public float shadowDy = 0.0F;
    public int shadowColorAlpha = 150;
    public float letterSpacing = 0.0F;
    public int textColor = -1;
    public int strokeColor = -16777216;
    public int shadowColor = -15536129;
    public int highlightColor = -1;
    public float lineSpacing;
    public int lineCount = 1;
    public float lineSpacingExtra;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public float lineSpacingMultiplier = 0.0F;
    public int maxLines = 0;
    /** The background box style the text shows (0 for none). */
    public int background;
    /** The font file, the size added to the text's base size, alpha, outline width, background. */
    public String fontPath;
    public float textSizeOffset;
    public int textAlpha = 255;
    public float strokeWidth;
    public int backgroundColor;
    public int backgroundAlpha = 255;
    public int decoration;
    public int curve;
    /** 1 lays the text out in a row, 2 in a column. */
    public int orientation = 1;
}
