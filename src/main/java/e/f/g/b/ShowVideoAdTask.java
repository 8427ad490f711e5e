package e.f.g.b;

import com.fenvaro.promotiongame.ui.GameListActivity;

/**
 * The game center page asks for a rewarded video: a loaded one shows, and its listener tells the
 * page whether the reward was earned; without one the page hears at once that it was not.
 */
public final class ShowVideoAdTask implements Runnable {
    public final GameListActivity activity;

    public ShowVideoAdTask(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.rewardedAd != null) {
            activity.rewardedAd.show(activity, activity.videoAdListener);
        } else {
            activity.videoAdListener.onRewardedAdClosed();
        }
    }
}
