package gallery.select

import android.view.View

/** A tap on a slot's time makes that slot the one that the next pick fills. */
class ContextUtils(
    private val adapter: SelectedWithTimeAdapter,
    private val holder: SelectedWithTimeAdapter.SelectedWithTimeHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.bindingAdapterPosition
        if (adapter.mCallback.canSelect(position)) {
            adapter.setCurrentIndex(position)
        }
    }
}
