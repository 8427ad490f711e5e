/*
 * Binds a RecyclerView row whose whole view, when clicked, is handled by a ControlClickListener
 * built from this holder and the value 4.
 */
package holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.gallery.callbacks.ProgressControl
import app.gallery.detail.ControlClickListener

class ClickHolder(view: View, @JvmField val mediaSelectListener: ProgressControl?) : RecyclerView.ViewHolder(view) {

    companion object {
        const val VIEW_TYPE = 0
    }

    init {
        view.setOnClickListener(ControlClickListener(this, 4))
    }
}
