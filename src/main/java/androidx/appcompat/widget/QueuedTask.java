package androidx.appcompat.widget;

import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;

/**
 * The app's own merged helper: a task queued on a handler or an executor, chosen by mode. Mode 4: a
 * media grid leaves its selection mode (the selection is cleared, the screens are told and back no
 * longer goes to the selection).
 */
public final class QueuedTask implements Runnable {
    private final Object target;
    private final int mode;

    public QueuedTask(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 4) {
            BaseMediaFragment fragment = (BaseMediaFragment) target;
            fragment.clearSelection();
            fragment.notifySelectMode(false);
            fragment.getBackPressedCallback().setEnabled(false);
        }
    }
}
