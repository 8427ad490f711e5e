package modules.features.games.bridge;

import android.webkit.JavascriptInterface;

import com.fenvaro.promotiongame.vo.Game;
import com.google.gson.Gson;

/**
 * The object a game's page and the recommended games page see as window.javaObject: the game's
 * requests go to the callback, and the recommended page names the game that the player picked.
 */
public class JsBridge {
    public GameCallback callback;
    public Game game;

    @JavascriptInterface
    public void gameLoaded() {
        if (callback != null) callback.onGameLoaded();
    }

    @JavascriptInterface
    public void showInterstitialAd() {
        if (callback != null) callback.onShowInterstitialAd();
    }

    @JavascriptInterface
    public void showRewardedVideo() {
        if (callback != null) callback.onShowRewardedVideo();
    }

    @JavascriptInterface
    public void exitGame() {
        if (callback != null) callback.onExitGame();
    }

    /** The picked game, as JSON with the fields of Game (id, url, title, iconUrl, orientation). */
    @JavascriptInterface
    public void selectGame(String json) {
        game = new Gson().fromJson(json, Game.class);
    }
}
