/*
 * Handles events from the subsampling scale view for a detail item fragment. onImageHidden only
 * sets the fragment's imageHidden flag.
 */
package app.detail

import android.view.View
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView

class DetailImageViewListener(private val fragment: DetailItemFragment) : SubsamplingScaleImageView.ImageEventListener() {

    override fun onImageReady() {
        // Hides the plain imageView as soon as the tiled image is ready.
        fragment.imageView.visibility = View.GONE
        // Only a resumed fragment whose imageView has a drawable reports that drawable's intrinsic
        // width and height.
        if (fragment.isResumed) {
            val drawable = fragment.imageView.drawable
            if (drawable != null) {
                fragment.callback?.onRangeSelected(drawable.intrinsicWidth, drawable.intrinsicHeight)
            }
        }
    }

    override fun onImageHidden() {
        fragment.imageHidden = true
    }
}
