/*
 * Hosts a web-based game center in a WebView that is built in code and added to the layout,
 * showing a star loading animation until the page finishes and then revealing the view. Native and
 * page code talk both ways: the page calls a JsBridge exposed as javaObject, whose listener posts
 * UI-thread tasks or changes activity state. The activity calls page functions through
 * evaluateJavascript for back presses, notch height, an optional start game and rewarded-video
 * results. webReady, set by the page, decides whether back is handled by the page or by the
 * activity, and onDestroy tears down the drawable, ad container and WebView.
 */
package com.fenvaro.promotiongame.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.promotiongame.bridge.JsBridge;
import com.fenvaro.promotiongame.bridge.JsBridgeListener;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import e.f.g.b.CreditsChangedTask;
import e.f.g.b.ShowStateChangedTask;
import e.f.g.b.RateAppTask;
import e.f.g.b.OpenGameUrlTask;
import e.f.g.b.ShowInterstitialAdTask;
import e.f.g.b.ShareAppTask;
import e.f.g.b.ShowVideoAdTask;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.loading.StarBuilder;
import net.fenvaro.android.xmlparser.loading.ZLoadingDrawable;

/**
 * 游戏列表页面Activity
 */
public class GameListActivity extends AppCompatActivity {
    /**
     * Created in onCreate rather than inflated, and set to null in onDestroy, which is why the
     * page-finished callback checks it before use.
     */
    public WebView webView;
    public FrameLayout adLayout;
    public AppCompatImageView loadingImage;
    public ZLoadingDrawable loadingDrawable;
    /**
     * Stays false until the page reports readiness through the bridge; until then back presses
     * close the activity normally.
     */
    public boolean webReady = false;
    public Toolbar toolbar;
    public AdView adView;
    public RewardedAd rewardedAd;
    public ConsentInformation consentInformation;
    /**
     * Set when the rewarded ad grants a reward and read, then reset, when that ad closes, so each
     * ad reports only its own outcome.
     */
    public boolean rewardEarned;

    /**
     * Intent extra key for a game id to start right after the page loads; a missing extra reads as
     * Integer.MIN_VALUE, which means no game.
     */
    public static final String GAME_ID = "com.fenvaro.promotiongame.ui.GameListActivity.GAME_ID";
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 25 and below the override configuration is dropped, so the activity keeps its
        // base configuration; from API 26 on it is passed to the superclass as usual.
        if (Build.VERSION.SDK_INT <= 25) {
            //ignore
        } else {
            super.applyOverrideConfiguration(overrideConfiguration);
        }
    }

    @Override
    public void onBackPressed() {
        // Once the page is ready, back is forwarded to the page's onBackPressed function and the
        // activity stays open; the page can close it through the bridge's exit callback.
        if (webReady) {
            webView.evaluateJavascript("javascript:onBackPressed()", e.f.g.c.IgnoredJsResult.INSTANCE);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_game_activity_game_list);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Lets content draw under the system bars with a stable layout; each later flag is OR-ed
        // onto the current visibility so earlier flags are kept.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        int sdkInt = Build.VERSION.SDK_INT;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // API 23 and up get dark status-bar icons on a transparent bar, API 26 and up do the same
        // for the navigation bar, and API 28 and up also let content extend into a cutout on the
        // short edges.
        if (sdkInt >= Build.VERSION_CODES.M) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (sdkInt >= Build.VERSION_CODES.O) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                window.setNavigationBarColor(Color.TRANSPARENT);
                if (sdkInt >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
                    windowLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(windowLayoutParams);
                }
            }
        } else {
            // Below API 23 dark bar icons are not available, so both bars get a translucent black
            // tint (alpha 33 of 255) instead of full transparency.
            window.setStatusBarColor(Color.argb(33, 0, 0, 0));
            window.setNavigationBarColor(Color.argb(33, 0, 0, 0));
        }

        // Integer.MIN_VALUE marks that no game was requested; any other value, including 0, is
        // sent to the page's onPlay after the load finishes.
        int gameId = getIntent().getIntExtra(GAME_ID, Integer.MIN_VALUE);

        webView = new WebView(this);
        adLayout = findViewById(R.id.layout_ad);
        toolbar = findViewById(R.id.toolbar);
        FrameLayout webLayout = findViewById(R.id.layout_web_view);
        loadingImage = findViewById(R.id.iv_loading);

        // Kept invisible behind the loading image until onPageFinished reveals it.
        webView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webLayout.addView(webView, webViewParams);


        // The drawable is built only when missing, so an existing one is reused; it is stopped
        // again in onDestroy.
        if (loadingDrawable == null) {
            StarBuilder starBuilder = new StarBuilder(this);
            loadingDrawable = new ZLoadingDrawable(starBuilder);
        }
        loadingImage.setImageDrawable(loadingDrawable);
        loadingDrawable.start();

        //Show ad
        consentInformation = ConsentInformation.getInstance(this);
        AdsHelper adHelper = AdsHelper.getInstance(getApplication());
        adView = null;
        // A banner is requested only when the application reports ads enabled, with adLayout
        // passed as its container.
        if (((AbstractApplication) getApplication()).isAdsEnabled()) {
            adHelper.loadBannerAd(getApplicationContext(), adLayout);
        }


        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.promotion_game_online_game_center);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The bridge forwards page calls to jsBridgeListener and is visible to page scripts under
        // the name javaObject.
        JsBridge jsBridge = new JsBridge();
        jsBridge.listener = jsBridgeListener;
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // JavaScript must be on for the bridge and for every evaluateJavascript call made later.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(jsBridge, "javaObject");
        boolean isDebug = ((AbstractApplication) getApplication()).isDebug();
        // isDebug chooses between a development and a production address for the game center page.
        webView.loadUrl((isDebug? "http://h5static.gamecenter.example/h5dev/index.html" :
                "http://games.gamecenter.example/h5game/menu/v2/index.html"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on each finished load: hides the spinner, shows the page and passes the
                // notch height, 0 when no notch is found, to the page's GetFringeHeightCall.
                loadingImage.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    webView.evaluateJavascript("javascript:GetFringeHeightCall("
                            + (getNotchHeight(GameListActivity.this)) + ")", e.f.g.c.IgnoredJsResult.INSTANCE);
                    // Example: an extra of 12 sends onPlay(12); with no extra nothing is sent.
                    if (gameId !=Integer.MIN_VALUE){
                        webView.evaluateJavascript("javascript:onPlay("
                                + gameId + ")", e.f.g.c.IgnoredJsResult.INSTANCE);
                    }


                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }
        });
    }

    /**
     * Returns the status bar height when the screen has a notch (MIUI, display cutout,
     * Huawei, Oppo or Vivo), otherwise 0.
     */
    private static int getNotchHeight(Activity activity) {
        // Below API 26 the result is always 0. On API 26 and up hasNotch starts true and is
        // cleared only when every check comes up empty: a system property, the root insets'
        // display cutout, then three device-specific probes.
        int notchHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasNotch = true;
            Context applicationContext = activity.getApplicationContext();
            int miuiNotch;
            try {
                // SystemProperties is a hidden class, so it is reached by reflection; any failure,
                // such as the class being absent, counts as a property value of 0.
                Class<?> systemProperties = applicationContext.getClassLoader().loadClass("android.os.SystemProperties");
                miuiNotch = (Integer) systemProperties.getMethod("getInt", String.class, int.class)
                        .invoke(systemProperties, "ro.miui.notch", 0);
            } catch (Exception ex) {
                ex.printStackTrace();
                miuiNotch = 0;
            }
            // A property value of 1 or a present display cutout ends the search with hasNotch
            // still true; null root insets, as before the view is attached, count as no cutout.
            if (miuiNotch != 1 && (activity.getWindow().getDecorView().getRootWindowInsets() == null || activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() == null)) {
                boolean huaweiNotch;
                try {
                    Class<?> hwNotchSizeUtil = activity.getApplicationContext().getClassLoader()
                            .loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    // Any reflection failure, including errors caught as Throwable, falls back to
                    // false so the next probe runs.
                    huaweiNotch = (Boolean) hwNotchSizeUtil.getMethod("hasNotchInScreen").invoke(hwNotchSizeUtil);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    huaweiNotch = false;
                } catch (Throwable ex) {
                    huaweiNotch = false;
                }
                if (!huaweiNotch) {
                    boolean oppoNotch;
                    try {
                        // A package-manager feature flag; true stops the remaining checks.
                        oppoNotch = activity.getApplicationContext().getApplicationContext().getPackageManager()
                                .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        oppoNotch = false;
                    }
                    if (!oppoNotch) {
                        boolean vivoNotch;
                        try {
                            Class<?> ftFeature = activity.getApplicationContext().getClassLoader()
                                    .loadClass("android.util.FtFeature");
                            // Static method invoked by reflection with the argument 32; any
                            // failure counts as unsupported.
                            vivoNotch = (Boolean) ftFeature.getMethod("isFeatureSupport", int.class)
                                    .invoke(ftFeature, 32);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            vivoNotch = false;
                        } catch (Throwable ex) {
                            vivoNotch = false;
                        }
                        // The cutout test repeats here, so hasNotch becomes false only when no
                        // probe and no cutout report a notch.
                        if (!vivoNotch && (activity.getWindow().getDecorView().getRootWindowInsets() == null || activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() == null)) {
                            hasNotch = false;
                        }
                    }
                }
            }
            if (hasNotch) {
                // The height returned is the platform status_bar_height dimension, not a measured
                // cutout; if that resource is missing the identifier is 0 and the result stays 0.
                int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (identifier > 0) {
                    // getDimension returns pixels as a float and the cast truncates, so 72.5
                    // becomes 72.
                    notchHeight = (int) activity.getResources().getDimension(identifier);
                }
            }
        }
        return notchHeight;
    }

    /**
     * Tells the page how a rewarded ad ended: VideoAdsFinish(true) if onUserEarnedReward fired
     * before the close, otherwise VideoAdsFinish(false).
     */
    public final RewardedAdCallback videoAdListener = new RewardedAdCallback() {

        @Override
        public void onRewardedAdClosed() {
            webView.evaluateJavascript("javascript:window.AdUtil.VideoAdsFinish("
                    + rewardEarned + ")", e.f.g.c.IgnoredJsResult.INSTANCE);
            // Reset so the next ad starts from no reward.
            rewardEarned=false;
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            rewardEarned = true;
        }

    };

    /**
     * Bridge methods are called on a WebView background thread, not the UI thread, so UI work is
     * posted through runOnUiThread as tasks holding this activity.
     */
    public final JsBridgeListener jsBridgeListener = new JsBridgeListener() {
        @Override
        public void onCreditsChanged(final int credits) {
            runOnUiThread(new CreditsChangedTask(GameListActivity.this, credits));
        }

        @Override
        public void onExit() {
            finish();
        }

        @Override
        public void onPageReady() {
            // From here on back presses and the up arrow are handled by the page.
            webReady = true;
        }

        @Override
        public void onOpenUrl(final String strURL) {
            runOnUiThread(new OpenGameUrlTask(GameListActivity.this, strURL));
        }

        @Override
        public void onShowStateChanged(final boolean isShow) {
            runOnUiThread(new ShowStateChangedTask(GameListActivity.this, isShow));
        }

        @Override
        public void onShowInterstitialAd() {
            runOnUiThread(new ShowInterstitialAdTask(GameListActivity.this));
        }

        @Override
        public void onShowVideoAd() {
            runOnUiThread(new ShowVideoAdTask(GameListActivity.this));
        }

        @Override
        public void onRateApp() {
            runOnUiThread(new RateAppTask(GameListActivity.this));
        }

        @Override
        public void onShareApp() {
            runOnUiThread(new ShareAppTask(GameListActivity.this));
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the animation, releases ad views, then blanks and destroys the WebView; webView is
        // nulled so later callbacks skip it.
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
        if (adView !=null ){
            adView.destroy();
        }
        if (adLayout != null ){
            adLayout.removeAllViews();
        }
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        AdsHelper.getInstance(getApplication()).showInterstitialAd(this, "", true, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back, so a ready page handles it too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
