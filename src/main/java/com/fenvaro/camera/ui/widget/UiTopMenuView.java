/*
 * Runs the camera screen's top toolbar and passes its button actions to the CameraFragment stored
 * in listener. onFinishInflate must run before any click, because it finds the back, flash,
 * picture-size, video-setting, filter and more views and registers this view as the click handler
 * for three of them. The filter button flips filterSelected, and that flag decides whether the pro
 * panel is shown and whether the fragment's filter dialog is dismissed. The flash helpers set
 * flash preferences in preferenceGroup to "off" and refresh the flash icon, and setIntercept lets
 * callers keep touches away from the child buttons.
 */
package com.fenvaro.camera.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.camera.ui.widget.prefs.PopupGroupPrefsView;
import com.fenvaro.camera.ui.widget.prefs.PopupIconListPrefsView;
import com.fenvaro.camera.ui.widget.prefs.ToggleIconListPreferenceView;
import com.fenvaro.lib.cameracompat.preferences.CameraPreference;
import com.fenvaro.lib.cameracompat.preferences.IconListPreference;
import com.fenvaro.lib.cameracompat.preferences.PreferenceGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvaro.lib.cameracompat.CameraMode;
// [joins with editor-tools] import camera.app.ui.core.filter.FilterFragment;
import lib.camera.app.common.page.CameraFragment;

public class UiTopMenuView extends LinearLayoutCompat implements View.OnClickListener,
        PopupIconListPrefsView.SelectionListener,
        PopupGroupPrefsView.TopMenuListener {
    /**
     * The declared type is an empty interface, but every use casts this field to CameraFragment,
     * so only a CameraFragment works here.
     */
    public TopMenuActionListener listener;

    public AppCompatImageView backButton;
    public ToggleIconListPreferenceView flashButton;
    public PopupIconListPrefsView pictureSizeView;
    public AppCompatImageView videoSettingButton;
    public AppCompatImageView filterButton;
    public PopupGroupPrefsView moreView;

    /**
     * Set from outside this class; the flash helpers look up flash preferences in it by key.
     */
    public PreferenceGroup preferenceGroup;

    /**
     * Tracks whether the filter panel is open; starts false and changes only when the filter
     * button is clicked.
     */
    public boolean filterSelected;

    public UiTopMenuView(Context context) {
        super(context);
    }

    public UiTopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiTopMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // These views exist only after inflation, so the fields stay null until this method runs.
        backButton = findViewById(R.id.top_menu_back);
        flashButton = findViewById(R.id.iv_main_flash);
        pictureSizeView = findViewById(R.id.iv_main_picture_size);
        videoSettingButton = findViewById(R.id.iv_main_video_setting);
        filterButton = findViewById(R.id.iv_main_filter);
        moreView = findViewById(R.id.iv_main_more);

        // Only back, video settings and filter are handled in onClick; flash, picture size and
        // more are not given this listener here.
        backButton.setOnClickListener(this);
        videoSettingButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
    }

    /**
     * Returned as-is from onInterceptTouchEvent; when true, this view takes every touch and the
     * child buttons receive none.
     */
    public boolean intercept = false;
    public boolean locked = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Precondition: the listener must be the CameraFragment for the back and video-settings
        // buttons, which cast it without a null check.
        if (id == R.id.top_menu_back) {
            ((CameraFragment) listener).requireActivity().onBackPressed();
        } else if (id == R.id.iv_main_video_setting) { //视频设置
            ((CameraFragment) listener).showVideoSettings();
        } else if (id == R.id.iv_main_filter) { //滤镜
            // The flag flips before the null check, so with no listener a click still changes the
            // state and does nothing else; from false, one tap gives true and a second gives false
            // again.
            filterSelected = !filterSelected;
            if (listener != null) {
                if (filterSelected) {
                    CameraFragment fragment = (CameraFragment) listener;
                    fragment.updateFilterState();
                    // In PRO mode the pro panel is hidden while the filter is open and shown again
                    // when it closes, so the two never appear together.
                    if (fragment.currentMode == CameraMode.PRO)
                        fragment.proPanel.setVisibility(GONE);
                    // [joins with editor-tools] fragment.filterFragment = new FilterFragment();
                    // [joins with editor-tools] Bundle bundle = new Bundle();
                    // The filter panel opens at the current first- and second-level filter
                    // positions.
                    // [joins with editor-tools] bundle.putInt("FIRST_LEVEL_SELECTED_POSITION", fragment.firstLevelSelectedPosition);
                    // [joins with editor-tools] bundle.putInt("SECOND_LEVEL_SELECTED_POSITION", fragment.secondLevelSelectedPosition);
                    // [joins with editor-tools] fragment.filterFragment.setArguments(bundle);
                    // [joins with editor-tools] FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                    // [joins with editor-tools] FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // [joins with editor-tools] transaction.replace(R.id.effect_fragment, fragment.filterFragment);
                    // [joins with editor-tools] transaction.commitAllowingStateLoss();
                } else {
                    CameraFragment fragment = (CameraFragment) listener;
                    if (fragment.currentMode == CameraMode.PRO)
                        fragment.proPanel.setVisibility(VISIBLE);
                    // The dialog reference is dismissed and cleared before updateFilterState runs,
                    // so that call sees no open filter dialog.
                    DialogFragment filterFragment = fragment.filterFragment;
                    if (filterFragment != null) {
                        filterFragment.dismiss();
                        fragment.filterFragment = null;
                    }
                    fragment.updateFilterState();
                }
            }
        }
    }

    public void setOnTopMenuActionListener(TopMenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the touch stream to this view instead of its children.
        return intercept;
    }

    // Captures only when volume-key capture is enabled in the settings
    public void handleVolumeKeyCapture() {
        CameraFragment fragment = (CameraFragment) listener;
        // Capture is off unless this preference has been stored as true.
        if (fragment.settings.sharedPreferences.getBoolean("pref_setting_picture_volume", false)) {
            fragment.capture();
        }
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void turnOffFlash() {
        if (flashButton != null) {
            // preferenceGroup must already be assigned, because this method reads it without
            // checking it for null.
            CameraPreference cameraPreference = preferenceGroup.findPreference("pref_camera_flash_mode_key");
            if (cameraPreference instanceof IconListPreference) {
                IconListPreference iconListPreference = (IconListPreference) cameraPreference;
                // The value is written only when it is not already "off", but updateIcon runs in
                // both cases, so the icon is refreshed even when the value does not change.
                if (!"off".equals(iconListPreference.getValue())) {
                    iconListPreference.setValue("off");
                }
                flashButton.updateIcon();
            }
        }
    }

    public void turnOffFrontFlash() {
        if (flashButton != null && preferenceGroup != null) {
            // The same reset as turnOffFlash, applied to the front-flash key, and it does nothing
            // when preferenceGroup is null.
            CameraPreference cameraPreference = preferenceGroup.findPreference("pref_camera_front_flash");
            if (cameraPreference instanceof IconListPreference) {
                IconListPreference iconListPreference = (IconListPreference) cameraPreference;
                if (!"off".equals(iconListPreference.getValue())) {
                    iconListPreference.setValue("off");
                }
                flashButton.updateIcon();
            }
        }
    }


    /**
     * Has no methods, so callers get nothing from it beyond a type for setOnTopMenuActionListener.
     */
    public interface TopMenuActionListener {
    }
}
