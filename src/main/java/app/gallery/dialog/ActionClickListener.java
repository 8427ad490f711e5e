/*
 * Dispatches a click to one of two targets chosen by an integer code: 0 treats the target as a
 * MessageDialog, runs its confirm action and then cancels it; any other code treats it as a
 * ForgotPinActivity and finishes it.
 */
package app.gallery.dialog;

import android.view.View;

import com.fenvaro.pinview.ForgotPinActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                // The target must match the type code, or this cast throws ClassCastException.
                MessageDialog owner = (MessageDialog) this.target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.onConfirm();
                owner.cancel();
                break;
            default:
                ForgotPinActivity activity = (ForgotPinActivity) this.target;
                int ignored = ForgotPinActivity.INIT_FLAG;
                activity.finish();
        }

    }

    public ActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
