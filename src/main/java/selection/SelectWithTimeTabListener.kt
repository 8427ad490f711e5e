/*
 * Maps the selected tab to SelectWithTimeFragment's media type and refreshes its list. The photo
 * tab gives 2, the video tab gives 4, and any other id gives 1.
 */
package selection

import collage.photocollage.editor.collagemaker.R

import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment
import com.google.android.material.tabs.TabLayout

class SelectWithTimeTabListener(
    private val fragment: SelectWithTimeFragment
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            // The type is set before syncAlbumToList so the refresh uses it. A null tab is
            // ignored.
            fragment.mSelectType = when (it.id) {
                R.string.cgallery_video_edit_picker_photo -> 2
                R.string.cgallery_video_edit_picker_video -> 4
                else -> 1
            }
            fragment.syncAlbumToList()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}
