/*
 * Closes the dialog and then calls cancelAndExit on the ProgressFragment, the same steps as
 * ConfirmDialogListener with kind 0.
 */
package app.dialog;

import android.content.DialogInterface;

import com.fenvaro.media.cv.ai.set.ui.ProgressFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressDismissListener implements DialogInterface.OnClickListener {
    public ProgressDismissListener(ProgressFragment progressFragment) {
        this.fragment = progressFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ProgressFragment progressFragment = this.fragment;
        int defaultCode = ProgressFragment.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(progressFragment, "this$0");
        // The dismiss comes first, so the dialog is already closing when cancelAndExit runs.
        dialogInterface.dismiss();
        progressFragment.cancelAndExit();
    }
    public final ProgressFragment fragment;
}
