package editor.callback;

/**
 * A screen of the editor that its activity keeps as the receiver of its actions (the save screen).
 */
public interface ActionListener {
}
