/*
 * Keeps the detail fragment's total thumbnail-strip width current: each width report from the
 * strip stores item width times item count.
 */
package app.gallery.detail

import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView

class ThumbnailSizeListener(val fragment: BaseGalleryDetailFragment) :
    VideoThumbnailView.ItemWidthChangeListener {

    override fun onItemWidthChanged(itemWidth: Int, itemCount: Int) {
        fragment.videoThumbTotalWidth = itemWidth * itemCount
    }
}
