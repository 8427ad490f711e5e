/*
 * Checks that both promotion widgets start the game list activity. The action view does so on any
 * click. The native view does so only once a game has been set for it. Each started intent is read
 * back from the Robolectric shadow of a plain host activity.
 */
package com.fenvaro.promotiongame.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvaro.promotiongame.ui.GameListActivity;
import com.fenvaro.promotiongame.vo.Game;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theActionViewOpensTheGameCenter() {
        GameActionView view = new GameActionView(activity);
        view.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theNativeViewOpensTheShownGameInTheGameCenter() {
        GameNativeView view = new GameNativeView(activity);
        // No games are set yet, so this call must start nothing and the shadow's queue stays
        // empty.
        view.intentToGameDetail(activity);
        assertNull("no game shown yet: nothing opens", shadowOf(activity).getNextStartedActivity());

        Game game = new Game(7, Game.ORIENTATION_PORTRAIT);
        game.setTitle("Seven");
        view.setRandomGames(Collections.singletonList(game));
        // After randomDrawable runs over a one-game list, the intent must carry that game's id 7
        // under GAME_ID. The getIntExtra default of 0 would mean the extra was absent.
        view.randomDrawable();
        view.intentToGameDetail(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(7, started.getIntExtra(GameListActivity.GAME_ID, 0));
    }
}
