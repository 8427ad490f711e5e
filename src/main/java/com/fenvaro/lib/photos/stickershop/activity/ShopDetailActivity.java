/*
 * Shows one shop item's detail page in a ShopDetailFragment and then acts on the gallery pick that
 * follows. onCreate reads the launch extras, builds a group name from the editor type and image
 * size, and picks a light or dark look. It then styles the window and passes every setting to the
 * fragment as arguments. If the framework restored a fragment into the frame, that fragment is
 * reused; otherwise a new one is added. When a gallery result comes back with the stored request
 * code, the fragment's pendingPath is either returned to the caller (when opened from the editor)
 * or used to start the editor on the picked photos. backgroundType is shared state that
 * immerseNavigationBar reads, so it must be settled before that call.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import androidx.fragment.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.AppInstances;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.EditorLauncher.EditorBuilder;
import com.fenvaro.photos.gallery.simple.GalleryPicker;
import sticker.ShopDetailFragment;
import editor.EditorFactory;
import launcher.EditorLauncher;
import network.NetworkUtils;

import java.util.ArrayList;

public class ShopDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 0 selects white bars with light-bar flags in immerseNavigationBar; 1 selects black bars. The
     * styleType branches in onCreate set it before any styling runs.
     */
    public int backgroundType = 0;
    public boolean immersiveStatusBar = false;
    public FrameLayout shopDetailFrame;
    public LinearLayout shopDetailLayout;
    /**
     * groupName is built in onCreate from editorType and imageSize: "poster" with size 3 gives
     * "posterCollage3", and any type other than "poster" or "splicing" gives an empty name.
     */
    public String groupName, styleType = "default", editorType = "free", fileName;
    public int imageSize = 0, selectPosition = 0;
    /**
     * Stays -1 unless the intent supplies a code. onActivityResult ignores every result whose code
     * differs from this value.
     */
    public int requestCode = -1;
    /**
     * When true, the picked item goes back to the calling activity instead of opening a new
     * editor, and the intent's style is kept rather than the global theme.
     */
    public boolean fromEditor = false;
    /**
     * Stays null when AppInstances returns no editor factory, and onActivityResult then drops
     * every result.
     */
    public EditorLauncher editorLauncher;
    /**
     * Holds either the fragment restored by the FragmentManager or the one added in onCreate. Its
     * pendingPath is read after a gallery pick.
     */
    public ShopDetailFragment shopDetailFragment;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity_shop_detail);
        Intent intent = getIntent();
        intent.getStringExtra("shop_image_path");
        editorType = intent.getStringExtra("shop_editor_type");
        styleType = intent.getStringExtra("shop_style_type");
        // Defaults to 2 when the extra is missing, which also shapes the group name, e.g.
        // "splicingCollage2".
        imageSize = intent.getIntExtra("shop_image_size", 2);
        selectPosition = intent.getIntExtra("shop_select_position", 0);
        fileName = intent.getStringExtra("shop_file_name");
        requestCode = intent.getIntExtra("shop_request_code", -1);
        immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
        // The field's initial value, false, serves as the default.
        fromEditor = intent.getBooleanExtra("key_is_from_editor", fromEditor);

        if ("poster".equals(editorType)) {
            groupName = "posterCollage" + imageSize;
        } else if ("splicing".equals(editorType)) {
            groupName = "splicingCollage" + imageSize;
        } else {
            groupName = "";
        }
        // Outside the editor, the shared theme in NetworkUtils replaces the style passed in the
        // intent. The style branches below then set backgroundType again from that value.
        if (!fromEditor) {
            styleType = NetworkUtils.themeStyle;
            if (styleType == "white") {
                backgroundType = 0;
            } else if (styleType == "default") {
                backgroundType = 1;
            }
        }
        shopDetailFrame = findViewById(R.id.shop_detail_frame_layout);
        shopDetailLayout = findViewById(R.id.ll_shop_detail);

        // 沉工化工具栏
        if ("default".equals(styleType)) {
            // The default style is the dark look. With any style other than "default" or "white",
            // no colours are applied and backgroundType keeps its earlier value.
            backgroundType = 1;
            shopDetailLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
            // With an immersive status bar, only the status bar colour is changed to match the
            // page. Otherwise the layout fits the system windows and immerseNavigationBar draws
            // both bars, reading the backgroundType set just above.
            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_default_bg_color);
            } else {
                shopDetailLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }
        } else if ("white".equals(styleType)) {
            backgroundType = 0;
            shopDetailLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
            if (immersiveStatusBar) {
                NetworkUtils.setStatusBarColor(this, R.color.sticker_shop_detail_white_bg_color);
            } else {

                shopDetailLayout.setFitsSystemWindows(true);
                immerseNavigationBar();
            }
        }
        // Every value gathered above reaches the fragment only through this bundle, so a new
        // setting must be added here as well as read from the intent.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ShopDetailFragment fragment = new ShopDetailFragment();
        Bundle args = new Bundle();
        args.putInt("key-background-type", backgroundType);
        args.putString("groupName", groupName);
        args.putString("shop_style_type", styleType);
        args.putInt("shop_select_position", selectPosition);
        args.putString("shop_editor_type", editorType);
        args.putInt("shop_request_code", requestCode);
        args.putInt("shop_image_size", imageSize);
        args.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        args.putString("shop_file_name", fileName);
        args.putBoolean("key_is_from_editor", fromEditor);
        fragment.setArguments(args);
        // After recreation the FragmentManager has already restored a fragment into the frame, and
        // reusing it avoids a second copy. In that case the new fragment and its bundle are simply
        // dropped.
        if (fm.findFragmentById(R.id.shop_detail_frame_layout) instanceof ShopDetailFragment) {
            shopDetailFragment = (ShopDetailFragment) fm.findFragmentById(R.id.shop_detail_frame_layout);
        } else {
            shopDetailFragment = fragment;
            ft.add(R.id.shop_detail_frame_layout, shopDetailFragment);
            // commitAllowingStateLoss lets the add run even after state has been saved, at the
            // cost of the add not being recorded in that saved state.
            ft.commitAllowingStateLoss();
        }

        EditorFactory editorFactory = AppInstances.editorFactory();
        if (editorFactory != null) {
            editorLauncher = editorFactory.getGallerySelectLauncher();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result with data, for this activity's request code, with both
        // a launcher and a fragment present. Every other result returns after the superclass call.
        if (resultCode != RESULT_OK || data == null || editorLauncher == null || requestCode != this.requestCode || shopDetailFragment == null) {
            return;
        }

        if (fromEditor) {
            Intent resultIntent = new Intent();
            // The caller receives the path the fragment recorded, under "key_local_path", and this
            // screen closes.
            resultIntent.putExtra("key_local_path", shopDetailFragment.pendingPath);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            int selectPosition = this.selectPosition;
            String editorType = this.editorType;
            String pendingPath = shopDetailFragment.pendingPath;
            ArrayList<Uri> uris = GalleryPicker.getSelectedUris(data);
            // The editor opens on the picked photos with the applied item as its chosen layout; it
            // takes no shop flag.
            EditorBuilder builder = new EditorBuilder(this);
            // The picked photos come from the returned data through GalleryPicker. The applied
            // item's path becomes the editor's selected path.
            builder.imageUris = uris;
            builder.editorType = editorType;
            builder.editorStyle = "default";
            // The new editor always gets request code 17, the "default" style and no immersive
            // status bar, whatever this activity's own settings are.
            builder.requestCode = 17;
            builder.immersiveStatusBar = false;
            builder.selectPosition = selectPosition;
            builder.selectPath = pendingPath;
            builder.functionType = "photoEditor";
            builder.build().start();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Lets content draw behind the status and navigation bars and colours both bars from
     * backgroundType. With 0, the bars are white and get the light-bar flags; with any other
     * value, they are black and the existing flags are kept unchanged.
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
        // Starting from the current flags keeps bits set elsewhere, including any light-bar bit,
        // which is never cleared here.
        int uiOptions = decorView.getSystemUiVisibility();
        int flags;
        if (backgroundType == 0) {
            //设置状态栏字体颜色
            flags = uiOptions | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // The light navigation bar flag applies only from API 26 (O).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        } else {
            flags = uiOptions;
        }
        // These layout flags, together with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, let the window
        // paint the bar colours set at the end of this method.
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // lay out behind the status bar
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION; // lay out behind the navigation bar
        decorView.setSystemUiVisibility(flags);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 处理刘海屏手机做适配工作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28, content may extend into a display cutout on the short edges, to match
            // the full-screen layout flags.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }

        // 设置背景色
        int resId = R.color.sticker_navigation_bar_color_black;
        // Navigation and status bar colours follow the same rule: white for 0, black for any other
        // value.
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
