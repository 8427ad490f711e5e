/*
 * Hosts the camera settings fragment under a toolbar, with a banner ad at the bottom and a gift
 * menu item. It uses a white navigation bar and a transparent status bar with dark icons. The
 * banner is hidden when the promotion library says ads should be hidden, both on resume and when
 * the fragment calls hideBannerIfPremium. When a product list arrives, the activity rebuilds its
 * menu and refreshes the gift view. A picker result with request code 0 is turned into a file path
 * and saved as the picture save location.
 */
package com.fenvaro.camera.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import collage.photocollage.editor.collagemaker.R;

import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import appdata.AppDataHelper;

import lib.camera.app.common.CameraPreferences;
import lib.camera.app.common.page.CameraSettingFragment;
import lib.camera.app.common.page.SettingBackClickListener;

import promo.sdk.android.core.ProductInfo;
import promo.sdk.android.core.ProductListCallback;
import promo.sdk.android.core.PromotionManager;
import promo.sdk.android.core.ads.BannerAdManager;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public class CameraSettingActivity extends AppCompatActivity implements ProductListCallback, CameraSettingFragment.Callback {
    public Toolbar toolbar;
    public LinearLayout bannerView;
    public CameraPreferences preferences;
    public AdView adView;
    public GiftSwitchView giftView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_setting);
        // Kept so that onActivityResult can write the chosen save path.
        preferences = CameraPreferences.getInstance(getApplicationContext());

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent; only its gift view is kept, and it is handed to the promotion
        // library when the menu is built.
        View mitemGift = inflater.inflate(R.layout.layout_toolbar_gift_item, null);
        giftView = mitemGift.findViewById(R.id.iv_gift_cover);

        bannerView = (LinearLayout) findViewById(R.id.setting_banner_view);
        // The returned AdView is kept so onDestroy can destroy it.
        adView = BannerAdManager.getInstance().createBanner(getApplicationContext(), bannerView);

        int currentapiVersion = Build.VERSION.SDK_INT;
        Window window = getWindow();
        window.setNavigationBarColor(Color.parseColor("#ffffff"));
        // The translucent status flag is added here and cleared further down. The end state is a
        // transparent status bar drawn by the window, with content laid out under it because of
        // the fullscreen layout flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = window.getDecorView();
        // Show status bar icon to black.
        int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decorView.setSystemUiVisibility(flag);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Cutout modes exist from API 28. Short-edges mode lets the window extend into a cutout on
        // the short edges of the screen.
        if (currentapiVersion >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams pa = getWindow().getAttributes();
            pa.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(pa);
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.pref_camera_settings_category));
        }
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(R.mipmap.setting_btn_back_black);
        toolbar.setNavigationOnClickListener(new SettingBackClickListener(this));
        CameraSettingFragment fragment = new CameraSettingFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Replace leaves this fragment as the only one in fragment_container.
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.ml_menu_gift);
        // The gift item shows only when the promotion check passes and the user is not premium.
        if (AppDataHelper.shouldShowGift(CameraSettingActivity.this) && !PromotionManager.isPremium()) {
            item.setVisible(true);
            PromotionManager.setupGiftMenu(this, item, giftView);
        } else {
            item.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so that a change made while the activity was in the background
        // hides the banner on return.
        if (PromotionManager.shouldHideAds(this)) {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each teardown step checks for null first, because onCreate may not have assigned every
        // field.
        if (giftView != null) {
            giftView.release();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (bannerView != null)
            bannerView.removeAllViews();
    }

    @Override
    public void hideBannerIfPremium() {
        if (PromotionManager.shouldHideAds(this)) {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onProductListLoaded(ArrayList<ProductInfo> productList) {
        PromotionManager.setProductList(productList);
        // invalidateOptionsMenu makes onCreateOptionsMenu run again, so the gift item's visibility
        // follows the new list.
        invalidateOptionsMenu();
        PromotionManager.updateGiftView(this, giftView);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with RESULT_OK is a picker result; its URI is resolved to a file path and
        // stored under "pref_picture_save".
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Log.d("SettingActivity", "File Uri: " + uri.toString());
            String path = null;

            // A content URI takes its path from the DATA column of the first row. Any failure,
            // such as a null cursor or a missing column, is caught and leaves path null.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, projection, null, null, null);
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(columnIndex);
                    }
                } catch (Exception e) {

                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }

            // The path is written even when it is null, and a SharedPreferences editor treats
            // putString with null as removing the key.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("pref_picture_save", path);
            editor.apply();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
