/*
 * Robolectric tests of the game screen and its game list. firstGame starts the list and passes the
 * first game's URL to the list's jsBridgeListener, as the list page would, then returns the game
 * activity that ends up on top. The tests drive the screen through its web callback, JS bridge,
 * WebView client and back key, and read the WebView's shadow for the last loaded URL and evaluated
 * script. Each test builds its own Host.
 */
package com.fenvaro.promotiongame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import net.fenvaro.android.xmlparser.widget.dialog.CommonDialog;

import collage.photocollage.editor.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static final String FIRST = "http://games.gamecenter.example/play/first/index.html";
    private static final String NEXT = "http://games.gamecenter.example/play/next/index.html";

    /** The game screen that a tap on the first game of the game center's list opens. */
    private static GameActivity firstGame(Host host) {
        // The cast fails unless starting the list leaves a GameListActivity.
        GameListActivity list = (GameListActivity) host.start(new Intent(host.app(), GameListActivity.class));
        list.jsBridgeListener.onOpenUrl(FIRST);
        host.settle();
        // Settling lets the opened game screen become the top activity.
        return (GameActivity) host.top();
    }

    @Test
    public void aGameLinkOfTheGameCenterPlaysInTheGameScreen() {
        Host host = new Host();
        GameActivity game = firstGame(host);
        // The game screen loads the URL it was opened with.
        assertEquals(FIRST, shadowOf(game.gameWebView).getLastLoadedUrl());

        // No rewarded video is ever ready: the game hears at once that it earned nothing.
        game.webCallback.onShowRewardedVideo();
        host.settle();
        // The game is told the video was not earned through a false argument to its JavaScript
        // callback.
        assertEquals("javascript:AdUtil.VideoAdsFinish(false)", shadowOf(game.gameWebView).getLastEvaluatedJavascript());

        game.webCallback.onExitGame();
        host.settle();
        // The exit callback finishes the game screen.
        assertTrue(game.isFinishing());
    }

    @Test
    public void aLinkInsideAGameOpensTheListAndThePickedGamePlaysNext() {
        Host host = new Host();
        GameActivity game = firstGame(host);

        // Returning true means the WebView does not load the link itself; the game list opens
        // instead.
        assertTrue(shadowOf(game.gameWebView).getWebViewClient().shouldOverrideUrlLoading(game.gameWebView, NEXT));
        host.settle();
        GameListActivity picker = (GameListActivity) host.top();
        // Picking a game in this second list finishes the list and loads that game in the existing
        // game screen.
        picker.jsBridgeListener.onOpenUrl(NEXT);
        host.settle();

        assertTrue(picker.isFinishing());
        assertEquals(NEXT, game.game.getUrl());
        assertEquals(NEXT, shadowOf(game.gameWebView).getLastLoadedUrl());
    }

    @Test
    public void backAfterTheGameLoadedAsksBeforeLeaving() {
        Host host = new Host();
        GameActivity game = firstGame(host);
        game.jsBridge.gameLoaded();
        host.settle();
        // Once the game reports it has loaded, the loading layout is hidden.
        assertEquals(View.GONE, game.loadingLayout.getVisibility());

        game.onBackPressed();
        host.settle();
        CommonDialog dialog = game.exitDialog;
        assertTrue(dialog.getDialog().isShowing());
        // The dialog shows the preload WebView, moved into its layout_web_view container.
        assertEquals(game.preloadWebView.getParent(), dialog.getView().findViewById(R.id.layout_web_view));

        dialog.getView().findViewById(R.id.btn_keep_playing).performClick();
        host.settle();
        // Keep playing closes the dialog, detaches the preload WebView and leaves the game
        // running.
        assertTrue(!game.isFinishing() && game.preloadWebView.getParent() == null);

        game.onBackPressed();
        host.settle();
        // A second back brings the dialog back again, and its exit button finishes the game.
        game.exitDialog.getView().findViewById(R.id.btn_exit).performClick();
        host.settle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void theExitDialogClosesWhenTheScreenIsRecreated() {
        Host host = new Host();
        GameActivity game = firstGame(host);
        game.jsBridge.gameLoaded();
        host.settle();
        game.onBackPressed();
        host.settle();

        game.recreate();
        host.settle();
        // After recreation, no fragment tagged "Exit" remains in the new activity.
        assertEquals(null, ((GameActivity) host.top()).getSupportFragmentManager().findFragmentByTag("Exit"));
    }
}
