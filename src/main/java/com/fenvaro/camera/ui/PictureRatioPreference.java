/*
 * Rewrites the stored aspect ratio string to the matching entry value, so a ratio written in
 * another form still selects its list item.
 */
package com.fenvaro.camera.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvaro.lib.cameracompat.preferences.IconListPreference;

import lib.camera.compat.size.AspectRatio;

public class PictureRatioPreference extends IconListPreference {

    public PictureRatioPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getValue() {
        String v = super.getValue();
        // Matching uses == on AspectRatio objects, so two strings match only when AspectRatio.of
        // returns the very same object for both. The first match wins; with no match, the stored
        // string is returned unchanged.
        if (v != null) {
            AspectRatio ar = AspectRatio.of(v);
            for (CharSequence value : entryValues) {
                AspectRatio vr = AspectRatio.of(value.toString());
                if (vr != null && ar == vr) {
                    v = value.toString();
                    break;
                }
            }

        }
        return v;
    }

}
