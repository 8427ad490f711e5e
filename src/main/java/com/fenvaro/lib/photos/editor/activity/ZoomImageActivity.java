/*
 * Full-screen image viewer entered through a shared-element transition. A plain ImageView, filled
 * by Glide, carries the transition, and transitionListener swaps in the SubsamplingScaleImageView
 * for zooming once the enter transition ends. The enter transition is postponed in onCreate. On
 * finishing, the views swap back so the plain image is the one that animates out, and the listener
 * is removed first so that a late transition end cannot show the zoom view again.
 */
package com.fenvaro.lib.photos.editor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import collage.photocollage.editor.collagemaker.R;

import app.collage.resources.SharedElementTransition;
import app.editor.listeners.FinishClickListener;
import app.editor.listeners.GlideImageListener;
import app.editor.listeners.ImageViewListener;
import animation.AnimationHelper;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ZoomImageActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView animImageView;
    public SubsamplingScaleImageView zoomImageView;
    public AppCompatImageView backButton;
    public String imagePath;
    public Transition enterTransition;

    /**
     * Only the end callback does work: it hides the transition copy and shows the zoomable view.
     */
    public final Transition.TransitionListener transitionListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {

        }

        @Override
        public void onTransitionEnd(Transition transition) {
            animImageView.setVisibility(View.GONE);
            zoomImageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTransitionCancel(Transition transition) {

        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this and the window flags
        // come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // draw a transparent navigation bar behind the layout
        Window navigationWindow = getWindow();
        navigationWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The layout extends under both the status and navigation bars, and both bars are drawn
        // transparent.
        navigationWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        navigationWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        navigationWindow.setNavigationBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The same transition class is used for entering and returning, and enter and return
            // transitions may overlap.
            window.setSharedElementEnterTransition(new SharedElementTransition());
            window.setSharedElementExitTransition(new SharedElementTransition());
            window.setAllowReturnTransitionOverlap(true);
            window.setAllowEnterTransitionOverlap(true);
            // Kept in a field so that finishAfterTransition and onBackPressed can remove the
            // listener; when it is null, no listener is attached.
            enterTransition = window.getEnterTransition();
            if (enterTransition != null) {
                enterTransition.addListener(transitionListener);
            }
        }
        setContentView(R.layout.editor_activity_zoom_image);
        animImageView = findViewById(R.id.iv_anim);
        zoomImageView = findViewById(R.id.zoom_image_view);
        zoomImageView.setOnClickListener(this);
        backButton = findViewById(R.id.editor_zoom_back);
        RelativeLayout rootLayout = findViewById(R.id.rl_zoom_main);
        postponeEnterTransition();
        // Library settings given in dpi: one for the tile resolution, and one that limits how far
        // the image can be zoomed.
        zoomImageView.setMinimumTileDpi(160);
        zoomImageView.setMinimumDpi(80);

        int statusBarHeight = 0;
        // Looks up the system status bar height and stays 0 if the resource is missing. The back
        // button is pushed down by it because the layout draws under the status bar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        params.topMargin = statusBarHeight;
        backButton.setLayoutParams(params);

        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("savePath");
        }
        backButton.setOnClickListener(new FinishClickListener(this));
        zoomImageView.setOnStateChangedListener(new ImageViewListener(this));
        // Loads the file as a bitmap into the transition view only, passing a listener built with
        // this activity.
        Glide.with(animImageView).asBitmap().load(imagePath)
                .listener(new GlideImageListener(this))
                .into(animImageView);
    }

    /**
     * Removing the listener first stops the enter-end swap from showing the zoom view again while
     * the plain image animates back.
     */
    @Override
    public void finishAfterTransition() {
        if (enterTransition != null) {
            enterTransition.removeListener(transitionListener);
        }
        animImageView.setVisibility(View.VISIBLE);
        zoomImageView.setVisibility(View.GONE);
        super.finishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        if (enterTransition != null) {
            enterTransition.removeListener(transitionListener);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Both registered ids do the same thing: hide the zoom view without freeing its space,
        // show the plain image, and run AnimationHelper.AnimationRunner with this activity.
        if (v.getId() == R.id.editor_zoom_back) {
            zoomImageView.setVisibility(View.INVISIBLE);
            animImageView.setVisibility(View.VISIBLE);
            AnimationHelper.AnimationRunner.run(this);
        } else if (v.getId() == R.id.zoom_image_view) {
            zoomImageView.setVisibility(View.INVISIBLE);
            animImageView.setVisibility(View.VISIBLE);
            AnimationHelper.AnimationRunner.run(this);
        }
    }


}
