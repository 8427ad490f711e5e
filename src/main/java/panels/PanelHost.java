package panels;

/**
 * The activity that shows the editor's panels.
 */
public interface PanelHost {
}
