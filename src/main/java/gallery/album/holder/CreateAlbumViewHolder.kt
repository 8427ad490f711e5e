/*
 * Holds the create-album action view of an album list, found by id, together with the selection
 * callback and a ClickAdapterPlus built with this holder and the number 2.
 */
package gallery.album.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import click.ClickAdapterPlus
import app.gallery.callbacks2.AlbumSelectionCallback
import collage.photocollage.editor.collagemaker.R

internal class CreateAlbumViewHolder(
    view: View,
    val mAlbumCallback: AlbumSelectionCallback
) : RecyclerView.ViewHolder(view) {
    val createAlbumView: View =
        itemView.findViewById(R.id.cgallery_action_create_album)

    val clickListener = ClickAdapterPlus(this, 2)

    companion object {
        val defaultIndex: Int = 0
    }
}
