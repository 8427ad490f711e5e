/*
 * Passes each script call from the page straight to one listener, with its arguments unchanged.
 * Only the methods marked @JavascriptInterface are visible to the page. A call that arrives while
 * the listener is null is dropped without any error reaching the page.
 */
package com.fenvaro.promotiongame.bridge;

import android.webkit.JavascriptInterface;

/**
 * The object the game center page sees as window.javaObject: each call is handed to the listener,
 * on the WebView's JavaScript thread.
 */
public class JsBridge {
    /**
     * Public and not synchronized: set it before the page loads. Calls come on the WebView's
     * JavaScript thread, so a listener that changes views has to post that work to the main
     * thread.
     */
    public JsBridgeListener listener;

    @JavascriptInterface
    public void creditsChanged(int credits) {
        if (listener != null) listener.onCreditsChanged(credits);
    }

    @JavascriptInterface
    public void exit() {
        if (listener != null) listener.onExit();
    }

    @JavascriptInterface
    public void pageReady() {
        if (listener != null) listener.onPageReady();
    }

    @JavascriptInterface
    public void openUrl(String url) {
        // The url is handed on unchecked, exactly as the page sent it, and may be null.
        if (listener != null) listener.onOpenUrl(url);
    }

    @JavascriptInterface
    public void showStateChanged(boolean isShow) {
        if (listener != null) listener.onShowStateChanged(isShow);
    }

    @JavascriptInterface
    public void showInterstitialAd() {
        if (listener != null) listener.onShowInterstitialAd();
    }

    @JavascriptInterface
    public void showVideoAd() {
        if (listener != null) listener.onShowVideoAd();
    }

    @JavascriptInterface
    public void rateApp() {
        if (listener != null) listener.onRateApp();
    }

    @JavascriptInterface
    public void shareApp() {
        if (listener != null) listener.onShareApp();
    }
}
