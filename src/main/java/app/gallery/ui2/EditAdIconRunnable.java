/*
 * Runnable that, when run, shows or hides the control bar's edit icon returned by getMEditAdIcon,
 * using a visibility flag captured at construction.
 */
package app.gallery.ui2;

import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar;

import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar;

import kotlin.jvm.internal.Intrinsics;

public final class EditAdIconRunnable implements Runnable {
    public final GalleryDetailBottomControlBar $controlBar;
    public final boolean $visible;

    public EditAdIconRunnable(GalleryDetailBottomControlBar controlBar, boolean visible) {
        this.$controlBar = controlBar;
        this.$visible = visible;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DetailBottomControlBar detailBottomControlBar = this.$controlBar;
        boolean visible = this.$visible;
        int initMarker = GalleryDetailBottomControlBar.classInitMarker;
        Intrinsics.checkNotNullParameter(detailBottomControlBar, "this$0");
        // 0 and 8 are View.VISIBLE and View.GONE. When the flag is false, the icon is hidden and
        // also gives up its layout space.
        detailBottomControlBar.getMEditAdIcon().setVisibility(visible ? 0 : 8);
    }
}
