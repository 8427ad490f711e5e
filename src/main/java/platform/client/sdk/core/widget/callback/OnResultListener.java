package platform.client.sdk.core.widget.callback;

import lib.common.android.base.game.callback.GameDialogCallback;

/** A dialog's result listener: the game dialogs hand it the tapped button's id. */
public interface OnResultListener extends GameDialogCallback {
}
