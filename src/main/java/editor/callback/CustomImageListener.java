package editor.callback;

/**
 * Told whether the background now is a picture of the user's own.
 */
public interface CustomImageListener {
    void onCustomImageSelected(boolean selected);
}
