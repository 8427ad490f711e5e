package app.media

import android.view.View

/** A long press on a grid cell's picture: the adapter's long click for the cell's position. */
class MediaLongClickListener(private val holder: BaseMediaViewHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        holder.holdListener.onItemLongClick(v, holder.bindingAdapterPosition)
        return true
    }
}
