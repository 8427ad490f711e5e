/*
 * Recolors the custom TabItem of each tab in the file-manager home activity. Selection applies the
 * theme's homeTitleColor attribute, and unselection applies the app_theme_color resource.
 */
package app.home

import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity
import com.fenvaro.photos.gallery.widget.TabItem
import com.google.android.material.tabs.TabLayout
import androidx.core.content.ContextCompat

class FileManagerHomeTabListener(
    val activity: LibFileManagerHomeActivity,
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The cast assumes every tab uses a TabItem custom view. The typed array is recycled after
        // the read, and -0xff01 applies when the attribute is missing from the theme.
        activity.obtainStyledAttributes(intArrayOf(R.attr.homeTitleColor)).also { arr ->
            (tab.customView as TabItem).setTextColor(arr.getColor(0, -0xff01))
        }.recycle()
    }

    /**
     * Reselecting a tab keeps its current color.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // A null tab is ignored; otherwise the tab goes back to the theme color resource.
        tab?.let {
            (it.customView as TabItem).setTextColor(ContextCompat.getColor(activity, R.color.app_theme_color))
        }
    }
}
