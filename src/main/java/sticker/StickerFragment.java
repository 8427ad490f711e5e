/*
 * Shows downloaded sticker groups as a horizontal tab strip kept in step with a ViewPager of
 * sticker pages. A Room invalidation LiveData on the StickerGroup table delivers the groups, and
 * each delivery puts a "custom" group at index 0, hands the list to both adapters and picks a tab.
 * Changing pages moves the tab highlight, and tapping a tab moves the pager. The shop button opens
 * the sticker shop, and the group it returns is selected. The stretch button and onRelease slide
 * the pager and tab area down by the pager's height, and back up again. Cancel, confirm and picked
 * media are passed to the host activity when it implements GalleryActionListener.
 */
package sticker;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.stickershop.activity.StickerShopActivity;
import com.fenvaro.lib.photos.stickershop.view.StickerRecyclerView;

import java.util.List;

import app.download.dao.DownloadDao;
import app.download.dao.StickerGroupSnapshotQuery;
import app.download.dao.StickerViewModel;
import app.invalidation.SqlQuery;
import app.gallery.callback.GalleryActionListener;
import app.gallery.callback.ReleaseListener;
import app.layout.model2.KeyframeLayer;
import app.layout.model2.TransitionLayer;
import app.sticker.StickerPagerAdapter;
import app.util.AppUtils;

public class StickerFragment extends Fragment implements View.OnClickListener, ReleaseListener {
    /**
     * Indexes used for tabs and pages add one to this, because index 0 is always the inserted
     * custom group; DEFAULT_TAB + 1 is the first downloaded group.
     */
    public static final int DEFAULT_TAB = 0;


    public StickerTabAdapter tabAdapter;
    public RecyclerView tabList;
    public ViewPager viewPager;
    public StickerPagerAdapter pagerAdapter;
    public RelativeLayout tabLayout;
    public AppCompatImageButton cancelButton;
    public AppCompatImageButton confirmButton;
    public AppCompatImageView stretchImage;
    public AppCompatImageButton shopButton;
    public AppCompatTextView titleText;
    public ConstraintLayout bottomTab;
    /**
     * Group to jump to once sticker data is available. It comes from the arguments or from the
     * shop result, and is cleared after the data observer applies it.
     */
    public String groupName;
    /**
     * Database rows with the custom group inserted at index 0; the same list object is given to
     * the pager adapter and the tab adapter.
     */
    public List<TransitionLayer> stickerGroups;
    public GalleryActionListener stickerHost;

    /**
     * Read from the arguments in onCreate, which runs before onViewCreated, so the GONE check
     * there sees the final value.
     */
    public boolean stretchVisible = true;
    /**
     * True while the pager and tab area sit in place; false once they have been slid down by
     * slideOut.
     */
    public boolean panelExpanded = true;
    /**
     * Any value other than "default" switches buttons, title and tabs to textColor tints over
     * bgColor.
     */
    public String backgroundStyle = "default";
    public int textColor = Color.BLACK;
    public int bgColor = Color.WHITE;
    /**
     * Makes the default-tab jump happen only on the first data delivery that has no requested
     * group.
     */
    public boolean firstLaunch = true;
    public boolean immersiveStatusBar = false;
    public boolean fromEditor = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sticker_fragment_layout, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        shopButton = view.findViewById(R.id.sticker_shop);
        shopButton.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.sticker_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = view.findViewById(R.id.sticker_confirm);
        confirmButton.setOnClickListener(this);
        tabLayout = view.findViewById(R.id.sticker_tab_layout);
        titleText = view.findViewById(R.id.editor_sticker_title);
        bottomTab = view.findViewById(R.id.editor_sticker_bottom_tab);
        tabList = view.findViewById(R.id.sticker_tab_list);
        stretchImage = view.findViewById(R.id.sticker_stretch);
        stretchImage.setOnClickListener(this);
        StickerRecyclerView stickerRecyclerView = view.findViewById(R.id.sticker_custom_recycler);

        if (!stretchVisible) {
            stretchImage.setVisibility(View.GONE);
        }

        viewPager = view.findViewById(R.id.sticker_view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (tabList != null) {
                    tabList.scrollToPosition(i);
                }
                if (tabAdapter != null) {
                    tabAdapter.setSelectedTab(i);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        pagerAdapter = new StickerPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Change animations are turned off so the notifyItemChanged calls that move the tab
        // highlight repaint rows without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = tabList.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator)
                    .setSupportsChangeAnimations(false);
        }
        getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        tabList.setLayoutManager(layoutManager);

        Activity activity = getActivity();
        if (null != activity) {
            if (activity instanceof GalleryActionListener) {
                stickerHost = (GalleryActionListener) activity;
            }
            // The DAO comes from StickerViewModel, built by the application-scoped
            // AndroidViewModelFactory.
            DownloadDao downloadDao = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()).create(StickerViewModel.class).getDao();
            // Only downloaded groups, sorted by type, then position, then newest download first;
            // the query takes no bound arguments.
            SqlQuery query = SqlQuery.acquire(0,
                    "SELECT * FROM StickerGroup WHERE downloaded = 1 ORDER BY type , position, downloadTime DESC");
            // This callback can run again after the first load. The tabAdapter check separates
            // the first delivery to the current tab list from later refreshes.
            downloadDao.database.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new StickerGroupSnapshotQuery(downloadDao, query)).observe(getViewLifecycleOwner(), stickerGroupSnapshots -> {
                if (stickerGroupSnapshots != null) {
                    TransitionLayer customGroup = new TransitionLayer(-1, null, "custom");
                    stickerGroups = (List<TransitionLayer>) stickerGroupSnapshots;
                    // Index 0 now holds the custom group, so a database row at list index 0 shows
                    // up as tab and page 1.
                    stickerGroups.add(0, customGroup);
                    pagerAdapter.groups = stickerGroups;
                    // let the pager know its pages changed
                    pagerAdapter.notifyDataSetChanged();
                    Context context = getContext();
                    // A new adapter is built when none exists or when the list holds a different
                    // one; otherwise the existing adapter just gets the new list.
                    if (tabAdapter == null || tabList.getAdapter() != tabAdapter) {
                        tabAdapter = new StickerTabAdapter(context, Glide.with(StickerFragment.this), stickerGroups);
                        tabList.setAdapter(tabAdapter);
                    } else {
                        tabAdapter.groups = stickerGroups;
                        tabAdapter.notifyDataSetChanged();
                    }

                    // With no requested group, the first delivery opens tab 1, the first
                    // downloaded group. Later deliveries keep whatever page the user is on.
                    if (firstLaunch && TextUtils.isEmpty(groupName)) {
                        firstLaunch = false;
                        viewPager.setCurrentItem(DEFAULT_TAB + 1, false);
                        tabAdapter.setSelectedTab(DEFAULT_TAB + 1);
                    } else {
                        // A pending group from the arguments or the shop result is applied once
                        // and then cleared, so later refreshes do not jump back to it.
                        if (groupName != null) {
                            selectGroup(groupName);
                            groupName = null;
                        }
                    }
                }
            });
        }
        // Non-default styles tint the icons and title with textColor and use bgColor behind the
        // shop and stretch buttons, while the tab and pager areas get fixed white resource
        // colours.
        if (!"default".equals(backgroundStyle)) {
            int defaultBg = getResources().getColor(R.color.sticker_default_white_bg);
            confirmButton.setColorFilter(textColor);
            cancelButton.setColorFilter(textColor);
            shopButton.setColorFilter(textColor);
            shopButton.setBackgroundColor(bgColor);
            titleText.setTextColor(textColor);
            stretchImage.setBackgroundColor(bgColor);
            stretchImage.setColorFilter(textColor);
            tabLayout.setBackgroundColor(defaultBg);
            viewPager.setBackgroundColor(defaultBg);
            bottomTab.setBackgroundColor(getResources().getColor(R.color.sticker_top_page_white_default_color));
            tabList.setBackgroundColor(getResources().getColor(R.color.sticker_top_page_white_default_color));
        }
        // The pager adapter gets the same style and colours so its pages match the tab strip.
        pagerAdapter.style = backgroundStyle;
        pagerAdapter.primaryColor = textColor;
        pagerAdapter.secondaryColor = bgColor;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Each flag keeps its field default when its key is absent; without a bundle all
            // fields keep their initial values.
            stretchVisible = bundle.getBoolean("key-stretch-image-visible", true);
            groupName = bundle.getString("key-group-name");
            immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false);
            fromEditor = bundle.getBoolean("key_is_from_editor", false);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sticker_shop) {
            Context context = getContext();
            if (null != context) {
                Intent intent = new Intent(context, StickerShopActivity.class);
                intent.putExtra("isImmersiveStatusBar", immersiveStatusBar);
                // key-background-type is 0 when opened from the editor or with a non-default
                // style, and 1 only for the default style outside the editor.
                if (fromEditor) {
                    intent.putExtra("key-background-type", 0);
                } else if ("default".equals(backgroundStyle)) {
                    intent.putExtra("key-background-type", 1);
                } else {
                    intent.putExtra("key-background-type", 0);
                }
                intent.putExtra("key_shop_style_type", backgroundStyle);
                intent.putExtra("key_is_from_editor", fromEditor);
                // Request code 2 is what onActivityResult matches to read the chosen group name
                // back.
                startActivityForResult(intent, 2, null);
            }
        } else if (id == R.id.sticker_stretch) {
            // The flag is flipped inside slideOut or slideIn before updateStretchIcon runs, so the
            // icon shows the new state.
            if (panelExpanded) {
                slideOut();
            } else {
                slideIn();
            }
            updateStretchIcon();
        } else if (id == R.id.sticker_cancel) {
            // Cancel and confirm both report this fragment through onFragmentChanged; cancel first
            // calls refresh, confirm first calls onBack.
            if (stickerHost != null) {
                stickerHost.refresh();
                stickerHost.onFragmentChanged(this);
            }
        } else if (id == R.id.sticker_confirm) {
            if (stickerHost != null) {
                stickerHost.onBack();
                stickerHost.onFragmentChanged(this);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request code 1 yields a list of selected paths; only the first one becomes a sticker
            // layer handed to the host at index 0.
            if (requestCode == 1) {
                List<String> path = data.getStringArrayListExtra("key-select-paths");
                if (path != null && !path.isEmpty()) {

                    String path1 = path.get(0);
                    KeyframeLayer layer = new KeyframeLayer(0, "sticker", path1);
                    layer.keyframeCount = 2;
                    layer.path = path1;
                    if (stickerHost != null) {
                        stickerHost.onMediaSelected(layer, 0);
                    }
                }
            } else if (requestCode == 2) {
                // The name is stored as well as applied. If the groups are not loaded yet,
                // selectGroup returns early and the next data delivery applies the stored name.
                String groupName = data.getStringExtra("key-group-name");
                this.groupName = groupName;
                selectGroup(groupName);
            }
        }
    }

    public final void selectGroup(String group) {
        if (null == stickerGroups || group == null) {
            return;
        }
        // Defaults to 1, the first downloaded group, when no group's type matches. For example,
        // with types [custom, animal, food] and group "cats" the pager opens index 1.
        int index = 1;
        for (int i = 0; i < stickerGroups.size(); i++) {
            TransitionLayer item = stickerGroups.get(i);
            if (group.equals(item.type)) {
                index = i;
                break;
            }
        }
        viewPager.setCurrentItem(index, false);
        tabAdapter.setSelectedTab(index);
    }

    public final void slideOut() {
        if (viewPager != null) {
            // The slide distance equals the pager height, which moves the pager out of view;
            // tabLayout is shifted by the same amount.
            float distance = 1f * viewPager.getHeight();
            ValueAnimator animator = ValueAnimator.ofFloat(0, distance);
            animator.setDuration(500);
            animator.addUpdateListener(valueAnimator -> {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                viewPager.setTranslationY(animatedValue);
                tabLayout.setTranslationY(animatedValue);
            });
            animator.start();
            // The flag changes as soon as the 500 ms animation starts, not when it ends, so a
            // second tap during the slide reverses from the new state.
            panelExpanded = false;
        }
    }

    public final void slideIn() {
        if (viewPager != null) {
            float distance = 1f * viewPager.getHeight();
            ValueAnimator animator = ValueAnimator.ofFloat(distance, 0);
            animator.setDuration(500);
            animator.addUpdateListener(valueAnimator -> {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                viewPager.setTranslationY(animatedValue);
                tabLayout.setTranslationY(animatedValue);
            });
            animator.start();
            panelExpanded = true;
        }
    }

    @Override
    public final void onRelease() {
        if (panelExpanded) {
            // The flag is cleared before updateStretchIcon so the collapsed icon is shown;
            // slideOut clears it again and animates only when viewPager exists.
            panelExpanded = false;
            updateStretchIcon();
            slideOut();
        }
    }

    public final void updateStretchIcon() {
        if (stretchImage != null) {
            // sticker_ic_1 is shown while expanded and editor_ic_2 while collapsed.
            stretchImage.setImageResource(panelExpanded ? R.mipmap.sticker_ic_1 : R.mipmap.editor_ic_2);
        }
    }

    /**
     * Tab strip adapter. Position 0 shows the photo button for the custom group, every other
     * position shows a group thumbnail, and selectedIndex marks the highlighted tab.
     */
    public final class StickerTabAdapter extends RecyclerView.Adapter {
        public Context context;
        public LayoutInflater inflater;
        public List<TransitionLayer> groups;


        public RequestBuilder glide;

        public int selectedIndex;

        public StickerTabAdapter(Context context, RequestManager manager, List<TransitionLayer> tabs) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.groups = tabs;
            // One shared request builder for all thumbnails: a placeholder icon, no disk caching
            // and no transition animation.
            glide = manager.asDrawable()
                    .placeholder(R.mipmap.icon_photo6)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.noAnimation());
            // Starts on tab 1 to match the page opened by the first data delivery.
            selectedIndex = DEFAULT_TAB + 1;
        }

        public final void setSelectedTab(int index) {
            // Redraws both the old and the new highlighted rows. It also redraws when the index is
            // unchanged but lies before the last position.
            if (selectedIndex != index || index < getItemCount() - 1) {
                int old = selectedIndex;
                selectedIndex = index;
                notifyItemChanged(old);
                notifyItemChanged(selectedIndex);
            }
        }


        @Override
        public final int getItemCount() {
            if (groups != null) {
                return groups.size();
            }
            return 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TabViewHolder viewHolder = (TabViewHolder) holder;
            if (position != RecyclerView.NO_POSITION) {
                if (groups != null) {
                    // Position 0 is the custom group inserted by the fragment, so it shows the
                    // photo button instead of a thumbnail.
                    if (position == 0) {
                        viewHolder.photoButton.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.photoButton.setVisibility(View.GONE);
                        TransitionLayer group = groups.get(position);
                        if (null != group) {
                            // For transitionType 1, a non-empty local path is loaded directly;
                            // otherwise remark is appended to the photo library base URL. For
                            // transitionType 0, remark itself is loaded as the source.
                            if (group.transitionType == 1) {
                                String path = group.path;
                                if (!TextUtils.isEmpty(path)) {
                                    glide.load(path).into(viewHolder.thumbImage);
                                } else {
                                    glide.load(AppUtils.photoLibBaseUrl() + group.remark)
                                            .into(viewHolder.thumbImage);
                                }
                            } else if (group.transitionType == 0) {
                                glide.load(group.remark).into(viewHolder.thumbImage);
                            }
                        }
                    }
                    // Highlight colours depend on the fragment's style: the tab-select pair for
                    // "default", the white pair otherwise.
                    if ("default".equals(getFragment().backgroundStyle)) {
                        if (selectedIndex == position) {
                            viewHolder.photoButton.setBackgroundColor(getFragment().getResources().getColor(R.color.sticker_color_tab_select_bg));
                            viewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.sticker_color_tab_select_bg));
                        } else {
                            viewHolder.photoButton.setBackgroundColor(getFragment().getResources().getColor(R.color.sticker_color_tab_no_select_bg));
                            viewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.sticker_color_tab_no_select_bg));
                        }
                    } else {
                        if (selectedIndex == position) {
                            viewHolder.photoButton.setBackgroundColor(getFragment().getResources().getColor(R.color.sticker_default_white_bg));
                            viewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.sticker_default_white_bg));
                        } else {
                            viewHolder.photoButton.setBackgroundColor(getFragment().getResources().getColor(R.color.sticker_top_page_white_default_color));
                            viewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.sticker_top_page_white_default_color));
                        }
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = inflater.inflate(R.layout.sticker_tab_item, parent, false);
            return new TabViewHolder(root);
        }

        private StickerFragment getFragment() {
            return StickerFragment.this;
        }

        public final class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public static final int ITEM_DEFAULT = 0;

            public AppCompatImageView thumbImage;
            public RelativeLayout itemLayout;
            public AppCompatImageButton photoButton;

            public TabViewHolder(View itemView) {
                super(itemView);

                thumbImage = itemView.findViewById(R.id.sticker_tab_item_img);
                itemLayout = itemView.findViewById(R.id.sticker_tab_item_layout);
                photoButton = itemView.findViewById(R.id.sticker_tab_item_photo);

                itemView.setOnClickListener(this);
                photoButton.setOnClickListener(this);

                // Tints are set once per holder here; onBindViewHolder later overrides the
                // itemLayout background with the selected or unselected colour.
                if (!"default".equals(backgroundStyle)) {
                    photoButton.setColorFilter(textColor);
                    itemLayout.setBackgroundColor(bgColor);
                }
            }

            @Override
            public final void onClick(View v) {
                // The tapped position drives both the tab scroll and the pager move; a position of
                // NO_POSITION skips the selection logic.
                int index = getAdapterPosition();
                tabList.smoothScrollToPosition(index);
                if (index != RecyclerView.NO_POSITION) {
                    // Re-tapping the selected tab does not move the pager, but it still re-expands
                    // a collapsed panel.
                    if (index != selectedIndex) {
                        int old = selectedIndex;
                        selectedIndex = index;
                        StickerTabAdapter.this.notifyItemChanged(old);
                        StickerTabAdapter.this.notifyItemChanged(selectedIndex);
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index, true);
                        }
                    }
                    // Tapping any tab while the panel is slid down brings it back up and restores
                    // the expanded icon.
                    if (!panelExpanded) {
                        panelExpanded = true;
                        updateStretchIcon();
                        slideIn();
                    }
                }
            }
        }
    }
}
