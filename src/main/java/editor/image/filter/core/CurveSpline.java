package editor.image.filter.core;

import spline.ControlPoint;
import spline.Spline;

/**
 * A natural cubic spline through count points (x, y), x rising in 0..1.
 */
public class CurveSpline {
    public final double[][] points;

    public CurveSpline(int count) {
        points = new double[count][2];
    }

    /**
     * count samples at evenly spaced x from 0 to 1, each {x, y}; y is clamped to 0..1.
     */
    public float[][] sample(int count) {
        int n = points.length;
        ControlPoint[] knots = new ControlPoint[n];
        for (int i = 0; i < n; i++) {
            knots[i] = new ControlPoint((float) points[i][0], (float) points[i][1]);
        }
        double[] m = Spline.Companion.secondDerivatives(knots);
        float[][] out = new float[count][2];
        int seg = 0;
        for (int s = 0; s < count; s++) {
            double x = count == 1 ? 0 : s / (double) (count - 1);
            while (seg < n - 2 && x > points[seg + 1][0]) {
                seg++;
            }
            double x0 = points[seg][0];
            double x1 = points[seg + 1][0];
            double h = x1 - x0;
            double t = h == 0 ? 0 : (x - x0) / h;
            double u = 1 - t;
            double y = u * points[seg][1] + t * points[seg + 1][1]
                    + h * h / 6 * ((u * u * u - u) * m[seg] + (t * t * t - t) * m[seg + 1]);
            out[s][0] = (float) x;
            out[s][1] = (float) Math.max(0, Math.min(1, y));
        }
        return out;
    }
}
