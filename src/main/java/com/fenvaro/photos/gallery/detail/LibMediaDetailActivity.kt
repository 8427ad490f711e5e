/*
 * Hosts the media detail fragment, which gets the bundle passed to createDetailFragment rather
 * than the intent extras.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import app.detail.DetailActivity
import selvirel.MediaDetailFragment

class LibMediaDetailActivity : DetailActivity() {

    override fun createDetailFragment(bundle: Bundle?): BaseDetailFragment = MediaDetailFragment().apply {
        arguments = bundle
    }

    override fun applyThemeMode(isDarkMode: Boolean) {
        setTheme(if (isDarkMode) R.style.CGallery_Lib_Media_Detail_Dark else R.style.CGallery_Lib_Media_Detail_Light)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The fragment is set up only on a fresh start; when the activity is recreated from saved
        // state, this step is skipped.
        if (bundle == null) {
            setupDetailFragment()
        }
    }
}
