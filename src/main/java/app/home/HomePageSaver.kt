/*
 * Saves the selected ViewPager2 page index in the default preferences under
 * key_prefs_simple_current_ui, the key that FileManagerHomeFragment reads when it builds its
 * pager.
 */
package app.home

import androidx.viewpager2.widget.ViewPager2
import app.settings2.PrefsManager

class HomePageSaver(val settings: PrefsManager) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val editor = settings.defaultPrefs.edit()
        editor.putInt("key_prefs_simple_current_ui", position)
        // apply writes asynchronously, so page changes do not wait on disk.
        editor.apply()
    }
}
