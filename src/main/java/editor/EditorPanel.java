package editor;

/**
 * A tool panel that paints on the single picture (focus blur, skin smoothing): the image layer
 * tells it when the painted path has changed.
 */
public interface EditorPanel {
    void onPathChanged();
}
