package listener;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * kind picks the click action, and target is cast to match it: 0 closes the target activity, 6 is
 * the picker grid's add-more row (its adapter asks for access to more pictures), 4 closes the target
 * dialog.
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
        if (kind == 0) {
            ((Activity) target).finish();
        } else if (kind == 6) {
            kotlin.jvm.functions.Function0<kotlin.Unit> callback = ((gallery.select.BaseMediaAdapter) target).getCallback();
            if (callback != null) {
                callback.invoke();
            }
        } else if (kind == 4) {
            ((Dialog) target).dismiss();
        }
    }
}
