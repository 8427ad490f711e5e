package app.gallery.lib.ui.photos.library.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

/**
 * The slide show's pages over the lists that follow the database (all media, videos, favourites);
 * a selected video page plays a moment later, through DelayedPlayRunnable.
 */
public class VideoSlideAdapter extends SlideAdapter<VideoSlideAdapter.SlideHolder> {

    public VideoSlideAdapter(Context context, RequestBuilder<Drawable> glideRequest, DiffUtil.ItemCallback<MediaItem> diffCallback) {
        super(context, glideRequest, diffCallback);
    }

    @Override
    protected SlideHolder createHolder(View itemView) {
        return new SlideHolder(itemView);
    }

    public static class SlideHolder extends SlideAdapter.Holder {
        public SlideHolder(View itemView) {
            super(itemView);
        }
    }
}
