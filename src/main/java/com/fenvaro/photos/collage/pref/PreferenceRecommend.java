/*
 * Preference row with a recommend layout whose badge shows the gift count from GiftUtils. The
 * badge is hidden when gifts are hidden or the count is zero or less, and it is refreshed on every
 * bind.
 */
package com.fenvaro.photos.collage.pref;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import collage.photocollage.editor.collagemaker.R;

import gift.GiftUtils;

public class PreferenceRecommend extends Preference {

    /**
     * Reassigned on every bind, so it refers to the badge of the row view that was bound last.
     */
    public TextView badgeView;

    public PreferenceRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.collage_preference_recommend);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        badgeView = (TextView) holder.findViewById(R.id.tv_badge);
        if (badgeView != null) {
            if (GiftUtils.isGiftHidden() || GiftUtils.getGiftCount() <= 0) {
                badgeView.setVisibility(View.GONE);
            } else {
                // getGiftCount is read again here for the text, after the check above has passed.
                badgeView.setText(String.valueOf(GiftUtils.getGiftCount()));
                badgeView.setVisibility(View.VISIBLE);
            }
        }
    }

}
