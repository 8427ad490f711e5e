/*
 * Runs a web game, passed as a Game parcelable extra, inside a WebView, with a loading overlay, a
 * banner ad and a JavaScript bridge registered as "javaObject". The page reports back through
 * GameCallback to hide the overlay, show interstitial or rewarded ads, or exit. A separate
 * preloadWebView holds the recommended-games list shown in the exit dialog. Picking a game in that
 * list, or returning one from GameListActivity for request code 10, replaces the current Game and
 * restarts it through startGame. onDestroy releases the banner, the loading animation and both
 * WebViews.
 */
package com.fenvaro.promotiongame.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.promotiongame.vo.Game;
import com.fenvaro.promotiongame.widget.GameDialogHelper$1;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import modules.features.games.bridge.GameCallback;
import modules.features.games.bridge.JsBridge;
import modules.features.games.util.JsCallbacks;
import modules.features.imaging.processing.common.ViewUtils;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.loading.StarBuilder;
import net.fenvaro.android.xmlparser.loading.ZLoadingDrawable;
import net.fenvaro.android.xmlparser.widget.dialog.CommonDialog;

import platform.client.sdk.core.ads.AdsManager;
import platform.client.sdk.core.widget.callback.OnResultListener;

public class GameActivity extends AppCompatActivity {

    public AppCompatImageView iconView;
    public AppCompatImageView loadingView;
    public FrameLayout adContainer;
    public ConstraintLayout loadingLayout;
    public CommonDialog exitDialog;
    public WebView gameWebView;

    public AdView adView;

    public Game game;

    public ZLoadingDrawable loadingDrawable;

    // ====================web相关=================================
    /**
     * 点击退出游戏的事件，显示游戏后面
     */
    public WebView preloadWebView;
    /**
     * 与web端交互
     */
    public JsBridge jsBridge;

    public Map<String, String> gameEventParams;
    public Map<String, String> topGamesEventParams;

    public boolean backPressed;

    /**
     * 观看视频
     */
    public RewardedAd rewardedVideoAd;

    /**
     * 观看视频完成标记
     */
    public boolean videoAdRewarded;

    /**
     * 广告同意状态
     */
    public ConsentInformation consentInformation;

    /**
     * Every callback hops to the UI thread with runOnUiThread, because views and ads may only be
     * touched there, whichever thread the bridge calls from.
     */
    public GameCallback webCallback = new GameCallback() {

        @Override
        public void onGameLoaded() {
            runOnUiThread(() -> {
                // This is the only place the loading overlay is hidden, so until the page reports
                // it has loaded, back presses take the default path in onBackPressed.
                loadingLayout.setVisibility(View.GONE);
            });
        }

        @Override
        public void onShowInterstitialAd() {
            runOnUiThread(() -> AdsManager.getInstance().showInterstitialAd(GameActivity.this));
        }

        @Override
        public void onShowRewardedVideo() {
            runOnUiThread(() -> {
                // The reward flag is reset before each video, so a reward from an earlier ad
                // cannot carry over into this one.
                videoAdRewarded = false;
                AdsManager.getInstance().showRewardedVideo(GameActivity.this, rewardListener);
            });
        }

        @Override
        public void onExitGame() {
            runOnUiThread(() -> {
                // The game view is destroyed before finish, and the ad callback is cleared so the
                // ads manager no longer refers to this activity.
                ViewUtils.destroyWebView(gameWebView);
                finish();
                AdsManager.getInstance().setCallback(null);
            });
        }
    };

    /**
     * 观看视频完成监听
     */
    public RewardedAdCallback rewardListener = new RewardedAdCallback() {
        @Override
        public void onRewardedAdClosed() {
            // The page is told whether the reward was earned. For example, closing the video
            // before the reward fires reports false, while watching it through reports true. The
            // flag is then cleared for the next video.
            gameWebView.evaluateJavascript("javascript:AdUtil.VideoAdsFinish(" + videoAdRewarded + ")", JsCallbacks.RESULT_CALLBACK);

            videoAdRewarded = false;
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            videoAdRewarded = true;
        }
    };

    public final void startGame() {
        // An orientation value of 1 means landscape; any other value means portrait. The overlay
        // is shown before the new URL loads, and it stays until onGameLoaded hides it.
        setRequestedOrientation(game.getOrientation() == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showLoadingIcon();
        gameWebView.loadUrl(game.getUrl());
    }

    public final void showLoadingIcon() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The star animation drawable is built lazily on the first call and reused by later calls.
        if (loadingDrawable == null) {
            StarBuilder builder = new StarBuilder(this);
            loadingDrawable = new ZLoadingDrawable(builder);
        }
        loadingView.setImageDrawable(loadingDrawable);
        loadingDrawable.start();
        // The icon cache key joins the title and id; for example, title "Snake" with id 7 gives
        // "Snake_7". A different game therefore never reuses a cached icon, and grey fills the
        // view until the icon loads.
        Glide.with(this)
                .load(game.getIconUrl())
                .apply(new RequestOptions().placeholder(new ColorDrawable(Color.parseColor("#D3D3D3"))).centerCrop())
                .signature(new ObjectKey(game.getTitle() + "_" + game.getId()))
                .into(iconView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is handled, the one started when the game page navigates away.
        // Missing data or a missing Game leaves the current game running.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            Game game = data.getParcelableExtra("com.fenvaro.promotiongame.ui.GameActivity.GAME");
            if (game == null) {
                return;
            }

            this.game = game;
            startGame();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_game_activity_game_loading);
        game = getIntent().getParcelableExtra("com.fenvaro.promotiongame.ui.GameActivity.GAME");
        // Without a Game there is nothing to run, so the activity finishes and returns before any
        // view is set up.
        if (game == null) {
            finish();
            return;
        }

        gameEventParams = new HashMap<>();
        topGamesEventParams = new HashMap<>();

        setRequestedOrientation(game.getOrientation() == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        iconView = findViewById(R.id.iv_icon);
        loadingView = findViewById(R.id.iv_loading);
        adContainer = findViewById(R.id.layout_ad);
        loadingLayout = findViewById(R.id.layout_loading);
        gameWebView = findViewById(R.id.wv_game);

        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        // The banner is loaded with the user's current consent status, and the returned view is
        // kept so onDestroy can release it.
        adView = AdsManager.getInstance().loadBanner(this, adContainer, consentInformation.getConsentStatus());

        showLoadingIcon();

        jsBridge = new JsBridge();
        jsBridge.callback = webCallback;

        WebSettings websettings = gameWebView.getSettings();
        // 优先使用缓存，没有缓存时再从网络获取。
        websettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ViewUtils.initWebSettings(websettings);
        gameWebView.loadUrl(game.getUrl());
        // 注册java对象，在js中可以用过这个对象，进行java的访问
        gameWebView.addJavascriptInterface(jsBridge, "javaObject");
        gameWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation, so empty URLs are dropped.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                // Only the game's own URL loads inside this view; any other link opens
                // GameListActivity for a result instead.
                if (TextUtils.equals(game.getUrl(), url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                Intent intent = new Intent(GameActivity.this, GameListActivity.class);
                startActivityForResult(intent, 10);
                return true;
            }
        });
        gameWebView.setWebChromeClient(new WebChromeClient());

        //点击webview里面的推荐游戏加载
        preloadWebView = new WebView(getApplicationContext());
        WebSettings websettingsRecommend = preloadWebView.getSettings();
        // 根据cache-control属性决定是否从网络上取数据。
        websettingsRecommend.setCacheMode(WebSettings.LOAD_DEFAULT);
        ViewUtils.initWebSettings(websettingsRecommend);

        preloadWebView.addJavascriptInterface(jsBridge, "javaObject");
        preloadWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return true;
                }

                // The list page URL, which differs between debug and release builds, loads
                // normally. Any other URL is treated as a pick from the list.
                if (!TextUtils.equals(
                        ((AbstractApplication) AbstractApplication.getApplication()).isDebug()
                                ? "http://dev.host.example/h5dev/mini.html"
                                : "http://prod.host.example/h5game/mini/v1/index.html",
                        url)) {
                    Game game = jsBridge.game;
                    // Without a Game on the bridge, the click is swallowed and the current game
                    // keeps running.
                    if (game == null) {
                        return true;
                    }

                    game.setUrl(url);
                    GameActivity.this.game = game;

                    // The dialog is dismissed only while the activity is not finishing.
                    if (exitDialog != null && !isFinishing()) {
                        exitDialog.dismiss();
                    }

                    // The list view is detached from the dialog so it can be attached again the
                    // next time the dialog opens.
                    ViewGroup parent = (ViewGroup) preloadWebView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                        ViewUtils.hideSystemBars(getWindow());
                    }

                    startGame();

                    // Logs a "top_games" analytics event carrying the picked title.
                    topGamesEventParams.put("exit_list", game.getTitle());
                    MobclickAgent.onEvent(GameActivity.this, "top_games", topGamesEventParams);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the overlay is visible the game has not reported loading, so back takes the
        // default action and is recorded in backPressed.
        if (loadingLayout.getVisibility() != View.GONE) {
            // 加载中时交给系统默认的返回处理
            super.onBackPressed();
            backPressed = true;
            return;
        }
        WebView finalPreloadWebView = preloadWebView;
        int orientation = game.getOrientation();
        CommonDialog.DialogCancelCallback cancelCallback = new CommonDialog.DialogCancelCallback() {
            @Override
            public void onCancel() {
                // When the dialog is cancelled, the shared list view is detached in the same way
                // as after a pick, and the system bars are hidden again.
                ViewGroup parent = (ViewGroup) preloadWebView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                    ViewUtils.hideSystemBars(getWindow());
                }
            }
        };
        OnResultListener resultListener = new OnResultListener() {
            @Override
            public void onResult(Object o) {
                // The result is the id of the clicked dialog button: exit finishes and clears the
                // ad callback, while keep playing only hides the bars again.
                int i = (int) o;
                if (i == R.id.btn_exit) {
                    finish();
                    AdsManager.getInstance().setCallback(null);
                } else if (i == R.id.btn_keep_playing) {
                    ViewUtils.hideSystemBars(getWindow());
                }
            }
        };
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width;
        float heightPixels;
        // Landscape games get a dialog 70% of the screen wide and 80% tall; otherwise it is 80%
        // wide and 70% tall. For example, a 1080×1920 portrait screen gives 864×1344.
        if (orientation == 1) {
            width = (int) (displayMetrics.widthPixels * 0.7F);
            heightPixels = displayMetrics.heightPixels * 0.8F;
        } else {
            width = (int) (displayMetrics.widthPixels * 0.8F);
            heightPixels = displayMetrics.heightPixels * 0.7F;
        }
        int height = (int) heightPixels;
        CommonDialog.Builder builder = new CommonDialog.Builder(R.style.PromotionGame_Dialog_FullScreen);
        CommonDialog.DialogParams params = builder.params;
        // Back can cancel the dialog, but a touch outside it cannot, and both system bars stay
        // hidden while it shows.
        params.cancelable = true;
        params.canceledOnTouchOutside = false;
        params.hideStatusBar = true;
        params.hideNavigationBar = true;
        params.layoutId = R.layout.promotion_game_layout_dialog_game_exit;
        params.width = width;
        params.height = height;
        params.backgroundId = R.drawable.promotion_game_drawable_bg_dialog;
        builder.cancelCallback = cancelCallback;
        // GameDialogHelper$1 is given the list view and the button listener when the dialog's
        // views are bound.
        builder.viewBinder = new GameDialogHelper$1(finalPreloadWebView, resultListener);
        exitDialog = builder.create();
        exitDialog.show(getSupportFragmentManager(),"Exit");
        // A "game_exit" analytics event is logged only when the game has a non-empty title.
        if (game != null && !TextUtils.isEmpty(game.getTitle())) {
            gameEventParams.put("game_title", game.getTitle());
            MobclickAgent.onEvent(this, "game_exit", gameEventParams);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The banner is reloaded after every configuration change; consent status stays null if
        // consent information was never obtained.
        ConsentStatus consentStatus = null;
        if (null != consentInformation) {
            consentStatus = consentInformation.getConsentStatus();
        }
        adView = AdsManager.getInstance().loadBanner(this, adContainer, consentStatus);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The bars are hidden again each time the activity returns to the foreground, because
        // dialogs and other screens can bring them back.
        ViewUtils.hideSystemBars(getWindow());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These fields are checked for null because onCreate can finish before setting them.
        if (adView != null) {
            adView.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }

        ViewUtils.destroyWebView(gameWebView);
        ViewUtils.destroyWebView(preloadWebView);
    }
}
