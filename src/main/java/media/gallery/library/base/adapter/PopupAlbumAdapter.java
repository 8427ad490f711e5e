/*
 * Shows the AlbumItems handed to ListAdapter, which diffs each new list with the caller's DiffUtil
 * callback. Each row is inflated from a layout and gets its cover from the album's media item
 * through a cloned Glide request, along with the album's display name and media count. The row
 * colours are chosen once in the constructor from the background type. Album taps reach the
 * listener through the picked-media strip's OnItemClickListener, with the AlbumItem as the item.
 */
package media.gallery.library.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;

/**
 * The album pop-up's rows (cover, name, count) for one media type; a tap goes to the listener.
 * Background type 0 is the white screen, 1 the black one.
 */
public class PopupAlbumAdapter extends ListAdapter<AlbumItem, PopupAlbumAdapter.Holder> {
    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.cgallery_popup_album_cover);
            name = view.findViewById(R.id.cgallery_popup_album_name);
            count = view.findViewById(R.id.cgallery_popup_album_count);
        }
    }

    public final int mediaType;
    public PickedMediaAdapter.OnItemClickListener listener;
    private final Context context;
    private final RequestBuilder<Drawable> requestBuilder;
    private final int textColor;
    private final int rowColor;

    public PopupAlbumAdapter(Context context, RequestBuilder<Drawable> requestBuilder, DiffUtil.ItemCallback<AlbumItem> diffCallback,
                             int backgroundType, int mediaType) {
        super(diffCallback);
        this.context = context;
        this.requestBuilder = requestBuilder;
        // Any type other than 0 gets white text on black rows; type 0 gives black text on white.
        this.textColor = backgroundType == 0 ? Color.BLACK : Color.WHITE;
        this.rowColor = backgroundType == 0 ? Color.WHITE : Color.BLACK;
        this.mediaType = mediaType;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cgallery_item_popup_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AlbumItem album = getItem(position);
        // The cover is loaded only when the album has a media item to take it from.
        if (album.mediaItem != null) {
            requestBuilder.clone().load(album.mediaItem.getUri()).into(holder.cover);
        }
        // Background and text colours are applied on every bind, and they are the same for all
        // rows of one adapter.
        holder.itemView.setBackgroundColor(rowColor);
        holder.name.setText(album.getDisplayName(context));
        holder.name.setTextColor(textColor);
        // Converted with String.valueOf because setText with an int would be read as a string
        // resource id.
        holder.count.setText(String.valueOf(album.getMediaCount()));
        holder.count.setTextColor(textColor);
        // The listener is read at tap time, so one set after binding still receives taps.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, album);
            }
        });
    }
}
