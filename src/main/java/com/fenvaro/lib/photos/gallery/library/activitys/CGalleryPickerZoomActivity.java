/*
 * Shows one media item in a picker detail fragment and hands that fragment's result back to the
 * caller when back is pressed. onCreate first makes the window draw edge to edge behind coloured
 * status and navigation bars. It then copies the item and three flags from the launching intent
 * into the fragment's arguments. The screen closes at once when there is no intent or no item, and
 * after recreation it reuses the fragment the fragment manager restored.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.gallery.lib.ui.photos.library.fragment.PickerFragment2;

public class CGalleryPickerZoomActivity extends FragmentActivity {

    /**
     * Set either from the fragment manager or to a newly created fragment, and cleared once its
     * result has been sent so the result is not sent twice.
     */
    public PickerFragment2 detailFragment;

    @Override
    public void onBackPressed() {
        // Back only finishes while a fragment is held; the result intent is built by the fragment,
        // so the caller receives the fragment's state.
        if (detailFragment != null) {
            Intent intent = detailFragment.getResultIntent();
            setResult(RESULT_OK, intent);
            detailFragment = null;
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cgallery_activity_picker_zoom);

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Only the LAYOUT_ flags are added, so content lays out behind the status and navigation
        // bars while both bars stay visible.
        View decorView = getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(systemUiVisibility);

        // This flag is required for the navigation and status bar colours set next to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_zoom_navigationbar_color));
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_zoom_statusbar_color));

        final Intent intent = getIntent();
        if (null != intent) {
            final MediaItem item = intent.getParcelableExtra("args-item");
            // Missing extras fall back to picked false, can-check true and single-select false.
            boolean pickedItem = intent.getBooleanExtra("key-item-picked", false);
            boolean itemCanCheck = intent.getBooleanExtra("key-item_can_check", true);
            boolean singleSelect = intent.getBooleanExtra("key-item-single-select", false);
            if (null == item) {
                finish();
                return;
            }
            // After a configuration change the fragment manager restores the fragment into the
            // container; looking it up first avoids stacking a second copy on top.
            detailFragment = (PickerFragment2) getSupportFragmentManager().findFragmentById(R.id.cgallery_details_fragment_container);
            if (detailFragment != null) {
                return;
            }
            detailFragment = new PickerFragment2();
            // The same keys are reused so the fragment reads exactly the values this activity
            // received.
            Bundle args = new Bundle();
            args.putParcelable("args-item", item);
            args.putBoolean("key-item-picked", pickedItem);
            args.putBoolean("key-item_can_check", itemCanCheck);
            args.putBoolean("key-item-single-select", singleSelect);
            detailFragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.cgallery_details_fragment_container, detailFragment);
            fragmentTransaction.commit();
        } else {
            finish();
        }
    }
}
