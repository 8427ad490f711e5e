/*
 * A settings row with its own layout and a badge counting the new apps reported by the promotion
 * library. Each time the row is bound, it looks up the badge view and calls updateCount.
 * updateCount hides the badge for premium users or when the count is zero or less, and shows the
 * number otherwise.
 */
package com.fenvaro.camera.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import collage.photocollage.editor.collagemaker.R;

import promo.sdk.android.core.PromotionManager;

public class PreferenceRecommend extends Preference {
    public TextView countView;
    public PreferenceRecommend(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("Recycle")
    public PreferenceRecommend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is set in the constructor so it is in place before the row is first bound.
        setRecommendLayout();
    }

    public final void setRecommendLayout() {
        setLayoutResource(R.layout.preference_recommend);
    }

    /**
     * Does nothing until onBindViewHolder has found countView. It can be called again later to
     * refresh the badge.
     */
    public void updateCount() {
        if (countView != null) {
            if (PromotionManager.isPremium()) {
                countView.setVisibility(View.GONE);
            } else {

                int count = PromotionManager.getNewAppCount();
                if (count > 0) {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(String.valueOf(PromotionManager.getNewAppCount()));
                } else {
                    countView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        countView = (TextView) holder.findViewById(R.id.text_view_count);
        updateCount();
    }
}
