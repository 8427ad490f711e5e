package app.invalidation;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.gallery.dialog.InputDialog;

/**
 * A task posted after a view took the focus; kind picks the target: 2 opens the soft keyboard on
 * an input dialog's text field.
 */
public final class DelayedFocusTask implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedFocusTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            InputDialog dialog = (InputDialog) target;
            InputMethodManager manager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(dialog.getInputView(), InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
