/*
 * Shows a row of text tabs, each a string resource id from items, every tab a quarter of the
 * screen wide and tinted with the theme color when its position equals selectedPosition. The
 * adapter only reports taps. A view holder passes a tapped position to listener when it differs
 * from selectedPosition. The caller has to update selectedPosition and notify the adapter for the
 * colors to be rebound.
 */
package editor.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import collage.photocollage.editor.collagemaker.R

import java.util.ArrayList

internal class BottomTitleAdapter internal constructor(private var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index drawn in the theme color when bound; taps on this index are ignored by the view
     * holder.
     */
    internal var selectedPosition = 0
    internal var previousPosition = 0
    internal var listener: OnItemClickListener? = null
    /**
     * String resource ids, one per tab, in display order; the list is filled from outside the
     * adapter.
     */
    internal val items = ArrayList<Int>()

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    internal var itemWidth = 0

    init {
        val resource = context.resources
        val cutoutSize = resource.getDimensionPixelOffset(R.dimen.editor_cutout_preview_width)
        val dualWidth = resource.getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius)

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        // Integer division gives the width of each tab: a 1080-pixel-wide display yields 270
        // pixels, so four tabs fill the row.
        itemWidth = outMetrics.widthPixels / 4
    }

    override fun getItemCount(): Int {
        return if (items != null && items.size > 0) {
            items.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val icon = holder as BottomTitleViewHolder
        if (items != null) {
            val item = items[position]
            // Because item is an Int, this overload looks it up as a string resource, not as
            // literal text.
            icon.titleView.setText(item)
            if (position == selectedPosition) {
                icon.titleView.setTextColor(ContextCompat.getColor(context, R.color.editor_theme_color))
            } else {
                icon.titleView.setTextColor(ContextCompat.getColor(context, R.color.editor_white))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.editor_adapter_layout_bottom, parent, false)
        return BottomTitleViewHolder(view)
    }

    internal interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    internal inner class BottomTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val titleView: AppCompatTextView

        init {
            titleView = itemView.findViewById(R.id.editor_adapter_layout_bottom_title)
            // The params are not null here because onCreateViewHolder inflates with the parent and
            // attachToRoot false; the width is fixed once per holder, not per bind.
            val layoutParams = itemView.layoutParams
            layoutParams.width = itemWidth
            itemView.layoutParams = layoutParams
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition is NO_POSITION while the item is being removed or an update is still
            // pending, so such taps are dropped.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                if (position != selectedPosition) {
                    if (listener != null) {
                        listener!!.onItemClick(position)
                    }
                }
            }
        }
    }
}
