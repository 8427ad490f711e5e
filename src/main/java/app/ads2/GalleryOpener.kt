/*
 * Launches the gallery picker when the ad is dismissed. It passes the face-required choice from
 * the constructor and a network-required flag that is always true; showing the ad triggers
 * nothing.
 */
package app.ads2

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.fenvaro.photos.gallery.simple.GalleryPicker
import callback.AdShowCallback

/** Opens the gallery picker once the ad has been dismissed */
class GalleryOpener(
    private val fragment: FragmentActivity,
    val faceRequired: Boolean
) : AdShowCallback {
    private val mediaType = 16776961
    override fun onAdDismissed() {
        val extras = Bundle()
        extras.putBoolean("key_face_required", faceRequired)
        extras.putBoolean("key_network_required", true)
        GalleryPicker.startSelectActivity(fragment, mediaType, 1, 1, true,
            extras, false)
    }
    override fun onAdShowed() {}
}
