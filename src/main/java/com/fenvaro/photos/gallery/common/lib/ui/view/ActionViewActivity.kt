/*
 * Shows media opened through an incoming intent in the detail viewer. onCreate takes the intent's
 * data URI and type and asks ActionViewModel for a list of items. Each emission of that list goes
 * into DetailDataHub together with its start index. A memory update event rebuilds the list from
 * the item currently on screen. onDestroy clears the list and sets the hub index to -1.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.LayoutFilterBusHelpers
import app.detail.DetailActivity
import app.detail.DetailDataHub
import app.gallery.event.MemoryUpdateEvent
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.viewmodel.ActionViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActionViewActivity : DetailActivity() {

    private val viewModel by viewModels<ActionViewModel>()
    private var mediaUri: Uri? = null
    private var mimeType: String? = null
    private var detailShown = false

    override fun initThemeMode(): Boolean {
        return super.initThemeMode()
    }

    override fun applyThemeMode(nightMode: Boolean) {
        setTheme(
            if (nightMode) {
                R.style.CGallery_Detail_Dark
            } else {
                R.style.CGallery_Detail_Light
            }
        )
    }

    override fun createDetailFragment(arguments: Bundle?): BaseDetailFragment {
        return ActionViewDetailFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to the detail fragment as well.
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestStoragePermissions()
        // Registration here is paired with the unregister call in onDestroy.
        LayoutFilterBusHelpers.registerOnEventBus(this)
        mediaUri = intent.data
        mimeType = intent.type

        mediaUri?.let {
            viewModel.provideActionViewList(it, mimeType)
        }

        viewModel.actionViewList.observe(this) {
            // A negative start index falls back to 0, so a pair of (-1, items) opens the first
            // item.
            val index = if (it.first < 0) {
                0
            } else {
                it.first
            }
            DetailDataHub.mediaItemsLiveData.value = it.second
            DetailDataHub.indexLiveData.value = index;
            // The fragment is set up only on the first emission; later lists just update
            // DetailDataHub.
            if (!detailShown) {
                detailShown = true
                setupDetailFragment()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LayoutFilterBusHelpers.unregisterFromEventBus(this)
        viewModel.actionViewList.value = Pair(0, emptyList<MediaItem>())
        DetailDataHub.indexLiveData.value = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdateEvent) {
        // With no current item, the previous URI and type are reused.
        detailFragment.getCurrentItem()?.let {
            mediaUri = it.thumbnailUri
            mimeType = it.folderName
        }
        mediaUri?.let {
            viewModel.provideActionViewList(it, mimeType)
        }
    }

}
