/*
 * Runnable that, when run, switches the control bar's mDeleteView on or off according to a flag
 * stored at construction.
 */
package app.gallery.ui2;

import android.view.View;

import com.fenvaro.photos.gallery.common.lib.widget.SelectBottomControlBar;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteViewEnabledRunnable implements Runnable {
    public final SelectBottomControlBar $controlBar;
    /**
     * run applies the opposite of this value, so the delete view is enabled only when the flag is
     * false.
     */
    public final boolean $enabled;

    public DeleteViewEnabledRunnable(SelectBottomControlBar selectBottomControlBar, boolean enabled) {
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
        // Running this before the control bar assigns mDeleteView throws
        // UninitializedPropertyAccessException instead of doing nothing.
        if (view != null) {
            view.setEnabled(!enabled);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mDeleteView");
            throw null;
        }
    }
}
