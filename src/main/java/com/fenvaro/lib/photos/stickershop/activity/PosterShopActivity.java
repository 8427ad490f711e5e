/*
 * Shows one poster group's shop page. onCreate reads extras (group name, selected path, style and
 * download-icon switch), themes the header and poster layout for the "default" or "white" style,
 * then creates or reuses a PosterShopFragment in poster_shop_fragment. Unlike AllPosterActivity,
 * it fills the fragment's argument Bundle itself. The back arrow, the Back key and onUpdate all go
 * through posterFragment.finishWithResult with selectPath, passing true for the back paths and
 * false for onUpdate, and do nothing when posterFragment is null.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import androidx.fragment.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.gallery.callback.UpdateCallback;

import collage.photocollage.editor.collagemaker.R;

import sticker.PosterShopFragment;
import network.NetworkUtils;

public class PosterShopActivity extends AppCompatActivity implements View.OnClickListener, UpdateCallback {

    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public LinearLayout mainLayout;
    public LinearLayout posterMainLayout;

    /**
     * 0 means white bars with dark icons, other values black bars. The style branch below
     * overwrites the extra's value.
     */
    public int backgroundType = 0;
    /**
     * Handed back through finishWithResult on every exit path, and null if the extra is absent.
     */
    public String selectPath;
    /**
     * Becomes the fragment's "key-group-name" argument.
     */
    public String groupName;
    public boolean immersiveStatusBar = false;
    /**
     * Replaced by "key_shop_style_type" whenever an intent exists, so it can be null. A null value
     * matches neither style branch.
     */
    public String shopStyleType = "default";
    /**
     * Forwarded unchanged as the fragment's "key_is_show_download_icon" argument.
     */
    public boolean showDownloadIcon = false;

    public PosterShopFragment posterFragment;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_poster_layout);
        Intent extra = getIntent();
        if (extra != null) {
            showDownloadIcon = extra.getBooleanExtra("key_is_show_download_icon", false);
            backgroundType = extra.getIntExtra("key-background-type", 0);
            extra.getIntExtra("selectPosition", -1);
            groupName = extra.getStringExtra("groupName");
            selectPath = extra.getStringExtra("selectPath");
            immersiveStatusBar = extra.getBooleanExtra("isImmersiveStatusBar", false);
            shopStyleType = extra.getStringExtra("key_shop_style_type");
        }

        // The views are looked up after the extras because the style branch below needs both.
        backButton = findViewById(R.id.iv_poster_shop_back);
        titleView = findViewById(R.id.tv_poster_shop_title);
        mainLayout = findViewById(R.id.ll_main);
        posterMainLayout = findViewById(R.id.ll_poster_main);
        backButton.setOnClickListener(this);

        // Calling equals on the literal means a null shopStyleType just skips both branches.
        if ("default".equals(shopStyleType)) {
            // Only posterMainLayout is recolored here. mainLayout keeps its layout color and only
            // gains top padding or fitsSystemWindows.
            backgroundType = 1;
            backButton.setColorFilter(Color.WHITE);
            posterMainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            titleView.setTextColor(Color.WHITE);
            // Immersive mode tints the status bar and pads mainLayout by the bar height. Otherwise
            // immerseNavigationBar handles the bars and fitsSystemWindows insets the content.
            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
                NetworkUtils.setViewPaddingTop(mainLayout, NetworkUtils.getStatusBarHeight(this));
            }else {
                mainLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }
        } else if ("white".equals(shopStyleType)) {
            // "white" forces the light variant, so the bars become white with dark icons.
            backgroundType = 0;
            backButton.clearColorFilter();
            posterMainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            titleView.setTextColor(Color.BLACK);
            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_white_bg_color);
                NetworkUtils.setViewPaddingTop(mainLayout, NetworkUtils.getStatusBarHeight(this));
            }else {
                mainLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the restored fragment is reused and the return skips building a new
        // one.
        if (fm.findFragmentById(R.id.poster_shop_fragment) instanceof PosterShopFragment) {
            this.posterFragment = (PosterShopFragment) fm.findFragmentById(R.id.poster_shop_fragment);
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        PosterShopFragment posterShopFragment = new PosterShopFragment();
        Bundle args = new Bundle();
        // The fragment gets the theme-adjusted backgroundType. Its request code is always 1 and
        // its immersive flag always false, whatever this activity received.
        args.putInt("key-background-type", backgroundType);
        args.putString("key-group-name", groupName);
        args.putBoolean("key_is_from_editor", true);
        args.putInt("key_background_color", -1);
        args.putInt("shop_image_size", -1);
        args.putString("shop_style_type", shopStyleType);
        args.putInt("shop_request_code", 1);
        args.putBoolean("isImmersiveStatusBar", false);
        args.putBoolean("key_is_show_download_icon", showDownloadIcon);
        posterShopFragment.setArguments(args);
        this.posterFragment = posterShopFragment;
        ft.add(R.id.poster_shop_fragment, posterShopFragment);
        // The commit is scheduled, not applied immediately.
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void onUpdate() {
        if (posterFragment != null) {
            posterFragment.finishWithResult(selectPath,false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_poster_shop_back) {
            // The back arrow behaves like the Back key: finishWithResult with true.
            if (posterFragment != null) {
                posterFragment.finishWithResult(selectPath,true);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (posterFragment != null) {
            posterFragment.finishWithResult(selectPath,true);
        }
    }

    /**
     * Draws the window under both system bars, colors them by backgroundType (0 gives white bars
     * with dark icons, otherwise black), and on API 28 and later extends into short-edge cutouts.
     */
    public final void immerseNavigationBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int version = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        if (backgroundType == 0) {
            systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // The light navigation bar flag needs API 26. Below that only the status bar icons
            // turn dark.
            if (version >= Build.VERSION_CODES.O) {
                systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(systemUiVisibility);
        // Without this flag the two bar colors set below are not drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = ContextCompat.getColor(this, backgroundType == 0 ? R.color.sticker_navigation_bar_color_white : R.color.sticker_navigation_bar_color_black);
        window.setNavigationBarColor(color);
        int color1 = ContextCompat.getColor(this, backgroundType == 0 ? R.color.sticker_status_bar_color_white : R.color.sticker_status_bar_color_black);
        window.setStatusBarColor(color1);
        if (version >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }
}
