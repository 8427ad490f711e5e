/*
 * Builds the horizontal strip of editing tools shown under the photo editor and turns a tap on a
 * tool into a call on the host activity. onCreate reads the mode flags from the arguments, takes
 * the controller and its category callbacks from the hosting activity, sizes rows from the screen
 * width and assembles the tool list for the editor type. onViewCreated then binds that list to a
 * RecyclerView through the inner adapter and view holder. A row tap goes through
 * CategoryViewHolder.onClick into handleClick, which switches on the item id to open a tool and
 * then updates selectedPosition so toggle-style tools stay highlighted until another tool replaces
 * them. refreshAdapter, setSelection and hidePanel let outside code reset or set that highlight
 * and slide the strip.
 */
package editor.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import launcher.EditorLauncher;
import editor.EditorViewListener;
import editor.SecondaryPanelAnimator;
import app.filter.ColorValue;
import app.glide.GallerySelectLauncher;
import app.editor.layer.SingleImageLayer;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.CategoryListener;
import app.collage.resources.EditorUtils;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.PhotoEditorCategoryCallbacks;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosting activity must implement IController. onViewCreated, the adapter and the view holders
 * all dereference controller without a null check, and without a controller onCreate leaves the
 * tool list empty.
 */
public final class CategoryMainFragment extends Fragment {

    /**
     * Looked up in onViewCreated, so these three views are null until the view exists.
     */
    public RecyclerView recyclerView;
    public AppCompatRadioButton goBeautyButton;
    public LinearLayoutCompat categoryLayout;

    /**
     * Created in onViewCreated. refreshAdapter, setSelection and the click code check it for null
     * because they can run before the view exists.
     */
    public CategoryAdapter adapter;
    /**
     * Ordered tool list built once in onCreate. Its indexes are the adapter positions that
     * selectedPosition refers to.
     */
    public ArrayList<CategoryItem> items;
    /**
     * Taken from the "key_go_beauty" argument. It only decides whether the beauty button is shown,
     * and only when the editor type is Single.
     */
    public boolean goBeauty = false;
    /**
     * Taken from the "key_new_multiple" argument. It switches to the four-entry tool list and the
     * multiple row layout, makes hidePanel do nothing, and keeps the highlight in refreshAdapter
     * instead of clearing it.
     */
    public boolean multipleMode = false;
    /**
     * Fixed row width in pixels, applied only to Poster, Splicing and multiple-mode rows. It stays
     * 0 when there is no controller.
     */
    public int itemWidth;
    public IController controller;

    /**
     * The controller's border callback. handleClick and onClick cast it to
     * PhotoEditorCategoryCallbacks, so whenever it is non-null it must be of that type.
     */
    public CategoryListener listener;

    /**
     * Adapter position of the highlighted tool. A value of -1 means no tool is highlighted.
     */
    public int selectedPosition = -1;
    /**
     * Used only in multiple mode, where bind passes it to the icon's selected state.
     */
    public boolean selectedFlag = false;

    public CategoryMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Missing keys read as false, so a fragment created without arguments starts as a plain,
        // non-beauty, single-row strip.
        if (arguments != null) {
            goBeauty = arguments.getBoolean("key_go_beauty");
            multipleMode = arguments.getBoolean("key_new_multiple");
        }

        final FragmentActivity activity = getActivity();
        // If the activity does not implement IController, controller and listener stay null,
        // itemWidth stays 0 and no tools are added.
        if (activity instanceof IController) {
            controller = (IController) activity;
            listener = controller.getBorderCallback();
        }
        // Reads the full display width in pixels. The row width is derived from it so a fixed
        // number of rows spans the screen.
        WindowManager windowManager = (WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // The divisor matches how many rows must fit across the screen. For a width of 1080,
        // multiple mode gives 270 so all four entries fit. Splicing on API N or lower gives 360,
        // which fits its three entries (filmstrip, adjust, filter). Every other case gives 216.
        int width = displayMetrics.widthPixels;
        if (controller != null) {
            if (multipleMode) {
                itemWidth = width / 4;
            } else {
                if (controller.getTypeOfEditor() == IController.TypeOfEditor.Splicing) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                        itemWidth = width / 3;
                    } else {
                        itemWidth = width / 5;
                    }
                } else {
                    itemWidth = width / 5;
                }
            }
        }


        // Each id below is what handleClick switches on and what bind and the selection code test,
        // so an id must stay paired with its behaviour there.
        items = new ArrayList<>();
        CategoryItem layout = new CategoryItem(1, R.string.layout_text, R.drawable.editor_ic_layouts);
        CategoryItem aspectRatio = new CategoryItem(2, R.string.editor_aspectRatio, R.drawable.editor_ic_aspect_ratio);
        CategoryItem border = new CategoryItem(3, R.string.editor_text_color_border, R.drawable.editor_ic_border);
        CategoryItem background = new CategoryItem(19, R.string.editor_background, R.drawable.editor_ic_background);
        CategoryItem sticker = new CategoryItem(5, R.string.fenvaro_stickers, R.drawable.pe_ic_sticker);
        CategoryItem crop = new CategoryItem(6, R.string.fenvaro_crop, R.drawable.pe_ic_clip);
        CategoryItem draw = new CategoryItem(7, R.string.imageDraw, R.drawable.pe_ic_draw);
        CategoryItem text = new CategoryItem(8, R.string.fenvaro_text, R.drawable.pe_ic_text);
        CategoryItem adjust = new CategoryItem(9, R.string.fenvaro_adjust, R.drawable.photo_ic_adjust);
        CategoryItem curves = new CategoryItem(16, R.string.curvesRGB, R.drawable.pe_ic_curves);
        CategoryItem filter = new CategoryItem(17, R.string.fenvaro_filters, R.drawable.pe_ic_filters);
        CategoryItem wb = new CategoryItem(18, R.string.editor_wb, R.drawable.pe_ic_wb);
        CategoryItem vignette = new CategoryItem(20, R.string.focus_text, R.drawable.pe_ic_vignette);
        CategoryItem focus = new CategoryItem(21, R.string.blur_text, R.drawable.pe_ic_focus);
        CategoryItem smoother = new CategoryItem(22, R.string.smoother, R.drawable.ic_beauty_smooth);
        CategoryItem whiten = new CategoryItem(23, R.string.editor_skin_whiten_rosy, R.drawable.pe_ic_beauty);
        CategoryItem dualExposure = new CategoryItem(24, R.string.editor_dual_exposure, R.drawable.pe_ic_dualexpose);

        // The Free editor gets its own layout and background entries. They share text and icons
        // with ids 1 and 19 but are routed to different handlers by id.
        CategoryItem freeLayout = new CategoryItem(25, R.string.layout_text, R.drawable.editor_ic_layouts);
        CategoryItem freeBackground = new CategoryItem(32, R.string.editor_background, R.drawable.editor_ic_background);

        CategoryItem poster = new CategoryItem(33, R.string.editor_poster, R.drawable.editor_ic_poster_theme);
        CategoryItem filmstrip = new CategoryItem(34, R.string.intl_function_name_filmstrip, R.drawable.editor_ic_splicing_theme);
        CategoryItem pe_ic_cutout = new CategoryItem(35, R.string.editor_cutout, R.drawable.pe_ic_cutout);
        CategoryItem pe_mosaic = new CategoryItem(36, R.string.editor_mosaic, R.drawable.pe_mosaic);

        // All four multiple-mode entries use one selector drawable. In multiple mode, bind shows
        // that icon only on the selected row and sets its selected state from selectedFlag.
        CategoryItem multipleLayout = new CategoryItem(37, R.string.layout_text, R.drawable.editor_multiple_fold_selector);
        CategoryItem multipleFilter = new CategoryItem(38, R.string.fenvaro_filters, R.drawable.editor_multiple_fold_selector);
        CategoryItem multipleAdjust = new CategoryItem(39, R.string.fenvaro_adjust, R.drawable.editor_multiple_fold_selector);
        CategoryItem multipleSticker = new CategoryItem(40, R.string.fenvaro_stickers, R.drawable.editor_multiple_fold_selector);


        // The order of the add calls is the left-to-right order on screen. For example, Collage
        // yields layout, border, background, adjust, filter, aspect ratio, sticker, draw, text
        // (nine rows). Single yields fifteen rows, starting with adjust, filter and crop.
        if (controller != null) {
            if (multipleMode) {
                items.add(multipleLayout);
                items.add(multipleFilter);
                items.add(multipleAdjust);
                items.add(multipleSticker);
            } else {
                // The type-specific leading entry goes first. This puts poster, filmstrip and
                // multiple layout at position 0, which handleClick relies on when it sets
                // selectedPosition to 0 for those ids.
                if (controller.getTypeOfEditor() == IController.TypeOfEditor.Collage) {
                    items.add(layout);
                    items.add(border);
                    items.add(background);
                } else if (controller.getTypeOfEditor() == IController.TypeOfEditor.Free) {
                    items.add(freeLayout);
                    items.add(freeBackground);
                } else if (controller.getTypeOfEditor() == IController.TypeOfEditor.Poster) {
                    items.add(poster);
                } else if (controller.getTypeOfEditor() == IController.TypeOfEditor.Splicing) {
                    items.add(filmstrip);
                }
                items.add(adjust);
                items.add(filter);
                if (controller.getTypeOfEditor() == IController.TypeOfEditor.Single) {
                    items.add(crop);
                }
                if (controller.getTypeOfEditor() == IController.TypeOfEditor.Collage) {
                    items.add(aspectRatio);
                }
                if (controller.getTypeOfEditor() == IController.TypeOfEditor.Splicing) {
                    // On API N and lower, Splicing gets neither sticker nor text. This keeps its
                    // list at the three rows that its width/3 sizing expects.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        items.add(sticker);
                        items.add(text);
                    }
                } else {
                    items.add(sticker);
                    items.add(draw);
                    items.add(text);
                }

                // Only the Single editor gets the per-photo tools, appended after text.
                if (controller.getTypeOfEditor() == IController.TypeOfEditor.Single) {
                    items.add(pe_ic_cutout);
                    items.add(pe_mosaic);
                    items.add(smoother);
                    items.add(whiten);
                    items.add(dualExposure);
                    items.add(focus);
                    items.add(vignette);
                    items.add(curves);
                    items.add(wb);

                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.editor_fragment_category, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.editor_categoryRecyclerView);
        goBeautyButton = view.findViewById(R.id.editor_go_beauty);
        categoryLayout = view.findViewById(R.id.ll_category_main);
        // A horizontal layout manager makes the strip scroll sideways when the rows are wider than
        // the screen. An example is Poster's six rows at width/5.
        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // In the white style only the container background changes here. Row colours are set in
        // the view holder.
        if (controller.getTypeStyle() == IController.TypeStyle.WHITE) {
            categoryLayout.setBackgroundColor(getResources().getColor(R.color.editor_white));
        }
        adapter = new CategoryAdapter(requireContext(), items);
        recyclerView.setAdapter(adapter);
        // The beauty button is wired for every editor type, but its visibility is only set for
        // Single.
        goBeautyButton.setOnClickListener(new CategoryMainClickListener(this, 0));

        // For other editor types the button keeps the visibility given by the layout.
        if (controller.getTypeOfEditor() == IController.TypeOfEditor.Single) {
            if (goBeauty) {
                goBeautyButton.setVisibility(View.VISIBLE);
            } else {
                goBeautyButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新选中状态
     */
    public void refreshAdapter() {
        // In normal mode this clears the highlight. The adapter rebinds on its next layout pass,
        // after selectedPosition is reset, so every row is drawn unhighlighted. In multiple mode
        // the stored selection and flag are reapplied through setSelection instead.
        if (adapter != null && !multipleMode) {
            adapter.notifyDataSetChanged();
            selectedPosition = -1;
        } else if (multipleMode) {
            setSelection(selectedPosition, selectedFlag);
        }

    }

    public void setSelection(int position, boolean state) {
        // Before the view exists the adapter is null, and the call does nothing: the position and
        // flag are not stored either.
        if (adapter != null) {
            selectedFlag = state;
            selectedPosition = position;
            // A full rebind is used because both the old and the new highlighted rows, and every
            // row's icon state in multiple mode, may change.
            adapter.notifyDataSetChanged();
        }

    }

    /** Slides the tool bar down out of sight (hide) or back up, over the duration in ms. */
    public final void hidePanel(int duration, boolean hide) {
        View view = getView();
        // Does nothing before the view exists or in multiple mode. Translating by the view's own
        // height moves it exactly out of its slot. Passing 0 returns it.
        if (view != null && !multipleMode) {
            view.animate().translationY(hide ? view.getHeight() : 0f).setDuration(duration).start();
        }
    }

    /**
     * A raw adapter type, so every holder it receives is cast to CategoryViewHolder. The cast
     * holds because onCreateViewHolder only creates that type.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter {
        public final List<CategoryItem> items;
        public final LayoutInflater inflater;

        public CategoryAdapter(Context context, List<CategoryItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty rather than failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            CategoryItem item = items.get(position);

            // Any exception from bind is logged and the row keeps whatever it last showed.
            try {
                CategoryViewHolder.bind(viewHolder, item);
            } catch (Exception exception) {
                Log.e("CategoryMainFragment", "resources not found");
            }
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Multiple mode uses a separate row layout, built around the selector icon.
            if (multipleMode) {
                view = inflater.inflate(R.layout.editor_category_multiple_item, parent, false);
            } else {
                view = inflater.inflate(R.layout.editor_category_item, parent, false);
            }
            // Only Poster, Splicing and multiple-mode rows get the computed fixed width. Other
            // editor types keep the width the row layout declares.
            if (controller.getTypeOfEditor() == IController.TypeOfEditor.Poster
                    || controller.getTypeOfEditor() == IController.TypeOfEditor.Splicing
                    || multipleMode) {
                view.getLayoutParams().width = itemWidth;
            }
            return new CategoryViewHolder(view);
        }
    }

    /**
     * Immutable tool descriptor: an id for dispatch plus string and drawable resources for
     * display.
     */
    public final class CategoryItem {
        public final int id;
        public final int iconRes;
        public final int textRes;
        public final int altTextRes;

        public CategoryItem(int id, int text, int icon) {
            this.id = id;
            iconRes = icon;
            textRes = text;
            // altTextRes always holds the same resource as textRes.
            altTextRes = text;
        }

    }

    /**
     * Each holder is its own click listener. It reads the owning fragment's state (controller,
     * listener, selection, adapter) through the inner-class reference.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textView;
        public ImageView iconView;

        public CategoryViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.editor_categoryItemText);
            iconView = view.findViewById(R.id.editor_categoryItemIcon);
            view.setOnClickListener(this);
            // In the white style every new row gets the white-mode icon tint and text colour up
            // front. bind may override these.
            if (controller.getTypeStyle() == IController.TypeStyle.WHITE) {
                iconView.setColorFilter(getResources().getColor(R.color.editor_white_mode_icon_color));
                textView.setTextColor(getResources().getColor(R.color.editor_white_mode_color));
            }
        }

        /**
         * Fills the row from the item, then applies highlight styling. The highlight is decided by
         * comparing the holder's adapter position with selectedPosition, so it follows the list
         * position rather than the tool id.
         */
        public static void bind(CategoryViewHolder holder, CategoryItem item) {
            holder.textView.setText(item.textRes);

            // If setting the icon throws, the row clears its image rather than keep a recycled
            // row's icon.
            try {
                holder.iconView.setImageResource(item.iconRes);
            } catch (Exception exception) {
                holder.iconView.setImageDrawable(null);
            }

            int position = holder.getAdapterPosition();
            // In multiple mode only the selected row shows its icon, and the icon's selected state
            // comes from selectedFlag. For example, setSelection(1, true) shows the filter row's
            // icon in its selected state and hides the other three. The return skips the
            // normal-mode styling below.
            if (holder.getOwner().multipleMode) {
                if (position == holder.getOwner().selectedPosition) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.textView.setTextColor(ContextCompat.getColor(holder.getOwner().requireContext(), R.color.editor_colorPrimaryText));
                } else {
                    holder.iconView.setVisibility(View.INVISIBLE);
                    holder.textView.setTextColor(ContextCompat.getColor(holder.getOwner().requireContext(), R.color.editor_colorCategoryText));
                }
                holder.iconView.setSelected(holder.getOwner().selectedFlag);
                return;
            }
            // The row's own selected state follows selectedPosition for every tool, even when the
            // colour highlight below does not apply.
            holder.itemView.setSelected(holder.getOwner().selectedPosition == position);
            // Only toggle-style tools get the highlight colours. A non-toggle tool at
            // selectedPosition, such as adjust, is drawn with normal colours.
            if (holder.getOwner().selectedPosition == position
                    && (item.id == 1
                    || item.id == 3
                    || item.id == 2
                    || item.id == 25
                    || item.id == 33
                    || item.id == 34
                    || item.id == 37
                    || item.id == 38
                    || item.id == 39
                    || item.id == 40
            )) {
                holder.textView.setTextColor(holder.getOwner().getResources().getColor(R.color.editor_colorDefaultText));
                if (holder.getOwner().controller.getTypeStyle() == IController.TypeStyle.WHITE) {
                    holder.iconView.setColorFilter(holder.getOwner().getResources().getColor(R.color.editor_theme_color));
                }

            } else {
                // Rows that are not highlighted are reset to the unselected colours here, so a
                // recycled row does not keep another row's highlight.
                if (holder.getOwner().controller.getTypeStyle() == IController.TypeStyle.WHITE) {
                    holder.iconView.setColorFilter(holder.getOwner().getResources().getColor(R.color.editor_white_mode_color_two));
                    holder.textView.setTextColor(holder.getOwner().getResources().getColor(R.color.editor_white_mode_color_two));
                } else {
                    holder.textView.setTextColor(holder.getOwner().getResources().getColor(R.color.editor_colorCategoryText));
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                PhotoEditorActivity clickedActivity = ((PhotoEditorCategoryCallbacks) listener).activity;
                clickedActivity.hasClickedCategory = true;
                clickedActivity.categoryGuideView.setVisibility(View.GONE);
            }
            // The tool only opens when EditorUtils.isIntervalElapsed(200) returns true and the
            // activity's isBusy2 flag is clear.
            if (EditorUtils.isIntervalElapsed(200)) {
                if (listener == null || !((PhotoEditorCategoryCallbacks) listener).activity.isBusy2) {
                    int position = this.getAdapterPosition();
                    // A tool only opens when there is a listener and the holder still has an
                    // adapter position (not -1). Otherwise the adapter is told to refresh that
                    // position and nothing opens.
                    if (position != -1 && listener != null) {
                        handleClick(position);
                        return;
                    }
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                    return;
                }
            }
            // a click that is too fast or comes while busy only clears the busy flag
            if (listener != null) {
                ((PhotoEditorCategoryCallbacks) listener).activity.isBusy2 = false;
            }
        }

        /**
         * Requires a non-null listener and a valid position; onClick guarantees both. The method
         * works in two phases: first it dispatches on the item id to open the tool, then it
         * updates selectedPosition and closes any previously open toggle tool.
         */
        private void handleClick(int position) {
            PhotoEditorCategoryCallbacks callbacks = (PhotoEditorCategoryCallbacks) listener;
            CategoryItem item = items.get(position);

            switch (item.id) {
                case 1:
                    callbacks.onLayoutClick();
                    break;
                case 2:
                    callbacks.onAspectRatioClick();
                    break;
                case 3:
                    callbacks.onBorderClick();
                    break;
                case 4: {
                    PhotoEditorActivity activity = callbacks.activity;
                    EditorLauncher launcher = activity.adConfig;
                    if (launcher != null) {
                        ((GallerySelectLauncher) launcher).launch(activity, null, 1);
                    }
                    break;
                }
                // The sticker screen opens only when EditorUtils.showOpenOtherAppDialog, given the
                // activity's current editor state, returns true.
                case 5: {
                    PhotoEditorActivity activity = callbacks.activity;
                    String editorName = activity.editorName;
                    String keys = activity.cutoutImagePath;
                    String keys2 = activity.intentFrom;
                    String keys3 = activity.captionText;
                    String keys4 = activity.descriptionText;
                    ArrayList<Uri> keys5 = activity.imageUris;
                    String keys6 = activity.exportSuffix;
                    int latest = activity.lastSelectedIndex;
                    String editorType = activity.editorType.toString();
                    PhotoEditorActivity activity2 = callbacks.activity;
                    if (EditorUtils.showOpenOtherAppDialog(activity, editorName, keys,
                            keys2, keys3, keys4, keys5,
                            keys6, latest, editorType, activity2.intentAction, activity2.bannerVisible)) {
                        callbacks.activity.showStickerFragment(null);
                    }
                    break;
                }
                case 6:
                    callbacks.activity.showCropFragment();
                    break;
                case 7:
                    callbacks.activity.showDrawFragment();
                    break;
                case 8:
                    PhotoEditorActivity.startTextInput(callbacks.activity);
                    break;
                case 9:
                    callbacks.activity.showAdjustFragment();
                    break;
                // Curves, white balance, vignette and skin rosy all follow one pattern. A new
                // fragment is recorded as currentFragment2 and then shown through
                // showCategoryFragment.
                case 16: {
                    PhotoEditorActivity activity = callbacks.activity;
                    activity.currentFragment2 = new CurveEditorFragment();
                    activity.showCategoryFragment(activity.currentFragment2);
                    break;
                }
                // The filter fragment is also kept as filterFragment. In the Poster editor it is
                // recorded as currentFragment3 as well.
                case 17: {
                    PhotoEditorActivity activity = callbacks.activity;
                    FxFilterFragment filterFragment = new FxFilterFragment();
                    activity.filterFragment = filterFragment;
                    activity.currentFragment2 = filterFragment;
                    if (activity.editorType == IController.TypeOfEditor.Poster) {
                        activity.currentFragment3 = filterFragment;
                    }
                    activity.showCategoryFragment(filterFragment);
                    break;
                }
                case 18: {
                    PhotoEditorActivity activity = callbacks.activity;
                    activity.currentFragment2 = new WhiteBalanceFragment();
                    activity.showCategoryFragment(activity.currentFragment2);
                    break;
                }
                case 19: {
                    PhotoEditorActivity activity = callbacks.activity;
                    // Any open adjust fragment is removed before the border and background
                    // fragments are added. commitAllowingStateLoss lets this run even after the
                    // activity's state has been saved.
                    if (activity.adjustFragment != null) {
                        FragmentManager manager = activity.fragmentManager;
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.remove(activity.adjustFragment);
                        transaction.commitAllowingStateLoss();
                    }
                    activity.addFragment(activity.borderFragment);
                    // Records whether the compare button was visible before it is hidden at the
                    // end of this case.
                    activity.compareVisibleFlag = activity.compareButton.getVisibility() == View.VISIBLE;
                    BackgroundFragment backgroundFragment = new BackgroundFragment();
                    // The background fragment receives the processor's current settings so it
                    // opens on them. With no processor it gets no arguments, and the three colour
                    // keys are only present when colorValue is non-null.
                    if (activity.backgroundProcessor != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("blurRadius", activity.backgroundProcessor.blurRadius);
                        bundle.putBoolean("isCustomImage", activity.backgroundProcessor.customImage);
                        bundle.putInt("selectPosition", activity.backgroundProcessor.paddingLeft);
                        bundle.putBoolean("isShowColor", activity.backgroundProcessor.showColor);
                        bundle.putInt("pageSelectPosition", activity.backgroundProcessor.paddingTop);
                        bundle.putInt("colorPosition", activity.backgroundProcessor.colorPosition);
                        bundle.putInt("selectColor", activity.backgroundProcessor.color);
                        bundle.putBoolean("isCustomColor", activity.backgroundProcessor.isCustomColor);

                        ColorValue value = activity.backgroundProcessor.colorValue;
                        if (value != null) {
                            bundle.putFloat("moveX", value.red);
                            bundle.putFloat("moveY", value.green);
                            bundle.putFloat("hue", value.blue);
                        }
                        backgroundFragment.setArguments(bundle);
                    }
                    activity.progressView = backgroundFragment;
                    activity.currentFragment2 = backgroundFragment;
                    activity.showCategoryFragment(backgroundFragment);
                    activity.compareButton.setVisibility(View.GONE);
                    break;
                }
                case 20: {
                    VignetteFragment vignetteFragment = new VignetteFragment();
                    PhotoEditorActivity activity = callbacks.activity;
                    activity.currentFragment2 = vignetteFragment;
                    activity.showCategoryFragment(vignetteFragment);
                    break;
                }
                case 21:
                    callbacks.activity.showBlurFragment();
                    break;
                case 22:
                    callbacks.activity.showSmootherFragment();
                    break;
                case 23: {
                    PhotoEditorActivity activity = callbacks.activity;
                    activity.currentFragment2 = new SkinRosyFragment();
                    activity.showCategoryFragment(activity.currentFragment2);
                    break;
                }
                case 24:
                    callbacks.activity.showDualExposureFragment();
                    break;
                case 25:
                    callbacks.onFreeLayoutClick();
                    break;
                // Unlike the other tools, the free background fragment is added directly into the
                // free fragment container, not through showCategoryFragment.
                case 32: {
                    PhotoEditorActivity activity = callbacks.activity;
                    activity.blurController2 = new FreeBackgroundFragment();
                    activity.currentFragment2 = activity.blurController2;
                    // Passes the free collage's current texture, colour, path, radius and flags so
                    // the panel opens on the current state. With no collage editor the fragment
                    // gets no arguments.
                    if (activity.collageEditor != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("freeBgPosition", activity.collageEditor.textureIndex);
                        bundle.putInt("freeColorPosition", activity.collageEditor.colorPosition);
                        bundle.putString("freePath", activity.collageEditor.path);
                        bundle.putBoolean("isShowColor", activity.collageEditor.showColor);
                        bundle.putBoolean("isCustomImage", activity.collageEditor.customImage);
                        bundle.putInt("layoutSelectPosition", activity.layoutSelectPosition);
                        bundle.putInt("freeRadius", activity.collageEditor.radius);
                        bundle.putBoolean("isCustomColor", activity.collageEditor.useCustomColor);
                        bundle.putBoolean("isImmersiveStatusBar", activity.immersiveStatusBar);
                        ColorValue value = activity.collageEditor.colorValue;
                        if (value != null) {
                            bundle.putFloat("moveX", value.red);
                            bundle.putFloat("moveY", value.green);
                            bundle.putFloat("hue", value.blue);
                        }
                        activity.blurController2.setArguments(bundle);
                    }
                    FreeBackgroundFragment freeBackgroundFragment = activity.blurController2;
                    activity.progressView = freeBackgroundFragment;
                    // Canvas scaling is turned off while this panel is open.
                    activity.editorView.setCanScale(false);
                    activity.currentFragment3 = freeBackgroundFragment;
                    // The container is made visible fully transparent, so it starts hidden.
                    activity.freeFragmentLayout.setAlpha(0f);
                    activity.freeFragmentLayout.setVisibility(View.VISIBLE);
                    FragmentManager manager = activity.fragmentManager;
                    FragmentTransaction backgroundTransaction = manager.beginTransaction();
                    backgroundTransaction.add(R.id.editor_free_fragment_layout, freeBackgroundFragment);
                    backgroundTransaction.commitAllowingStateLoss();
                    activity.showBottomBar(false);
                    // Animates from 0 to the bottom container's height, with a duration in
                    // milliseconds equal to that height. For example, a 300 px container animates
                    // over 300 ms. Each frame goes to SecondaryPanelAnimator.
                    final ValueAnimator translationY = ValueAnimator.ofFloat(0, activity.bottomContainer2.getHeight() * 1.f);
                    translationY.setDuration(activity.bottomContainer2.getHeight());
                    translationY.addUpdateListener(new SecondaryPanelAnimator(activity));
                    translationY.start();
                    activity.redoButton.setVisibility(View.GONE);
                    activity.undoButton.setVisibility(View.GONE);
                    activity.compareButton.setVisibility(View.GONE);
                    break;
                }
                case 33:
                    callbacks.onPosterClick(true);
                    break;
                case 34:
                    callbacks.onFilmstripClick(true);
                    break;
                // While isLocked2 is set, no cutout screen opens and the case ends.
                case 35: {
                    PhotoEditorActivity activity = callbacks.activity;
                    if (activity.isLocked2) {
                        if (activity.adConfig != null) {
                            SingleImageLayer lockedEditor = activity.singleEditor;
                            if (lockedEditor != null) {
                                lockedEditor.getCropBitmap();
                                String styleName = callbacks.activity.styleName;
                            }
                        }
                        break;
                    }
                    CutoutFragment removeBG = new CutoutFragment();
                    activity.activeFragment = removeBG;
                    SingleImageLayer singleEditor = activity.singleEditor;
                    if (singleEditor != null) {
                        // The cutout dialog receives the current cropped bitmap, and
                        // ownsBackground is set from cropBitmapValid.
                        Bitmap bitmap = singleEditor.getCropBitmap();
                        boolean valid = activity.singleEditor.cropBitmapValid;
                        removeBG.backgroundBitmap = bitmap;
                        removeBG.ownsBackground = valid;

                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("SaveType", 3);
                    activity.activeFragment.setArguments(bundle);
                    // Shown as a dialog with the tag "CutoutFragment". The EditorViewListener is
                    // attached after show is called.
                    activity.activeFragment.show(activity.getSupportFragmentManager(), "CutoutFragment");
                    CutoutFragment cutoutFragment = activity.activeFragment;
                    EditorViewListener cutoutListener = new EditorViewListener(activity);
                    cutoutFragment.listener = cutoutListener;
                    break;
                }
                case 36:
                    callbacks.activity.showMosaicFragment();
                    break;
                case 37:
                    callbacks.onMultipleLayoutClick();
                    break;
                // Filter and adjust (next case) share one pattern. Tapping the tool whose panel is
                // already current flips isCategoryShown and scrolls the panel to match. Closing it
                // clears hasHistory and hides undo, redo and compare. Tapping a different tool
                // opens the panel if it was closed. Either way the selection and the panel are
                // then switched to this tool.
                case 38: {
                    PhotoEditorActivity activity = callbacks.activity;
                    MultipleEditFragment bottomPanel = activity.bottomPanelFragment;
                    if (bottomPanel != null) {
                        if (bottomPanel.panelType == 1) {
                            // For example, if panel 1 is current and shown, a tap flips
                            // isCategoryShown to false, calls smoothScrollPanel(false), hides the
                            // three buttons and then calls setSelection(1, false).
                            activity.smoothScrollPanel(activity.isCategoryShown ^= true);
                            if (!activity.isCategoryShown) {
                                activity.hasHistory = false;
                                activity.redoButton.setVisibility(View.GONE);
                                activity.undoButton.setVisibility(View.GONE);
                                activity.compareButton.setVisibility(View.GONE);
                            } else {
                                activity.updateUndoVisibility();
                            }
                        } else {
                            activity.updateUndoVisibility();
                            activity.uiHandler.sendEmptyMessageDelayed(10, 200L);
                            if (!activity.isCategoryShown) {
                                activity.isCategoryShown = true;
                                activity.bottomPanelFragment.showPanel(500, true);
                            }
                        }
                        activity.adjustController2.setSelection(1, activity.isCategoryShown);
                        activity.bottomPanelFragment.switchPanel(1);
                    }
                    break;
                }
                case 39: {
                    PhotoEditorActivity activity = callbacks.activity;
                    MultipleEditFragment bottomPanel = activity.bottomPanelFragment;
                    if (bottomPanel != null) {
                        if (bottomPanel.panelType == 2) {
                            activity.smoothScrollPanel(activity.isCategoryShown ^= true);
                            if (!activity.isCategoryShown) {
                                activity.hasHistory = false;
                                activity.redoButton.setVisibility(View.GONE);
                                activity.undoButton.setVisibility(View.GONE);
                                activity.compareButton.setVisibility(View.GONE);
                            } else {
                                activity.updateUndoVisibility();
                            }
                        } else {
                            activity.updateUndoVisibility();
                            activity.uiHandler.sendEmptyMessageDelayed(10, 200L);
                            if (!activity.isCategoryShown) {
                                activity.isCategoryShown = true;
                                activity.bottomPanelFragment.showPanel(500, true);
                            }
                        }
                        activity.adjustController2.setSelection(2, activity.isCategoryShown);
                        activity.bottomPanelFragment.switchPanel(2);
                    }
                    break;
                }
                // Stickers follow the same toggle pattern as filter and adjust, with three
                // differences: undo and redo are always hidden first, the compare button is not
                // touched, and updateHistoryButton is used instead of updateUndoVisibility.
                case 40: {
                    PhotoEditorActivity activity = callbacks.activity;
                    if (activity.bottomPanelFragment != null) {
                        activity.redoButton.setVisibility(View.GONE);
                        activity.undoButton.setVisibility(View.GONE);
                        MultipleEditFragment bottomPanel = activity.bottomPanelFragment;
                        if (bottomPanel.panelType == 3) {
                            activity.smoothScrollPanel(activity.isCategoryShown ^= true);
                            if (!activity.isCategoryShown) {
                                activity.hasHistory = false;
                            } else {
                                activity.updateHistoryButton();
                            }
                        } else {
                            if (!activity.isCategoryShown) {
                                activity.isCategoryShown = true;
                                bottomPanel.showPanel(500, true);
                            }
                            activity.updateHistoryButton();
                        }
                        activity.adjustController2.setSelection(3, activity.isCategoryShown);
                        activity.bottomPanelFragment.switchPanel(3);

                    }
                    break;
                }
                default:
                    break;
            }


            // Second phase. Layout, border, aspect ratio and free layout, when nothing is
            // highlighted yet, just become the highlighted tool and stay open.
            if (item.id == 2
                    || item.id == 3
                    || item.id == 1
                    || item.id == 25
            ) {
                if (selectedPosition == -1) {
                    selectedPosition = position;
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                    return;
                }
            }
            // Poster, filmstrip and multiple layout are always at position 0 of their lists, so
            // setting 0 highlights the tapped row. The open-tool check below is skipped for them.
            if (item.id == 34 || item.id == 33 || item.id == 37) {
                selectedPosition = 0;
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
                return;
            }
            // Some tool is already highlighted. If it is a different tool, its own callback is
            // called again, as if it were tapped a second time. Poster and filmstrip pass false
            // here instead of true.
            if (selectedPosition != -1) {
                CategoryItem selectedItem = items.get(selectedPosition);
                if (item.id != selectedItem.id) {

                    if (selectedItem.id == 2) {
                        callbacks.onAspectRatioClick();
                    } else if (selectedItem.id == 3) {
                        callbacks.onBorderClick();
                    } else if (selectedItem.id == 1) {
                        callbacks.onLayoutClick();
                    } else if (selectedItem.id == 25) {
                        callbacks.onFreeLayoutClick();
                    } else if (selectedItem.id == 33) {
                        callbacks.onPosterClick(false);
                    } else if (selectedItem.id == 34) {
                        callbacks.onFilmstripClick(false);
                    } else if (selectedItem.id == 37) {
                        callbacks.onMultipleLayoutClick();
                    }
                }
                // Normal mode only. The old row is unhighlighted, and a different tool becomes the
                // highlighted one. For example, with border at position 1 highlighted, tapping
                // adjust at position 3 calls onBorderClick again, redraws row 1 plainly and sets
                // selectedPosition to 3. Tapping border again instead clears the highlight to -1.
                if (!multipleMode) {
                    int old = selectedPosition;
                    selectedPosition = -1;
                    if (adapter != null) {
                        adapter.notifyItemChanged(old);
                    }
                    if (item.id != selectedItem.id) {
                        selectedPosition = position;
                        if (adapter != null) {
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
            }
        }

        /**
         * Gives the static bind method access to the fragment instance that owns this holder.
         */
        private CategoryMainFragment getOwner() {
            return CategoryMainFragment.this;
        }
    }
}
