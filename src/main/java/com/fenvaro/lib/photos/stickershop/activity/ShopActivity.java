/*
 * Hosts the sticker shop as a one-page ViewPager and opens a group's detail screen when a sticker
 * group is chosen. onCreate reads the style, immersive and follow-system extras and passes them to
 * ShopPagerAdapter, which builds a StickerShopFragment2 carrying them as arguments. It then themes
 * both layouts for "default" or "white". showImage, the ImageTarget callback, starts
 * StickerShowActivity with the layer's type as the group name and a background type derived from
 * styleType.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.sticker.ImageTarget;
import app.layout.model2.TransitionLayer;

import collage.photocollage.editor.collagemaker.R;

import sticker.StickerShopFragment2;
import network.NetworkUtils;

public class ShopActivity extends AppCompatActivity implements ImageTarget {

    public ViewPager viewPager;
    public ConstraintLayout shopMainLayout;
    public FrameLayout shopFrameLayout;

    /**
     * Replaced by "key_shop_style_type" whenever an intent exists, so it can be null. Then neither
     * style branch runs and showImage adds no background-type extra.
     */
    public String styleType = "default";
    public boolean immersiveStatusBar = false;
    /**
     * Set only by the style branches (1 for "default", 0 for "white") and read by
     * immerseNavigationBar.
     */
    public int backgroundType = 0;
    /**
     * Defaults to true both here and when the "key_is_follow_system" extra is absent.
     */
    public boolean followSystem = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_shop);
        Intent extra = getIntent();
        if (extra != null) {
            styleType = extra.getStringExtra("key_shop_style_type");
            immersiveStatusBar = extra.getBooleanExtra("isImmersiveStatusBar", false);
            followSystem = extra.getBooleanExtra("key_is_follow_system", true);
        }

        shopMainLayout = findViewById(R.id.shop_main);
        shopFrameLayout = findViewById(R.id.edit_shop_frame_layout);
        viewPager = findViewById(R.id.viewPager);
        // The adapter gets the raw extras, not backgroundType. The page fragment receives only
        // style, immersive and follow-system values.
        ShopPagerAdapter shopPagerAdapter = new ShopPagerAdapter(getSupportFragmentManager(),
                styleType, immersiveStatusBar, followSystem);
        viewPager.setAdapter(shopPagerAdapter);

        // Calling equals on the literal means a null styleType skips both branches instead of
        // throwing.
        if ("default".equals(styleType)) {
            backgroundType = 1;
            shopFrameLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            shopMainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));

            // In immersive mode only the status bar tint changes. Neither fitsSystemWindows nor
            // immerseNavigationBar is applied.
            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
                NetworkUtils.getStatusBarHeight(this);
            } else {
                // Non-immersive mode lets the window draw under the bars, and fitsSystemWindows on
                // shopMainLayout insets the content back out from under them.
                shopMainLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }
        } else if ("white".equals(styleType)) {
            backgroundType = 0;
            shopMainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            shopFrameLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));

            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_white_bg_color);
                NetworkUtils.getStatusBarHeight(this);
            } else {
                shopMainLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }
        }

    }

    /**
     * Supplies the pager's single page. It keeps its own copies of the style settings so getItem
     * can build arguments at any later time.
     */
    public final class ShopPagerAdapter extends FragmentStatePagerAdapter {

        public String styleType;
        public boolean isImmersiveStatus;
        public boolean isFollowSystemMode;

        public ShopPagerAdapter(FragmentManager fm, String styleType,
                                boolean isImmersiveStatus, boolean isFollowSystemMode) {
            // Behavior 0 is BEHAVIOR_SET_USER_VISIBLE_HINT, where the page's current-ness is
            // reported through setUserVisibleHint.
            super(fm, 0);
            this.styleType = styleType;
            this.isImmersiveStatus = isImmersiveStatus;
            this.isFollowSystemMode = isFollowSystemMode;
        }

        @Override
        public final Fragment getItem(int position) {

            StickerShopFragment2 fragment2 = new StickerShopFragment2();
            Bundle args = new Bundle();
            args.putBoolean("isImmersiveStatusBar",isImmersiveStatus);
            args.putString("key_shop_style_type", styleType);
            args.putBoolean("key_is_follow_system", isFollowSystemMode);
            args.putInt("key_init_select_position",1);
            fragment2.setArguments(args);
            return fragment2;
        }

        @Override
        public final int getCount() {
            // One page means getItem is only ever asked for position 0, so position is not read
            // there.
            return 1;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Keeps the page's state and removes the fragment, as the pager's own adapter does.
            super.destroyItem(container, position, object);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

    }

    @Override
    public final void showImage(TransitionLayer layer) {
        Intent intent = new Intent(this, StickerShowActivity.class);
        String groupName = layer.type;
        if ("default".equals(styleType)) {
            intent.putExtra("key-background-type", 1);
        } else if ("white".equals(styleType)) {
            intent.putExtra("key-background-type", 0);
        }
        // Marks the detail screen as opened from the shop, not from the editor, and passes the
        // immersive setting along unchanged.
        intent.putExtra("key_is_from_editor", false);
        intent.putExtra("isImmersiveStatusBar", immersiveStatusBar);
        intent.putExtra("key-group-name", groupName);
        startActivity(intent);
    }

    /**
     * Draws the window under both bars and, on API 28 and later, into short-edge cutouts. Bar
     * colors differ from the other activities: for backgroundType 0 both bars use the white
     * shop-detail background color, otherwise the black bar colors.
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
            // The light navigation bar flag exists only from API 26.
            if (version >= Build.VERSION_CODES.O) {
                systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(systemUiVisibility);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = ContextCompat.getColor(this, backgroundType == 0 ? R.color.sticker_shop_detail_white_bg_color : R.color.sticker_navigation_bar_color_black);
        window.setNavigationBarColor(color);
        // The ternary is written the other way round, but the mapping matches the line above: 0
        // gives white, anything else black.
        int color1 = ContextCompat.getColor(this, backgroundType != 0 ? R.color.sticker_status_bar_color_black : R.color.sticker_shop_detail_white_bg_color);
        window.setStatusBarColor(color1);
        if (version >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

}
