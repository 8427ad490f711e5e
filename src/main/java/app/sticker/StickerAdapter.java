/*
 * Lists stickers as image tiles in a RecyclerView and reports a tapped sticker to a gallery action
 * listener, with a second argument of 0. Each bind loads either the sticker object itself or its
 * path through one Glide request built in the constructor. useShopLayout switches to a shop-style
 * item whose width and height are both itemSize.
 */
package app.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.gallery.callback.GalleryActionListener;
import app.layout.model2.KeyframeLayer;

import java.util.List;

public final class StickerAdapter extends RecyclerView.Adapter {

    /**
     * A null list shows no items, and a null entry binds an empty image and ignores taps.
     */
    public List<KeyframeLayer> stickers;
    public LayoutInflater inflater;
    public GalleryActionListener listener;
    public RequestBuilder requestBuilder;
    /**
     * Side length in pixels for shop-layout items. It is applied only in onCreateViewHolder, so it
     * must be set before holders are created.
     */
    public int itemSize;
    /**
     * Read only when holders are created, so switching it affects only holders made afterwards.
     */
    public boolean useShopLayout;

    public final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView imageView;

        public StickerViewHolder(View v) {
            super(v);
            this.imageView = v.findViewById(R.id.sticker_item_img);
            v.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            KeyframeLayer sticker;
            int position = getAdapterPosition();
            // Skips taps while the holder has no settled position, which avoids calling get(-1).
            if (position != RecyclerView.NO_POSITION) {
                if (StickerAdapter.this.listener != null) {
                    sticker = StickerAdapter.this.stickers.get(position);
                    if (sticker != null) {
                        StickerAdapter.this.listener.onMediaSelected(sticker, 0);
                    }
                }
            }
        }
    }

    public StickerAdapter(Context context, RequestManager requestManager) {
        this.inflater = LayoutInflater.from(context);
        // Disk caching is off, so only the memory cache is reused between loads; a placeholder
        // shows while an image loads.
        this.requestBuilder = requestManager.asDrawable().apply(RequestOptions.centerCropTransform()).skipMemoryCache(false).placeholder(R.mipmap.icon_photo6).diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.noAnimation());
        this.useShopLayout = false;
    }

    @Override
    public final int getItemCount() {
        return this.stickers != null ? this.stickers.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (this.useShopLayout) {
            view = this.inflater.inflate(R.layout.sticker_adapter_shop_item_layout, parent, false);
            view.getLayoutParams().width = this.itemSize;
            view.getLayoutParams().height = this.itemSize;
        } else {
            view = this.inflater.inflate(R.layout.sticker_adapter_item_layout, parent, false);
        }
        return new StickerViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder vh = (StickerViewHolder) holder;
        KeyframeLayer sticker = this.stickers.get(position);
        if (sticker != null) {
            // When keyframeLinear is set, the KeyframeLayer itself is the Glide model, so Glide
            // needs a model loader for that type; otherwise the plain path is loaded.
            if (sticker.keyframeLinear) {
                this.requestBuilder.load(sticker).into(vh.imageView);
            } else {
                this.requestBuilder.load(sticker.path).into(vh.imageView);
            }
        } else {
            // Loading null still targets the view, which replaces whatever a recycled holder was
            // showing.
            this.requestBuilder.load((Object) null).into(vh.imageView);
        }
    }
}
