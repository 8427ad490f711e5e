/*
 * Shows the items around one media URI in a detail screen, with no album path. onCreate observes
 * the view model before asking it to load from the intent's data URI. Every emitted list and its
 * clamped index are written to DetailDataHub, and the first emission also sets up the detail
 * fragment. A MemoryUpdateEvent reloads around the item shown, and activity results go on to the
 * fragment.
 */
package com.fenvaro.photos.gallery.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.LayoutFilterBusHelpers
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import app.detail.DetailActivity
import app.detail.DetailDataHub
import selvirel.FileManagerDetailFragment
import app.gallery.event.MemoryUpdateEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LibFileManagerDetailActivity : DetailActivity() {
    private var mediaUri: Uri? = null
    private var initialLoadDone = false

    private val viewModel: SimpleDetailViewModel by viewModels()

    // The fragment always takes the launching intent's extras, not the passed bundle
    override fun createDetailFragment(bundle: Bundle?): BaseDetailFragment = FileManagerDetailFragment().apply {
        arguments = intent?.extras
    }

    override fun applyThemeMode(isDarkMode: Boolean) {
        setTheme(if (isDarkMode) R.style.CGallery_Lib_FileManager_Detail_Dark else R.style.CGallery_Lib_FileManager_Detail_Light)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        LayoutFilterBusHelpers.registerOnEventBus(this)

        mediaUri = intent.data

        viewModel.albumChildren.observe(this){
            // A negative index such as -1 is shown as 0.
            val position = if (it.first < 0) 0 else it.first
            DetailDataHub.mediaItems.value = it.second
            // The position is rewritten on every emission, including reloads after
            // onMemoryUpdated, while the fragment setup below runs only once.
            DetailDataHub.currentPosition.value = position
            if (!initialLoadDone) {
                initialLoadDone = true
                setupDetailFragment()
            }
        }

        // With no intent data, no load is requested and the fragment is not set up from here.
        mediaUri?.let {
            viewModel.getAlbumChildrenListByPath(it, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LayoutFilterBusHelpers.unregisterFromEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdateEvent) {
        // If nothing is current, the earlier URI is kept for the reload.
        detailFragment.getCurrentItem()?.let {
            mediaUri = it.thumbnailUri
        }
        mediaUri?.let {
            viewModel.getAlbumChildrenListByPath(it, null)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so that results of requests started by the fragment reach it.
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }
}
