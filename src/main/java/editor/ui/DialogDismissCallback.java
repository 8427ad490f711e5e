package editor.ui;

public final class DialogDismissCallback implements ConfirmDialog.ConfirmDialogListener {
    public final ExitConfirmFragment owner;
    public final ConfirmDialog dialog;

    public DialogDismissCallback(ExitConfirmFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        // Runs the exit before dismissing the dialog.
        this.owner.confirmExit();
        this.dialog.dismiss();
    }
}
