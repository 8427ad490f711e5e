package editor;

/**
 * A view drawn over the editor view that follows its size: the crop frame of the crop tool.
 */
public interface LayerOverlay {
}
