/*
 * Hosts the sticker shop fragment under a toolbar in an edge-to-edge window. It receives results
 * for seven request codes and forwards the returned image Uri to CollageEditorLauncher, choosing
 * the editor by code. As an ImageTarget it opens a full-screen sticker view for the group of the
 * layer it is given.
 */
package com.fenvaro.photos.collage.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.preference.PreferenceManager;

import app.layout.model2.TransitionLayer;
import app.screen.ScreenUtils;
import app.sticker.ImageTarget;
import launcher.CollageEditorLauncher;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity;
import com.fenvaro.media.cv.ai.set.Constants.PortraitCartoonType;
import com.fenvaro.media.cv.ai.set.Constants.PortraitSketchType;
import com.fenvaro.media.cv.ai.set.ui.ViewClickListener;

import sticker.shop.ui.StickerShopFragment;

import network.NetworkUtils;

public class HomeShopActivity extends AppCompatActivity implements ImageTarget {

    public Toolbar toolbar;
    /**
     * Opened under the default preferences file name in private mode; no shown code reads it.
     */
    public SharedPreferences preferences;

    // request codes of the portrait editors handled in onActivityResult
    public final static int[] requestCodes = new int[]{
            61697,
            61698,
            61701,
            61700,
            61702,
            61699,
            61703,
    };


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_shop);
        preferences = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);

        Window window = getWindow();
        // The window draws its own system-bar backgrounds with a transparent navigation bar.
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and the light flag asks for
        // dark navigation icons.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // On Android P and later, content may also extend into a display cutout on the short
            // edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        toolbar = findViewById(R.id.shop_toolbar);
        // The cast needs the toolbar's parent to be a ConstraintLayout. The top margin of
        // status-bar height keeps the toolbar below the status bar, which the fullscreen layout
        // flag would otherwise let it overlap.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(HomeShopActivity.this);
        toolbar.setLayoutParams(layoutParams);
        setSupportActionBar(toolbar);
        // The title goes through the support action bar, which exists only after
        // setSupportActionBar above.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.fenvaro_shop));
        }
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(R.mipmap.setting_btn_back_black);
        toolbar.setNavigationOnClickListener(new ViewClickListener(this, 1));
        Fragment fragment = new StickerShopFragment();
        // The static NetworkUtils.themeStyle and the fragment argument both carry "white". Change
        // them together.
        NetworkUtils.themeStyle = "white";
        Bundle arguments = new Bundle();
        arguments.putString("key_shop_style_type", "white");
        fragment.setArguments(arguments);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Replace rather than add, so a recreated activity swaps in a fresh fragment instead of
        // stacking a second one.
        transaction.replace(R.id.fragment_shop, fragment, null);
        transaction.commit();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and unmatched request codes do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 61697:
                    // Every case reads data.getData(), so a RESULT_OK result for these codes must
                    // carry an Intent.
                    CollageEditorLauncher.startCartoon(this, data.getData(), PortraitCartoonType.ThreeD);
                    break;
                case 61698:
                    CollageEditorLauncher.startCartoon(this, data.getData(), PortraitCartoonType.HandDraw);
                    break;
                case 61699:
                    CollageEditorLauncher.startCartoon(this, data.getData(), PortraitCartoonType.Sketch);
                    break;
                case 61700:
                    CollageEditorLauncher.startCartoon(this, data.getData(), PortraitCartoonType.Art);
                    break;
                case 61701:
                    CollageEditorLauncher.startSketch(this, data.getData(), PortraitSketchType.Full);
                    break;
                case 61702:
                    CollageEditorLauncher.startMatting(this, data.getData());
                    break;
                case 61703:
                    CollageEditorLauncher.startBackgroundReplace(this, data.getData());
                    break;
            }
        }
    }

    @Override
    public final void showImage(TransitionLayer obj) {
        Intent intent = new Intent(HomeShopActivity.this, StickerShowActivity.class);
        // The layer's type field is passed as the sticker group name, and the full-screen flag is
        // always true.
        intent.putExtra("key-group-name", obj.type);
        intent.putExtra("key-full-screen", true);
        startActivity(intent);
    }

}
