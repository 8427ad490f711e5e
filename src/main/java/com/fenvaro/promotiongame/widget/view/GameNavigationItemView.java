/*
 * Shows a game-center item for a navigation bar. It inflates its layout into itself and keeps
 * analytics parameters whose "from" value defaults to "navigation_bar". The class sets no click
 * listener of its own; intentToGame logs a game-center event with those parameters and opens the
 * game list screen.
 */
package com.fenvaro.promotiongame.widget.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.promotiongame.ui.GameListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@Keep
public class GameNavigationItemView extends FrameLayout {
    private Map<String, String> mEventMap;

    public GameNavigationItemView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // Inflating with this view as root returns this view, so the wrap-content params apply to
        // the item itself.
        LayoutInflater.from(context).inflate(R.layout.promotion_game_layout_game_navigation, this).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HashMap hashMap = new HashMap();
        this.mEventMap = hashMap;
        hashMap.put("from", "navigation_bar");
    }

    public void intentToGame(Context context) {
        MobclickAgent.onEvent(context, "game_center", this.mEventMap);
        context.startActivity(new Intent(context, GameListActivity.class));
    }

    public void setEventFrom(String from) {
        Map<String, String> map = this.mEventMap;
        if (map == null) {
            this.mEventMap = new HashMap();
        }
        // Overwrites the "from" value used by the next intentToGame call.
        this.mEventMap.put("from", from);
    }

    public GameNavigationItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GameNavigationItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // All constructors funnel here, so the layout is inflated once per instance.
        init(context);
    }
}
