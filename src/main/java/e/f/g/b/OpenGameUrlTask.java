package e.f.g.b;

import android.app.Activity;
import android.content.Intent;

import com.fenvaro.promotiongame.ui.GameActivity;
import com.fenvaro.promotiongame.ui.GameListActivity;
import com.fenvaro.promotiongame.vo.Game;

/**
 * The game center page opens a game's link: the game plays in GameActivity. When a game screen
 * opened the list to pick the next game, the list hands the game back to it instead.
 */
public final class OpenGameUrlTask implements Runnable {
    public static final String GAME = "com.fenvaro.promotiongame.ui.GameActivity.GAME";

    public final GameListActivity activity;
    public final String url;

    public OpenGameUrlTask(GameListActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        Game game = new Game(0, Game.ORIENTATION_PORTRAIT);
        game.setUrl(url);
        if (activity.getCallingActivity() != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(GAME, game));
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, GameActivity.class).putExtra(GAME, game));
        }
    }
}
