/*
 * Opens one sticker group's detail page on its own. initView reads the extras and lets the global
 * theme choose backgroundType unless opened from the editor. It then styles the page and window
 * and adds a StickerDetailFragment for the group name. If no group name was given, the activity
 * finishes at once. onUpdate from the fragment closes the activity. Unlike the other shop screens,
 * the style is chosen directly from backgroundType, and the bars take the page's background
 * colours.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import androidx.fragment.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import collage.photocollage.editor.collagemaker.R;

import app.gallery.callback.UpdateCallback;
import sticker.StickerDetailFragment;
import network.NetworkUtils;

public class StickerShowActivity extends AppCompatActivity implements UpdateCallback {

    public int backgroundType = 0;
    public boolean fromEditor = false, immersiveStatusBar = false;
    public ConstraintLayout showLayout;
    /**
     * Required: when it is null, initView finishes the activity instead of adding a fragment.
     */
    public String groupName;
    public FrameLayout showContainer;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_show_layout);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            backgroundType = intent.getIntExtra("key-background-type", 0);
            groupName = intent.getStringExtra("key-group-name");
            intent.getBooleanExtra("key-full-screen", false);
            fromEditor = intent.getBooleanExtra("key_is_from_editor", false);
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
        }
        // Outside the editor, the shared theme replaces the intent's value. A theme other than
        // "white" or "default" leaves the intent's value in place.
        if (!fromEditor) {
            if (NetworkUtils.themeStyle == "white") {
                backgroundType = 0;
            } else if (NetworkUtils.themeStyle == "default") {
                backgroundType = 1;
            }
        }
        showLayout = findViewById(R.id.show_layout);
        showContainer = findViewById(R.id.show_container);
        // 沉工化工具栏
        if (1 == backgroundType) {
            // Only 0 and 1 are styled. Any other value skips both branches but still gets a black
            // decor background below.
            backgroundType = 1;
            showLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
                View view = showContainer;
                int statusBarHeight = NetworkUtils.getStatusBarHeight(this);
                // Space for the status bar comes from a top margin on the fragment container, not
                // padding. The cast requires showContainer's layout params to be ConstraintLayout
                // params.
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
                view.setLayoutParams(layoutParams);
            } else {
                showLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }
        } else if (0 == backgroundType) {
            // The white look mirrors the dark branch, with the light page colour.
            backgroundType = 0;
            showLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_white_bg_color);
                View view = showContainer;
                int statusBarHeight = NetworkUtils.getStatusBarHeight(this);
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
                view.setLayoutParams(layoutParams);
            } else {

                showLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }
        }
        // The decor background is white for 0 and black for any other value, so for 1 the area
        // behind the bars is black.
        getWindow().getDecorView().setBackgroundColor(backgroundType == 0 ? Color.WHITE : Color.BLACK);
        if (groupName != null) {
            FragmentManager fm = getSupportFragmentManager();
            // A recreated activity keeps its restored fragment.
            if (fm.findFragmentById(R.id.show_container) != null) {
                // A restored fragment is kept, so no second detail page is added.
                return;
            }
            FragmentTransaction ft = fm.beginTransaction();
            // The detail page gets the group name, not a layer type as in the shop list screen.
            ft.add(R.id.show_container,
                    StickerDetailFragment.newInstance(backgroundType, groupName, fromEditor, immersiveStatusBar));
            ft.commitAllowingStateLoss();
        } else {
            // Without a group name there is nothing to show, so the activity closes right away.
            finish();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onUpdate() {
        // The fragment's update callback ends the whole screen, since nothing sits underneath it.
        finish();
    }

    /**
     * Lets content draw behind both system bars and sets the light-bar flags for 0, like the other
     * shop screens, but colours the bars differently.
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
        int resId = R.color.sticker_shop_detail_default_bg_color;
        // Unlike the other shop screens, both bars use the page background colours, white-page
        // colour for 0 and default-page colour otherwise, so they blend with showLayout.
        if (backgroundType == 0) {
            resId = R.color.sticker_shop_detail_white_bg_color;
        }
        window.setNavigationBarColor(getColor(resId));

        resId = R.color.sticker_shop_detail_default_bg_color;
        if (backgroundType == 0) {
            resId = R.color.sticker_shop_detail_white_bg_color;
        }
        window.setStatusBarColor(getColor(resId));
    }
}
