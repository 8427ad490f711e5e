package app.gallery.click;

import android.app.Dialog;
import android.view.View;

/**
 * kind picks the click action and the target's type: 7 is a dialog's cancel button.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 7) {
            ((Dialog) target).cancel();
        }
    }
}
