/*
 * Extends ItemClickListener with what a media grid queries from its host: span count, loading and
 * footer flags, long clicks, selection state, Glide thumbnail requests and placeholder, and an
 * item's index.
 */
package app.gallery.callbacks

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.data.bean.MediaItem

interface MediaGridAdapter : ItemClickListener {

    fun getSpanCount(): Int

    fun isLoading(): Boolean
    fun onItemLongClick(view: View, position: Int)

    fun isItemSelected(position: Int): Boolean
    fun isMultiSelectMode(): Boolean
    fun getSelectedCount(): Int
    fun isSelectedPosition(position: Int): Boolean
    fun loadThumbnail(image: ImageView, position: Int)
    fun indexOfItem(bean: MediaItem): Int
    fun getThumbnailRequest(): RequestBuilder<Drawable>
    fun getPlaceholderDrawable(): Drawable?
    fun canShowFooter(): Boolean
}
