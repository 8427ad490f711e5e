/*
 * Mutable integer x/y pair; the no-argument constructor leaves both at 0.
 */
package app.filter;

public final class Point2D {
    public int x;
    public int y;

    public Point2D() {
    }

    public Point2D(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
