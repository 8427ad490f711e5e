package editor.listener;

/**
 * A panel that follows the canvas ratio (the multiple-collage panel).
 */
public interface AspectRatioListener {
}
