package source

import android.net.Uri
import app.net.uri.ImageSource
import java.io.File

/** Image sources of the zoomable image view. */
object ScaleImageSource {
    /** The picture of a file on this device. */
    @JvmStatic
    fun fromPath(path: String): ImageSource = ImageSource(Uri.fromFile(File(path)))
}
