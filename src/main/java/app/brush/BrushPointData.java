/*
 * Mutable holder for a point's x and y, a width and an int index, all public fields.
 */
package app.brush;

public final class BrushPointData {
    public float x;
    public float y;
    public float width;
    public int index;


    public BrushPointData(float x, float y, float width, int index) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.index = index;
    }
}
