package navigation;

import android.view.View;

import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity;

/**
 * The app's own merged navigation click handler: type 1 is the file manager home's toolbar
 * navigation (back) button.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public NavigationClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        if (type == 1) {
            ((LibFileManagerHomeActivity) target).onBackPressed();
        }
    }
}
