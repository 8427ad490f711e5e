/*
 * Base for camera settings that owns one PreferenceDataStore and Context, and names the store keys
 * used for camera and video options. getPreferenceGroup inflates a preference group from an XML
 * resource, handing the inflater the shared store. When an initializer is given, the group is then
 * passed with the camera id to the subclass's initPreference.
 */
package com.fenvaro.lib.cameracompat.preferences;

import android.content.Context;

import androidx.preference.PreferenceDataStore;

import camera.compat.support.core.PreferenceInitializer;

public abstract class CameraSettings {
    /**
     * Each constant is the exact string under which a value is stored; renaming one leaves values
     * saved under the old string unread.
     */
    public static final String KEY_VERSION = "pref_version_key";
    public static final String KEY_LOCATION = "pref_camera_location_key";
    public static final String KEY_PICTURE_SIZE = "pref_camera_picture_ratio_key";
    public static final String KEY_PICTURE_FORMAT = "pref_camera_pictureformat_key";
    public static final String KEY_JPEG_QUALITY = "pref_camera_jpeg_quality_key";
    public static final String KEY_TIMER = "pref_camera_timer_key";
    public static final String KEY_WHITE_BALANCE = "pref_camera_white_balance_key";
    public static final String KEY_FLASH_MODE = "pref_camera_flash_mode_key";
    public static final String KEY_FOCUS_MODE = "pref_camera_focus_mode_key";
    public static final String KEY_FOCUS_DISTANCE = "pref_camera_focus_distance_key";
    public static final String KEY_FOCUS_TIME = "pref_camera_focustime_key";
    public static final String KEY_ISO = "pref_camera_iso_key";
    public static final String KEY_EXPOSURE = "pref_camera_exposure_key";
    public static final String KEY_AUTOEXPOSURE = "pref_camera_autoexposure_key";
    public static final String KEY_EXPOSURE_TIME = "pref_camera_exposure_time_key";
    public static final String KEY_SCENE_MODE = "pref_camera_scene_mode_key";
    public static final String KEY_ANTIBANDING = "pref_camera_antibanding_key";
    public static final String KEY_SHARPNESS = "pref_camera_sharpness_key";
    public static final String KEY_SATURATION = "pref_camera_saturation_key";
    public static final String KEY_CONTRAST = "pref_camera_contrast_key";
    public static final String KEY_SHUTTER_SOUND = "pref_camera_shuttersound_key";
    public static final String KEY_FILTER_MODE = "pref_camera_filter_mode_key";
    public static final String KEY_CAMERA_ID = "pref_camera_id_key";
    public static final String KEY_HARD_KEY_SHUTTER = "pref_hard_key_shutter";
    public static final String KEY_CAMERA_FIRST_USE_HINT_SHOWN = "pref_camera_first_use_hint_shown_key";
    public static final String KEY_VIDEO_FIRST_USE_HINT_SHOWN = "pref_video_first_use_hint_shown_key";
    public static final String KEY_CAMERA_SAVE_PATH = "pref_camera_save_path_key";
    public static final String KEY_VIDEO_FLASH_MODE = "pref_camera_video_flash_mode_key";
    public static final String KEY_VIDEO_QUALITY = "pref_video_quality_key";
    public static final String KEY_VIDEO_TIME_LAPSE_FRAME_INTERVAL = "pref_video_time_lapse_frame_interval_key";
    public static final String KEY_VIDEO_SIZE = "pref_camera_video_ratio_key";
    public static final String KEY_VIDEO_FOCUS_MODE = "pref_camera_video_focus_mode_key";
    public static final String KEY_VIDEO_FOCUS_TIME = "pref_camera_video_focus_time_key";
    public static final String KEY_TIME_LAPSE_VIDEO_RATE = "time_lapse_video_rate";
    public static final String KEY_TIME_LAPSE_VIDEO_DURATION = "time_lapse_video_duration";
    public static final int NOT_FOUND = -1;
    /**
     * Shared by getCameraId, getSharedPreferences and every inflation done by getPreferenceGroup.
     */
    private final PreferenceDataStore mPreferenceStore;
    private final Context mContext;

    public CameraSettings(PreferenceDataStore store, Context context) {
        mPreferenceStore = store;
        mContext = context;
    }

    /**
     * 返回保存的摄像头id
     */
    public int getCameraId() {
        // Falls back to camera id 0 when nothing has been stored under KEY_CAMERA_ID.
        return mPreferenceStore.getInt(KEY_CAMERA_ID, 0);
    }

    public final Context getContext() {
        return mContext;
    }

    public PreferenceGroup getPreferenceGroup(int resId, int cameraId, PreferenceInitializer initializer) {
        // The cast requires the resource's root to inflate to a PreferenceGroup; any other root
        // throws ClassCastException.
        PreferenceGroup group = (PreferenceGroup)
                new PreferenceInflater(mContext).inflate(resId, mPreferenceStore);
        // With a null initializer the group is returned as inflated and initPreference is not
        // called.
        if (initializer != null) {
            initPreference(group, cameraId, initializer);
        }
        return group;
    }

    public final PreferenceDataStore getSharedPreferences() {
        return mPreferenceStore;
    }

    /**
     * Implemented by subclasses; in this class it is called only from getPreferenceGroup and only
     * with a non-null initializer.
     */
    public abstract void initPreference(PreferenceGroup group, int cameraId, PreferenceInitializer initializer);
}
