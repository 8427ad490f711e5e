/*
 * Switches the picker's media type when a tab is selected, then refreshes the list. Tab ids are
 * compared with string resource ids, so the tabs must carry those resources as ids.
 */
package selection

import collage.photocollage.editor.collagemaker.R

import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment
import com.google.android.material.tabs.TabLayout

class PickerTabListener(
    private val fragment: SelectFragment
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            // The photo tab maps to 2, the video tab to 4, and any other id to 1. applyAlbumToList
            // runs after the assignment so it sees the new type. A null tab does nothing.
            fragment.selectMediaType = when (it.id) {
                R.string.cgallery_video_edit_picker_photo -> {
                    2
                }
                R.string.cgallery_video_edit_picker_video -> {
                    4
                }
                else -> {
                    1
                }
            }

            fragment.applyAlbumToList()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

}
