/*
 * Shows the black layout full screen, laid out behind the status and navigation bars, with both
 * bars tinted semi-transparent black. It registers itself as the layout's callback. The activity
 * leaves as soon as it is paused, because onPause calls onBackPressed.
 */
package com.fenvaro.camera.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.camera.ui.view.BlankLayout;

import androidx.appcompat.app.AppCompatActivity;

public class BlackActivity extends AppCompatActivity implements BlankLayout.Callback {
    public BlankLayout blankLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);
        Window window = getWindow();
        // The fullscreen and translucent-navigation flags are cleared so that the bar colours set
        // below can take effect once the window draws the bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(Color.parseColor("#96000000"));
        getWindow().setStatusBarColor(Color.parseColor("#80000000"));
        blankLayout = findViewById(R.id.black_wake_activity);
        blankLayout.setCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause closes the activity, so it never comes back to the foreground after the user
        // leaves.
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
