/*
 * Turns a stream of brush points into quadratic curve segments. Each setShiftPoints call shifts
 * the four slots so the segment runs from the previous midpoint to the new midpoint, bent toward
 * the previous raw point, and getPoint samples that segment.
 */
package app.brush;

import com.fenvaro.lib.photos.editor.model.BrushPoint;


/**
 * Holder with four untyped slots for the brush curve points.
 */
public final class CurveSession {
    /**
     * The instance methods cast every slot to BrushPoint, so storing any other type makes them
     * throw ClassCastException.
     */
    public Object endPoint;
    public Object controlPoint;
    public Object currentPoint;
    public Object startPoint;

    public CurveSession() {
        endPoint = new BrushPoint();
        controlPoint = new BrushPoint();
        currentPoint = new BrushPoint();
        startPoint = new BrushPoint();
    }

    public static float midpoint(float a, float b) {
        return (float) ((a + b) / 2.0);
    }

    /**
     * Start and end take the old control and current before those are overwritten. Control then
     * becomes the midpoint of old current and new point, e.g. x 10 and 20 give 15.
     */
    public void setShiftPoints(BrushPoint brushPoint) {
        float x = brushPoint.x;
        float y = brushPoint.y;
        float width = brushPoint.width;
        ((BrushPoint) this.startPoint).set((BrushPoint) this.controlPoint);
        ((BrushPoint) this.endPoint).set((BrushPoint) this.currentPoint);
        ((BrushPoint) this.controlPoint).set(midpoint(((BrushPoint) this.currentPoint).x, x),
                midpoint(((BrushPoint) this.currentPoint).y, y),
                midpoint(((BrushPoint) this.currentPoint).width, width));
        ((BrushPoint) this.currentPoint).set(x, y, width);
    }

    /** Point on the quadratic curve at position t. */
    public BrushPoint getPoint(double t) {
        BrushPoint p0 = (BrushPoint) startPoint;
        BrushPoint p1 = (BrushPoint) endPoint;
        BrushPoint p2 = (BrushPoint) controlPoint;
        // Expanded quadratic Bezier p0 + 2t(p1−p0) + t²(p0−2p1+p2) with endPoint as the bend, so
        // t=0 yields startPoint and t=1 controlPoint. E.g. x of 0, 10, 20 at t=0.5 gives 10.
        float xT = (float) (((double) p1.x - p0.x) * 2D * t + (p2.x - p1.x * 2D + p0.x) * t * t + p0.x);
        float yT = (float) (((double) p1.y - p0.y) * 2D * t + (p2.y - p1.y * 2D + p0.y) * t * t + p0.y);
        // Width ignores endPoint and runs linearly from startPoint to controlPoint.
        float widthT = (float) ((p2.width - (double) p0.width) * t + p0.width);
        BrushPoint brushPoint = new BrushPoint();
        brushPoint.set(xT, yT, widthT);
        return brushPoint;
    }
}
