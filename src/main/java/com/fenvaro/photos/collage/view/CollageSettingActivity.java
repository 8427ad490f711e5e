/*
 * Settings screen that draws edge to edge under a white navigation bar and pushes its toolbar down
 * by the status bar height. It also loads a banner ad into a layout and hosts
 * CollageSettingFragment in fragment_container. A gift view is inflated without a parent in
 * onCreate and later passed to GiftUtils with the menu's gift item in onCreateOptionsMenu, which
 * runs after onCreate. onAppInfoLoaded stores new app info, rebuilds the menu and refreshes that
 * gift view, and onDestroy releases it and empties the banner layout.
 */
package com.fenvaro.photos.collage.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.screen.ScreenUtils;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import listener.ActionClickListener;

import gift.AppInfo;
import gift.AppInfoListener;
import appdata.AppDataHelper;
import gift.GiftUtils;

/**
 * 拼贴设置界面
 */
public class CollageSettingActivity extends AppCompatActivity implements AppInfoListener, CollageSettingFragment.SettingsHost {
    public static final int DEFAULT_FLAG = 0;
    public Toolbar toolbar;
    public LinearLayout bannerLayout;
    public GiftSwitchView giftView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_setting);
        Window window = getWindow();
        // setNavigationBarColor only takes effect while the window draws the system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.WHITE);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the status bar, which is why the toolbar
        // gets a top margin below. LIGHT_NAVIGATION_BAR draws dark navigation icons so they stay
        // visible on the white bar.
        int DEFAULT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decorView.setSystemUiVisibility(DEFAULT_FLAGS);
        // Short-edge cutout mode exists from API 28; it lets the window extend into a display
        // cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        toolbar = findViewById(R.id.Toolbar_1);
        // The cast requires the toolbar's parent in activity_collage_setting to be a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.notification_app_name_settings));
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(R.mipmap.setting_btn_back_black);
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 0));

        bannerLayout = findViewById(R.id.setting_banner_view);
        AdsHelper.Companion.getInstance(getApplication()).loadBannerAd(getApplicationContext(), bannerLayout);

        CollageSettingFragment fragment = new CollageSettingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Runs on every onCreate, including recreation after a configuration change, so a new
        // fragment instance replaces whatever the container holds.
        transaction.replace(R.id.fragment_container, fragment, null);
        transaction.commit();

        LayoutInflater inflater = LayoutInflater.from(CollageSettingActivity.this);
        // Inflated with no parent, so this view is not on screen here. It only observes the
        // activity lifecycle and is handed to GiftUtils.
        View popView = inflater.inflate(R.layout.layout_toolbar_gift_item, null);
        giftView = popView.findViewById(R.id.iv_gift_cover);
        getLifecycle().addObserver(giftView);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem giftIcon = menu.findItem(R.id.ml_menu_gift);
        // The gift item is visible only when AppDataHelper allows gifts for this activity and
        // GiftUtils has not hidden them.
        if (AppDataHelper.shouldShowGift(this) && !GiftUtils.isGiftHidden()) {
            giftIcon.setVisible(true);
            GiftUtils.bindGiftMenu(this, giftIcon, giftView);
        } else {
            giftIcon.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (giftView != null)
            giftView.release();
        // Removes whatever views loadBannerAd placed in the layout during onCreate.
        if (bannerLayout != null)
            bannerLayout.removeAllViews();
    }

    @Override
    public final boolean onAppInfoLoaded(ArrayList<AppInfo> arrayList) {
        GiftUtils.setAppInfos(arrayList);
        invalidateOptionsMenu();
        GiftUtils.refreshGiftView(this, giftView);
        return true;
    }
}
