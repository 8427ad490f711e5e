/*
 * Sets a window's navigation bar divider to a fixed color. Window.setNavigationBarDividerColor
 * exists only from API 28.
 */
package app.dialog;

import android.view.Window;

public final class DialogWindowHelper {
    public static void applyDividerColor(Window window) {
        window.setNavigationBarDividerColor(-15461096);
    }
}
