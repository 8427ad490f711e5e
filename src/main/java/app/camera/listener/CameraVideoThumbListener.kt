/*
 * Recomputes the fragment's thumbTotalWidth as item width times item count whenever the thumbnail
 * view reports a width change; the scroll listener divides by this value.
 */
package app.camera.listener

import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailFragment
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView

class CameraVideoThumbListener(private val cameraSimpleDetailFragment: CameraSimpleDetailFragment) :
    VideoThumbnailView.ItemWidthChangeListener {

    override fun onItemWidthChanged(width: Int, itemCount: Int) {
        cameraSimpleDetailFragment.thumbTotalWidth = width * itemCount
    }
}
