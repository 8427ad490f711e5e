package app.gallery.lib.ui.photos.library.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.datas.bean.VideoItem;

import app.gallery.lib.core.callback.SlideCallback;

import java.util.List;

/**
 * The slide show's pages: each item full screen, a picture through the screen's Glide request, a
 * video in a VideoView that plays when its page asks and tells the callback when it has ended.
 */
public abstract class SlideAdapter<H extends SlideAdapter.Holder> extends ListAdapter<MediaItem, H> {
    public SlideCallback callback;
    private final LayoutInflater inflater;
    private final RequestBuilder<Drawable> glideRequest;

    protected SlideAdapter(Context context, RequestBuilder<Drawable> glideRequest, DiffUtil.ItemCallback<MediaItem> diffCallback) {
        super(diffCallback);
        this.inflater = LayoutInflater.from(context);
        this.glideRequest = glideRequest;
    }

    protected abstract H createHolder(View itemView);

    /** The item of a page, or null where there is none. */
    @Override
    public MediaItem getItem(int position) {
        List<MediaItem> items = getCurrentList();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(inflater.inflate(R.layout.cgallery_item_slide_show, parent, false));
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        holder.bind(getItem(position), glideRequest, callback);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final VideoView videoView;
        public MediaItem item;

        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.cgallery_slide_show_image);
            videoView = itemView.findViewById(R.id.cgallery_slide_show_video);
        }

        void bind(MediaItem item, RequestBuilder<Drawable> glideRequest, final SlideCallback callback) {
            // A page bound again while its video plays goes on playing.
            if (item.equals(this.item) && videoView.isPlaying()) {
                return;
            }
            this.item = item;
            imageView.setVisibility(View.VISIBLE);
            glideRequest.clone().load(item.path).into(imageView);
            if (item instanceof VideoItem) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(item.path);
                videoView.setOnCompletionListener(player -> {
                    imageView.setVisibility(View.VISIBLE);
                    if (callback != null) {
                        callback.unlockPagerDelayed();
                    }
                });
            } else {
                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
            }
        }

        /** Plays the page's video from where it stands; a picture page has nothing to play. */
        public void play() {
            if (item instanceof VideoItem && !videoView.isPlaying()) {
                imageView.setVisibility(View.GONE);
                videoView.start();
            }
        }
    }
}
