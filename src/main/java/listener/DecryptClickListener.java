package listener;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A toolbar's navigation click; kind picks what the target does: 0 is the album screen's back
 * (through the activity's back handling, so a select mode ends first); 4 is the camera viewer's back
 * (its fragment's activity).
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
        } else if (kind == 4) {
            ((Fragment) target).requireActivity().onBackPressed();
        }
    }
}
