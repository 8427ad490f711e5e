/*
 * Mask layer settings; the flags start false and the times start at 0, with no checks applied.
 */
package app.layout.model2;

public final class MaskLayer extends LayerBase {
    public int maskWidth;
    public int maskHeight;
    public boolean inverted;
    public boolean feathered;
    public int startTime = 0;
    public int endTime = 0;

    public MaskLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
