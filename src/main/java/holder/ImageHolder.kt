/*
 * Holds one grid cell that shows a sample image. A click anywhere on the cell is handled by a
 * ClickAdapter built from this holder and the value 2.
 */
package holder

import melrivan.ClickAdapter
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.callbacks.MediaGridAdapter
import app.gallery.callbacks.ProgressControl
import collage.photocollage.editor.collagemaker.R

class ImageHolder(view: View, val mediaHoldListener: MediaGridAdapter, val selectable: ProgressControl?) : RecyclerView.ViewHolder(view) {

    val sampleImage: ImageView = itemView.findViewById(R.id.sample_img)

    companion object{
        const val VIEW_TYPE = 0
    }

    init {
        view.setOnClickListener(ClickAdapter(this, 2))
    }
}
