/*
 * Doodle layer settings in public fields; times default to 0 and no field is validated.
 */
package app.layout.model2;

public final class DoodleLayer extends LayerBase {
    public boolean erasable;
    public int doodleWidth;
    public int doodleHeight;
    public boolean smoothed;
    public int startTime = 0;
    public int endTime = 0;

    public DoodleLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
