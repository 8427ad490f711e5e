package com.fenvaro.lib.cgallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.cgallery.widget.pager3.ViewPager3;

import app.gallery.lib.core.callback.SlideCallback;
import app.settings.PlaybackSettings;

import java.util.Random;

/**
 * The slide show's pager: while the show runs it turns to the next page every intervalSeconds of
 * the settings, backwards with reversePlayback, to a random page with randomOrder, and from the
 * start again with loop. Without loop the show ends after the last page and the callback hands back
 * the shown item. After each turn to a laid-out page the callback may pause the show while a video
 * plays.
 */
public class SlideShowViewPager extends ViewPager3 {
    private PlaybackSettings settings = new PlaybackSettings();
    private SlideCallback callback;
    private boolean running;
    private int turns;
    private final Random random = new Random();

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            RecyclerView.Adapter<?> adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            int next = nextPage(getCurrentItem(), count);
            if (next < 0) {
                stopSlideShow();
                if (callback != null) {
                    callback.returnSelectedItem();
                }
                return;
            }
            turns++;
            setCurrentItem(next, true);
            // A page that is not laid out yet (a far turn) can't play: a video there shows as a picture.
            if (callback != null && getPageView(next) != null) {
                callback.pauseVideoIfShown();
            }
            if (running) {
                postDelayed(this, settings.intervalSeconds * 1000L);
            }
        }
    };

    public SlideShowViewPager(Context context) {
        super(context);
    }

    public SlideShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideSetting(PlaybackSettings settings) {
        this.settings = settings;
    }

    public void setCallback(SlideCallback callback) {
        this.callback = callback;
    }

    /** The page after current in the show's order, or -1 when the show ends there. */
    private int nextPage(int current, int count) {
        if (count < 2) {
            return -1;
        }
        if (settings.randomOrder) {
            // Without loop a random show ends after as many turns as there are pages.
            if (!settings.loop && turns >= count - 1) {
                return -1;
            }
            int next = random.nextInt(count - 1);
            return next >= current ? next + 1 : next;
        }
        int next = settings.reversePlayback ? current - 1 : current + 1;
        if (next >= 0 && next < count) {
            return next;
        }
        return settings.loop ? (next + count) % count : -1;
    }

    /**
     * Starts or goes on with the show: with waitFirst the shown page stays a whole interval, else
     * the next page comes at once.
     */
    public void startSlideShow(boolean waitFirst) {
        removeCallbacks(turn);
        running = true;
        if (waitFirst) {
            postDelayed(turn, settings.intervalSeconds * 1000L);
        } else {
            post(turn);
        }
    }

    public void stopSlideShow() {
        running = false;
        removeCallbacks(turn);
    }

    public View getPageView(int position) {
        return layoutManager.findViewByPosition(position);
    }
}
