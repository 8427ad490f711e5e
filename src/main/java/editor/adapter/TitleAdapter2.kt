/*
 * Shows a row of text tabs from string resource ids, each a quarter of the screen wide, with the
 * tab at selectedPosition in the theme color. The selectable flag, fixed at construction, controls
 * whether tabs respond. When it is false every title is disabled on bind, and onClick also refuses
 * to report. When it is true, a tap on a tab other than the selected one goes to onTitleClick, and
 * the caller updates selectedPosition and notifies the adapter.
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

/**
 * selectable cannot be changed after construction, so all tabs in one adapter share the same
 * enabled state.
 */
class TitleAdapter2 internal constructor(private var context: Context, private var selectable: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var selectedPosition = 0
    internal var previousPosition = 0
    internal var listener: OnItemClickListener? = null
    /**
     * String resource ids in display order; they are read only when binding and counting items.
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
        // Integer division: a 1080-pixel-wide display gives 270 pixels per tab, so four tabs span
        // the screen.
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
        val icon = holder as TitleViewHolder
        if (items != null) {
            val item = items[position]
            icon.titleView.setText(item)
            // The title is only ever disabled, never re-enabled; this works only because
            // selectable is the same for every bind.
            if (!selectable) {
                icon.titleView.isEnabled = false
            }
            // Colors are still applied when not selectable, so a fixed highlight can show without
            // taps being handled.
            if (position == selectedPosition) {
                icon.titleView.setTextColor(ContextCompat.getColor(context, R.color.editor_theme_color))
            } else {
                icon.titleView.setTextColor(ContextCompat.getColor(context, R.color.editor_white))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.editor_adapter_layout_title, parent, false)
        return TitleViewHolder(view)
    }

    internal interface OnItemClickListener {
        fun onTitleClick(position: Int)
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val titleView: AppCompatTextView

        init {
            titleView = itemView.findViewById(R.id.editor_adapter_layout_title)
            // The listener is on the title view rather than the item view, so only taps on the
            // text count.
            titleView.setOnClickListener(this)
            val layoutParams = itemView.layoutParams
            layoutParams.width = itemWidth
            itemView.layoutParams = layoutParams
        }

        override fun onClick(view: View) {
            // Taps are dropped for NO_POSITION (item pending an update or being removed), for the
            // current selection, and whenever the adapter is not selectable.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                if (position != selectedPosition) {
                    if (selectable) {
                        if (listener != null) {
                            listener!!.onTitleClick(position)
                        }
                    }
                }
            }
        }
    }
}
