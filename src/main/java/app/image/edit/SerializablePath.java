/*
 * Android Path that also keeps a text log of the drawing calls made on it, so a shape can be
 * written to JSON and rebuilt later. Each overridden drawing method first forwards to Path and
 * then appends a command letter and its float values to commands, and reset clears both. serialize
 * writes that text under the key held in source. deSerialize resets the path and replays the text
 * through the same overrides, which rebuilds commands as they run. drawArc builds an elliptical
 * arc from cubicTo calls, so arcs are logged as 'C' commands rather than as arcs.
 */
package app.image.edit;

import android.graphics.Path;
import android.util.Log;

public final class SerializablePath extends Path {

    /**
     * Commands are written back to back with no separator, for example moveTo(1, 2) then lineTo(3,
     * 4) gives "M1.0,2.0L3.0,4.0".
     */
    public final StringBuilder commands = new StringBuilder();

    /**
     * Key under which serialize writes the commands and deSerialize reads them.
     */
    public String source;

    // Approximates an elliptical arc from (x0, y0) to (x1, y1) with cubic Bezier segments.
    public static void drawArc(SerializablePath path, float x0, float y0, float x1, float y1, float a, float b, float theta, boolean isMoreThanHalf, boolean isPositiveArc) {
        // theta, in degrees, is the rotation of the ellipse axes.
        double thetaRad = Math.toRadians(theta);
        double cosTheta = Math.cos(thetaRad);
        double sinTheta = Math.sin(thetaRad);
        double startX = x0;
        double startY = y0;
        double radiusX = a;
        // Each endpoint is rotated by -theta and divided by the radii, which turns the ellipse
        // into a unit circle so the centre can be found with circle geometry.
        double x0p = (startY * sinTheta + startX * cosTheta) / radiusX;
        double radiusY = b;
        double y0p = (startY * cosTheta + -x0 * sinTheta) / radiusY;
        double endY = y1;
        double x1p = (endY * sinTheta + x1 * cosTheta) / radiusX;
        double y1p = (endY * cosTheta + -x1 * sinTheta) / radiusY;
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double midX = (x0p + x1p) / 2.0d;
        double midY = (y0p + y1p) / 2.0d;
        // Squared chord length in unit-circle space; zero means both ends are the same point, and
        // nothing is drawn.
        double distanceSq = dy * dy + dx * dx;
        if (distanceSq == 0.0d) {
            Log.w("SerializablePath", " Points are coincident");
            return;
        }
        // 1/d² - 1/4 equals (h/d)², where h is the distance from the chord midpoint to the centre
        // on a unit circle (h² = 1 - d²/4); it is negative when the chord is longer than the
        // diameter 2.
        double disc = 1.0d / distanceSq - 0.25d;
        if (disc < 0.0d) {
            Log.w("SerializablePath", "Points are too far apart " + distanceSq);
            // Both radii grow so the chord becomes just under 2 units: distanceSq 5 gives adjust ≈
            // 1.118, and the retry sees a chord of 1.99999, so disc is slightly positive.
            float adjust = (float) (Math.sqrt(distanceSq) / 1.99999d);
            drawArc(path, x0, y0, x1, y1, a * adjust, b * adjust, theta, isMoreThanHalf, isPositiveArc);
            return;
        }
        double s = Math.sqrt(disc);
        // Turned a quarter turn, (dx, dy)·s is the offset of length h from the midpoint to the
        // centre, at right angles to the chord.
        double sdx = dx * s;
        double sdy = s * dy;
        double centerXp;
        double centerYp;
        // There are two possible centres, one on each side of the chord; equal flags pick one side
        // and differing flags pick the other.
        if (isMoreThanHalf == isPositiveArc) {
            centerXp = midX - sdy;
            centerYp = midY + sdx;
        } else {
            centerXp = midX + sdy;
            centerYp = midY - sdx;
        }
        double eta0 = Math.atan2(y0p - centerYp, x0p - centerXp);
        double sweep = Math.atan2(y1p - centerYp, x1p - centerXp) - eta0;
        // Forces the sign of the sweep to match the requested direction; for example -π/2 with
        // isPositiveArc set becomes 3π/2.
        if (isPositiveArc != sweep >= 0.0d) {
            if (sweep > 0.0d) {
                sweep -= 6.283185307179586d;
            } else {
                sweep += 6.283185307179586d;
            }
        }
        // Scales by the radii and then rotates by +theta, which undoes the normalisation.
        double scaledCenterX = centerXp * radiusX;
        double scaledCenterY = centerYp * radiusY;
        double centerX = scaledCenterX * cosTheta - scaledCenterY * sinTheta;
        double centerY = scaledCenterY * cosTheta + scaledCenterX * sinTheta;
        // Each cubic covers at most π/4; a sweep of 3π/2 gives 6 segments.
        int segments = (int) Math.ceil(Math.abs(sweep * 4.0d / 3.141592653589793d));
        double cosT = Math.cos(thetaRad);
        double sinT = Math.sin(thetaRad);
        double cosEta1 = Math.cos(eta0);
        double sinEta1 = Math.sin(eta0);
        double negRadiusX = -radiusX;
        double negRadiusXCos = negRadiusX * cosT;
        double radiusYSin = radiusY * sinT;
        // Derivative of the ellipse point with respect to the angle at eta0; it sets the direction
        // of the first control point.
        double ep1x = negRadiusXCos * sinEta1 - radiusYSin * cosEta1;
        double negRadiusXSin = negRadiusX * sinT;
        double radiusYCos = radiusY * cosT;
        double ep1y = cosEta1 * radiusYCos + sinEta1 * negRadiusXSin;
        double anglePerSegment = sweep / segments;
        int i = 0;
        while (i < segments) {
            double eta2 = eta0 + anglePerSegment;
            double sinEta2 = Math.sin(eta2);
            double cosEta2 = Math.cos(eta2);
            double e2x = radiusX * cosT * cosEta2 + centerX - radiusYSin * sinEta2;
            double e2y = radiusYCos * sinEta2 + (radiusX * sinT * cosEta2 + centerY);
            double ep2x = negRadiusXCos * sinEta2 - radiusYSin * cosEta2;
            double ep2y = cosEta2 * radiusYCos + sinEta2 * negRadiusXSin;
            double delta = eta2 - eta0;
            double tanDiff2 = Math.tan(delta / 2.0d);
            double sinDelta = Math.sin(delta);
            // Control-arm length for a cubic spanning angle delta; the control points sit at start
            // + alpha·tangent and end - alpha·tangent.
            double alpha = (Math.sqrt(tanDiff2 * 3.0d * tanDiff2 + 4.0d) - 1.0d) * sinDelta / 3.0d;
            // This zero-length relative line is also logged, as "l0.0,0.0", before each curve.
            path.rLineTo(0.0f, 0.0f);
            // cubicTo starts at the path's current point, so the caller must have placed the path
            // at (x0, y0); the stored start point positions only the first control point.
            path.cubicTo((float) (ep1x * alpha + startX), (float) (ep1y * alpha + startY), (float) (e2x - alpha * ep2x), (float) (e2y - alpha * ep2y), (float) e2x, (float) e2y);
            i++;
            // The end point and tangent of this segment become the start of the next one.
            eta0 = eta2;
            ep1y = ep2y;
            ep1x = ep2x;
            startX = e2x;
            startY = e2y;
        }
    }

    @Override
    public final void close() {
        super.close();
        // 'Z' carries no numbers, and deSerialize hands it an empty array.
        this.commands.append('Z');
    }

    @Override
    public final void cubicTo(float f, float g, float h, float b, float c, float a2) {
        super.cubicTo(f, g, h, b, c, a2);
        // Upper-case letters mark absolute calls and lower-case letters relative ones, as in SVG
        // path data; the values are written with Float.toString.
        this.commands.append('C');
        this.commands.append(f);
        this.commands.append(',');
        this.commands.append(g);
        this.commands.append(',');
        this.commands.append(h);
        this.commands.append(',');
        this.commands.append(b);
        this.commands.append(',');
        this.commands.append(c);
        this.commands.append(',');
        this.commands.append(a2);
    }

    @Override
    public final void lineTo(float x, float y) {
        super.lineTo(x, y);
        this.commands.append('L');
        this.commands.append(x);
        this.commands.append(',');
        this.commands.append(y);
    }

    @Override
    public final void moveTo(float x, float y) {
        super.moveTo(x, y);
        this.commands.append('M');
        this.commands.append(x);
        this.commands.append(',');
        this.commands.append(y);
    }

    @Override
    public final void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);
        this.commands.append('Q');
        this.commands.append(x1);
        this.commands.append(',');
        this.commands.append(y1);
        this.commands.append(',');
        this.commands.append(x2);
        this.commands.append(',');
        this.commands.append(y2);
    }

    @Override
    public final void rCubicTo(float a2, float b, float c, float d, float e, float f) {
        super.rCubicTo(a2, b, c, d, e, f);
        this.commands.append('c');
        this.commands.append(a2);
        this.commands.append(',');
        this.commands.append(b);
        this.commands.append(',');
        this.commands.append(c);
        this.commands.append(',');
        this.commands.append(d);
        this.commands.append(',');
        this.commands.append(e);
        this.commands.append(',');
        this.commands.append(f);
    }

    @Override
    public final void rLineTo(float dx, float dy) {
        super.rLineTo(dx, dy);
        this.commands.append('l');
        this.commands.append(dx);
        this.commands.append(',');
        this.commands.append(dy);
    }

    @Override
    public final void rMoveTo(float dx, float dy) {
        super.rMoveTo(dx, dy);
        this.commands.append('m');
        this.commands.append(dx);
        this.commands.append(',');
        this.commands.append(dy);
    }

    @Override
    public final void rQuadTo(float dx1, float dy1, float dx2, float dy2) {
        super.rQuadTo(dx1, dy1, dx2, dy2);
        this.commands.append('q');
        this.commands.append(dx1);
        this.commands.append(',');
        this.commands.append(dy1);
        this.commands.append(',');
        this.commands.append(dx2);
        this.commands.append(',');
        this.commands.append(dy2);
    }

    @Override
    public final void reset() {
        super.reset();
        // Clearing the log together with the path keeps the two in step, and deSerialize relies on
        // this to replay into an empty log.
        int length = this.commands.length();
        if (length > 0) {
            this.commands.delete(0, length);
        }
    }

    /**
     * source is only stored; the path and commands both start empty.
     */
    public SerializablePath(String source) {
        this.source = source;
    }

    /** Writes the recorded commands under the path's name. */
    public final void serialize(android.util.JsonWriter writer) throws java.io.IOException {
        // The value is the whole command string, so the JSON holds one string per path.
        writer.name(this.source).value(this.commands.toString());
    }

    /** Replays the commands written under the path's name, in place of what the path holds. */
    public final Void deSerialize(com.alibaba.fastjson.JSONObject json, com.fenvaro.photos.imageprocs.PipeType type) {
        // A missing key gives null, and the path is then left empty by the reset below.
        String data = json.getString(this.source);
        reset();
        if (data == null) {
            return null;
        }
        int i = 0;
        while (i < data.length()) {
            char op = data.charAt(i++);
            int end = i;
            // Numbers run up to the next command letter; the 'E' in exponent form such as 1.0E-5
            // is not in this set, so such numbers stay whole.
            while (end < data.length() && "MmLlQqCcZ".indexOf(data.charAt(end)) < 0) {
                end++;
            }
            // Commands with no numbers, such as 'Z', get an empty array; Float.parseFloat throws
            // NumberFormatException on text that is not a number.
            String[] parts = end > i ? data.substring(i, end).split(",") : new String[0];
            float[] v = new float[parts.length];
            for (int k = 0; k < parts.length; k++) {
                v[k] = Float.parseFloat(parts[k]);
            }
            i = end;
            // A command with too few values throws ArrayIndexOutOfBoundsException, and a character
            // outside these cases is skipped along with its numbers.
            switch (op) {
                case 'M': moveTo(v[0], v[1]); break;
                case 'm': rMoveTo(v[0], v[1]); break;
                case 'L': lineTo(v[0], v[1]); break;
                case 'l': rLineTo(v[0], v[1]); break;
                case 'Q': quadTo(v[0], v[1], v[2], v[3]); break;
                case 'q': rQuadTo(v[0], v[1], v[2], v[3]); break;
                case 'C': cubicTo(v[0], v[1], v[2], v[3], v[4], v[5]); break;
                case 'c': rCubicTo(v[0], v[1], v[2], v[3], v[4], v[5]); break;
                case 'Z': close(); break;
                default: break;
            }
        }
        return null;
    }
}
