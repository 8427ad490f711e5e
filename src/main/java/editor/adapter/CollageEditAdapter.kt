/*
 * Shows a row of text tabs from string resource ids, each one fifth of the screen wide. The item
 * at selectedPosition is drawn white with its underline view showing, and the rest use the default
 * edit color with the underline hidden. A tap on any other live position goes to onItemClick2. The
 * adapter never changes selectedPosition itself, so the caller must set it and notify the adapter
 * to move the highlight.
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

internal class CollageEditAdapter(private var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Highlighted index; a tap on it is not reported.
     */
    internal var selectedPosition = 0

    internal var previousPosition = 0

    internal var listener: OnItemClickListener? = null
    /**
     * String resource ids, one per tab, passed to setText as resource ids.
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
        // For example, a 1080-pixel display gives 1080 / 5 = 216 pixels per tab, with integer
        // division dropping any remainder.
        itemWidth = outMetrics.widthPixels / 5
    }

    override fun getItemCount(): Int {
        return if (items != null && items.size > 0) items.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val icon = holder as CollageEditViewHolder
        if (items != null) {
            val item = items[position]
            icon.titleView.setText(item)
            if (position == selectedPosition) {
                icon.titleView.setTextColor(ContextCompat.getColor(context, R.color.editor_white))
                // INVISIBLE rather than GONE keeps the line's space, so the tab height stays the
                // same when the selection moves.
                icon.lineView.visibility = View.VISIBLE
            } else {
                icon.titleView.setTextColor(ContextCompat.getColor(context, R.color.editor_layout_edit_text_default_color))
                icon.lineView.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.editor_adapter_layout_collage_edit, parent, false)
        // The params come from inflating with the parent; the holder's init writes the same width
        // again.
        view.layoutParams.width = itemWidth
        return CollageEditViewHolder(view)
    }

    internal interface OnItemClickListener {
        fun onItemClick2(position: Int)
    }

    internal inner class CollageEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val titleView: AppCompatTextView
        val lineView: View

        init {

            titleView = itemView.findViewById(R.id.editor_adapter_layout_collage_edit_title)
            lineView = itemView.findViewById(R.id.editor_adapter_layout_collage_edit_line)

            itemView.setOnClickListener(this)

            // The layout params are read after the click listener is set; neither step depends on
            // the other.
            val layoutParams = itemView.layoutParams
            layoutParams.width = itemWidth
            itemView.layoutParams = layoutParams
        }

        override fun onClick(view: View) {
            val position = adapterPosition
            // Skips taps made during a pending update or removal (NO_POSITION), and repeat taps on
            // the current selection.
            if (position != RecyclerView.NO_POSITION && position != selectedPosition) {
                listener?.onItemClick2(position)
            }
        }
    }


}
