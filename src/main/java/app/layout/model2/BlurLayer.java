/*
 * Blur layer settings held in mutable fields; startTime and endTime start at 0, and nothing here
 * checks their order.
 */
package app.layout.model2;

public final class BlurLayer extends LayerBase {
    public int blurWidth;
    public int blurHeight;
    public boolean blurEnabled;
    public boolean blurAnimated;
    public boolean blurRadiusMode;
    public int startTime = 0;
    public int endTime = 0;

    public BlurLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
