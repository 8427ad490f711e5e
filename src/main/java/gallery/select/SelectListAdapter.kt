/*
 * Variant of the media list adapter for a selection grid. It adds a camera tile and an add-more
 * tile and uses its own image and video holders; its video rows use a layout with a time display.
 * Sample entries get no type of their own here. The numbers from getItemViewType must line up with
 * the branches of onCreateViewHolder, and unknown numbers fall back to the base class.
 */
package gallery.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import click.ClickAdapterPlus
import app.gallery.adapter.MediaListAdapter
import app.gallery.callbacks.MediaGridAdapter
import app.gallery.callbacks.ProgressControl
import app.gallery.ui3.GalleryListChangeListener
import app.model2.AddMoreEntry
import app.model2.GroupMediaEntry
import collage.photocollage.editor.collagemaker.R
import holder.ClickHolder
import holder.SelectHolder
import holder.SelectVideoHolder

class SelectListAdapter(
    private val inflater: LayoutInflater,
    differListener: GalleryListChangeListener,
    private val mediaHolderListener: MediaGridAdapter,
    private val selectListener: ProgressControl,
    val callback: () -> Unit
) : MediaListAdapter(inflater, differListener, mediaHolderListener) {

    override fun getItemViewType(position: Int): Int {
        // Every entry other than GroupMediaEntry or AddMoreEntry, including a SimpleMediaEntry,
        // gets the base class's type.
        return when (getItem(position)) {
            is GroupMediaEntry -> {
                9 // camera
            }
            is AddMoreEntry -> {
                19
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Types 6 and 5 reach here only from the base getItemViewType. Images get
            // SelectHolder, and videos get the with-time layout and SelectVideoHolder.
            6 -> {
                val view: View = inflater.inflate(R.layout.holder_select_item_image, parent, false)
                SelectHolder(view, mediaHolderListener, selectListener)
            }
            5 -> {
                val view: View =
                    inflater.inflate(R.layout.holder_select_with_time_video, parent, false)
                SelectVideoHolder(view, mediaHolderListener, selectListener)
            }
            9 -> {
                val view: View = inflater.inflate(R.layout.holder_select_camera, parent, false)
                ClickHolder(view, selectListener)
            }
            19 -> {
                val view: View = inflater.inflate(R.layout.holder_add_more_item, parent, false)
                TimeAddMoreHolder(view)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    inner class TimeAddMoreHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Add-more clicks go to a ClickAdapterPlus built with this adapter and the code 5.
         */
        init {
            itemView.setOnClickListener(ClickAdapterPlus(this@SelectListAdapter, 5))
        }
    }
}
