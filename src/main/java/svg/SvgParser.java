/*
 * Turns an SVG document, read from an XmlPullParser, into a Drawable. parse walks every start tag
 * once. It takes the picture's coordinate box from the svg element and, for each path with a d
 * attribute, adds a fill paint, a stroke paint or both, in document order. number strips unit
 * suffixes. color reads short and long hex, rgb() and rgba(), and anything Color.parseColor
 * accepts. SvgDrawable keeps the paths and paints as parallel lists, and at draw time it maps the
 * box onto its bounds.
 */
package svg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.collage.resources.PathDataParser;

/**
 * Reads the svg stickers: the root's viewBox (or width and height) and each path's outline with
 * its fill and stroke colours ("none" leaves a path unfilled; a path without a fill is black). The
 * drawable scales the picture to its bounds.
 */
public final class SvgParser {
    private SvgParser() {
    }

    public static Drawable parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        SvgDrawable drawable = new SvgDrawable();
        // The loop starts from the parser's current event, so a parser that has not been advanced
        // yet still works. Attributes of any tag other than svg and path have no effect.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("svg".equals(parser.getName())) {
                String viewBox = parser.getAttributeValue(null, "viewBox");
                if (viewBox != null) {
                    // The four numbers may be split by spaces or commas and are min-x, min-y,
                    // width and height. The rect stores the far edges, so "10 20 100 50" becomes
                    // RectF(10, 20, 110, 70).
                    String[] v = viewBox.trim().split("[\\s,]+");
                    drawable.viewBox.set(Float.parseFloat(v[0]), Float.parseFloat(v[1]),
                            Float.parseFloat(v[0]) + Float.parseFloat(v[2]), Float.parseFloat(v[1]) + Float.parseFloat(v[3]));
                } else {
                    // Without a viewBox, width="48px" gives 48. A missing size gives 0, which
                    // leaves the box empty, and then draw paints nothing.
                    drawable.viewBox.set(0, 0, number(parser.getAttributeValue(null, "width")), number(parser.getAttributeValue(null, "height")));
                }
            } else if ("path".equals(parser.getName())) {
                String d = parser.getAttributeValue(null, "d");
                if (d == null) {
                    continue;
                }
                // One Path object is shared by the fill entry and the stroke entry of this
                // element.
                Path path = PathDataParser.parse(d);
                String fill = parser.getAttributeValue(null, "fill");
                if (!"none".equals(fill)) {
                    drawable.add(path, Paint.Style.FILL, fill == null ? Color.BLACK : color(fill), 0);
                }
                String stroke = parser.getAttributeValue(null, "stroke");
                if (stroke != null && !"none".equals(stroke)) {
                    String width = parser.getAttributeValue(null, "stroke-width");
                    // The stroke width is in viewBox units, because the draw matrix scales strokes
                    // along with the outlines.
                    drawable.add(path, Paint.Style.STROKE, color(stroke), width == null ? 1 : number(width));
                }
            }
        }
        return drawable;
    }

    private static float number(String value) {
        // Strips a trailing run of lowercase letters or percent signs, so "2.5px" gives 2.5 and
        // "50%" gives 50.
        return value == null ? 0 : Float.parseFloat(value.replaceAll("[a-z%]+$", ""));
    }

    private static int color(String value) {
        String v = value.trim();
        // Short hex is doubled digit by digit: "#f80" becomes "#ff8800".
        if (v.matches("#[0-9a-fA-F]{3}")) {
            v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
        } else if (v.toLowerCase().startsWith("rgb")) {
            // Splits the text between the parentheses on spaces, commas or slashes, so both
            // "rgba(255,0,0,0.5)" and "rgb(255 0 0 / 50%)" give four parts.
            String[] c = v.substring(v.indexOf('(') + 1, v.lastIndexOf(')')).trim().split("[\\s,/]+");
            int[] rgb = new int[3];
            for (int i = 0; i < 3; i++) {
                float n = Float.parseFloat(c[i].replace("%", ""));
                // A percent channel is scaled to 0..255 and then clamped: 50% gives 127.5, which
                // rounds to 128.
                rgb[i] = Math.round(Math.max(0, Math.min(255, c[i].endsWith("%") ? n * 2.55f : n)));
            }
            float a = 1;
            if (c.length > 3) {
                float n = Float.parseFloat(c[3].replace("%", ""));
                // A percent alpha is divided by 100, and both forms are clamped to 0..1. An alpha
                // of 0.5 ends as round(127.5) = 128.
                a = Math.max(0, Math.min(1, c[3].endsWith("%") ? n / 100 : n));
            }
            return Color.argb(Math.round(a * 255), rgb[0], rgb[1], rgb[2]);
        }
        // Anything else goes to Color.parseColor, which throws IllegalArgumentException for a
        // string it does not know.
        return Color.parseColor(v);
    }

    static final class SvgDrawable extends Drawable {
        final RectF viewBox = new RectF();
        final List<Path> paths = new ArrayList<>();
        final List<Paint> paints = new ArrayList<>();
        /**
         * One matrix is reused for every draw and reset by setRectToRect each time.
         */
        final Matrix matrix = new Matrix();

        void add(Path path, Paint.Style style, int color, float width) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(style);
            paint.setColor(color);
            paint.setStrokeWidth(width);
            paths.add(path);
            paints.add(paint);
        }

        @Override
        public int getIntrinsicWidth() {
            // The float width is truncated, so a box 23.9 wide reports 23.
            return (int) viewBox.width();
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) viewBox.height();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // An empty box would give setRectToRect a zero-sized source, so nothing is drawn.
            if (viewBox.isEmpty()) {
                return;
            }
            // FILL scales x and y separately and also cancels the min-x and min-y offset. A 24 by
            // 24 box in bounds of 200 by 100 is stretched about 8.33 times across and 4.17 times
            // down.
            matrix.setRectToRect(viewBox, new RectF(getBounds()), Matrix.ScaleToFit.FILL);
            // restoreToCount below brings the canvas matrix back to what the caller had.
            int save = canvas.save();
            canvas.concat(matrix);
            for (int i = 0; i < paths.size(); i++) {
                canvas.drawPath(paths.get(i), paints.get(i));
            }
            canvas.restoreToCount(save);
        }

        @Override
        public void setAlpha(int alpha) {
            // Paint.setAlpha replaces the alpha of each paint's colour, so a path's own rgba alpha
            // is overwritten.
            for (Paint paint : paints) {
                paint.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            for (Paint paint : paints) {
                paint.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            // This is reported whatever the colours are, even when every paint is opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
