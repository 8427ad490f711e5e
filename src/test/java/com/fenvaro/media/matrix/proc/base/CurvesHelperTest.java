package com.fenvaro.media.matrix.proc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import spline.ControlPoint;
import spline.Spline;

/** The curves tool's lookup tables, built through the spline of its control points. */
public class CurvesHelperTest {
    private static int[] table(Spline curve) {
        int[] table = new int[256];
        CurvesHelper.Companion.buildLookupTable(table, curve);
        return table;
    }

    @Test
    public void resetCurveKeepsEveryLevel() {
        Spline curve = new Spline();
        curve.reset();
        assertTrue(curve.isOriginal());
        int[] t = table(curve);
        for (int i = 0; i < 256; i++) {
            // x / 256 * 255, truncated
            assertEquals(i * 255 / 256, t[i], 1);
        }
    }

    @Test
    public void curvePassesThroughItsPointsSmoothly() {
        Spline curve = new Spline();
        curve.reset();
        // y counts from the top: 0.25 is level 0.75
        assertEquals(1, curve.insertPoint(new ControlPoint(0.5f, 0.25f)));
        int[] t = table(curve);
        assertEquals(191, t[128], 1);
        assertEquals(0, t[0]);
        for (int i = 1; i < 256; i++) {
            assertTrue("levels keep rising at " + i, t[i] >= t[i - 1]);
        }
        // a natural spline bows above the two straight segments between the knots
        assertTrue(t[64] > 95);
    }
}
