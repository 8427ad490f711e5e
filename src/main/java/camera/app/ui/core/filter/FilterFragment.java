package camera.app.ui.core.filter;

import androidx.fragment.app.DialogFragment;

/**
 * The camera's filter panel, which the editor-tools part brings in (its filter list is
 * editor.ui.FxFilterFragment). Until then the camera's filter button stays hidden and this panel
 * is an empty one, opened at the arguments FIRST_LEVEL_SELECTED_POSITION and
 * SECOND_LEVEL_SELECTED_POSITION.
 */
public class FilterFragment extends DialogFragment {
}
