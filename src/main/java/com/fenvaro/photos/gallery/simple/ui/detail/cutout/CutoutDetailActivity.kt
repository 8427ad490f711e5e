/*
 * Opens a cutout detail screen. The fragment takes the saved-state bundle as its arguments and
 * starts at index 0, it is set up only on first creation, and activity results are passed on to
 * it.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.content.Intent
import android.os.Bundle
import app.detail.DetailActivity
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment

class CutoutDetailActivity : DetailActivity() {

    override fun createDetailFragment(savedInstanceState: Bundle?): BaseDetailFragment {
        val fragment = CutoutDetailFragment()
        // On a fresh start this bundle is null, so the fragment then has no arguments.
        fragment.arguments = savedInstanceState
        fragment.currentIndex = 0
        return fragment
    }

    override fun applyThemeMode(isDarkMode: Boolean) {
        setTheme(if(isDarkMode) R.style.CGallery_Cutout_Detail_Dark else R.style.CGallery_Cutout_Detail_Light)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation, setup is skipped.
        if (savedInstanceState == null) {
            setupDetailFragment()
        }
    }

}
