/*
 * Dialog button listener that dismisses the dialog and then finishes the held activity; the
 * activity must be a FragmentActivity, or the cast throws ClassCastException.
 */
package app.glide;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity act = this.activity;
        dialog.dismiss();
        ((FragmentActivity) act).finish();
    }
}
