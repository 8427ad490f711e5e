/*
 * Hosts a sticker shop screen: a tab bar over a vertical view pager with four pages (poster,
 * filmstrip, background, sticker), and two horizontal lists of poster and splicing groups above
 * them. Picking a group in either list calls onPosterChanged or onSplicingChanged, which records
 * the choice and reloads page 0 or page 1 of the pager adapter. Selecting a page shows, hides or
 * animates the lists to suit the page type, and swiping up collapses them by animating their
 * height down. Selections, group names and the pager position are written in onSaveInstanceState
 * and read back in onCreate. onViewCreated then uses the isRestored flag to reapply them and to
 * reuse the child fragments that were already restored.
 */
package sticker;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.sticker.FragmentListPagerAdapter;
import app.sticker.PosterGroupAdapter;
import app.sticker.SplicingGroupAdapter;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.stickershop.model.ShopCenterGroup;
import com.fenvaro.lib.photos.stickershop.model.ShopPosterGroup;
import com.fenvaro.lib.photos.stickershop.model.ShopSplicingGroup;
import com.fenvaro.lib.photos.stickershop.view.VerticalViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import network.NetworkUtils;
import util.SpacingItemDecoration;

/**
 * Acts as the click listener for both group adapters, the swipe listener of the vertical pager and
 * its page-change listener, so every callback below updates the same shared selection fields.
 */
public class StickerShopFragment2 extends Fragment implements PosterGroupAdapter.PosterSelectListener, SplicingGroupAdapter.SplicingSelectListener, VerticalViewPager.SwipeListener, ViewPager.OnPageChangeListener {
    public ConstraintLayout mainLayout;
    public boolean isImmersiveStatusBar = false;
    public String theme = "default";
    public int themeIndex = 1;
    public String posterGroupName = "";
    public int posterImageSize = 0;
    public int splicingImageSize = 0;
    /**
     * Index of the selected splicing group, set by onSplicingChanged and used as the splicing
     * adapter's selection when the filmstrip page is shown.
     */
    public int currentPosition = 0;
    public String splicingGroupName = "";
    public boolean isHotPoster = true;
    /**
     * Starts at 1, so a fresh fragment applies the splicing-list selection in onViewCreated; it is
     * overwritten by every page change and by restored state.
     */
    public int pagerPosition = 1;
    public PosterGroupAdapter posterAdapter;
    public SplicingGroupAdapter splicingAdapter;
    public RecyclerView posterRecyclerView, splicingRecyclerView;
    public TabLayout tabLayout;
    public VerticalViewPager viewPager;
    public FragmentListPagerAdapter pagerAdapter;
    public boolean isFollowSystem = false;
    /**
     * Index of the selected poster group; onPosterChanged stores its newPosition argument here.
     */
    public int lastPosition = 0;
    /**
     * Holds four ShopCenterGroup entries in the same order as the pager's fragments, so a page
     * index also indexes this list for its type and tab label.
     */
    public ArrayList centerGroups;
    public boolean isRestored = false;
    public int initSelectPosition = 0;
    public ConstraintLayout stickerShopLayout;
    /**
     * Full list heights, captured on the first swipe up and reused as the targets when a list is
     * animated back in; while still 0, the appear animation leaves the height unchanged.
     */
    public int posterRecyclerHeight;
    public int splicingRecyclerHeight;
    public int currentPagerPosition;

    public StickerShopFragment2() {
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onSplicingChanged(int lastPosition, int newPosition) {
        // Rebinds only the old and new rows, so the selection highlight moves without redrawing
        // the whole list.
        this.splicingAdapter.notifyItemChanged(lastPosition);
        this.splicingAdapter.notifyItemChanged(newPosition);
        this.currentPosition = newPosition;
        this.isHotPoster = false;
        ArrayList<ShopSplicingGroup> splicingGroups = ShopSplicingGroup.getSplicingGroups();
        // For example, a group with picCount 3 gives the name "splicingCollage3"; the same count
        // is passed on as the image size.
        this.splicingGroupName = new StringBuilder("splicingCollage").append(splicingGroups.get(newPosition).picCount).toString();
        this.splicingImageSize = splicingGroups.get(newPosition).picCount;
        ((SplicingStickerFragment)this.pagerAdapter.fragments.get(1)).loadGroup(this.splicingImageSize, this.splicingGroupName, true);
    }

    @Override
    public final void onPosterChanged(int lastPosition, int newPosition, ShopPosterGroup.EditPosterType editPosterType) {
        this.posterAdapter.notifyItemChanged(lastPosition);
        this.posterAdapter.notifyItemChanged(newPosition);
        // Assigns the field, not the lastPosition parameter it shadows, so the field ends up
        // holding the newly selected poster index.
        this.lastPosition = newPosition;
        ArrayList<ShopPosterGroup> posterGroups = ShopPosterGroup.getPosterGroups();
        // A hot selection clears the group name and loads the hot poster set; any other type
        // builds a name from the picture count, e.g. 4 gives "posterCollage4".
        this.posterGroupName = editPosterType == ShopPosterGroup.EditPosterType.hot ? "" : new StringBuilder("posterCollage").append(posterGroups.get(newPosition).picCount).toString();
        this.posterImageSize = posterGroups.get(newPosition).picCount;
        this.isHotPoster = editPosterType == ShopPosterGroup.EditPosterType.hot;
        // Page 0 of the pager adapter is always the poster fragment, as set up in onViewCreated.
        PosterShopFragment posterShopFragment = (PosterShopFragment)this.pagerAdapter.fragments.get(0);
        if (editPosterType == ShopPosterGroup.EditPosterType.hot) {
            posterShopFragment.loadPosterStickers();
        } else {
            posterShopFragment.loadGroupStickers(this.posterImageSize, this.posterGroupName);
        }

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle args = getArguments();
        if (args != null) {
            // Launch arguments set the defaults; saved state below overrides the follow-system
            // flag and the initial page when present.
            this.isImmersiveStatusBar = args.getBoolean("isImmersiveStatusBar", false);
            this.isFollowSystem = args.getBoolean("key_is_follow_system");
            this.initSelectPosition = args.getInt("key_init_select_position");
        }

        this.theme = NetworkUtils.themeStyle;
        // Only a recreated fragment reaches this block, so resolving the theme from the system
        // night mode happens only on restore; otherwise the theme stays NetworkUtils.themeStyle.
        if (savedInstanceState != null) {
            this.isRestored = true;
            this.posterImageSize = savedInstanceState.getInt("key_poster_image_size");
            savedInstanceState.getString("key_poster_group_name");
            this.posterGroupName = savedInstanceState.getString("key-group-name");
            this.splicingImageSize = savedInstanceState.getInt("key_splicing_image_size");
            this.splicingGroupName = savedInstanceState.getString("key_splicing_group_name");
            this.isHotPoster = savedInstanceState.getBoolean("isHotPoster");
            this.pagerPosition = savedInstanceState.getInt("key_pager_position");
            this.isFollowSystem = savedInstanceState.getBoolean("key_is_follow_system");
            this.lastPosition = savedInstanceState.getInt("key_last_position");
            this.currentPosition = savedInstanceState.getInt("key_current_position");
            this.initSelectPosition = savedInstanceState.getInt("key_init_select_position");
            this.theme = NetworkUtils.themeStyle;
            if (this.isFollowSystem) {
                // Night mode uses the default (dark) theme
                if ((this.getResources().getConfiguration().uiMode & 48) == 32) {
                    this.theme = "default";
                } else {
                    this.theme = "white";
                }
            } else {
                this.theme = NetworkUtils.themeStyle;
            }

            // Maps the resolved theme to the index handed to the page fragments; any theme other
            // than these two leaves themeIndex at its current value.
            if (this.theme == "white") {
                this.themeIndex = 0;
            } else if (this.theme == "default") {
                this.themeIndex = 1;
            }

        }

    }


    @Override
    public final void onSwipeDown() {
        // Hands the swipe-down work to DispatchRunnable on the UI thread, with 0 as its extra
        // argument.
        this.getActivity().runOnUiThread(new DispatchRunnable(this, 0));
    }

    @Override
    public final void onSwipeUp() {
        // Remember the full heights once so the lists can be animated back to them
        if (this.posterRecyclerHeight == 0) {
            this.posterRecyclerHeight = this.posterRecyclerView.getHeight();
        }

        if (this.splicingRecyclerHeight == 0) {
            this.splicingRecyclerHeight = this.splicingRecyclerView.getHeight();
        }

        // Runs on the UI thread because the collapse animators change view layout parameters.
        this.getActivity().runOnUiThread(() -> {
            // A poster page collapses the poster row, a filmstrip page both rows.
            if (((ShopCenterGroup) this.centerGroups.get(this.currentPagerPosition)).type == ShopCenterGroup.EditCenterType.poster) {
                this.collapseRecyclerView(this.posterRecyclerHeight, this.posterRecyclerView);
            } else if (((ShopCenterGroup) this.centerGroups.get(this.currentPagerPosition)).type == ShopCenterGroup.EditCenterType.filmstrip) {
                this.collapseRecyclerView(this.posterRecyclerHeight, this.posterRecyclerView);
                this.collapseRecyclerView(this.splicingRecyclerHeight, this.splicingRecyclerView);
            }
        });
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sticker_fragment_shop, container, false);
    }

    /**
     * Reveals a list only when its visibility actually changes: it sets the new visibility first,
     * then grows the height from 0 to the given value. With a height of 0 the animator yields only
     * zeros, which the update listener ignores, so only the visibility changes.
     */
    public final void animateRecyclerView(RecyclerView recyclerView, int height, int visible) {
        if (recyclerView.getVisibility() != visible) {
            recyclerView.setVisibility(visible);
            ValueAnimator recyclerAppearAnimation = ValueAnimator.ofInt(0, height);
            recyclerAppearAnimation.addUpdateListener(new HeightAnimationListener(recyclerView));
            recyclerAppearAnimation.start();
        }

    }

    /**
     * Shrinks a visible or invisible list from startHeight toward 0 and adds a
     * VisibilityHidingListener to the animator; a list that is already GONE is left as it is.
     */
    public final void collapseRecyclerView(int startHeight, RecyclerView recyclerView) {
        if (recyclerView.getVisibility() != View.GONE) {
            ValueAnimator recyclerAppearAnimation = ValueAnimator.ofInt(startHeight, 0);
            recyclerAppearAnimation.addUpdateListener(new HeightAnimationListener(recyclerView));
            recyclerAppearAnimation.addListener(new VisibilityHidingListener(recyclerView));
            recyclerAppearAnimation.start();
        }

    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys match the ones onCreate reads back; the poster group name is saved under
        // "key-group-name".
        outState.putString("key-group-name", this.posterGroupName);
        outState.putInt("key_poster_image_size", this.posterImageSize);
        outState.putInt("key_splicing_image_size", this.splicingImageSize);
        outState.putString("key_splicing_group_name", this.splicingGroupName);
        outState.putBoolean("isHotPoster", this.isHotPoster);
        outState.putInt("key_pager_position", this.pagerPosition);
        outState.putBoolean("key_is_follow_system", this.isFollowSystem);
        outState.putInt("key_last_position", this.lastPosition);
        outState.putInt("key_current_position", this.currentPosition);
        outState.putInt("key_init_select_position", this.initSelectPosition);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // pagerPosition is what gets saved, while currentPagerPosition is what onSwipeUp reads to
        // decide which lists to collapse.
        this.pagerPosition = position;
        // Clearing any running view animation first keeps a collapse started by a swipe from
        // running over the show or hide below.
        this.viewPager.resetGesture();
        this.currentPagerPosition = position;
        this.posterRecyclerView.clearAnimation();
        this.splicingRecyclerView.clearAnimation();
        if (((ShopCenterGroup)this.centerGroups.get(position)).type == ShopCenterGroup.EditCenterType.poster) {
            // When restored, both the previous and selected positions end up at lastPosition.
            // Otherwise, with selected 0 and lastPosition 2, previous becomes 0 and selected
            // becomes 2, and the full rebind redraws both rows.
            if (this.isRestored) {
                this.posterAdapter.selectedPosition = this.lastPosition;
            }

            this.posterAdapter.previousPosition = this.posterAdapter.selectedPosition;
            this.posterAdapter.selectedPosition = this.lastPosition;
            this.posterAdapter.notifyDataSetChanged();
            this.animateRecyclerView(this.posterRecyclerView, this.posterRecyclerHeight, View.VISIBLE);
            this.splicingRecyclerView.setVisibility(View.GONE);
        } else if (((ShopCenterGroup)this.centerGroups.get(position)).type == ShopCenterGroup.EditCenterType.filmstrip) {
            if (this.isRestored) {
                this.splicingAdapter.selectedPosition = this.currentPosition;
            }

            this.splicingAdapter.previousPosition = this.splicingAdapter.selectedPosition;
            this.splicingAdapter.selectedPosition = this.currentPosition;
            this.splicingAdapter.notifyDataSetChanged();
            // On the filmstrip page the poster list becomes INVISIBLE rather than GONE, so it
            // keeps its layout space while the splicing list appears.
            this.animateRecyclerView(this.posterRecyclerView, this.posterRecyclerHeight, View.INVISIBLE);
            this.animateRecyclerView(this.splicingRecyclerView, this.splicingRecyclerHeight, View.VISIBLE);
        } else {
            // Background and sticker pages use neither group list, so both are removed from the
            // layout.
            this.posterRecyclerView.setVisibility(View.GONE);
            this.splicingRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.mainLayout = view.findViewById(R.id.main_layout);
        this.posterRecyclerView = view.findViewById(R.id.edit_poster_recycle_view);
        this.splicingRecyclerView = view.findViewById(R.id.edit_splicing_recycle_view);
        this.tabLayout = view.findViewById(R.id.edit_center_tab_layout);
        this.viewPager = view.findViewById(R.id.edit_view_page);
        this.stickerShopLayout = view.findViewById(R.id.sticker_shop_layout);
        // The theme string picks the background colour or drawable for the main layout, the tab
        // bar and the shop container, and resets themeIndex to match.
        if ("default".equals(this.theme)) {
            this.themeIndex = 1;
            this.mainLayout.setBackgroundColor(this.getResources().getColor(R.color.sticker_shop_background_default_color));
            this.tabLayout.setBackgroundColor(this.getResources().getColor(R.color.sticker_shop_background_default_color));
            this.stickerShopLayout.setBackgroundColor(this.getResources().getColor(R.color.sticker_shop_background_default_color));
        } else if ("white".equals(this.theme)) {
            this.themeIndex = 0;
            this.mainLayout.setBackgroundResource(R.drawable.shape_edit_main_back_ground);
            this.tabLayout.setBackgroundResource(R.drawable.shape_edit_main_back_ground);
            this.stickerShopLayout.setBackgroundColor(this.getResources().getColor(R.color.sticker_shop_background_color));
        }

        // requireContext throws when the fragment has no context, so the getContext calls that
        // follow have one.
        this.requireContext();
        // 0 is the horizontal orientation, so each group list scrolls sideways; each list gets its
        // own layout manager because a manager cannot be shared between two RecyclerViews.
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext(), 0, false);
        int space = (int)this.getContext().getResources().getDimension(R.dimen.sticer_poster_decoration);
        this.posterRecyclerView.addItemDecoration(new SpacingItemDecoration(space));
        this.posterRecyclerView.setLayoutManager(manager);
        this.posterAdapter = new PosterGroupAdapter(this.getContext(), ShopPosterGroup.getPosterGroups(), this, this.theme);
        this.posterRecyclerView.setAdapter(this.posterAdapter);
        this.requireContext();
        manager = new LinearLayoutManager(this.getContext(), 0, false);
        space = (int)this.getContext().getResources().getDimension(R.dimen.sticer_poster_decoration);
        this.splicingRecyclerView.addItemDecoration(new SpacingItemDecoration(space));
        this.splicingRecyclerView.setLayoutManager(manager);
        this.splicingAdapter = new SplicingGroupAdapter(this.getContext(), ShopSplicingGroup.getSplicingGroups(), this, this.theme);
        this.splicingRecyclerView.setAdapter(this.splicingAdapter);
        // The order here must match the fragments list below, since a page index selects both its
        // type and its tab label.
        this.centerGroups = new ArrayList();
        this.centerGroups.add(new ShopCenterGroup(R.string.intl_function_name_poster, ShopCenterGroup.EditCenterType.poster));
        this.centerGroups.add(new ShopCenterGroup(R.string.intl_function_name_filmstrip, ShopCenterGroup.EditCenterType.filmstrip));
        this.centerGroups.add(new ShopCenterGroup(R.string.store_background, ShopCenterGroup.EditCenterType.background));
        this.centerGroups.add(new ShopCenterGroup(R.string.sticker_text, ShopCenterGroup.EditCenterType.sticker));
        ArrayList fragments = new ArrayList();
        ArrayList<ShopSplicingGroup> splicingGroups = ShopSplicingGroup.getSplicingGroups();
        // The first splicing group comes from the restored selection, else the adapter's current
        // one, which must be a valid index into the splicing groups.
        int index = this.isRestored ? this.currentPosition : this.splicingAdapter.selectedPosition;
        // The name and image size are worked out before the splicing fragment is created, so its
        // first page shows the chosen group.
        this.splicingGroupName = new StringBuilder("splicingCollage").append(splicingGroups.get(index).picCount).toString();
        this.splicingImageSize = splicingGroups.get(index).picCount;
        // The literal numbers passed to the factories are taken as given; each factory receives
        // the current theme and theme index.
        Fragment posterShopFragment = PosterShopFragment.newInstance(this.themeIndex, this.theme, 4, this.isHotPoster, this.isImmersiveStatusBar, false, this.posterGroupName, this.posterImageSize, this.isFollowSystem);
        SplicingStickerFragment splicingStickerFragment = SplicingStickerFragment.newInstance(this.themeIndex, this.splicingGroupName, false, this.splicingImageSize, this.theme, 6, this.isImmersiveStatusBar);
        FreeStickerShopFragment freeStickerShopFragment = FreeStickerShopFragment.newInstance(this.themeIndex, -1, false, 2, this.theme, 5, this.isImmersiveStatusBar, this.isFollowSystem);
        StickerShopFragment stickerShopFragment = StickerShopFragment.newInstance(this.themeIndex, false, false, this.isImmersiveStatusBar, this.theme);
        // After recreation the child fragment manager already holds the old page fragments, so
        // each new instance is swapped for the restored one of the same class; pages with no
        // restored match keep the new instance.
        if (savedInstanceState != null) {
            // Reuse the page fragments the fragment manager has already restored
            List lists = this.getChildFragmentManager().getFragments();
            Iterator iterator = lists.iterator();

            while(iterator.hasNext()) {
                Fragment fragment = (Fragment)iterator.next();
                if (fragment instanceof PosterShopFragment) {
                    posterShopFragment = (PosterShopFragment)fragment;
                } else if (fragment instanceof SplicingStickerFragment) {
                    splicingStickerFragment = (SplicingStickerFragment)fragment;
                } else if (fragment instanceof FreeStickerShopFragment) {
                    freeStickerShopFragment = (FreeStickerShopFragment)fragment;
                } else if (fragment instanceof StickerShopFragment) {
                    stickerShopFragment = (StickerShopFragment)fragment;
                }
            }
        }

        // The add order fixes the page indices: 0 poster, 1 splicing, 2 free stickers, 3 stickers.
        // The casts in onPosterChanged and onSplicingChanged depend on this order.
        fragments.add(posterShopFragment);
        fragments.add(splicingStickerFragment);
        fragments.add(freeStickerShopFragment);
        fragments.add(stickerShopFragment);
        this.pagerAdapter = new FragmentListPagerAdapter(this.getChildFragmentManager(), fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this);
        // setupWithViewPager creates one tab per adapter page, so the loop below gives each of the
        // four tabs its label from the entry with the same index in centerGroups.
        this.tabLayout.setupWithViewPager(this.viewPager);

        for(int i = 0; i < this.tabLayout.getTabCount(); ++i) {
            View view1;
            if ("default".equals(this.theme)) {
                // The default theme inflates its own tab layout; every other theme uses the
                // standard one.
                view1 = LayoutInflater.from(this.getContext()).inflate(R.layout.sticker_edit_center_tab_item_view_default, (ViewGroup)null);
            } else {
                view1 = LayoutInflater.from(this.getContext()).inflate(R.layout.sticker_edit_center_tab_item_view, (ViewGroup)null);
            }

            TextView textView = view1.findViewById(R.id.edit_tab_item_tx);
            textView.setText(((ShopCenterGroup)this.centerGroups.get(i)).groupId);
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            // Fails with a NullPointerException if the tab at this index does not exist, rather
            // than failing later in setCustomView.
            Objects.requireNonNull(tab);
            tab.setCustomView(view1);
            // setCustomView shows the custom view at once.
            tab.view.setBackgroundColor(0);
        }

        // Uses the saved page index as the off-screen page limit, e.g. 1 on a fresh start.
        this.viewPager.setOffscreenPageLimit(this.pagerPosition);
        // Before any page change arrives, the list of the saved page gets the same selection sync
        // that onPageSelected performs; pages 2 and 3 need none.
        switch (pagerPosition) {
            case 0 -> {
                if (this.isRestored) {
                    this.posterAdapter.selectedPosition = this.lastPosition;
                }

                this.posterAdapter.previousPosition = this.posterAdapter.selectedPosition;
                this.posterAdapter.selectedPosition = this.lastPosition;
                this.posterAdapter.notifyDataSetChanged();
            }

            case 1 -> {
                if (this.isRestored) {
                    this.splicingAdapter.selectedPosition = this.currentPosition;
                }

                this.splicingAdapter.previousPosition = this.splicingAdapter.selectedPosition;
                this.splicingAdapter.selectedPosition = this.currentPosition;
                this.splicingAdapter.notifyDataSetChanged();
            }
        }

        // Moves to the page requested at launch or restored from saved state; if this changes the
        // current page, the pager reports it to onPageSelected.
        this.viewPager.setCurrentItem(this.initSelectPosition);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Drives a RecyclerView's layout height from an integer ValueAnimator; the same class serves
     * both the grow and the collapse animations.
     */
    public static final class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {
        public RecyclerView recyclerView;

        public HeightAnimationListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Applies each animated value as the view's layout height but skips 0, so a collapse from
         * 300 stops at its last positive frame instead of setting the height to 0.
         */
        @Override
        public final void onAnimationUpdate(@NonNull ValueAnimator animation) {
            int value = (Integer)animation.getAnimatedValue();
            if (value > 0) {
                ViewGroup.LayoutParams layoutParams = this.recyclerView.getLayoutParams();
                layoutParams.height = value;
                this.recyclerView.setLayoutParams(layoutParams);
            }

        }
    }
}
