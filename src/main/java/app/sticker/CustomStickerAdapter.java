/*
 * Shows the user's custom stickers in a RecyclerView. Row 0 is an add or back tile, and every
 * later row loads a saved sticker image from its file path. The listener is always cast to
 * CustomStickerFragment. The click handlers change that fragment's items list and its
 * selectionActive and selectionConsumed flags, then push the list back through setStickers to
 * redraw. A long press toggles delete mode. A tap leaves delete mode, opens the gallery picker
 * from row 0, or sends the chosen sticker to the fragment's callback. The delete badge removes
 * both the file and its list entry.
 */
package app.sticker;

import android.view.ViewGroup;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.AppInstances;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.glide.GallerySelectLauncher;
import app.layout.model2.KeyframeLayer;

import asset.StickerAsset;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import editor.EditorFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sticker.CustomStickerFragment;

public final class CustomStickerAdapter extends RecyclerView.Adapter {
    /**
     * Holds StickerAsset entries. The whole list is replaced by setStickers, and entry 0 is always
     * drawn as the add tile, never as a sticker.
     */
    public ArrayList items = new ArrayList<>();
    /**
     * Any value other than "default" tints the add tile with filterColor and picks the white back
     * icon instead of the plain one.
     */
    public String filterStyle = "default";
    public CustomStickerListener listener;
    public LayoutInflater inflater;
    /**
     * One shared Glide builder with center crop, a placeholder, full disk caching and no
     * animation; each bind only adds load and into.
     */
    public RequestBuilder glideRequest;
    public int filterColor = Color.BLACK;

    public CustomStickerAdapter(FragmentActivity context, RequestManager requestManager) {
        inflater = LayoutInflater.from(context);
        RequestOptions diskOption = RequestOptions.centerCropTransform();
        glideRequest = requestManager.asDrawable()
                .apply(diskOption)
                .placeholder(R.mipmap.sticker_ic_no)
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.noAnimation());
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the entries are copied into
     * items and every row is rebound.
     */
    public final void setStickers(List<StickerAsset> stickers) {
        if (stickers != null) {
            this.items.clear();
            this.items.addAll(stickers);

            notifyDataSetChanged();
        }

    }

    @Override
    public final int getItemCount() {
        // Returns 0 for a null or empty list, so RecyclerView then asks for no rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; onBindViewHolder chooses which of its image views is
        // visible.
        View rootView = inflater.inflate(R.layout.sticker_adapter_custom_white, parent, false);
        return new CustomStickerViewHolder(rootView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomStickerViewHolder viewHolder = (CustomStickerViewHolder) holder;
        StickerAsset model = (StickerAsset) items.get(position);
        // Row 0 shows only addButton. Its icon depends on the checked flag of the first entry and
        // on filterStyle.
        if (position == 0) {
            viewHolder.addButton.setVisibility(View.VISIBLE);
            viewHolder.imageView.setVisibility(View.GONE);
            if (!model.checked) {
                // Unchecked means normal mode: the entry's own resId is shown, tinted when the
                // style is not "default".
                if (!"default".equals(filterStyle)) {
                    viewHolder.addButton.setColorFilter(filterColor);
                    glideRequest
                            .load(model.resId)
                            .into(viewHolder.addButton);
                } else {
                    glideRequest
                            .load(model.resId)
                            .into(viewHolder.addButton);
                }
            } else {
                if (!"default".equals(filterStyle)) {
                    // The tint is cleared here because the unchecked branch may have tinted this
                    // same view on an earlier bind, and the back icon is drawn untinted.
                    viewHolder.addButton.clearColorFilter();
                    glideRequest
                            .load(R.mipmap.ic_sticker_style_default_filter_back_white)
                            .into(viewHolder.addButton);
                }else {
                    glideRequest
                            .load(R.mipmap.ic_custom_back)
                            .into(viewHolder.addButton);
                }

            }


        } else {
            // Later rows load the entry's path, a local file path string, into imageView.
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.addButton.setVisibility(View.GONE);
            glideRequest.load(model.path)
                    .into(viewHolder.imageView);
        }
        // The delete badge appears only on checked rows after the first, so the add tile can never
        // be deleted.
        if (model.checked && position != 0) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Has no methods. Every handler casts it to CustomStickerFragment, so another implementation
     * fails with a ClassCastException on the first click.
     */
    public interface CustomStickerListener {
    }

    /**
     * Routes taps on all three image views to onClick and long presses on the sticker image to the
     * delete-mode toggle.
     */
    public final class CustomStickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView addButton;
        public AppCompatImageView imageView;
        public AppCompatImageView deleteButton;

        public CustomStickerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.sticker_adapter_custom_img);
            deleteButton = view.findViewById(R.id.sticker_adapter_custom_delete);
            addButton = view.findViewById(R.id.sticker_adapter_custom_add);
            imageView.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Whether this row's delete badge is showing decides the direction of the
                    // toggle. Visible turns delete mode off; hidden turns it on for every entry.
                    if (CustomStickerViewHolder.this.adapter().listener != null) {
                        CustomStickerListener l = adapter().listener;
                        CustomStickerViewHolder.this.getAdapterPosition();
                        boolean visible = deleteButton.getVisibility() == View.VISIBLE;

                        CustomStickerFragment fragment = (CustomStickerFragment) l;
                        // Returning true below consumes the long press, so Android delivers no tap
                        // for the same gesture.
                        fragment.selectionConsumed = true;
                        // Toggle the delete mode
                        if (!visible) {
                            fragment.selectionActive = true;
                            fragment.setAllItemsChecked(true);
                        } else {
                            fragment.selectionActive = false;
                            fragment.setAllItemsChecked(false);
                        }

                        // Re-sending the fragment's list copies the new checked flags into this
                        // adapter and redraws every row with or without badges.
                        fragment.adapter.setStickers(fragment.items);
                    }

                    return true;
                }
            });
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            int adapterPosition = getAdapterPosition();

            // The sticker image and the add tile share one handler. The position decides what a
            // tap means.
            if (id == R.id.sticker_adapter_custom_img || id == R.id.sticker_adapter_custom_add) {
                if (CustomStickerAdapter.this.listener != null) {
                    deleteButton.getVisibility();

                    CustomStickerFragment fragment = (CustomStickerFragment) listener;
                    fragment.selectionConsumed = false;
                    // With one entry or none, only the add tile can remain, so delete mode is
                    // forced off and the tap takes its normal action.
                    if (fragment.items.size() <= 1) {
                        fragment.selectionActive = false;
                    }

                    // While delete mode is on, any tap on an image only leaves delete mode and
                    // clears all checks; nothing is picked or launched.
                    if (fragment.selectionActive) {
                        fragment.setAllItemsChecked(false);
                        fragment.adapter.setStickers(fragment.items);
                        fragment.selectionActive = false;
                    } else if (adapterPosition == 0) {
                        // Row 0 opens the gallery picker through the editor factory. A null
                        // factory, launcher or activity makes the tap do nothing.
                        EditorFactory factory = AppInstances.editorFactory();
                        if (factory != null) {
                            GallerySelectLauncher launcher = factory.getGallerySelectLauncher();
                            if (launcher != null) {
                                FragmentActivity activity = fragment.getActivity();
                                if (activity != null) {
                                    launcher.launch(activity, fragment, 3);
                                }
                            }
                        }
                    } else {
                        // Other rows wrap the sticker's path in a "sticker" KeyframeLayer with
                        // keyframeCount 2 and hand it to the fragment callback at index 0. An
                        // empty path does nothing.
                        if (fragment.items != null && fragment.items.get(adapterPosition) != null) {
                            String stickerUrl = fragment.items.get(adapterPosition).path;
                            if (!TextUtils.isEmpty(stickerUrl)) {
                                KeyframeLayer gallery = new KeyframeLayer(0L, "sticker", stickerUrl);
                                gallery.keyframeCount = 2;
                                gallery.path = stickerUrl;
                                if (fragment.callback != null) {
                                    fragment.callback.onMediaSelected(gallery, 0);
                                }
                            }
                        }
                    }
                }
            } else if (id == R.id.sticker_adapter_custom_delete) {
                if (CustomStickerAdapter.this.listener != null) {
                    CustomStickerFragment fragment = (CustomStickerFragment) CustomStickerAdapter.this.listener;
                    fragment.selectionConsumed = true;
                    if (fragment.items != null) {
                        // Deletes the image file from disk when it exists, then removes the entry,
                        // so the list and storage change together.
                        File stickerFile = new File(fragment.items.get(adapterPosition).path);
                        if (stickerFile.exists()) {
                            stickerFile.delete();
                        }

                        fragment.items.remove(adapterPosition);
                    }

                    // If deleting leaves only the add tile, all checks and delete mode are
                    // cleared. For example, with the add tile plus one sticker, deleting that
                    // sticker leaves size 1.
                    if (fragment.items.size() <= 1) {
                        fragment.setAllItemsChecked(false);
                        fragment.selectionActive = false;
                    }

                    fragment.adapter.setStickers(fragment.items);
                }
            }
        }

        /**
         * Gives the anonymous long-click listener a direct reference to the outer adapter.
         */
        final CustomStickerAdapter adapter() {
            return CustomStickerAdapter.this;
        }
    }
}
