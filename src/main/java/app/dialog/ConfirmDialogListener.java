/*
 * One dialog click listener covers two uses, chosen by kind. Kind 0 treats target as a
 * ProgressFragment, dismisses the dialog and calls cancelAndExit. Any other kind treats target as
 * b_2 and calls its c() before dismissing.
 */
package app.dialog;

import android.content.DialogInterface;

import com.fenvaro.media.cv.ai.set.ui.ProgressFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public ConfirmDialogListener(Object owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                // When kind is 0, target must be a ProgressFragment or this cast throws
                // ClassCastException.
                ProgressFragment progressFragment = (ProgressFragment) this.target;
                int defaultCode = ProgressFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(progressFragment, "this$0");
                dialogInterface.dismiss();
                progressFragment.cancelAndExit();
                break;
            }
            // Here c() runs before the dismiss, the reverse of the order in kind 0.
            default:
                ((com.google.android.play.core.appupdate.b_2) this.target).c();
                dialogInterface.dismiss();
        }
    }
    public final int kind;
    public final Object target;
}
