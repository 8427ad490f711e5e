package app.modules.promotion.dialog;

import android.view.View;
import android.widget.FrameLayout;

import lib.common.android.base.game.callback.GameDialogCallback;

import net.fenvaro.android.xmlparser.widget.dialog.CommonDialog;

/**
 * The game exit dialog's buttons: the shared page leaves the dialog, the dialog closes, and the
 * callback hears the tapped button's id.
 */
public final class GameDialogClickListener implements View.OnClickListener {
    public final FrameLayout container;
    public final CommonDialog dialog;
    public final GameDialogCallback callback;

    public GameDialogClickListener(FrameLayout container, CommonDialog dialog, GameDialogCallback callback) {
        this.container = container;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        container.removeAllViews();
        dialog.dismissAllowingStateLoss();
        if (callback != null) {
            callback.onResult(view.getId());
        }
    }
}
