/*
 * Shows a tappable game-center entry for an action bar. It inflates its layout into itself, loads
 * the animation drawable into the icon with Glide, and on a tap logs an analytics event tagged
 * with a "from" value, then opens the game list screen. Whether the entry shows and accepts taps
 * is decided once, by the first value it receives from the message-bus game-visibility channel.
 */
package com.fenvaro.promotiongame.widget.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.promotiongame.ui.GameListActivity;
import com.umeng.analytics.MobclickAgent;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.HashMap;
import java.util.Map;

import lib.common.android.base.event.bus.MessageBus;

@Keep
public class GameActionView extends FrameLayout {
    /**
     * Event parameters sent with each tap. It holds only the "from" key, which starts as
     * "action_bar" and is overwritten by setEventFrom.
     */
    private Map<String, String> mEventMap;

    public GameActionView(Context context) {
        this(context, null);
    }

    private void init(final Context context) {
        // Inflating with this view as root attaches the layout and returns this view itself. So
        // the layout params and the click listener below land on the GameActionView.
        final View inflate = LayoutInflater.from(context).inflate(R.layout.promotion_game_layout_game_action_view, this);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(R.id.layout_game);
        final AppCompatImageView appCompatImageView = (AppCompatImageView) inflate.findViewById(R.id.iv_game);
        Glide.with(getContext()).load(R.drawable.promotion_game_ic_game_center_animation).into(new ImageViewTarget<Drawable>(appCompatImageView) {
            @Override
            protected void setResource(Drawable resource) {
                appCompatImageView.setImageDrawable(resource);
            }
        });
        HashMap<String, String> hashMap = new HashMap<>();
        this.mEventMap = hashMap;
        hashMap.put("from", "action_bar");
        // The lambda reads mEventMap at tap time, so a setEventFrom call made after construction
        // still changes the logged "from" value.
        inflate.setOnClickListener(view -> {
            MobclickAgent.onEvent(context, "game_center", this.mEventMap);
            context.startActivity(new Intent(context, GameListActivity.class));
        });
        // Applies the visibility once, then stops listening.
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                // A null value leaves enabled state and visibility as inflated, but the observer
                // still unregisters below.
                if (bool != null) {
                    inflate.setEnabled(bool.booleanValue());
                    constraintLayout.setVisibility(bool.booleanValue() ? 0 : 8);
                }
                MessageBus.INSTANCE.with("fenvaro_game_visible").removeObserver(this);
            }
        };
        // It is registered as sticky, so a value already posted to the channel before this view
        // existed can still reach it.
        MessageBus.INSTANCE.with("fenvaro_game_visible").observeSticky(observer);
    }

    public void setEventFrom(String from) {
        Map<String, String> map = this.mEventMap;
        if (map == null) {
            this.mEventMap = new HashMap();
        }
        this.mEventMap.put("from", from);
    }

    public GameActionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GameActionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // All three constructors end here, so init runs once per instance.
        init(context);
    }
}
