/*
 * Bare RecyclerView holder that wraps a view and adds no fields or behavior of its own.
 */
package gallery.album.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
