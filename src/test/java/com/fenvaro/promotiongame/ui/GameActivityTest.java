package com.fenvaro.promotiongame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static final String FIRST = "http://games.gamecenter.example/play/first/index.html";
    private static final String NEXT = "http://games.gamecenter.example/play/next/index.html";

    @Test
    public void aGameLinkOfTheGameCenterPlaysInTheGameScreen() {
        Host host = new Host();
        GameListActivity list = (GameListActivity) host.start(new Intent(host.app(), GameListActivity.class));
        list.jsBridgeListener.onOpenUrl(FIRST);
        host.settle();
        GameActivity game = (GameActivity) host.top();
        assertEquals(FIRST, shadowOf(game.gameWebView).getLastLoadedUrl());

        // No rewarded video is ever ready: the game hears at once that it earned nothing.
        game.webCallback.onShowRewardedVideo();
        host.settle();
        assertEquals("javascript:AdUtil.VideoAdsFinish(false)", shadowOf(game.gameWebView).getLastEvaluatedJavascript());

        game.webCallback.onExitGame();
        host.settle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void aLinkInsideAGameOpensTheListAndThePickedGamePlaysNext() {
        Host host = new Host();
        GameListActivity list = (GameListActivity) host.start(new Intent(host.app(), GameListActivity.class));
        list.jsBridgeListener.onOpenUrl(FIRST);
        host.settle();
        GameActivity game = (GameActivity) host.top();

        assertTrue(shadowOf(game.gameWebView).getWebViewClient().shouldOverrideUrlLoading(game.gameWebView, NEXT));
        host.settle();
        GameListActivity picker = (GameListActivity) host.top();
        picker.jsBridgeListener.onOpenUrl(NEXT);
        host.settle();

        assertTrue(picker.isFinishing());
        assertEquals(NEXT, game.game.getUrl());
        assertEquals(NEXT, shadowOf(game.gameWebView).getLastLoadedUrl());
    }
}
