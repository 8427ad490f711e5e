/*
 * Holds the views of one album row in a RecyclerView: a title, a count and four thumbnail views
 * whose ids name the corners, the last one a SquareCornerImageView. Construction looks each view
 * up once by id. It sets a ClickAdapterPlus, built with this holder and the number 1, as the row's
 * click listener. It also prepares one Glide request builder for the row's images. The views and
 * the builder are public so code that binds the row can set its text and start image loads; the
 * holder itself binds no data.
 */
package gallery.album.holder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import click.ClickAdapterPlus
import app.gallery.callbacks2.AlbumSelectionCallback
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.common.lib.widget.SquareCornerImageView

class AlbumItemViewHolder(
    view: View,
    val mCallback: AlbumSelectionCallback
) : RecyclerView.ViewHolder(view) {

    val titleView: TextView = itemView.findViewById<TextView>(R.id.album_item_title)
    val countView: TextView = itemView.findViewById<TextView>(R.id.album_item_count)
    val thumbTopLeft: ImageView = itemView.findViewById<ImageView>(R.id.album_other_thumb_top_left)
    val thumbTopRight: ImageView =
        itemView.findViewById<ImageView>(R.id.album_other_thumb_top_right)
    val thumbBottomLeft: ImageView =
        itemView.findViewById<ImageView>(R.id.album_other_thumb_bottom_left)
    val thumbBottomRight: SquareCornerImageView =
        itemView.findViewById<SquareCornerImageView>(R.id.album_other_thumb_bottom_right)

    /**
     * Assigned in init rather than at its declaration. Because it is built with Glide.with(view),
     * its requests are tied to the lifecycle of whatever hosts the view.
     */
    val requestBuilder: RequestBuilder<Drawable>

    companion object {
        val defaultIndex: Int = 0
    }

    init {
        view.setOnClickListener(ClickAdapterPlus(this, 1))
        // Every image started from this builder shows ic_photo_default until it loads, is
        // center-cropped to fill its ImageView and appears without a fade-in. Building it once per
        // holder avoids repeating these options on each load.
        this.requestBuilder = Glide.with(view)
            .asDrawable().placeholder(
                ContextCompat.getDrawable(
                    view.context, R.drawable.ic_photo_default
                )
            )
            .centerCrop()
            .dontAnimate()
    }
}
