/*
 * Shows IntSize entries as sticker cells, loading an image from each entry's width field through
 * the shared Glide RequestBuilder and using its height field as the label. The cell at
 * selectedIndex gets the select background, and taps on a cell's container are reported to the
 * listener by position.
 */
package editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;

import app.filter.IntSize;

import collage.photocollage.editor.collagemaker.R;

import java.util.ArrayList;

public final class StickerAdapter extends RecyclerView.Adapter {

    public ArrayList stickers;
    public LayoutInflater inflater;
    public StickerClickListener listener;
    public com.bumptech.glide.RequestBuilder glideRequests;

    /**
     * -1 means no cell is highlighted; this class never changes it, so a caller must set it and
     * rebind to move the highlight.
     */
    public int selectedIndex = -1;

    public StickerAdapter(Context context, com.bumptech.glide.RequestBuilder glideRequests, ArrayList intSizeArrayList) {
        // The caller's list is copied into this fresh list, so later adds or removes on it don't
        // reach the adapter; the entries themselves are shared.
        stickers = new ArrayList();
        inflater = LayoutInflater.from(context);
        this.glideRequests = glideRequests;
        stickers.clear();
        stickers.addAll(intSizeArrayList);
    }

    @Override
    public int getItemCount() {
        return stickers != null ? stickers.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
        IntSize size = (IntSize) stickers.get(position);
        glideRequests.load(size.width).into(stickerViewHolder.icon);
        // setText with an int treats height as a string resource id, so each entry's height must
        // name a string resource.
        stickerViewHolder.nameText.setText(size.height);

        if (position == selectedIndex) {
            stickerViewHolder.container.setBackgroundResource(R.drawable.editor_layout_bg_select_shape);
        } else {
            stickerViewHolder.container.setBackgroundResource(R.drawable.editor_layout_bg_shape);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.editor_fragment_multiple_sticker_adapter, parent, false);
        return new StickerViewHolder(itemView);
    }

    public interface StickerClickListener {
        void onStickerClick(int index);
    }

    public final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayoutCompat container;
        public AppCompatImageView icon;
        public AppCompatTextView nameText;

        public StickerViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.editor_multiple_adapter_sticker_icon);
            nameText = itemView.findViewById(R.id.editor_multiple_adapter_sticker_name);
            container = itemView.findViewById(R.id.ll_multiple_adapter_sticker);
            // Only the container is clickable; onClick confirms its id and skips holders with no
            // position (-1) before calling the listener.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_multiple_adapter_sticker) {
                int position = getAdapterPosition();
                if (position != -1) {
                    if (listener != null) {
                        listener.onStickerClick(position);
                    }
                }
            }

        }
    }
}
