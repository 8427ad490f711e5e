/*
 * Extends MediaListAdapter with three extra timeline row kinds: group titles, a count header and
 * an add-more entry. getItemViewType picks the type from the item's class, createCustomViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. Any other item falls through to the
 * superclass at each step. Title checkboxes appear only in multi-select mode and report toggles to
 * checkDayListener, while the add-more row runs callback.
 */
package timeline

import app.gallery.adapter.MediaListAdapter
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.callbacks.MediaGridAdapter
import collage.photocollage.editor.collagemaker.R
import callbacks.AddAlbumCallback
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment.MediaAdapterListener
import app.gallery.callbacks2.TimeLineSelectionListener
import app.model2.AddMoreEntry
import app.model2.SizedMediaEntry
import app.gallery.ui3.GalleryListChangeListener

class TimeLineAdapter(
    private val layoutInflater: LayoutInflater,
    mCheckDayListener: TimeLineSelectionListener,
    differListener: GalleryListChangeListener,
    holderListener: MediaAdapterListener,
    dayListener: AddAlbumCallback,
    private val callback: () -> Unit
) :
    MediaListAdapter(layoutInflater, differListener, holderListener) {

    private val checkDayListener: TimeLineSelectionListener = mCheckDayListener

    /**
     * The holderListener argument viewed as a MediaGridAdapter, which onBindViewHolder asks
     * whether multi-select mode is on.
     */
    private val holderListener2: MediaGridAdapter = holderListener

    private val dayListener: AddAlbumCallback = dayListener

    inner class TitleHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        val titleText = itemView.findViewById<TextView>(R.id.title)
        val checkBox = itemView.findViewById<AppCompatImageView>(R.id.check_box)

        init {
            checkBox.setOnClickListener(this)
            checkBox.setBackgroundResource(R.drawable.cgallery_checkbox_title_btn)
        }

        override fun onClick(v: View?) {
            if (v != null && v.id == R.id.check_box) {
                // The item is checked against TimeLineGroupItem before toggling, so a click on a
                // row holding any other item does nothing.
                val item = getItem(bindingAdapterPosition)
                if (item is TimeLineGroupItem) {
                    // The checkbox flag is flipped locally first, then the new value is sent with
                    // the adapter position plus one. Binding, in contrast, queries isGroupSelected
                    // with the item itself.
                    checkBox.isSelected = checkBox.isSelected.not()
                    checkDayListener.setGroupSelected(bindingAdapterPosition + 1, checkBox.isSelected)
                }
            }
        }
    }

    inner class AddMoreHolder(view: View) : RecyclerView.ViewHolder(view){
        init {
            // A click anywhere on the add-more row invokes the constructor's callback lambda.
            view.setOnClickListener { callback() }
        }
    }

    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {

        val countText = itemView.findViewById<TextView>(R.id.tv_media_count)

        val searchButton = itemView.findViewById<TextView>(R.id.btn_search)

        init {
            searchButton.setOnClickListener{
            }
        }
    }

    // View types: 1 = group title, 2 = search header, 19 = add-more entry
    override fun getItemViewType(position: Int): Int {
        // The type depends only on the item's class, so a SizedMediaEntry maps to 2 at any
        // position.
        return when (getItem(position)) {
            is TimeLineGroupItem -> 1
            is SizedMediaEntry -> 2
            is AddMoreEntry -> 19
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // Each branch needs both the holder class and the item class to match. On a mismatch,
            // the superclass bind runs instead.
            holder is TitleHolder && getItem(position) is TimeLineGroupItem -> {
                val item = (getItem(position) as? TimeLineGroupItem)
                if (item != null) {
                    // Style 0 passes title3 to setText and style 1 shows address. Any other style
                    // uses one string resource when checked, another when only selected, and
                    // location otherwise.
                    when (item.style) {
                        0 -> {
                            holder.titleText.setText(item.title3)
                        }
                        1 -> {
                            holder.titleText.text = item.address
                        }
                        else -> {
                            if (item.checked) {
                                holder.titleText.setText(R.string.fenvaro_browser_event_today)
                            } else if (item.selected) {
                                holder.titleText.setText(R.string.fenvaro_browser_time_yesterday)
                            } else {
                                holder.titleText.text = item.location
                            }
                        }
                    }
                    // The checkbox state is restored from checkDayListener on every bind, so a
                    // recycled title row does not keep the previous group's selection.
                    if (holderListener2.isMultiSelectMode()) {
                        holder.checkBox.isSelected =
                            checkDayListener.isGroupSelected(item)
                        holder.checkBox.visibility = View.VISIBLE
                    } else {
                        holder.checkBox.visibility = View.GONE
                    }
                }
            }
            holder is HeaderHolder && getItem(position) is SizedMediaEntry -> {
                val item = getItem(position) as SizedMediaEntry
                // The string resource is formatted with the entry's width and height as its two
                // arguments.
                holder.countText.text = holder.countText.context.getString(R.string.cgallery_album_tips_home, item.width, item.height)
                // The search button is visible only when isCompressed is true.
                holder.searchButton.visibility = if (item.isCompressed.not()) View.GONE else View.VISIBLE
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun createCustomViewHolder(viewType: Int, parent: RecyclerView): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                // attachToRoot is false because RecyclerView adds the item view itself.
                val v = layoutInflater.inflate(R.layout.photos_item_time_line_title, parent, false)
                TitleHolder(v)
            }
            2 -> {
                val v = layoutInflater.inflate(R.layout.cgallery_header_image_search, parent, false)
                HeaderHolder(v)
            }
            19 -> {
                val v = layoutInflater.inflate(R.layout.holder_add_more_item, parent, false)
                AddMoreHolder(v)
            }
            else -> super.createCustomViewHolder(viewType, parent)
        }
    }

}
