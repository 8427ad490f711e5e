/*
 * Filter layer settings; keyIndex starts at -1, while the time fields start at 0.
 */
package app.layout.model2;

public final class FilterLayer extends LayerBase {
    public String filterName;
    public boolean enabled;
    public boolean strength;
    public int startTime = 0;
    public int endTime = 0;
    public int keyIndex = -1;
    public int filterWidth;
    public int filterHeight;

    public FilterLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
