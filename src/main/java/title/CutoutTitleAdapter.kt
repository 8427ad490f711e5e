/*
 * Shows each CutoutShapeGroup title as a centred TextView and keeps one selected position, which
 * is highlighted by its text colour. A tap reports the position to the listener and then moves the
 * highlight. selectTitle moves the highlight without reporting it. When the selection changes,
 * only the old and the new rows are rebound.
 */
package title

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import model.CutoutShapeGroup

/** The strip of shape group titles above the cutout shapes; a tap selects the group. */
class CutoutTitleAdapter(private val context: Context?) : RecyclerView.Adapter<CutoutTitleAdapter.TitleHolder>() {
    val items = ArrayList<CutoutShapeGroup>()
    var listener: CutoutTitleListener? = null
    var selectedPosition = 0

    interface CutoutTitleListener {
        fun onPageSelected(position: Int)
    }

    /** Highlights the title at position without telling the listener. */
    fun selectTitle(position: Int) {
        // Selecting the current title again rebinds nothing.
        if (position == selectedPosition) return
        val last = selectedPosition
        selectedPosition = position
        notifyItemChanged(last)
        notifyItemChanged(position)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleHolder {
        val text = TextView(parent.context)
        text.gravity = Gravity.CENTER
        // The padding is in raw pixels, not dp.
        text.setPadding(24, 12, 24, 12)
        return TitleHolder(text)
    }

    override fun onBindViewHolder(holder: TitleHolder, position: Int) {
        val text = holder.itemView as TextView
        text.setText(items[position].title)
        text.setTextColor(if (position == selectedPosition) Color.parseColor("#FFFF5722") else Color.WHITE)
        text.setOnClickListener {
            // The position is read at tap time rather than captured at bind time, so it stays
            // right after rows shift. It is NO_POSITION while the row is being removed, and then
            // the tap is ignored.
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                listener?.onPageSelected(current)
                selectTitle(current)
            }
        }
    }

    class TitleHolder(view: TextView) : RecyclerView.ViewHolder(view)
}
