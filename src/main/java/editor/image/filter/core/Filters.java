package editor.image.filter.core;

/**
 * A 4 x 5 colour matrix (rows red, green, blue, alpha; columns r, g, b, a and an offset in 0..255)
 * that the adjustments are folded into.
 */
public class Filters {
    public final float[] matrix = new float[20];

    public Filters() {
        reset();
    }

    public void reset() {
        java.util.Arrays.fill(matrix, 0);
        matrix[0] = 1;
        matrix[6] = 1;
        matrix[12] = 1;
        matrix[18] = 1;
    }

    /**
     * Gives the skin a rosy tone: red is raised and green a little lowered by value (1 is the full
     * step, negative values take the tone back towards yellow-green).
     */
    public void adjustRosy(float value) {
        float[] rosy = new float[20];
        rosy[0] = 1 + 0.12f * value;
        rosy[4] = 6 * value;
        rosy[6] = 1 - 0.04f * value;
        rosy[12] = 1 + 0.02f * value;
        rosy[18] = 1;
        concat(rosy);
    }

    /** matrix = m applied after the current matrix. */
    private void concat(float[] m) {
        float[] out = new float[20];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 5; col++) {
                float v = 0;
                for (int k = 0; k < 4; k++) {
                    v += m[row * 5 + k] * matrix[k * 5 + col];
                }
                if (col == 4) {
                    v += m[row * 5 + 4];
                }
                out[row * 5 + col] = v;
            }
        }
        System.arraycopy(out, 0, matrix, 0, 20);
    }
}
