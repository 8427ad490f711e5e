/*
 * Closes the dialog and reports a cancel to the ProgressFragment's finishListener. Unlike
 * ProgressDismissListener, it does not call cancelAndExit.
 */
package app.dialog;

import android.content.DialogInterface;

import com.fenvaro.media.cv.ai.set.ui.ProgressFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressCancelListener implements DialogInterface.OnClickListener {
    public ProgressCancelListener(ProgressFragment progressFragment) {
        this.fragment = progressFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ProgressFragment progressFragment = this.fragment;
        int defaultCode = ProgressFragment.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(progressFragment, "this$0");
        dialogInterface.dismiss();
        ResultCallback finishListener = progressFragment.finishListener;
        // With no finishListener set, the dismissal is the click's only effect.
        if (finishListener != null) {
            finishListener.onCancel();
        }
    }
    public final ProgressFragment fragment;
}
