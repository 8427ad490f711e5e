/*
 * Sends the callback's onMediaAdded with the same item whether the Glide load fails or succeeds.
 * Nothing happens while the fragment's callback is null.
 */
package app.detail

import android.graphics.drawable.Drawable
import app.imageload.LoadListener
import com.bumptech.glide.load.engine.GlideException
import com.fenvaro.photos.gallery.data.bean.MediaItem

class DetailImageLoadListener(
    private val fragment: DetailItemFragment,
    private val item: MediaItem
) : LoadListener<Drawable?> {

    override fun onLoadFailed(exception: GlideException?) {
        fragment.callback?.onMediaAdded(item)
    }

    override fun onResourceReady(resource: Drawable?) {
        fragment.callback?.onMediaAdded(item)
    }
}
