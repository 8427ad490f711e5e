/*
 * Extends the shared media list adapter with three more row kinds for a selection grid: a camera
 * tile, sample entries and an add-more tile. getItemViewType maps each entry class to a numeric
 * type, and onCreateViewHolder turns that number into a holder with its own layout. Any number it
 * does not handle goes back to the base class in both methods. Sample rows get a placeholder-only
 * thumbnail request before the base bind runs.
 */
package gallery.select

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listener.ActionClickListener
import app.gallery.adapter.MediaListAdapter
import app.gallery.callbacks.MediaGridAdapter
import app.gallery.callbacks.ProgressControl
import app.gallery.ui3.GalleryListChangeListener
import app.model2.AddMoreEntry
import app.model2.GroupMediaEntry
import app.model2.SimpleMediaEntry
import collage.photocollage.editor.collagemaker.R
import holder.ClickHolder
import holder.ImageHolder
import holder.IndexedMediaHolder
import holder.VideoHolder

class BaseMediaAdapter(
    private val inflater: LayoutInflater,
    differListener: GalleryListChangeListener,
    private val mediaHolderListener: MediaGridAdapter,
    private val selectListener: ProgressControl,
    val callback: (() -> Unit)?
) : MediaListAdapter(inflater, differListener, mediaHolderListener) {
    /**
     * For a SimpleMediaEntry in an ImageHolder, requests a null model with the holder's
     * placeholder drawable into the sample image. The base bind then runs for every row, sample
     * rows included.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null && item is SimpleMediaEntry && holder is ImageHolder) {
            holder.mediaHoldListener
                .getThumbnailRequest()
                .load(null as Any?)
                .placeholder(holder.mediaHoldListener.getPlaceholderDrawable())
                .into(holder.sampleImage)
        }
        super.onBindViewHolder(holder, position)
    }

    override fun getItemViewType(position: Int): Int {
        // These numbers must match the branches in onCreateViewHolder: 9 builds a ClickHolder, 10
        // an ImageHolder and 19 a MediaAddMoreHolder.
        return when (getItem(position)) {
            is GroupMediaEntry -> {
                9 // camera
            }
            is SimpleMediaEntry -> {
                10 // sample
            }
            is AddMoreEntry -> {
                19
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Types 6 and 5 are never returned by this class's getItemViewType, so they can only
            // come from the base implementation. Here they get this adapter's select layouts and
            // holders.
            6 -> {
                val view: View = inflater.inflate(R.layout.holder_select_item_image, parent, false)
                IndexedMediaHolder(view, mediaHolderListener, selectListener)
            }
            5 -> {
                val view: View = inflater.inflate(R.layout.holder_select_item_video, parent, false)
                VideoHolder(view, mediaHolderListener, selectListener)
            }
            9 -> {
                val view: View = inflater.inflate(R.layout.holder_select_camera, parent, false)
                ClickHolder(view, selectListener)
            }
            10 -> {
                val view: View = inflater.inflate(R.layout.holder_select_sample, parent, false)
                ImageHolder(view, mediaHolderListener, selectListener)
            }
            19 -> {
                val view: View = inflater.inflate(R.layout.holder_add_more_item, parent, false)
                MediaAddMoreHolder(view)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    inner class MediaAddMoreHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Clicks on the add-more tile go to an ActionClickListener built with this adapter and the
         * code 6.
         */
        init {
            itemView.setOnClickListener(ActionClickListener(this@BaseMediaAdapter, 6))
        }
    }

}
