/*
 * Runnable that, when run, sets whether the control bar's mDeleteView accepts input, based on a
 * flag fixed at construction.
 */
package app.gallery.ui2;

import android.view.View;

import com.fenvaro.photos.gallery.common.lib.widget.SelectBottomControlBar;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteViewEnabledAltRunnable implements Runnable {
    public final SelectBottomControlBar $controlBar;
    /**
     * Used negated: passing true leaves mDeleteView disabled, and passing false leaves it enabled.
     */
    public final boolean $enabled;

    public DeleteViewEnabledAltRunnable(SelectBottomControlBar selectBottomControlBar, boolean enabled) {
        this.$controlBar = selectBottomControlBar;
        this.$enabled = enabled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SelectBottomControlBar selectBottomControlBar = this.$controlBar;
        boolean enabled = this.$enabled;
        int initMarker = SelectBottomControlBar.classInitMarker;
        Intrinsics.checkNotNullParameter(selectBottomControlBar, "this$0");
        View view = selectBottomControlBar.mDeleteView;
        // If mDeleteView is still null when this runs, UninitializedPropertyAccessException is
        // thrown. The control bar must have created that view before this is posted or run.
        if (view != null) {
            view.setEnabled(!enabled);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mDeleteView");
            throw null;
        }
    }
}
