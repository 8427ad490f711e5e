/*
 * Window-insets callback for the settings screen that reads the bottom inset and, where present,
 * the navigation bar height, then passes the insets it received back unchanged.
 */
package app.editor.listeners;

import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;

public final class NavBarInsetsListener implements View.OnApplyWindowInsetsListener {
    public final EditorSettingActivity activity;

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        AppCompatActivity appCompatActivity = this.activity;
        int flags = EditorSettingActivity.defaultFlags;
        if (insets != null) {
            // Inset and navigation bar sizes are queried but not applied
            insets.getSystemWindowInsetBottom();
            // getIdentifier returns 0 when no such resource exists, so the height lookup runs only
            // when the platform defines config_showNavigationBar; it tests the resource's
            // presence, not its true or false value.
            if (appCompatActivity.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
                int identifier = appCompatActivity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                appCompatActivity.getResources().getDimensionPixelSize(identifier);
            }
        }
        // Insets go back exactly as received, so views further down still see the full
        // system-window insets.
        return insets;
    }

    public NavBarInsetsListener(EditorSettingActivity activity) {
        this.activity = activity;
    }
}
