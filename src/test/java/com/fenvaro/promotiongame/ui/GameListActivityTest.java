/*
 * Drives the game center screen two ways: by tapping Games on the gift screen, and by calling the
 * screen's bridge listener directly, as its web page would. Bridge calls that change the view are
 * followed by idling the main looper before the toolbar or the evaluated script is checked.
 */
package com.fenvaro.promotiongame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {
    @Test
    public void recommendOpensTheGameCenterPage() {
        Host host = new Host();
        host.start(new Intent(host.app(), GiftWithGameActivity.class));
        host.tap("Games");
        // The tap starts a new activity, so the topmost one is cast to the game list; the cast
        // throws if the tap opened anything else.
        GameListActivity games = (GameListActivity) host.top();
        assertTrue(shadowOf(games.webView).getLastLoadedUrl().contains("gamecenter.example"));
        assertTrue(host.screen(), host.screen().contains("Online game center"));
    }

    @Test
    public void pageRequestsReachTheScreen() {
        Host host = new Host();
        GameListActivity games = (GameListActivity) host.start(new Intent(host.app(), GameListActivity.class));
        games.jsBridgeListener.onShowStateChanged(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, games.toolbar.getVisibility());

        games.jsBridgeListener.onShowVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.AdUtil.VideoAdsFinish(false)",
                shadowOf(games.webView).getLastEvaluatedJavascript());

        // No idle follows onExit, so the activity must already be finishing when the call returns.
        games.jsBridgeListener.onExit();
        assertTrue(games.isFinishing());
    }
}
