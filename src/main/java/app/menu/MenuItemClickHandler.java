package app.menu;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailFragment;

/** A pop-up menu's item click, handed to its owner; kind 3: the camera viewer's more menu. */
public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    public final Object owner;
    public final int kind;

    public MenuItemClickHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (kind == 3) {
            CameraSimpleDetailFragment.handleMenuItemClick((CameraSimpleDetailFragment) owner, item);
            return true;
        }
        return false;
    }
}
