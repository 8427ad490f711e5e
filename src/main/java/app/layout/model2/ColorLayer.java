package app.layout.model2;

/**
 * Color layer; colorTitle is a plain string, not parsed or checked here.
 */
public final class ColorLayer extends LayerBase {
    public String colorName;
    public String colorTitle;
    public String colorCodec;
    public int colorWidth;
    public int colorHeight;
    public boolean gradient;

    public ColorLayer(long timestamp, String name, String type) {
        super(timestamp, name, type);
    }
}
