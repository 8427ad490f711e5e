/*
 * Shows one sticker group's details in a StickerDetailFragment. The file name of the group comes
 * from the launch intent. The window is edge-to-edge with a white navigation bar, and two spacer
 * views are sized from the status-bar and navigation-bar heights. The screen closes itself when
 * onUpdate is called through UpdateCallback.
 */
package com.fenvaro.photos.collage.view;

import androidx.fragment.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.gallery.callback.UpdateCallback;
import app.screen.ScreenUtils;

import collage.photocollage.editor.collagemaker.R;

import sticker.StickerDetailFragment;

public class StickerDetailsActivity extends AppCompatActivity implements UpdateCallback {
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_details);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the navigation bar color to take
        // effect. LAYOUT_FULLSCREEN lets content extend under the status bar.
        window.setNavigationBarColor(Color.WHITE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        View stickerTopMarginView = findViewById(R.id.sticker_top_margin_view);
        // Both spacer casts need a ConstraintLayout parent. The top spacer's margin equals the
        // status-bar height.
        ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) stickerTopMarginView.getLayoutParams();
        topParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        stickerTopMarginView.setLayoutParams(topParams);

        View stickerBottomMarginView = findViewById(R.id.sticker_bottom_margin_view);
        ConstraintLayout.LayoutParams bottomParams = (ConstraintLayout.LayoutParams) stickerBottomMarginView.getLayoutParams();
        // The bottom spacer's top margin is set to the navigation-bar height.
        bottomParams.topMargin = ScreenUtils.getNavigationBarHeight(this);
        stickerBottomMarginView.setLayoutParams(bottomParams);

        // Null when the launch intent lacks the extra; it is passed on to the fragment unchanged.
        String stickerGroupFileName = getIntent().getStringExtra("stickerGroupFileName");
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // begins a transaction on the support fragment manager
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        StickerDetailFragment fragment = StickerDetailFragment.newInstance(0,
                stickerGroupFileName, true, true);
        transaction.replace(R.id.sticker_detail_frameLayout, fragment, null);
        // Committing while allowing state loss avoids an IllegalStateException if state was
        // already saved, at the cost that the transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
    }


    @Override
    public final void onUpdate() {
        // Closes the screen on every update callback, with no result set.
        finish();
    }

}
