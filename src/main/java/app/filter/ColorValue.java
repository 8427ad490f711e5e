/*
 * Mutable holder for a color as three float channels, with no alpha.
 */
package app.filter;

public final class ColorValue {
    public float red;
    public float green;
    public float blue;
}
