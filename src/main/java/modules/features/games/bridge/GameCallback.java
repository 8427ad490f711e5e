package modules.features.games.bridge;

/** What a game's page asks of the game screen, through JsBridge. */
public interface GameCallback {
    void onGameLoaded();

    void onShowInterstitialAd();

    void onShowRewardedVideo();

    void onExitGame();
}
