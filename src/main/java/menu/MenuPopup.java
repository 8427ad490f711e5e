/*
 * Contract for a menu popup that can be shown, refreshed and dismissed, exposing its ListView.
 */
package menu;

import android.widget.ListView;

public interface MenuPopup {

    void dismiss();

    ListView getListView();

    boolean isShowing();

    void refresh();
}
