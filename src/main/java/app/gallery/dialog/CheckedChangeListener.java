/*
 * Forwards each checked-state change of a compound button to its DeleteConfirmDialog's setChecked,
 * so the dialog mirrors the toggle; the owner is fixed at construction and checked non-null on
 * every change.
 */
package app.gallery.dialog;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final DeleteConfirmDialog owner;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeleteConfirmDialog owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.setChecked(isChecked);
    }

    public CheckedChangeListener(DeleteConfirmDialog owner) {
        this.owner = owner;
    }
}
