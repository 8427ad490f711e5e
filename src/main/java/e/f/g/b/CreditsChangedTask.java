/*
 * Carries the credit count from the bridge's creditsChanged call into the toolbar subtitle,
 * formatted with promotion_game_credits.
 */
package e.f.g.b;

import com.fenvaro.promotiongame.ui.GameListActivity;

import collage.photocollage.editor.collagemaker.R;

/** The game center page's credits changed: the toolbar shows them. */
public final class CreditsChangedTask implements Runnable {
    public final GameListActivity activity;
    public final int credits;

    public CreditsChangedTask(GameListActivity activity, int credits) {
        this.activity = activity;
        this.credits = credits;
    }

    @Override
    public void run() {
        // With no action bar set, the count is simply not shown.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setSubtitle(activity.getString(R.string.promotion_game_credits, credits));
        }
    }
}
