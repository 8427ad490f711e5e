/*
 * Shows a free background shop in the sticker_shop_fragment container and can hand a selected
 * position back to the caller. onCreate reads extras, themes the back icon, title and both layouts
 * for the "default" (dark) or "white" (light) style, then creates or reuses a
 * FreeStickerShopFragment. Any other style leaves the views as laid out and backgroundType as the
 * extra gave it. The back arrow just finishes, while the Back key may first set RESULT_OK with
 * "freePosition" taken from the fragment's state. immerseNavigationBar reads backgroundType, so it
 * is only called after a style branch has set it.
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

import collage.photocollage.editor.collagemaker.R;

import sticker.FreeStickerShopFragment;
import network.NetworkUtils;

public class FreeBackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public LinearLayout mainLayout;
    public LinearLayout freeMainLayout;

    /**
     * 0 selects white bars with dark icons, other values black bars. The style branches below
     * overwrite the extra's value.
     */
    public int backgroundType = 0;
    public boolean immersiveStatusBar = false;
    public FreeStickerShopFragment backgroundFragment;
    /**
     * Replaced by "key_shop_style_type" whenever an intent exists. A missing extra makes it null,
     * which matches neither style branch.
     */
    public String styleType = "default";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_free_background);
        // The views are looked up before the extras are read because the style branches below
        // recolor them.
        backButton = findViewById(R.id.iv_free_shop_back);
        titleView = findViewById(R.id.tv_free_shop_title);
        freeMainLayout = findViewById(R.id.ll_free_main);
        mainLayout = findViewById(R.id.ll_main);
        backButton.setOnClickListener(this);

        Intent extra = getIntent();
        // Stays -1 if there is no intent or no "selectPosition" extra, and is passed to the
        // fragment unchanged.
        int selectPosition = -1;
        if (extra != null) {
            backgroundType = extra.getIntExtra("key-background-type", 0);
            selectPosition = extra.getIntExtra("selectPosition", -1);
            styleType = extra.getStringExtra("key_shop_style_type");
            immersiveStatusBar = extra.getBooleanExtra("isImmersiveStatusBar", false);
        }
        // Calling equals on the literal means a null styleType just fails the test instead of
        // throwing.
        if ("default".equals(styleType)) {
            // The "default" style forces the dark variant whatever "key-background-type" said, so
            // immerseNavigationBar picks black bars.
            backgroundType = 1;
            backButton.setColorFilter(Color.WHITE);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            freeMainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            titleView.setTextColor(Color.WHITE);
            // Immersive mode tints the status bar and pads mainLayout down by its height.
            // Otherwise the window draws under the bars and fitsSystemWindows insets the content.
            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
                NetworkUtils.setViewPaddingTop(mainLayout, NetworkUtils.getStatusBarHeight(this));
            } else {
                mainLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }
        } else if ("white".equals(styleType)) {
            // The "white" style forces the light variant, so immerseNavigationBar picks white bars
            // with dark icons.
            backgroundType = 0;
            backButton.clearColorFilter();
            mainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            freeMainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            titleView.setTextColor(Color.BLACK);
            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_white_bg_color);
                NetworkUtils.setViewPaddingTop(mainLayout, NetworkUtils.getStatusBarHeight(this));
            } else {
                mainLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the restored fragment is reused and no second one is added.
        if (fm.findFragmentById(R.id.sticker_shop_fragment) instanceof FreeStickerShopFragment) {
            this.backgroundFragment = (FreeStickerShopFragment) fm.findFragmentById(R.id.sticker_shop_fragment);
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Receives the theme-adjusted backgroundType, not the raw extra.
        this.backgroundFragment = FreeStickerShopFragment.newInstance(backgroundType,
                selectPosition, true, -1, styleType, 1, false, false);
        ft.add(R.id.sticker_shop_fragment, backgroundFragment);
        // The commit is scheduled, not applied immediately.
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_free_shop_back) {
            // finish() without setResult, so the caller gets whatever result was set earlier, or
            // RESULT_CANCELED if none was.
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // super is not called; closing goes through fragment.getActivity().finish(). With no fragment, Back
        // does nothing.
        FreeStickerShopFragment fragment = backgroundFragment;
        if (fragment != null) {
            // Hand the chosen position back to the caller before closing
            if (!fragment.applied && fragment.needsReselect && fragment.getActivity() != null) {
                // A result is set only when the fragment is not applied and needsReselect is true.
                // For example, with selectedPosition 3 the caller reads 3 from "freePosition".
                Intent intent = new Intent();
                intent.putExtra("freePosition", fragment.selectedPosition);
                fragment.getActivity().setResult(RESULT_OK, intent);
            }
            fragment.getActivity().finish();
        }
    }

    /**
     * Makes the window draw behind both system bars and colors them for backgroundType. 0 gives
     * white bars with dark icons, anything else black bars. On API 28 and later it also extends
     * into display cutouts.
     */
    public final void immerseNavigationBar() {
        Window window = getWindow();
        // Clearing fullscreen keeps the status bar visible. Clearing translucent navigation lets
        // setNavigationBarColor below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int version = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        if (backgroundType == 0) {
            systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // The light navigation bar flag exists only from API 26. Older devices keep light
            // navigation icons.
            if (version >= Build.VERSION_CODES.O) {
                systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(systemUiVisibility);
        // Required before the bar colors below apply.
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
