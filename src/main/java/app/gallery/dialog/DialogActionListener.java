package app.gallery.dialog;

import android.view.View;

/**
 * The confirm dialog's buttons; kind picks the action: 0 confirms (the dialog's callback runs
 * before the dialog is cancelled), 1 cancels.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final int kind;

    public DialogActionListener(ConfirmDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            dialog.onConfirm();
        }
        dialog.cancel();
    }
}
