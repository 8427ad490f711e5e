package editor.callback;

/**
 * The editor activity, as the layers hold it.
 */
public interface ActivityCallback {
}
