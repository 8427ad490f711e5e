/*
 * Hosts the gallery detail screen and supplies what the shared detail host code asks for: the
 * private-area password, the theme style and the fragment to show. On a first launch, onCreate
 * applies the saved screen orientation and then sets up the fragment. The password lives in the
 * encrypted preferences under the same key that GalleryDetailFragment reads.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.edit
import app.detail.DetailActivity
import app.settings2.PrefsManager
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.viewmodel.DetailViewModel
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import privacy.PrivateDetailHost

class GalleryDetailActivity : DetailActivity(), PrivateDetailHost {

    val viewModel: DetailViewModel by viewModels()

    override fun onDetailDismissed() {

    }

    override fun getPrivatePassword(): String? {
        return PrefsManager.getInstance(this).encryptedPrefs.getString("key_prefs_private_password", null)
    }

    /**
     * A null password is ignored, so an existing password is never cleared here; commit = false
     * writes through apply(), which is asynchronous.
     */
    override fun savePrivatePassword(password: String?) {
        if (password != null) {
            val prefs = PrefsManager.getInstance(this).encryptedPrefs
            prefs.edit(commit = false) {
                putString("key_prefs_private_password", password)
            }
        }
    }

    override fun isPagedMode(): Boolean {
        return super.initThemeMode()
    }

    /**
     * The arguments bundle is handed to the fragment as it is, so the fragment gets whatever
     * extras the caller packed.
     */
    override fun createDetailFragment(arguments: Bundle?): BaseDetailFragment {
        return GalleryDetailFragment().apply {
            this.arguments = arguments
        }
    }

    override fun initThemeMode(): Boolean {
        return super.initThemeMode()
    }

    /**
     * Chooses a dark or light detail style; setTheme must run before views are inflated to have an
     * effect.
     */
    override fun applyThemeMode(isDarkMode: Boolean) {
        setTheme(
            if (isDarkMode) R.style.CGallery_Detail_Dark
            else R.style.CGallery_Detail_Light
        )
    }

    /**
     * Any request code is accepted: a RESULT_OK that carries a data Uri makes the view model look
     * up the matching media item.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            data?.data?.also {
                viewModel.getMediaItemByUri(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment,
        // so setting it up again would add a second copy.
        if (savedInstanceState == null) {
            // Falls back to SCREEN_ORIENTATION_UNSPECIFIED when no orientation has been saved,
            // which leaves rotation to the system.
            val orientation = PrefsManager.getInstance(this).defaultPrefs.getInt(
                "key_screen_flip",
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            )
            setScreenOrientation(orientation)
            setupDetailFragment()
        }
    }

}
