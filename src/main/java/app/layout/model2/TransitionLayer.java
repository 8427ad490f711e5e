package app.layout.model2;

/**
 * Transition layer data; transitionCount starts at 0 and transitionSmooth at false, duration and
 * start are longs, and the constructor sets only the LayerBase fields.
 */
public final class TransitionLayer extends LayerBase {
    public String transitionPath;
    public int transitionCount = 0;
    public String transitionCodec;
    public String transitionTitle;
    public int transitionType;
    public String transitionName;
    public long transitionDuration;
    public long transitionStart;
    public boolean transitionReversed;
    public int transitionIndex;
    public String transitionLabel;
    public boolean transitionSmooth = false;

    public TransitionLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
