package e.f.g.b;

import android.view.View;

import com.fenvaro.promotiongame.ui.GameListActivity;

/** A game starts (isShow false) or ends: the toolbar and the banner give the game the whole screen. */
public final class ShowStateChangedTask implements Runnable {
    public final GameListActivity activity;
    public final boolean isShow;

    public ShowStateChangedTask(GameListActivity activity, boolean isShow) {
        this.activity = activity;
        this.isShow = isShow;
    }

    @Override
    public void run() {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        activity.toolbar.setVisibility(visibility);
        activity.adLayout.setVisibility(visibility);
    }
}
