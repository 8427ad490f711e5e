/*
 * Shows the camera album as a BaseAlbumFragment fed by the albums LiveData of a LibViewModel
 * shared with the host activity. A banner ad is loaded into gallery_bannerAd only if showAds is
 * already true when initBannerAd runs, and it is destroyed in onDestroyView. Sort changes call
 * refreshCameraAlbum on the shared view model.
 */
package com.fenvaro.photos.gallery.album

import android.view.View
import android.widget.FrameLayout
import androidx.activity.AppInstances
import androidx.fragment.app.activityViewModels
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import com.fenvaro.promotion.ads.helper.AdsHelper
import sort.SortManager

class LibCameraAlbumFragment : BaseAlbumFragment() {
    private lateinit var mBannerAdLayout: FrameLayout
    private val viewModel by activityViewModels<LibViewModel>()

    /**
     * Must be set before the view is created, because initBannerAd reads it only once.
     */
    var showAds = false

    override fun getDataLiveData() =
        viewModel.albums

    override fun getLayoutId(): Int = R.layout.fragment_album

    // Album type id of the camera album
    override fun getAlbumType(): Int = 9

    override fun initBannerAd(view: View) {
        mBannerAdLayout = view.findViewById(R.id.gallery_bannerAd)
        if (showAds) {
            // The ad loads only when an application can be resolved from the view's context.
            AppInstances.applicationOf(view.context)?.let { application ->
                AdsHelper.getInstance(application).loadBannerAd(view.context, mBannerAdLayout)
            }
        }
    }

    override fun onSortChanged(sortManager: SortManager) {
        viewModel.refreshCameraAlbum()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // mBannerAdLayout is assigned in initBannerAd, so this relies on that method having run
        // for this view.
        mBannerAdLayout.removeAllViews()
        context?.let { context ->
            AppInstances.applicationOf(context)?.let { application ->
                AdsHelper.getInstance(application).destroyBannerAd(mBannerAdLayout)
            }
        }
    }

    companion object {
        const val INSTANCE_ID: Int = 0
    }
}
