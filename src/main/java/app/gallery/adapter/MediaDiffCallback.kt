/*
 * Tells DiffUtil how to compare gallery entries. areItemsTheSame decides whether two entries are
 * the same slot, and DiffUtil calls areContentsTheSame only for pairs that pass it, to decide
 * whether the row needs a rebind. Both methods match on the runtime kinds of the two entries,
 * testing the branches in order.
 */
package app.gallery.adapter

import androidx.recyclerview.widget.DiffUtil
import app.model2.GroupMediaEntry
import app.model2.MediaEntry
import app.model2.PositionedMediaEntry
import app.model2.SimpleMediaEntry
import app.model2.SizedMediaEntry
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem

class MediaDiffCallback : DiffUtil.ItemCallback<MediaEntry>() {
    override fun areItemsTheSame(oldMedia: MediaEntry, newMedia: MediaEntry): Boolean {
        return when {
            // Media pairs are matched by their own equals. Because branches are tested in order,
            // an entry that matches an earlier branch never reaches a later one.
            oldMedia is MediaItem && newMedia is MediaItem ->
                oldMedia == newMedia

            // Timeline headers are identified by date and style alone, so a header whose path or
            // title changes keeps its slot and is only rebound.
            oldMedia is TimeLineGroupItem && newMedia is TimeLineGroupItem -> {
                oldMedia.dateSqlDate == newMedia.dateSqlDate && oldMedia.style == newMedia.style
            }

            // Any two sized entries match, and so do any two group entries. Mixed kinds and every
            // other pair fall to false, so DiffUtil removes and reinserts them.
            oldMedia is SizedMediaEntry && newMedia is SizedMediaEntry ||
                oldMedia is GroupMediaEntry && newMedia is GroupMediaEntry -> {
                true
            }

            else -> false
        }
    }

    override fun areContentsTheSame(oldMedia: MediaEntry, newMedia: MediaEntry): Boolean {
        return when {
            // Once two media items match, their content is judged by mediaId alone, so changes to
            // other fields do not trigger a rebind.
            oldMedia is MediaItem && newMedia is MediaItem -> {
                oldMedia.mediaId == newMedia.mediaId
            }

            oldMedia is TimeLineGroupItem && newMedia is TimeLineGroupItem -> {
                oldMedia.dateSqlDate == newMedia.dateSqlDate &&
                        oldMedia.style == newMedia.style &&
                        oldMedia.path == newMedia.path &&
                        oldMedia.name == newMedia.name &&
                        oldMedia.mimeType == newMedia.mimeType &&
                        oldMedia.title == newMedia.title
            }

            // Sized entries rebind only when their width or height changes.
            oldMedia is SizedMediaEntry && newMedia is SizedMediaEntry -> {
                oldMedia.width == newMedia.width &&
                        oldMedia.height == newMedia.height
            }

            oldMedia is PositionedMediaEntry && newMedia is PositionedMediaEntry -> {
                oldMedia.position == newMedia.position
            }


            // Group and simple pairs always count as unchanged once they match.
            oldMedia is GroupMediaEntry && newMedia is GroupMediaEntry ||
                oldMedia is SimpleMediaEntry && newMedia is SimpleMediaEntry ||
                oldMedia is PositionedMediaEntry && newMedia is PositionedMediaEntry -> {
                true
            }

            else -> {
                false
            }
        }
    }
}
