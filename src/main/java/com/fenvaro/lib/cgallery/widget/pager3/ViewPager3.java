package com.fenvaro.lib.cgallery.widget.pager3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The older gallery's pager: a ViewPager2 whose page list (its RecyclerView and layout manager)
 * and page change callbacks the screens reach directly.
 */
public class ViewPager3 extends FrameLayout {

    /** Told of page changes; registered through registerOnPageChangeCallback. */
    public abstract static class OnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    }

    /** Hands each page change on to every registered callback. */
    public static final class CompositeCallback extends ViewPager2.OnPageChangeCallback {
        public final List<OnPageChangeCallback> callbacks = new CopyOnWriteArrayList<>();

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            for (OnPageChangeCallback callback : callbacks) {
                callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (OnPageChangeCallback callback : callbacks) {
                callback.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            for (OnPageChangeCallback callback : callbacks) {
                callback.onPageScrollStateChanged(state);
            }
        }
    }

    public final ViewPager2 pager;
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public final CompositeCallback pageChangeCallbacks = new CompositeCallback();

    public ViewPager3(Context context) {
        this(context, null);
    }

    public ViewPager3(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // ViewPager2 lays its pages out in a RecyclerView, its only child.
        recyclerView = (RecyclerView) pager.getChildAt(0);
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // A changed page is bound again in its own holder, which the screens keep and play in.
        recyclerView.setItemAnimator(null);
        pager.registerOnPageChangeCallback(pageChangeCallbacks);
        // As in a ViewPager, the pages beside the shown one are laid out too, so that a page turned
        // to is there when its selection is told.
        pager.setOffscreenPageLimit(1);
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        pageChangeCallbacks.callbacks.add(callback);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        pager.setAdapter(adapter);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return pager.getAdapter();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }
}
