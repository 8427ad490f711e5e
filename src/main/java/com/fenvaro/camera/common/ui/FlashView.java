/*
 * Turns this view into a screen flash. showFlash fades the view in, switches the system brightness
 * mode to manual and raises this window's brightness to full. hideFlash fades it out and restores
 * the saved brightness mode and window brightness. Both methods need the write-settings
 * permission, because they change Settings.System values. The saved values live in fields that
 * showFlash fills and hideFlash reads, so hideFlash relies on an earlier showFlash on the same
 * instance.
 */
package com.fenvaro.camera.common.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import lib.common.app.permission.WriteSettingsPermission;

public class FlashView extends View {
    /**
     * System brightness that showFlash reads after its fade-in starts; hideFlash copies it into a
     * local.
     */
    public int originalBrightness;
    /**
     * Brightness mode that setManualBrightMode reads; setOriginBrightMode writes it back.
     */
    public int originalBrightMode;
    /**
     * This window's screenBrightness as it was before showFlash raised it.
     */
    private float originalWindowBrightness;
    /**
     * Attached to both the fade-in and the fade-out animation; each of its callbacks is empty.
     */
    public final Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public FlashView(Context context) {
        this(context, null);
    }

    public FlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Saves the current mode and switches to manual only when the mode is automatic, so a manual
     * mode is left untouched. If the setting is missing, the exception is printed and
     * originalBrightMode keeps its previous value, which setOriginBrightMode will later write.
     */
    private void setManualBrightMode(Activity activity) {
        ContentResolver cResolver = activity.getContentResolver();
        try {
            originalBrightMode =
                    Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (originalBrightMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes back whatever setManualBrightMode stored; if that never ran, the field's default
     * value is written.
     */
    private void setOriginBrightMode(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, originalBrightMode);
    }

    /**
     * Returns true once the flash has started. Without the permission it only requests it, changes
     * nothing and returns false.
     */
    public boolean showFlash(Activity activity, DialogInterface.OnClickListener onClickListener) {
        if (WriteSettingsPermission.isGranted(activity)) {
            setManualBrightMode(activity);
            setVisibility(VISIBLE);
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            // Fill-after keeps the view fully opaque once the 100 ms fade ends.
            anim.setFillAfter(true);
            anim.setDuration(100);
            anim.setAnimationListener(animationListener);
            startAnimation(anim);
            // System brightness on its 0-255 scale, or 125 when unset.
            originalBrightness = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 125);
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            // Saved before it is overwritten so hideFlash can put it back.
            originalWindowBrightness = localLayoutParams.screenBrightness;
            // 255 / 255.0F is 1.0, the top of the 0 to 1 window brightness range, so only this
            // window goes to full brightness.
            localLayoutParams.screenBrightness = 255 / 255.0F;
            activity.getWindow().setAttributes(localLayoutParams);
            return true;
        } else {
            WriteSettingsPermission.request(activity, null);
        }
            return false;
    }

    public void hideFlash(Activity activity) {
        // The visibility check makes the method do nothing when no flash is showing, so a second
        // call does not restore the values again.
        if (WriteSettingsPermission.isGranted(activity) && getVisibility() == VISIBLE) {
            setVisibility(GONE);
            AlphaAnimation anim = new AlphaAnimation(1f, 0f);
            anim.setFillAfter(true);
            anim.setDuration(100);
            anim.setAnimationListener(animationListener);
            startAnimation(anim);
            setOriginBrightMode(activity);
            int bright = originalBrightness;
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            // Puts back the window's own brightness override as it was before the flash.
            localLayoutParams.screenBrightness = originalWindowBrightness;
            activity.getWindow().setAttributes(localLayoutParams);
        }
    }
}
