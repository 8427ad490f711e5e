/*
 * One sticker's order, label, size, angle and locked and visible flags; both flags start false.
 */
package app.filter;

public final class StickerState {
    public int order;
    public String label;
    public int width;
    public int height;
    public int angle;
    public boolean locked = false;
    public boolean visible = false;
}
