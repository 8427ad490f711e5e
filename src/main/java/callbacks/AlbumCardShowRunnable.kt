package callbacks

import android.view.View
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment

/** Once the album card is laid out, puts it above the screen and hidden, ready to slide down. */
class AlbumCardShowRunnable(private val fragment: SelectFragment) : Runnable {
    override fun run() {
        fragment.mAlbumCard.translationY = -fragment.mAlbumCard.height.toFloat()
        fragment.mAlbumCard.visibility = View.GONE
    }
}
