/*
 * Keyframe timing held as long values; unlike the other concrete layer classes, this one is not
 * final.
 */
package app.layout.model2;

public class KeyframeLayer extends LayerBase {
    public long keyframeStart;
    public long keyframeEnd;
    public long keyframeStep;
    public boolean keyframeLinear;
    public int keyframeCount;

    public KeyframeLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
