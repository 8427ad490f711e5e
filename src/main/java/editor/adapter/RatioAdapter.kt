/*
 * Lists AspectRatio choices as icons in one of two layouts, chosen by radioMode. In radio mode
 * each item keeps its layout icon, and the selected one gets the highlighted background shape.
 * Otherwise the icon itself switches between the ratio's selected and normal drawables. A tap on
 * the icon at any position other than selectedPosition goes to onRatioClick. The caller updates
 * selectedPosition and rebinds.
 */
package editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import collage.photocollage.editor.collagemaker.R

import com.fenvaro.photos.imageprocs.AspectRatio

internal class RatioAdapter(private var context: Context, ratios: Array<AspectRatio>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var selectedPosition = 0
    internal var previousPosition = 0
    internal var listener: OnItemClickListener? = null
    /**
     * Can be swapped after construction; getItemCount reads it on each call, so a notify call is
     * needed after a swap.
     */
    internal var ratios: Array<AspectRatio> = ratios
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Read both when holders are created and when they are bound. A holder inflated under one
     * value keeps that layout if the flag changes later.
     */
    internal var radioMode = false

    init {
        val radius = context.resources.getDimensionPixelOffset(R.dimen.editor_multiple_radius)
    }

    override fun getItemCount(): Int {
        return if (ratios != null && ratios.isNotEmpty()) {
            ratios.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val icon = holder as RatioViewHolder
        if (ratios != null) {
            val item = ratios[position]
            // Radio mode marks the selection with the container background; the other mode marks
            // it by swapping the icon drawable.
            if (radioMode) {
                icon.iconView.setImageResource(item.layoutIconId)
                if (position == selectedPosition) {
                    icon.container.setBackgroundResource(R.drawable.editor_layout_bg_select_shape)
                } else {
                    icon.container.setBackgroundResource(R.drawable.editor_layout_bg_shape)
                }
            } else {
                if (selectedPosition == position) {
                    icon.iconView.setImageResource(item.resSelectIconId)
                } else {
                    icon.iconView.setImageResource(item.resIconId)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        if (radioMode) {
            view = inflater.inflate(R.layout.editor_adapter_layout_edit_radio, parent, false)
        } else {
            view = inflater.inflate(R.layout.editor_adapter_ratio_list_item, parent, false)
        }
        return RatioViewHolder(view)
    }

    internal interface OnItemClickListener {
        fun onRatioClick(position: Int)
    }

    internal inner class RatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val container: LinearLayoutCompat
        val iconView: AppCompatImageView



        init {
            // Holders are built from either layout with these same ids, so both layouts need both
            // views.
            container = itemView.findViewById(R.id.editor_adapter_layout_edit_radio_main)
            iconView = itemView.findViewById(R.id.editor_adapter_layout_edit_radio_icon)
            // The listener is on the icon, not the item view, so only taps that land on the icon
            // count.
            iconView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // NO_POSITION covers taps that arrive while the item is being removed or an update is
            // pending.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                if (position != selectedPosition) {
                    if (listener != null) {
                        listener!!.onRatioClick(position)
                    }
                }
            }
        }
    }
}
