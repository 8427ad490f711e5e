/*
 * Shows a camera album's media in the detail screen. onCreate takes the media URI from the intent
 * data and the album path from the extras, then asks SimpleDetailViewModel to load that album's
 * children and observes the result. Each result republishes the child list through DetailDataHub,
 * but only the first also builds the detail fragment and sets the starting index. A
 * MemoryUpdateEvent from the event bus reloads the list around the item now shown.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.LayoutFilterBusHelpers
import app.detail.DetailActivity
import app.gallery.event.MemoryUpdateEvent
import org.greenrobot.eventbus.Subscribe
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import collage.photocollage.editor.collagemaker.R
import app.detail.DetailDataHub
import org.greenrobot.eventbus.ThreadMode

class CameraSimpleDetailActivity: DetailActivity(){

    private val viewModel by viewModels<SimpleDetailViewModel>()
    private var albumPath: String? = null
    private var mediaUri: Uri? = null

    /**
     * Guards the one-time fragment setup, because albumChildren emits again on every reload.
     */
    private var initialized = false

    override fun createDetailFragment(savedInstanceState: Bundle?): BaseDetailFragment {
        return CameraSimpleDetailFragment()
    }

    override fun applyThemeMode(isDarkMode: Boolean) {
        setTheme(if(isDarkMode) R.style.CGallery_Camera_Simple_Detail_Dark else R.style.CGallery_Camera_Simple_Detail_Light)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on so the fragment, which started the request, can handle them.
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here, released in onDestroy
        LayoutFilterBusHelpers.registerOnEventBus(this)

        mediaUri = intent.data

        intent.extras?.also {
            albumPath = it.getString("key-album-path")
            // The load runs only when both intent data and extras are present; without it no list
            // arrives and the fragment is never set up.
            mediaUri?.let { uri-> viewModel.getAlbumChildrenListByPath(uri, albumPath) }
        }

        viewModel.albumChildren.observe(this) { childPair ->
            DetailDataHub.mediaChildren.value = childPair.second
            // The detail fragment is set up only on the first result
            if (!initialized) {
                initialized = true
                setupDetailFragment()
                // A negative first value (for example -1) falls back to index 0.
                DetailDataHub.currentIndex.value = if (childPair.first < 0) 0 else childPair.first
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LayoutFilterBusHelpers.unregisterFromEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdateEvent){
        // Prefers the current item's thumbnailUri so the reload follows what is on screen; with no
        // current item the earlier URI is kept.
        detailFragment.getCurrentItem()?.also {
            mediaUri = it.thumbnailUri
        }
        mediaUri?.let { viewModel.getAlbumChildrenListByPath(it, albumPath) }
    }

}
