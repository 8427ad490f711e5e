/*
 * Shows one tile per sticker group in a RecyclerView, loading each group's cover through one
 * shared Glide request. Each tile is labelled with a localized name when StringStore has one, or
 * with the group's title otherwise. A tap on a tile or its ripple view passes that group to
 * listener. groups, listener and backgroundStyle are public fields set by the caller.
 */
package app.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.play.core.appupdate.AppGlobals;

import app.util.AppUtils;
import app.layout.model2.TransitionLayer;
import app.store.StringStore;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public final class ShopAdapter extends RecyclerView.Adapter {

    /**
     * A null list shows no items, and a null entry binds nothing and ignores taps.
     */
    public List<TransitionLayer> groups;
    public LayoutInflater inflater;
    public RequestBuilder requestBuilder;
    public ImageTarget listener;
    /**
     * Chooses the tile layout: 0 for the white background and 1 for the black one. It is read only
     * when holders are created, so a change affects only new holders.
     */
    public int backgroundStyle = 0;

    public final class ShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView imageView;
        public AppCompatTextView nameView;

        public ShopViewHolder(View v) {
            super(v);
            this.imageView = v.findViewById(R.id.sticker_adapter_shop_img);
            this.nameView = v.findViewById(R.id.sticker_adapter_shop_name);
            v.setOnClickListener(this);
            // Both the root and the ripple child get this listener, so a tap on either reaches the
            // same handler.
            v.findViewById(R.id.sticker_adapter_ripple).setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            TransitionLayer din;
            // NO_POSITION is returned while the holder's position is not settled, for example
            // during removal, so the tap is dropped instead of indexing groups with -1.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                if (ShopAdapter.this.listener != null) {
                    din = ShopAdapter.this.groups.get(position);
                    if (din != null) {
                        ShopAdapter.this.listener.showImage(din);
                    }
                }
            }
        }
    }

    public ShopAdapter(Context context, RequestManager requestManager) {
        this.inflater = LayoutInflater.from(context);
        // One request builder is made here and reused for every bind. It center-crops, shows a
        // placeholder while loading, keeps the memory cache on, caches all forms on disk and
        // disables animation.
        this.requestBuilder = requestManager.asDrawable().apply(RequestOptions.centerCropTransform()).placeholder(R.mipmap.sticker_ic_no).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions.noAnimation());
    }

    @Override
    public final int getItemCount() {
        return this.groups != null ? this.groups.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (this.backgroundStyle == 0) {
            view = this.inflater.inflate(R.layout.sticker_adapter_shop_layout_white_bg, parent, false);
        } else if (this.backgroundStyle == 1) {
            view = this.inflater.inflate(R.layout.sticker_adapter_shop_layout_black_bg, parent, false);
        }
        return new ShopViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopViewHolder vh = (ShopViewHolder) holder;
        TransitionLayer din = this.groups.get(position);
        if (din != null) {
            // The cover URL is the photo library base URL followed by the group's transitionName.
            this.requestBuilder.load(AppUtils.photoLibBaseUrl() + din.transitionName).into(vh.imageView);
            // This runs on every bind, before the name lookup in StringStore.strings.
            StringStore.wrap(inflater.getContext(), AppGlobals.useMirrorHost);
            String groupName = din.type;
            String localizedName = null;
            // Prefer the localized group name, falling back to the item's own title
            if (groupName != null) {
                // Returns null when the map has no entry for this type, which sends the bind to
                // the title fallback.
                localizedName = StringStore.strings.get(groupName);
            }
            if (localizedName != null) {
                vh.nameView.setText(localizedName);
            } else {
                vh.nameView.setText(din.transitionTitle);
            }
        }
    }
}
