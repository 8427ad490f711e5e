package app.home

import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity
import com.fenvaro.photos.gallery.widget.TabItem
import com.google.android.material.tabs.TabLayout

class FileManagerHomeTabListener(
    val activity: LibFileManagerHomeActivity,
) : TabLayout.d_2 {

    override fun G(tab: TabLayout.g_2) {
        // Text colour comes from the theme's homeTitleColor, falling back to -0xff01. The typed
        // array is recycled after the read.
        activity.obtainStyledAttributes(intArrayOf(R.attr.homeTitleColor)).also { arr ->
            (tab.e as TabItem).setTextColor(arr.getColor(0, -0xff01))
        }.recycle()
    }

    override fun N() {
    }

    /**
     * Resets the text to app_theme_color. A null tab is skipped.
     */
    override fun v(tab: TabLayout.g_2?) {
        tab?.let {
            (it.e as TabItem).setTextColor(g0.a_2.d_2.a(activity, R.color.app_theme_color))
        }
    }
}
