/*
 * Shows a promotional game banner in one of three layout sizes. Its background is the ad image of
 * a game picked at random from the list given to setRandomGames, and the picked index is kept so
 * intentToGameDetail opens that same game. Taps are not wired here; the public intentToGameDetail
 * and intentToGameList methods log analytics events and start the game list screen. Visibility is
 * set once from the message-bus game-visibility channel. setSize rebuilds the content, repeating
 * the random pick and the observer registration.
 */
package com.fenvaro.promotiongame.widget.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.promotiongame.ui.GameListActivity;
import com.fenvaro.promotiongame.vo.Game;
import com.umeng.analytics.MobclickAgent;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lib.common.android.base.event.bus.MessageBus;
import lib.common.promotion.PromotionStyleable;

@Keep
public class GameNativeView extends FrameLayout {
    /**
     * Size codes come from the layout attribute or from setSize. Any code other than 101 or 102
     * gets the large layout.
     */
    public static final int SIZE_LARGE = 100;
    public static final int SIZE_MINI = 102;
    public static final int SIZE_NORMAL = 101;
    private AppCompatImageView mGameBgImageView;
    private List<Game> mGameList;
    private Map<String, String> mGameCenterEventMap;
    private Map<String, String> mTopGameEventMap;
    private Map<String, String> mNativeGameEventMap;
    private Random mRandom;
    /**
     * Index into mGameList of the game whose image is shown. It stays 0 until randomDrawable runs
     * on a non-empty list.
     */
    private int mRandomIndex;
    private int mSize;

    public GameNativeView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        final View inflate;
        int size = this.mSize;
        if (size == 102) {
            inflate = LayoutInflater.from(context).inflate(R.layout.promotion_game_layout_game_native_mini, null, false);
        } else if (size == 101) {
            inflate = LayoutInflater.from(context).inflate(R.layout.promotion_game_layout_game_native_normal, null, false);
        } else {
            inflate = LayoutInflater.from(context).inflate(R.layout.promotion_game_layout_game_native_large, null, false);
        }
        // The content is added as a separate child, so setSize can drop it with removeAllViews.
        addView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.mGameBgImageView = (AppCompatImageView) inflate.findViewById(R.id.iv_bg_game_center);
        // During construction mGameList is still empty, so this returns without loading an image.
        randomDrawable();
        // Applies the visibility once, then stops listening.
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool != null) {
                    inflate.setVisibility(bool.booleanValue() ? 0 : 8);
                }
                MessageBus.INSTANCE.with("fenvaro_game_visible").removeObserver(this);
            }
        };
        MessageBus.INSTANCE.with("fenvaro_game_visible").observeSticky(observer);
    }

    private int makeRandomNumber(int bound) {
        // nextInt(bound) already yields 0 to bound - 1, which the modulo by bound + 1 leaves
        // unchanged. For a list of 3 the index is 0, 1 or 2.
        return this.mRandom.nextInt(bound) % (bound + 1);
    }

    public void intentToGameDetail(Context context) {
        int index;
        // Returns without logging or navigating when the list is empty or the stored index no
        // longer fits it. For example, index 4 was shown and then setRandomGames shrank the list
        // to 2.
        if (this.mGameList.isEmpty() || (index = this.mRandomIndex) < 0 || index >= this.mGameList.size()) {
            return;
        }
        MobclickAgent.onEvent(context, "game_center", this.mGameCenterEventMap);
        Intent intent = new Intent(context, GameListActivity.class);
        Game game = this.mGameList.get(this.mRandomIndex);
        // Passes the chosen game's id to the list screen as an intent extra.
        intent.putExtra("com.fenvaro.promotiongame.ui.GameListActivity.GAME_ID", game.getId());
        context.startActivity(intent);
        // Both title maps start empty and hold only the last title written, so each call replaces
        // the previous title before logging.
        this.mNativeGameEventMap.put("game_title", game.getTitle());
        this.mTopGameEventMap.put("game_title", game.getTitle());
        MobclickAgent.onEvent(context, "native_game", this.mNativeGameEventMap);
        MobclickAgent.onEvent(context, "top_games", this.mTopGameEventMap);
    }

    public void intentToGameList(Context context) {
        MobclickAgent.onEvent(context, "game_center", this.mGameCenterEventMap);
        context.startActivity(new Intent(context, GameListActivity.class));
    }

    public void randomDrawable() {
        if (this.mGameList.size() == 0) {
            return;
        }
        // Picks a new game on each call. An empty list returns above and keeps the old index and
        // image.
        int randomIndex = makeRandomNumber(this.mGameList.size());
        this.mRandomIndex = randomIndex;
        String adUrl = this.mGameList.get(randomIndex).getAdUrl();
        // If the ad image fails to load, Glide shows the load-failed drawable instead.
        Glide.with(getContext()).load(adUrl).error(R.drawable.promotion_drawable_game_pic_load_failed).into(this.mGameBgImageView);
    }

    public void setEventFrom(String from) {
        if (this.mGameCenterEventMap == null) {
            this.mGameCenterEventMap = new HashMap();
        }
        this.mGameCenterEventMap.put("from", from);
    }

    /**
     * Copies the elements into the view's own list, so later changes to the caller's list are not
     * seen. Null is ignored and an empty list clears it. The shown image changes only on the next
     * randomDrawable call.
     */
    public void setRandomGames(List<Game> list) {
        if (list == null) {
            return;
        }
        this.mGameList.clear();
        this.mGameList.addAll(list);
    }

    public void setSize(int size) {
        this.mSize = size;
        // Dropping the old content first keeps one inflated layout. init then registers a new
        // visibility observer and picks a new random game.
        removeAllViews();
        init(getContext());
    }

    public GameNativeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GameNativeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mGameList = new ArrayList();
        // Seeded from the current time in milliseconds.
        this.mRandom = new Random(System.currentTimeMillis());
        HashMap hashMap = new HashMap();
        this.mGameCenterEventMap = hashMap;
        hashMap.put("from", "native_view");
        this.mNativeGameEventMap = new HashMap();
        this.mTopGameEventMap = new HashMap();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, PromotionStyleable.GameNativeView, defStyleAttr, 0);
        // Reads the size code from the first entry of the styleable set and defaults to 100
        // (large) when it is unset. This must come before init, which chooses the layout from
        // mSize.
        this.mSize = obtainStyledAttributes.getInt(0, 100);
        obtainStyledAttributes.recycle();
        init(context);
    }
}
