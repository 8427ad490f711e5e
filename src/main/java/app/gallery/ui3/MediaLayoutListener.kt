/*
 * On the first global layout, it unregisters itself from the fragment's list and starts the
 * activity's postponed enter transition, so it acts only once.
 */
package app.gallery.ui3

import android.view.ViewTreeObserver
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment

class MediaLayoutListener(
    val fragment: BaseMediaFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        fragment.recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

        fragment.activity?.supportStartPostponedEnterTransition()
    }
}
