/*
 * Runs a sticker shop screen: a tab strip over a vertical ViewPager of five child pages, plus two
 * horizontal RecyclerView strips of poster and splicing groups whose visibility follows the
 * selected page. onCreate settles the theme and any restored selection fields, and onViewCreated
 * builds the strips, pages and tabs from those fields before opening initSelectPosition. Picks in
 * a strip update the shared selection fields and reload the poster page at index 1 or the splicing
 * page at index 2. onSaveInstanceState writes the same keys that onCreate reads back after
 * recreation.
 */
package sticker.shop.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import melrivan.MelriVanFragment;

import app.invalidation.DispatchRunnable;
import app.sticker.PosterGroupAdapter;
import app.sticker.SplicingGroupAdapter;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.stickershop.model.ShopPosterGroup;
import com.fenvaro.lib.photos.stickershop.model.ShopSplicingGroup;
import com.fenvaro.lib.photos.stickershop.view.VerticalViewPager;
import com.fenvaro.photos.collage.util.ShopCenterGroup;
import com.google.android.material.tabs.TabLayout;

import sticker.FreeStickerShopFragment;
import sticker.PosterShopFragment;
import sticker.SplicingStickerFragment;

import ui.adapter.EditorPagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import network.NetworkUtils;
import util.SpacingItemDecoration;

/**
 * The fragment is the listener for its own poster and splicing adapters, the pager's swipes and
 * its page changes, so every callback reads and writes the same fields below.
 */
public class StickerShopFragment extends Fragment implements PosterGroupAdapter.PosterSelectListener, SplicingGroupAdapter.SplicingSelectListener, VerticalViewPager.SwipeListener, ViewPager.OnPageChangeListener {
    public ConstraintLayout mainLayout;
    public ConstraintLayout stickerShopLayout;
    public RecyclerView posterRecyclerView;
    public RecyclerView splicingRecyclerView;
    public PosterGroupAdapter posterAdapter;
    public SplicingGroupAdapter splicingAdapter;
    public TabLayout tabLayout;
    public VerticalViewPager viewPager;
    public EditorPagerAdapter pagerAdapter;
    /**
     * Tab titles and page kinds in page order; entry i describes pager page i and tab i.
     */
    public ArrayList<ShopCenterGroup> centerGroups;
    /**
     * Empty for the hot poster group, else "posterCollage" plus the group's picture count; saved
     * under "key-group-name".
     */
    public String posterGroupName;
    public String splicingGroupName;

    public int posterImageSize = 0;
    public int splicingImageSize = 0;
    public boolean immersiveStatusBar;
    /**
     * Becomes "default" or "white" through the checks below; any other themeStyle value keeps
     * backgroundType at 1 and the layout's own backgrounds.
     */
    public String styleType;
    /**
     * 0 for the white style, 1 for default; handed to every child page.
     */
    public int backgroundType;
    public int currentPagerPosition;
    /**
     * Full strip heights, 0 until onSwipeUp measures them; used as the end value of the show
     * animation.
     */
    public int posterRecyclerHeight;
    public int splicingRecyclerHeight;
    /**
     * Index of the highlighted splicing group; after a restore it also picks the initial splicing
     * group name.
     */
    public int splicingCurrentPosition;
    public boolean isHotPoster;
    /**
     * Last selected page, starting at 1; it is saved, used as the offscreen page limit and decides
     * which strip highlight onViewCreated restores.
     */
    public int pagerPosition;
    public boolean followSystem;
    public int posterLastPosition;
    /**
     * True only when onCreate received a saved bundle; later code then prefers the saved
     * selections over the adapters' own.
     */
    public boolean restoredState;
    /**
     * Page opened at the end of onViewCreated; comes from the arguments and is overridden by saved
     * state.
     */
    public int initSelectPosition;

    /**
     * Fresh-start defaults: "default" style with backgroundType 1, hot posters, empty group names
     * and pager position 1 so the poster highlight is the one restored.
     */
    public StickerShopFragment() {
        super();
        this.immersiveStatusBar = false;
        this.styleType = "default";
        this.backgroundType = 1;
        this.posterGroupName = "";
        this.posterImageSize = 0;
        this.splicingImageSize = 0;
        this.splicingCurrentPosition = 0;
        this.splicingGroupName = "";
        this.isHotPoster = true;
        this.pagerPosition = 1;
        this.followSystem = false;
        this.posterLastPosition = 0;
        this.restoredState = false;
        this.initSelectPosition = 0;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are read first so a saved bundle below can override followSystem and
        // initSelectPosition.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.immersiveStatusBar = arguments.getBoolean("isImmersiveStatusBar", false);
            this.followSystem = arguments.getBoolean("key_is_follow_system");
            this.initSelectPosition = arguments.getInt("key_init_select_position");
        }

        // themeStyle is the starting style; only in the restored branch can followSystem replace
        // it here.
        this.styleType = NetworkUtils.themeStyle;
        if (bundle != null) {
            this.restoredState = true;
            this.posterImageSize = bundle.getInt("key_poster_image_size");
            bundle.getString("key_poster_group_name");
            this.splicingImageSize = bundle.getInt("key_splicing_image_size");
            this.splicingGroupName = bundle.getString("key_splicing_group_name");
            // The poster name comes back from "key-group-name", the key onSaveInstanceState writes
            // it under.
            this.posterGroupName = bundle.getString("key-group-name");
            this.isHotPoster = bundle.getBoolean("isHotPoster");
            this.pagerPosition = bundle.getInt("key_pager_position");
            this.followSystem = bundle.getBoolean("key_is_follow_system");
            this.posterLastPosition = bundle.getInt("key_last_position");
            this.splicingCurrentPosition = bundle.getInt("key_current_position");
            this.initSelectPosition = bundle.getInt("key_init_select_position");
            String style = NetworkUtils.themeStyle;
            this.styleType = style;
            // With followSystem, night mode selects "default" and day mode "white", regardless of
            // themeStyle.
            if (this.followSystem) {
                // 0x30 masks the night mode bits, 32 means night mode is on
                if ((getResources().getConfiguration().uiMode & 0x30) == 32) {
                    this.styleType = "default";
                } else {
                    this.styleType = "white";
                }
            } else {
                this.styleType = style;
            }

            // white pairs with backgroundType 0 and default with 1, the same pairing onViewCreated
            // applies.
            if (this.styleType == "white") {
                this.backgroundType = 0;
            } else if (this.styleType == "default") {
                this.backgroundType = 1;
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_shop, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.mainLayout = view.findViewById(R.id.main_layout);
        this.posterRecyclerView = view.findViewById(R.id.edit_poster_recycle_view);
        this.splicingRecyclerView = view.findViewById(R.id.edit_splicing_recycle_view);
        this.tabLayout = view.findViewById(R.id.edit_center_tab_layout);
        this.viewPager = view.findViewById(R.id.edit_view_page);
        this.stickerShopLayout = view.findViewById(R.id.sticker_shop_layout);


        // The style picks the backgrounds and resets backgroundType before it is passed to the
        // child pages.
        if ("default".equals(this.styleType)) {
            this.backgroundType = 1;
            this.mainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_background_default_color));
            this.tabLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_background_default_color));
            this.stickerShopLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_background_default_color));
        } else if ("white".equals(this.styleType)) {
            this.backgroundType = 0;
            this.mainLayout.setBackgroundResource(R.drawable.shape_edit_main_back_ground);
            this.tabLayout.setBackgroundResource(R.drawable.shape_edit_main_back_ground);
            this.stickerShopLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_background_color));
        }

        requireContext();
        // Orientation 0 is horizontal and not reversed, so each group strip scrolls sideways.
        LinearLayoutManager posterLayoutManager = new LinearLayoutManager(this.getContext(), 0, false);
        int padding = (int)this.getContext().getResources().getDimension(R.dimen.sticer_poster_decoration);
        this.posterRecyclerView.addItemDecoration(new SpacingItemDecoration(padding));
        this.posterRecyclerView.setLayoutManager(posterLayoutManager);
        Context context = this.getContext();
        // The fragment is passed as the adapter's PosterSelectListener along with the style; the
        // splicing adapter below is set up the same way as SplicingSelectListener.
        posterAdapter = new PosterGroupAdapter(context, ShopPosterGroup.getPosterGroups(), this, this.styleType);
        this.posterRecyclerView.setAdapter(posterAdapter);

        requireContext();
        LinearLayoutManager splicingLayoutManager = new LinearLayoutManager(this.getContext(), 0, false);
        int padding2 = (int)this.getContext().getResources().getDimension(R.dimen.sticer_poster_decoration);
        this.splicingRecyclerView.addItemDecoration(new SpacingItemDecoration(padding2));
        this.splicingRecyclerView.setLayoutManager(splicingLayoutManager);
        Context context2 = this.getContext();
        splicingAdapter = new SplicingGroupAdapter(context2, ShopSplicingGroup.getSplicingGroups(), this, this.styleType);
        this.splicingRecyclerView.setAdapter(splicingAdapter);

        // This order must match the fragments list below, since tab i takes its title from entry i
        // and onPageSelected reads entry position.
        ArrayList<ShopCenterGroup> groups = new ArrayList();
        groups.add(new ShopCenterGroup(R.string.ai_effect_text, ShopCenterGroup.EditCenterType.melrivan));
        groups.add(new ShopCenterGroup(R.string.intl_function_name_poster, ShopCenterGroup.EditCenterType.poster));
        groups.add(new ShopCenterGroup(R.string.intl_function_name_filmstrip, ShopCenterGroup.EditCenterType.filmstrip));
        groups.add(new ShopCenterGroup(R.string.store_background, ShopCenterGroup.EditCenterType.background));
        groups.add(new ShopCenterGroup(R.string.sticker_text, ShopCenterGroup.EditCenterType.sticker));
        this.centerGroups = groups;
        ArrayList<Fragment> fragments = new ArrayList();
        ArrayList<ShopSplicingGroup> splicingGroups = ShopSplicingGroup.getSplicingGroups();
        // The initial splicing name comes from the restored selection, else the adapter's. For
        // example, picCount 3 gives "splicingCollage3".
        int position = this.restoredState ? this.splicingCurrentPosition : this.splicingAdapter.selectedPosition;
        // get throws IndexOutOfBoundsException if the index does not fit the current group list.
        ShopSplicingGroup splicingGroup = splicingGroups.get(position);
        int splicingImageSize = splicingGroup.picCount;
        this.splicingGroupName = "splicingCollage" + splicingImageSize;
        ShopSplicingGroup imageSize = splicingGroups.get(position);
        this.splicingImageSize = imageSize.picCount;
        // The page factories receive the current selection fields, so after a restore each page is
        // built with the saved group, size and hot flag.
        Fragment posterFragment = PosterShopFragment.newInstance(this.backgroundType, this.styleType, 4, this.isHotPoster, this.immersiveStatusBar, false, this.posterGroupName, this.posterImageSize, this.followSystem);
        Fragment splicingFragment = SplicingStickerFragment.newInstance(this.backgroundType, this.splicingGroupName, false, this.splicingImageSize, this.styleType, 6, this.immersiveStatusBar);
        Fragment freeStickerFragment = FreeStickerShopFragment.newInstance(this.backgroundType, -1, false, 2, this.styleType, 5, this.immersiveStatusBar, this.followSystem);
        Fragment stickerFragment = sticker.StickerShopFragment.newInstance(this.backgroundType, false, false, this.immersiveStatusBar, this.styleType);

        int backgroundType = this.backgroundType;
        boolean immersiveStatusBar = this.immersiveStatusBar;
        String styleType = this.styleType;
        String sb = "MelriVanFragment.kt--backgroundType: " + backgroundType;
        Fragment melriVanFragment = new MelriVanFragment();
        Log.e("MelriVanFragment", sb);
        // MelriVanFragment gets its arguments from a plain Bundle, carrying the same background,
        // status-bar and style values as the other pages.
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", backgroundType);
        bundle.putBoolean("key-need-toolbar", false);
        bundle.putBoolean("key_is_from_editor", false);
        bundle.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        bundle.putString("shop_style_type", styleType);
        melriVanFragment.setArguments(bundle);

        // After recreation, reuse the fragments the fragment manager restored
        if (savedInstanceState != null) {
            // Each restored child of a known type replaces the new instance built above, so the
            // pager shows the pages whose state was restored; if two of one type exist, the later
            // one wins.
            Iterator<Fragment> iterator = this.getChildFragmentManager().getFragments().iterator();
            Fragment fragment;
            while (true) {
                while (iterator.hasNext()) {
                    fragment = iterator.next();
                    if (fragment instanceof PosterShopFragment) {
                        posterFragment = (PosterShopFragment) fragment;
                    } else if (fragment instanceof SplicingStickerFragment) {
                        splicingFragment = (SplicingStickerFragment) fragment;
                    } else if (fragment instanceof FreeStickerShopFragment) {
                        freeStickerFragment = (FreeStickerShopFragment) fragment;
                    } else if (fragment instanceof sticker.StickerShopFragment) {
                        stickerFragment = (sticker.StickerShopFragment) fragment;
                    } else if (fragment instanceof MelriVanFragment) {
                        melriVanFragment = (MelriVanFragment) fragment;
                    }
                }
                break;
            }
        }


        // Page order is 0 MelriVan, 1 poster, 2 splicing, 3 free sticker, 4 sticker;
        // onPosterChanged and onSplicingChanged cast pages 1 and 2.
        fragments.add(melriVanFragment);
        fragments.add(posterFragment);
        fragments.add(splicingFragment);
        fragments.add(freeStickerFragment);
        fragments.add(stickerFragment);
        this.pagerAdapter = new EditorPagerAdapter(this.getChildFragmentManager(), fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this);
        // setupWithViewPager builds one tab per adapter page and keeps tab and page selection in
        // step.
        this.tabLayout.setupWithViewPager(this.viewPager);
        int index = 0;

        // Each tab gets a custom view chosen by style; centerGroups.get(index) assumes no more
        // tabs than the five groups.
        for(int tabCount = this.tabLayout.getTabCount(); index < tabCount; ++index) {
            View tabView = null;
            if ("default".equals(this.styleType)) {
                tabView = LayoutInflater.from(this.getContext()).inflate(R.layout.sticker_edit_center_tab_item_view_default, (ViewGroup)null);
            } else {
                tabView = LayoutInflater.from(this.getContext()).inflate(R.layout.sticker_edit_center_tab_item_view, (ViewGroup)null);
            }

            TextView tabText = (TextView)tabView.findViewById(R.id.edit_tab_item_tx);
            ShopCenterGroup centerGroup = this.centerGroups.get(index);
            // centerId is a string resource id, so setText(int) looks up the localized title.
            tabText.setText(centerGroup.centerId);

            TabLayout.Tab tab = this.tabLayout.getTabAt(index);
            Objects.requireNonNull(tab);
            tab.setCustomView(tabView);
            // Color 0 is fully transparent, letting the tab strip's own background show through.
            tab.view.setBackgroundColor(0);
        }

        // The saved page index doubles as the offscreen limit, so a restored position of 3 keeps
        // three pages alive on each side; ViewPager raises values below 1 to 1.
        this.viewPager.setOffscreenPageLimit(this.pagerPosition);
        PosterGroupAdapter posterGroupAdapter;
        // pagerPosition 1 restores the poster highlight and 2 the splicing highlight. Other values
        // leave both adapters as built.
        if (this.pagerPosition != 1) {

            if (this.pagerPosition == 2) {
                // After a restore the selection is first set to the saved index, so
                // previousPosition also becomes that index.
                if (this.restoredState) {
                    this.splicingAdapter.selectedPosition = this.splicingCurrentPosition;
                }

                SplicingGroupAdapter splicingGroupAdapter = this.splicingAdapter;
                // previousPosition keeps the old highlight before selectedPosition moves;
                // notifyDataSetChanged then redraws every row.
                splicingGroupAdapter.previousPosition = splicingGroupAdapter.selectedPosition;
                splicingGroupAdapter.selectedPosition = this.splicingCurrentPosition;
                splicingGroupAdapter.notifyDataSetChanged();
            }
        } else {
            if (this.restoredState) {
                this.posterAdapter.selectedPosition = this.posterLastPosition;
            }

            posterGroupAdapter = this.posterAdapter;
            posterGroupAdapter.previousPosition = posterGroupAdapter.selectedPosition;
            posterGroupAdapter.selectedPosition = this.posterLastPosition;
            posterGroupAdapter.notifyDataSetChanged();


        }

        // The requested page is opened last, once adapters, tabs and highlights are in place.
        this.viewPager.setCurrentItem(this.initSelectPosition);

    }

    @Override
    public void onPageSelected(int position) {
        // Saved so a recreation uses this page for the offscreen limit and the highlight restore.
        this.pagerPosition = position;
        this.viewPager.resetGesture();
        this.currentPagerPosition = position;
        this.posterRecyclerView.clearAnimation();
        this.splicingRecyclerView.clearAnimation();
        ShopCenterGroup group = centerGroups.get(position);
        SplicingGroupAdapter adapter1;
        // Poster page: restore the poster highlight, grow the poster strip to its measured height
        // and drop the splicing strip from layout.
        if (group.centerType == ShopCenterGroup.EditCenterType.poster) {

            if (this.restoredState) {
                this.posterAdapter.selectedPosition = this.posterLastPosition;
            }

            PosterGroupAdapter adapter = this.posterAdapter;
            adapter.previousPosition = adapter.selectedPosition;
            adapter.selectedPosition = this.posterLastPosition;
            adapter.notifyDataSetChanged();
            // Before onSwipeUp has measured the strip, posterRecyclerHeight is 0 and only the
            // visibility changes.
            this.animateRecyclerView(this.posterRecyclerView, this.posterRecyclerHeight, 0);
            this.splicingRecyclerView.setVisibility(View.GONE);
        } else {
            ShopCenterGroup group1 = centerGroups.get(position);
            // Pages other than poster and filmstrip hide both strips at once, without animation.
            if (group1.centerType != ShopCenterGroup.EditCenterType.filmstrip) {
                this.posterRecyclerView.setVisibility(View.GONE);
                this.splicingRecyclerView.setVisibility(View.GONE);
                return;
            }

            if (this.restoredState) {
                this.splicingAdapter.selectedPosition = this.splicingCurrentPosition;
            }

            adapter1 = this.splicingAdapter;
            adapter1.previousPosition = adapter1.selectedPosition;
            adapter1.selectedPosition = this.splicingCurrentPosition;
            adapter1.notifyDataSetChanged();
            // 4 is View.INVISIBLE: the poster strip stops drawing but keeps its layout space,
            // while the splicing strip is made visible and grown.
            this.animateRecyclerView(this.posterRecyclerView, this.posterRecyclerHeight, 4);
            this.animateRecyclerView(this.splicingRecyclerView, this.splicingRecyclerHeight, 0);
        }

    }

    /**
     * Only page selection matters here; scroll state and progress are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int positionOffsetPixels) {

    }

    @Override
    public void onPosterChanged(int oldPosition, int newPosition, ShopPosterGroup.EditPosterType type) {
        PosterGroupAdapter adapter = this.posterAdapter;
        // Both the old and the new row are redrawn so the highlight moves from one to the other.
        adapter.notifyItemChanged(oldPosition);
        adapter.notifyItemChanged(newPosition);
        this.posterLastPosition = newPosition;
        ArrayList<ShopPosterGroup> posterGroups = ShopPosterGroup.getPosterGroups();
        String prefix = "posterCollage";
        // The hot group gets no name; any other is named by picture count, so picCount 4 gives
        // "posterCollage4".
        this.posterGroupName = type == ShopPosterGroup.EditPosterType.hot ? "" : prefix + (posterGroups.get(newPosition)).picCount;
        ShopPosterGroup posterGroup = posterGroups.get(newPosition);
        int imageSize = posterGroup.picCount;
        this.posterImageSize = imageSize;
        this.isHotPoster = type == ShopPosterGroup.EditPosterType.hot;
        EditorPagerAdapter editorPagerAdapter = this.pagerAdapter;
        String groupName = this.posterGroupName;
        // Index 1 is the poster page in the list built by onViewCreated, which must have run
        // first.
        PosterShopFragment posterShopFragment = (PosterShopFragment)editorPagerAdapter.fragments.get(1);
        ShopPosterGroup.EditPosterType editPosterType = ShopPosterGroup.EditPosterType.hot;
        // The hot group loads the poster stickers; any other group loads by size and name.
        if (type == editPosterType) {
            posterShopFragment.loadPosterStickers();
        } else {
            posterShopFragment.loadGroupStickers(imageSize, groupName);
        }
    }

    @Override
    public void onSplicingChanged(int oldPosition, int newPosition) {
        SplicingGroupAdapter adapter = this.splicingAdapter;
        adapter.notifyItemChanged(oldPosition);
        adapter.notifyItemChanged(newPosition);
        this.splicingCurrentPosition = newPosition;
        // Choosing a splicing group clears isHotPoster, so the next save and page rebuild treat
        // the poster state as non-hot.
        this.isHotPoster = false;
        ArrayList<ShopSplicingGroup> splicingGroups = ShopSplicingGroup.getSplicingGroups();
        ShopSplicingGroup splicingGroup = splicingGroups.get(newPosition);
        // For example picCount 2 gives "splicingCollage2" and a splicingImageSize of 2.
        this.splicingGroupName = "splicingCollage" + splicingGroup.picCount;
        this.splicingImageSize = splicingGroup.picCount;
        EditorPagerAdapter editorPagerAdapter = this.pagerAdapter;
        String groupName = this.splicingGroupName;
        // Index 2 is the splicing page, which receives the new size and name.
        SplicingStickerFragment splicingStickerFragment = (SplicingStickerFragment)editorPagerAdapter.fragments.get(2);
        splicingStickerFragment.loadGroup(this.splicingImageSize, groupName, true);
    }

    @Override
    public void onSwipeUp() {
        // Each height is taken from the first swipe that sees a non-zero value; getHeight is 0
        // before layout, so a later swipe tries again.
        if (this.posterRecyclerHeight == 0) {
            this.posterRecyclerHeight = this.posterRecyclerView.getHeight();
        }

        if (this.splicingRecyclerHeight == 0) {
            this.splicingRecyclerHeight = this.splicingRecyclerView.getHeight();
        }

        androidx.fragment.app.FragmentActivity activity = this.getActivity();
        // The follow-up work runs on the UI thread through DispatchRunnable built with code 1.
        DispatchRunnable runnable = new DispatchRunnable(this, 1);
        activity.runOnUiThread(runnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones onCreate reads.
        outState.putString("key-group-name", this.posterGroupName);
        outState.putInt("key_poster_image_size", this.posterImageSize);
        outState.putInt("key_splicing_image_size", this.splicingImageSize);
        outState.putString("key_splicing_group_name", this.splicingGroupName);
        outState.putBoolean("isHotPoster", this.isHotPoster);
        outState.putInt("key_pager_position", this.pagerPosition);
        outState.putBoolean("key_is_follow_system", this.followSystem);
        outState.putInt("key_last_position", this.posterLastPosition);
        outState.putInt("key_current_position", this.splicingCurrentPosition);
        outState.putInt("key_init_select_position", this.initSelectPosition);
    }

    @Override
    public void onSwipeDown() {
        // Unlike onSwipeUp, no heights are measured before the task is posted.
        this.getActivity().runOnUiThread(new androidx.activity.PostedTask(this, 3));
    }

    /**
     * Shows a strip only if its visibility differs: it applies newVisibility and animates the
     * height from 0 to targetHeight. With a target of 180 the height grows to 180, the 0 frame
     * being skipped; a target of 0 yields only 0 frames, which are ignored, leaving a bare
     * visibility change.
     */
    public final void animateRecyclerView(RecyclerView recyclerView, int targetHeight, int newVisibility) {
        if (recyclerView.getVisibility() != newVisibility) {
            recyclerView.setVisibility(newVisibility);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, targetHeight);
            valueAnimator.addUpdateListener(new HeightAnimatorListener(recyclerView));
            valueAnimator.start();
        }
    }

    /**
     * Hides a strip unless it is already GONE: the height shrinks from height toward 0 and
     * HideRecyclerListener sets GONE at the end. The final 0 frame is skipped, so the layout
     * height stays at the last positive value and GONE is what removes the strip. Height comes
     * first here, unlike animateRecyclerView.
     */
    public final void animateRecyclerViewHide(int height, RecyclerView recyclerView) {
        if (recyclerView.getVisibility() != View.GONE) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(height, 0);
            valueAnimator.addUpdateListener(new HeightAnimatorListener(recyclerView));
            valueAnimator.addListener(new HideRecyclerListener(recyclerView));
            valueAnimator.start();
        }
    }


    /**
     * Writes each animated value into the view's layout height and reapplies the params so the
     * view is laid out again.
     */
    public static final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        public RecyclerView recyclerView;

        public HeightAnimatorListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            int animatedHeight = (Integer)animation.getAnimatedValue();
            // Non-positive values are skipped, so the -1 and -2 layout constants MATCH_PARENT and
            // WRAP_CONTENT are never written and a zero frame keeps the last height.
            if (animatedHeight > 0) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = animatedHeight;
                recyclerView.setLayoutParams(layoutParams);
            }
        }
    }
}
