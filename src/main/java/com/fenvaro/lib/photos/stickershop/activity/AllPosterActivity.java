/*
 * Shows the poster shop screen. onCreate reads the launch intent's extras into fields, adds shop
 * fragments to the poster_shop_fragment container and colors the system bars, either through
 * NetworkUtils (immersive) or directly on the window. The back arrow, the Back key and the
 * UpdateCallback's onUpdate all go through posterFragment.finishWithResult with selectPath. They
 * pass true on the two back paths and false on onUpdate. When posterFragment is null, none of the
 * three does anything.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import androidx.fragment.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.gallery.callback.UpdateCallback;

import collage.photocollage.editor.collagemaker.R;

import sticker.PosterShopFragment;
import sticker.StickerShopFragment;
import network.NetworkUtils;

public class AllPosterActivity extends AppCompatActivity implements View.OnClickListener, UpdateCallback {

    public AppCompatImageView backButton;

    public LinearLayout mainLayout;

    /**
     * Chooses the bar style: 0 gives white bars with dark icons, any other value gives the black
     * bar colors. Read from "key-background-type", default 0.
     */
    public int backgroundType = 0;
    public String selectPath;
    /**
     * Replaced by the "shop_style_type" extra whenever an intent exists, so it is null if that
     * extra is missing.
     */
    public String shopStyleType = "default";

    /**
     * Stays -1 unless "shop_request_code" is supplied, and is passed on to
     * PosterShopFragment.newInstance.
     */
    public int requestCode = -1;
    public boolean immersiveStatusBar = false;

    public PosterShopFragment posterFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_poster_layout);
        Intent extra = getIntent();
        if (extra != null) {
            backgroundType = extra.getIntExtra("key-background-type", 0);
            extra.getIntExtra("selectPosition", -1);
            selectPath = extra.getStringExtra("selectPath");
            shopStyleType = extra.getStringExtra("shop_style_type");
            requestCode = extra.getIntExtra("shop_request_code", -1);
            immersiveStatusBar = extra.getBooleanExtra("isImmersiveStatusBar", false);
        }

        // Two fragments go into the same poster_shop_fragment container: this StickerShopFragment
        // first, then the PosterShopFragment at the end of onCreate. Only the second is kept in a
        // field. A recreated activity keeps both restored fragments and adds neither again.
        FragmentManager fm = getSupportFragmentManager();
        if (!(fm.findFragmentById(R.id.poster_shop_fragment) instanceof PosterShopFragment)) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.poster_shop_fragment, StickerShopFragment.newInstance(backgroundType,
                            true, true, immersiveStatusBar, shopStyleType));
            // The commit is scheduled, not run at once, so the lookup near the end of this
            // onCreate does not yet see this fragment.
            ft.commitAllowingStateLoss();
        }

        backButton = findViewById(R.id.iv_poster_shop_back);
        mainLayout = findViewById(R.id.ll_main);
        backButton.setOnClickListener(this);

        // Immersive mode tints the status bar and pads mainLayout down by the status bar height,
        // so content starts below the bar.
        if (immersiveStatusBar) {
            NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_status_bar_default_color);
            if (immersiveStatusBar)
                NetworkUtils.setViewPaddingTop(mainLayout, NetworkUtils.getStatusBarHeight(this));
        } else {
            // Non-immersive mode lets the window draw under both bars, and fitsSystemWindows on
            // mainLayout adds inset padding so content is not covered.
            mainLayout.setFitsSystemWindows(true);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int version = Build.VERSION.SDK_INT;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // Light-bar icons are only for backgroundType 0. The light navigation bar flag needs
            // API 26, so older devices get dark icons only on the status bar.
            if (backgroundType == 0) {
                systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                if (version >= Build.VERSION_CODES.O) {
                    systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            // ORs onto the current visibility bits, so flags already set on the decor view are
            // kept while content extends under both bars.
            systemUiVisibility = systemUiVisibility
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(systemUiVisibility);
            // Without this flag, the setNavigationBarColor and setStatusBarColor calls below have
            // no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int color = ContextCompat.getColor(this,
                    backgroundType == 0 ? R.color.sticker_navigation_bar_color_white : R.color.sticker_navigation_bar_color_black);
            window.setNavigationBarColor(color);
            int color1 = ContextCompat.getColor(this,
                    backgroundType == 0 ? R.color.sticker_status_bar_color_white : R.color.sticker_status_bar_color_black);
            window.setStatusBarColor(color1);
            // Cutout modes exist from API 28. SHORT_EDGES lets the window extend into a notch on
            // the short screen edges.
            if (version >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }

        FragmentManager posterFM = getSupportFragmentManager();
        // After recreation the restored PosterShopFragment is reused, and the return skips adding
        // a second one.
        if (posterFM.findFragmentById(R.id.poster_shop_fragment) instanceof PosterShopFragment) {
            this.posterFragment = (PosterShopFragment) posterFM.findFragmentById(R.id.poster_shop_fragment);
            return;
        }
        FragmentTransaction posterFT = posterFM.beginTransaction();
        // Built from the same backgroundType and shopStyleType as the sticker fragment, plus the
        // caller's requestCode.
        this.posterFragment = PosterShopFragment.newInstance(backgroundType, shopStyleType, requestCode,true, false, true, "", 0, false);
        posterFT.add(R.id.poster_shop_fragment, posterFragment);
        posterFT.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back arrow behaves the same as the Back key: finishWithResult with true.
        if (id == R.id.iv_poster_shop_back) {
            if (posterFragment != null) {
                posterFragment.finishWithResult(selectPath,true);
            }
        }
    }

    @Override
    public final void onUpdate() {
        if (posterFragment != null) {
            posterFragment.finishWithResult(selectPath,false);
        }
    }

    @Override
    public final void onBackPressed() {
        if (posterFragment != null) {
            posterFragment.finishWithResult(selectPath,true);
        }
    }
}
