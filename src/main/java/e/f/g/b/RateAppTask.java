package e.f.g.b;

import com.fenvaro.promotiongame.ui.GameListActivity;

import appdata.AppDataHelper;

/** The game center page asks the user to rate the app: its store page opens. */
public final class RateAppTask implements Runnable {
    public final GameListActivity activity;

    public RateAppTask(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppDataHelper.rateApp(activity);
    }
}
