package com.fenvaro.promotiongame.bridge;

/** What the game center page asks of the app, through JsBridge. */
public interface JsBridgeListener {
    void onCreditsChanged(int credits);

    void onExit();

    void onPageReady();

    void onOpenUrl(String strURL);

    void onShowStateChanged(boolean isShow);

    void onShowInterstitialAd();

    void onShowVideoAd();

    void onRateApp();

    void onShareApp();
}
