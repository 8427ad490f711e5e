/*
 * Handles the custom dialog's negative button by delegating to the builder's positiveListener when
 * one is set, and otherwise just dismissing the dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import kotlin.jvm.internal.Intrinsics;

public final class NegativeButtonListener implements View.OnClickListener {
    public NegativeButtonListener(AlertDialogBuilder owner, final AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AlertDialogBuilder builder = this.owner;
        final AppCompatDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(builder, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        DialogInterface.OnClickListener listener = builder.positiveListener;
        // When a listener is present the dialog stays open unless that listener dismisses it.
        if (listener != null) {
            // -2 is DialogInterface.BUTTON_NEGATIVE, so the shared listener can tell which button
            // fired.
            int whichButton = -2;
            listener.onClick(dialog, whichButton);
        } else {
            dialog.dismiss();
        }
    }
    public final AlertDialogBuilder owner;
    public final AlertDialog dialog;
}
