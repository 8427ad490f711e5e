/*
 * Steps an IconListPreference to its next entry on each click, wrapping to the first, and shows
 * the icon of the current value on this button.
 */
package com.fenvaro.camera.ui.widget.prefs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;

import androidx.appcompat.widget.AppCompatImageButton;

import com.fenvaro.lib.cameracompat.preferences.IconListPreference;

public class ToggleIconListPreferenceView extends AppCompatImageButton {

    public IconListPreference preference;

    public ToggleIconListPreferenceView(Context context) {
        super(context);
    }

    public ToggleIconListPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleIconListPreferenceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIconListPreference(IconListPreference preference){
        this.preference = preference;
        updateIcon();
    }

    public void updateIcon() {
        if (preference != null) {
            int[] icons = preference.iconIds;
            int index = preference.getValueIndex();
            // When there are no icons or the value index is outside the array, the previous image
            // stays.
            if (icons != null && index >= 0 && index < icons.length) {
                setImageResource(icons[index]);
            }
        }
    }

    @Override
    public boolean performClick() {
        if (preference != null) {
            // Example: with 3 entries, index 2 wraps to 0 and index 0 becomes 1; an index of -1
            // gives 0.
            int count = preference.entryCount;
            int index = preference.getValueIndex();
            int nextIndex = index + 1;
            if (nextIndex >= count) {
                nextIndex = 0;
            }
            preference.setIndex(nextIndex);
            updateIcon();

        }
        boolean result = super.performClick();
        // The base method plays the click sound only when a click listener ran, so the sound is
        // added for the other case.
        if (!result) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return result;
    }

}
