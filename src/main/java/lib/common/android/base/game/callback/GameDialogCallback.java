package lib.common.android.base.game.callback;

/** Told which button of a game dialog was tapped: the result is the button's view id. */
public interface GameDialogCallback {
    void onResult(Object result);
}
