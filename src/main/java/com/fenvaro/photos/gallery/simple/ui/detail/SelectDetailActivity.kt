/*
 * Hosts the selection-mode detail screen. It always reports theme handling as on and applies a
 * dark or light select style. It builds a SelectDetailFragment that takes its selection limit from
 * the launch extras. It also fixes the orientation from a stored preference: a fresh start copies
 * the general flip value into a detail key, and recreation reads that copy back.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import androidx.core.content.edit
import app.detail.DetailActivity
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.simple.ext.setSystemBarsStyle
import app.settings2.PrefsManager

class SelectDetailActivity: DetailActivity() {

    override fun initThemeMode(): Boolean {
        return true
    }

    override fun applyThemeMode(isToNight: Boolean) {
        setTheme(if (isToNight) R.style.CGallery_Select_Detail_Dark else R.style.CGallery_Select_Detail_Light)
    }

    override fun createDetailFragment(extras: Bundle?): BaseDetailFragment {
        // A missing bundle and a missing key both give a limit of 9.
        val maxSelectCount = extras?.getInt("args-max-select-count", 9) ?: 9
        val detailFragment = SelectDetailFragment()
        detailFragment.mMaxSelectCount = maxSelectCount
        // With no arguments bundle, the fragment's onCreate leaves mFullScreen false and
        // mMinVideoDuration 0.
        detailFragment.arguments = null
        return detailFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            setupDetailFragment()
        }
        setSystemBarsStyle(true)
        val screenFlip = if (savedInstanceState == null) {
            val screenFlip =
                PrefsManager.getInstance(this).defaultPrefs.getInt("key_screen_flip", -1)
            val sp = PrefsManager.getInstance(this).defaultPrefs
            sp.edit {
                putInt("key-detail-screen-flip", screenFlip)
            }
            screenFlip
        } else {
            PrefsManager.getInstance(this).defaultPrefs.getInt("key-detail-screen-flip", -1)
        }
        setScreenOrientation(screenFlip)
    }

}
