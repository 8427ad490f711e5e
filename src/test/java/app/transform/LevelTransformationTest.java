package app.transform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelTransformationTest {
    /** A box blur across a row takes the mean of the neighbours, clamped at the ends. */
    @Test
    public void blurAveragesNeighboursWithinRadius() {
        int white = 0xFFFFFFFF, black = 0xFF000000;
        int[] in = {black, black, white, black, black};
        int[] out = new int[5];
        LevelTransformation.boxBlur(in, out, 5, 1, 1, true);
        assertEquals(0xFF000000, out[0]);
        assertEquals(0xFF555555, out[1]);
        assertEquals(0xFF555555, out[2]);
        assertEquals(0xFF000000, out[4]);
    }
}
