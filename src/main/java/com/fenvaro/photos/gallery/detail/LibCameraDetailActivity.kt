/*
 * Shows the items of one camera album in a detail screen. onCreate takes the media URI from the
 * intent data and the album path from the extras, then asks the view model for that album's
 * children. The first list it emits sets up the detail fragment and picks the start position,
 * while later lists only replace the items in DetailDataHub. A MemoryUpdateEvent reloads the album
 * around the item now shown.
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
import selvirel.CameraDetailFragment
import app.gallery.event.MemoryUpdateEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.media.util.StoragePaths

class LibCameraDetailActivity : DetailActivity() {
    private var mediaUri: Uri? = null
    private var albumPath: String? = null
    /**
     * Guards the one-time fragment setup; it is set on the first emission and never cleared.
     */
    private var initialLoadDone = false

    private val viewModel: SimpleDetailViewModel by viewModels()

    // The fragment always takes the launching intent's extras, not the passed bundle
    override fun createDetailFragment(bundle: Bundle?): BaseDetailFragment = CameraDetailFragment().apply {
        arguments = intent?.extras
    }

    override fun applyThemeMode(isDarkMode: Boolean) {
        setTheme(if (isDarkMode) R.style.CGallery_Lib_Camera_Detail_Dark else R.style.CGallery_Lib_Camera_Detail_Light)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        LayoutFilterBusHelpers.registerOnEventBus(this)
        mediaUri = intent.data
        intent.extras?.let {
            albumPath = it.getString("key-album-path")
            // The load is only requested when the intent has extras, so without them nothing is
            // loaded from here.
            mediaUri?.let { uri -> viewModel.getAlbumChildrenListByPath(uri, albumPath) }
        }
        if (!StoragePaths.isAndroid14OrLater()) {
            requestStoragePermissions()
        }
        // first is used as the start index and second as the item list; items are published before
        // setupDetailFragment, and an index such as -1 becomes 0.
        viewModel.albumChildren.observe(this) {
            DetailDataHub.mediaItems.value = it.second
            if (!initialLoadDone) {
                initialLoadDone = true
                setupDetailFragment()
                DetailDataHub.currentPosition.value = if (it.first < 0) 0 else it.first
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the registration in onCreate.
        LayoutFilterBusHelpers.unregisterFromEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdateEvent) {
        // If no item is current, the previous URI is reused.
        detailFragment.getCurrentItem()?.let {
            mediaUri = it.thumbnailUri
        }
        // Because initialLoadDone is already true, this reload changes only the item list, not the
        // position.
        mediaUri?.let {
            viewModel.getAlbumChildrenListByPath(it, albumPath)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so that results of requests started by the fragment reach it.
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }
}
