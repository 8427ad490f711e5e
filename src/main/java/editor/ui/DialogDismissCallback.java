/*
 * Discard callback for a cancel dialog: finishes editing in the owning TuneFragment first, then
 * dismisses the dialog.
 */
package editor.ui;

public final class DialogDismissCallback implements CancelOperateDialog.DiscardListener {
    public final TuneFragment owner;
    public final CancelOperateDialog dialog;

    public DialogDismissCallback(TuneFragment owner, CancelOperateDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onDiscard() {
        this.owner.finishEditing();
        this.dialog.dismiss();
    }
}
