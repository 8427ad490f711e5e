package scan

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment

/** Once a new photo is in the media store, the grid that took it lists it (on the main thread). */
class MediaScanListener(private val fragment: BaseMediaFragment) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Handler(Looper.getMainLooper()).post {
            if (fragment.isAdded) {
                fragment.reloadData()
            }
        }
    }
}
