package app.media

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.gallery.callbacks.MediaGridAdapter
import app.media.util.DateFormatter
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

class VideoViewHolder(view: View, mediaHoldListener: MediaGridAdapter) : BaseMediaViewHolder(view, mediaHoldListener) {
    val mediaListener: MediaGridAdapter
    var durationText: TextView = itemView.findViewById(R.id.cgallery_video_duration)

    init {
        mediaListener = mediaHoldListener
        // The video badge is loaded once at construction, because it is the same for every item.
        mediaHoldListener.getThumbnailRequest().load(R.drawable.gallery_ic_video_icon).into(itemView.findViewById(R.id.cgallery_video_icon) as ImageView)
    }

    override fun bind(item: MediaItem) {
        super.bind(item)
        // Duration is written only for video items while not loading. Otherwise the text is
        // cleared so a recycled holder does not show a previous item's duration.
        if (item is VideoItem && !mediaListener.isLoading()) {
            durationText.text = DateFormatter.formatDuration(item.duration)
        } else {
            durationText.text = ""
        }
    }
}
