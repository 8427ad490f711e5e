package listeners

import android.view.View
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment

/** Once the album card of the timed picker is laid out, it starts hidden above the screen. */
class TouchOwner(private val fragment: SelectWithTimeFragment) : Runnable {
    override fun run() {
        fragment.mAlbumCard.translationY = -fragment.mAlbumCard.height.toFloat()
        fragment.mAlbumCard.visibility = View.GONE
    }
}
