package modules.features.imaging.model;

/**
 * What the standalone crop screen has chosen besides the crop rectangle: how the picture is
 * mirrored. The mirror button steps NONE, VERTICAL, HORIZONTAL.
 */
public final class CropState {
    public enum Mirror {
        NONE,
        HORIZONTAL,
        VERTICAL
    }

    public Mirror mirror = Mirror.NONE;
}
