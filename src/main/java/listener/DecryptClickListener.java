package listener;

import android.app.Activity;
import android.view.View;

/**
 * A toolbar's navigation click; kind picks what the target does: 0 is the album screen's back
 * (through the activity's back handling, so a select mode ends first).
 */
public final class DecryptClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DecryptClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            ((Activity) target).onBackPressed();
        }
    }
}
