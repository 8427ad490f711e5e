/*
 * Sets the window's navigation bar divider color to black; setNavigationBarDividerColor needs API
 * level 28 or later.
 */
package melrivan;

import android.graphics.Color;
import android.view.Window;

public final class WindowStyler {
    public static void hideNavigationBarDivider(Window window) {
        window.setNavigationBarDividerColor(Color.BLACK);
    }
}
