/*
 * Shows the splicing sticker list in a SplicingStickerFragment under a header with a back button
 * and a title. initView reads the launch extras, styles the header and window for the "default"
 * (dark) or "white" (light) look, and adds the fragment unless one was restored. The back button,
 * the system back key and the UpdateCallback onUpdate all finish through the fragment's
 * finishWithResult with the incoming selectPath. The first two pass true and onUpdate passes
 * false. The activity never calls finish itself.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import collage.photocollage.editor.collagemaker.R;

import app.gallery.callback.UpdateCallback;
import sticker.SplicingStickerFragment;
import network.NetworkUtils;

public class SplicingShopActivity extends AppCompatActivity implements View.OnClickListener, UpdateCallback {

    /**
     * Read from the intent, then replaced by 1 for the "default" style or 0 for "white". It is
     * passed to the fragment and read by immerseNavigationBar.
     */
    public int backgroundType = 0;
    public String styleType = "default";
    /**
     * selectPath comes from the intent unchanged and is handed back on every exit path.
     */
    public String groupName, selectPath;
    public boolean immersiveStatusBar = false;
    public LinearLayout rootLayout, mainLayout;
    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public SplicingStickerFragment shopFragment;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_poster_layout);
        initView();
    }

    /**
     * Every view and the fragment are set up here, once per onCreate.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            backgroundType = intent.getIntExtra("key-background-type", 0);
            intent.getIntExtra("selectPosition", -1);
            groupName = intent.getStringExtra("groupName");
            selectPath = intent.getStringExtra("selectPath");
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
            // The style key here is "key_shop_style_type". For any value other than "default" or
            // "white", including a missing extra, no styling runs and backgroundType keeps the
            // intent's value.
            styleType = intent.getStringExtra("key_shop_style_type");
        }
        LinearLayout topLayout = findViewById(R.id.ll_splicing_top);
        mainLayout = findViewById(R.id.ll_poster_main);
        backButton = findViewById(R.id.iv_poster_shop_back);
        titleView = findViewById(R.id.tv_poster_shop_title);
        rootLayout = findViewById(R.id.ll_main);
        backButton.setOnClickListener(this);
        // The default style is the dark look: white back icon and title on the dark background.
        if ("default".equals(styleType)) {
            backgroundType = 1;
            // image图标
            backButton.setColorFilter(Color.WHITE);
            // The header colour goes on mainLayout, while the status bar padding goes on
            // rootLayout.
            mainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            titleView.setTextColor(Color.WHITE);

            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
                // With an immersive status bar, the root is padded by the status bar height so the
                // header sits below the bar instead of under it.
                NetworkUtils.setViewPaddingTop(rootLayout, NetworkUtils.getStatusBarHeight(this));
            } else {
                // Otherwise the root fits the system windows, and immerseNavigationBar uses the
                // backgroundType just set.
                rootLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }

        } else if ("white".equals(styleType)) {
            // The white style clears the icon tint set by the default branch and uses black title
            // text.
            backgroundType = 0;

            backButton.clearColorFilter();
            mainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            titleView.setTextColor(Color.BLACK);

            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_white_bg_color);
                NetworkUtils.setViewPaddingTop(rootLayout, NetworkUtils.getStatusBarHeight(this));
            } else {

                rootLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored after recreation is kept, and the early return skips building a
        // second one.
        if (fm.findFragmentById(R.id.poster_shop_fragment) instanceof SplicingStickerFragment) {
            shopFragment = (SplicingStickerFragment) fm.findFragmentById(R.id.poster_shop_fragment);
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is built from backgroundType as it stands after styling, so it matches the
        // chosen look.
        shopFragment = SplicingStickerFragment.newInstance(backgroundType, groupName, true, -1, styleType, 1, false);
        ft.add(R.id.poster_shop_fragment, shopFragment);
        ft.commitAllowingStateLoss();
    }

    // 模拟系统的返回键
    @Override
    public final void onBackPressed() {
        // The default back handling is not called, so leaving this screen depends on
        // finishWithResult. If there is no fragment, back does nothing.
        if (shopFragment != null) {
            shopFragment.finishWithResult(selectPath, true);
        }
    }

    @Override
    public void onClick(View v) {
        // The header back button behaves exactly like the system back key.
        if (v.getId() == R.id.iv_poster_shop_back) {
            if (shopFragment != null) {
                shopFragment.finishWithResult(selectPath, true);
            }
        }
    }

    @Override
    public final void onUpdate() {
        // Called through UpdateCallback, this is the only exit that passes false to
        // finishWithResult.
        if (shopFragment != null) {
            shopFragment.finishWithResult(selectPath, false);
        }
    }

    /**
     * Same window setup as the shop detail screen: content is drawn under both bars, and bar
     * colours and light-bar flags follow backgroundType. It reads that field, so it must run after
     * the style branch sets it.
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
        // Existing flags are kept and only added to, so a light-bar bit set elsewhere stays on for
        // the dark look.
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
        // A value of 0 gives white bars; any other value gives black bars.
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
