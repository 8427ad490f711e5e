package editor.callback;

/**
 * The editor's callback object as the free background panel holds it.
 */
public interface EditorListener {
}
