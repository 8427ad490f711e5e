/*
 * Limits the shared-element mapping to the image view of the pager page now shown, so the
 * transition animates the current item.
 */
package app.detail

import android.view.View
import android.widget.ImageView
import androidx.core.app.SharedElementCallback
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment

class DetailSharedElementCallback(private val detailFragment: BaseDetailFragment) : SharedElementCallback() {

    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
        // When items is empty or currentIndex is past its end, the names and the map are both
        // cleared and no element is shared.
        if (detailFragment.items.isNotEmpty() && detailFragment.currentIndex < detailFragment.items.size) {
            val viewPager = detailFragment.pager
            val mediaId = detailFragment.items[detailFragment.currentIndex].mediaId
            // Finds the page by the current item's mediaId tag; if no page, iv_image or transition
            // name is found, the names and map are left as they were passed in.
            val sharedView = viewPager.findViewWithTag<View>(mediaId)
            val imageView: ImageView? = sharedView?.findViewById(R.id.iv_image)

            if (imageView?.transitionName != null) {
                sharedElements.clear()
                names.clear()
                names.add(imageView.transitionName)
                sharedElements[imageView.transitionName] = imageView
            }
            return
        }
        sharedElements.clear()
        names.clear()
    }
}
