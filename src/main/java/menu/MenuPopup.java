package menu;

import androidx.appcompat.widget.i0_2;

/**
 * Contract for a menu popup that callers can query, refresh and dismiss.
 */
public interface MenuPopup {

    void dismiss();

    i0_2 getListView();

    boolean isShowing();

    void refresh();
}
