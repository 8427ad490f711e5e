/*
 * Hosts the sticker shop list and, on top of it, detail pages. initView styles the screen from the
 * style extra and adds a StickerShopFragment once. showImage, from ImageTarget, pushes a
 * StickerDetailFragment for the tapped layer's type onto the back stack, and onUpdate pops it to
 * return to the list. backgroundType, fromEditor and immersiveStatusBar are read at start and
 * passed to every fragment. The style branch may change backgroundType first.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import collage.photocollage.editor.collagemaker.R;

import app.gallery.callback.UpdateCallback;
import sticker.StickerDetailFragment;
import sticker.StickerShopFragment;
import app.sticker.ImageTarget;
import app.layout.model2.TransitionLayer;
import network.NetworkUtils;

public class StickerShopActivity extends AppCompatActivity implements ImageTarget, UpdateCallback {

    /**
     * Set to 1 for the "default" style and 0 for "white", otherwise kept from the intent. Both
     * fragments and immerseNavigationBar read it.
     */
    public int backgroundType = 0;
    /**
     * Passed through to both fragments; this activity itself does not branch on fromEditor.
     */
    public boolean immersiveStatusBar = false, fromEditor = false;
    public LinearLayout shopLayout;
    public String styleType = "default";
    public ConstraintLayout mainLayout;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_shop_layout);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            backgroundType = intent.getIntExtra("key-background-type", 0);
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
            fromEditor = intent.getBooleanExtra("key_is_from_editor", false);
            // A style other than "default" or "white", including a missing extra, skips all
            // styling.
            styleType = intent.getStringExtra("key_shop_style_type");
        }
        mainLayout = findViewById(R.id.sticker_shop_main);
        shopLayout = findViewById(R.id.sticker_shop);

        // 沉工化工具栏
        if ("default".equals(styleType)) {
            // The default style is the dark look.
            backgroundType = 1;
            shopLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            // An immersive status bar gets the page colour, and mainLayout is padded by its
            // height; otherwise immerseNavigationBar handles both bars.
            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
                NetworkUtils.setViewPaddingTop(mainLayout, NetworkUtils.getStatusBarHeight(this));
            } else {
                shopLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }
        } else if ("white".equals(styleType)) {
            backgroundType = 0;
            shopLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_white_bg_color);
                NetworkUtils.setViewPaddingTop(mainLayout, NetworkUtils.getStatusBarHeight(this));
            } else {

                shopLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        // A recreated activity keeps its restored fragments.
        if (fm.findFragmentById(R.id.sticker_shop_fragment) != null) {
            // Only the list fragment is added here; any restored detail page stays on its back
            // stack.
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // The list lives in the same container that showImage later adds detail pages into.
        ft.add(R.id.sticker_shop_fragment,
                StickerShopFragment.newInstance(backgroundType, true,
                        fromEditor, immersiveStatusBar, styleType));
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void showImage(TransitionLayer mTransitionLayer) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The detail is added over the list rather than replacing it. The list keeps its state
        // underneath, and only the layer's type is passed on.
        ft.add(R.id.sticker_shop_fragment,
                StickerDetailFragment.newInstance(
                        backgroundType, mTransitionLayer.type, fromEditor, immersiveStatusBar));
        // 将事务添加到返回栈
        ft.addToBackStack("shop2detail");
        // Because of the named back stack entry, both onUpdate and the system back key remove the
        // detail and show the list again.
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void onUpdate() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Pops only the latest entry, the most recent detail page. With an empty back stack,
        // nothing changes.
        supportFragmentManager.popBackStack();
    }

    /**
     * Makes content draw behind both system bars and colours them from backgroundType: 0 gives
     * white bars with the light-bar flags, and any other value gives black bars.
     */
    public final void immerseNavigationBar() {
        Window window = getWindow();
        //去掉全屏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //系统版本（Android 4.4）判断
        if (Build.VERSION.SDK_INT >= 19) {
            //去掉半透明导航栏的标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        View decorView = getWindow().getDecorView();
        // Current flags are kept and only added to.
        int uiOptions = decorView.getSystemUiVisibility();
        int flags;
        if (backgroundType == 0) {
            //设置状态栏字体颜色
            flags = uiOptions | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // The light navigation bar flag applies only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        } else {
            flags = uiOptions;
        }
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // lay out behind the status bar
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION; // lay out behind the navigation bar
        decorView.setSystemUiVisibility(flags);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 处理刘海屏手机做适配工作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28, content may use the short-edge display cutout area.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }

        // 设置背景色
        int resId = R.color.sticker_navigation_bar_color_black;
        // Both bar colours use the same rule: white for 0, black for anything else.
        if (backgroundType == 0) {
            resId = R.color.sticker_navigation_bar_color_white;
        }
        window.setNavigationBarColor(getColor(resId));

        resId = R.color.sticker_status_bar_color_black;
        if (backgroundType == 0) {
            resId = R.color.sticker_status_bar_color_white;
        }
        window.setStatusBarColor(getColor(resId));
    }
}
