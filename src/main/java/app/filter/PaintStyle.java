/*
 * Paint settings for text: style, bold, italic and underline flags, font name and size, alpha, and
 * stroke width and color.
 */
package app.filter;

import android.graphics.Paint;

public final class PaintStyle {
    public Paint.Style style;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public int fontSize;
    public String fontName;
    public int alpha;
    public int strokeWidth;
    public int strokeColor;
}
