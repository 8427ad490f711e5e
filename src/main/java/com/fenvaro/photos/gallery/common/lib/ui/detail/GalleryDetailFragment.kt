/*
 * Detail fragment for the gallery that adds a move-to-private flow, system deletion and extra menu
 * actions. When moving to private, a stored password lets the current item move at once. Without
 * one, a PinFragment is shown in a container above the detail, and a lifecycle callback restores
 * the system bars when that fragment detaches. Once the PIN is verified, the container is hidden
 * and the item is moved. On Android 11 and later, deletions go through a system request that uses
 * request code 5, and onActivityResult confirms the kept batch when that request returns.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.media.trash.MediaActionHelper
import app.media.util.StoragePaths
import app.settings2.PrefsManager
import app.util.AppUtils
import app.util.forEachFragment
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBarsStyle
import com.fenvaro.pinview.fragment.PinFragment
import pin.PrivatePinListener

open class GalleryDetailFragment : BaseGalleryDetailFragment() {

    companion object {

        /**
         * Restores the system-bar style from the activity's theme mode and unregisters
         * fragmentCallback, so the callback fires for only one PIN session. It is reached both
         * when the PIN is verified and when the PinFragment detaches.
         */
        private fun GalleryDetailFragment.detachPrivateListener() {
            activity?.also {
                if (it is GalleryDetailActivity) {
                    it.setSystemBarsStyle(it.initThemeMode(), Int.MAX_VALUE)
                }
                it.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallback)
            }
        }
    }

    /**
     * Assigned in setupDetailViews; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPrivateContainer: FrameLayout
    /**
     * Registered in moveToPrivate only when the host is a GalleryDetailActivity, and removed again
     * by detachPrivateListener.
     */
    val fragmentCallback = object : FragmentManager.FragmentLifecycleCallbacks() {

        // The callback is registered non-recursively, so only a PinFragment added directly
        // to the activity's fragment manager triggers it.
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            if (f is PinFragment) {
                detachPrivateListener()
            }
        }
    }

    /**
     * Given to every PinFragment this fragment creates or finds again, so PIN results always come
     * back to this instance.
     */
    val pinCallback = object : PrivatePinListener {
        override fun isPasswordEnabled(): Boolean {
            return false
        }

        // Hides the PIN container first and then moves the current item, if there is one, as a
        // one-element list.
        override fun onPinVerified() {
            detachPrivateListener()
            mPrivateContainer.visibility = View.GONE
            getCurrentItem()?.also { item ->
                detailViewModel.move2Private(
                    this@GalleryDetailFragment.mOperationListener,
                    AppUtils.singletonListOf(item)
                )
            }
        }

        override fun isCancelable(): Boolean {
            return false
        }

        override fun getPinFragment(): Fragment? = null
    }

    /**
     * A PinFragment that outlives recreation is shown again and reconnected to this
     * fragment's listener.
     */
    override fun setupDetailViews(view: View) {
        super.setupDetailViews(view)
        // This must come before the loop below, because a restored PinFragment makes the container
        // visible.
        mPrivateContainer = view.findViewById(R.id.detail_private_container)
        activity?.also { act ->
            act.supportFragmentManager.forEachFragment {
                if (it is PinFragment) {
                    mPrivateContainer.visibility = View.VISIBLE
                    it.pinListener = pinCallback
                }
            }
        }
    }

    /**
     * The trashed flag is checked first, so a trashed video gets the private menu, not the video
     * menu.
     */
    override fun getPopupMenuRes(item: MediaItem): Int {
        return if (item.trashed)
            R.menu.menu_detail_bottom_more_private
        else if (item is VideoItem)
            R.menu.menu_detail_bottom_more_video
        else
            R.menu.menu_detail_bottom_more_image
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK
            && requestCode == 5) {
            detailViewModel.confirmMoveMediaToPrivate(batchItems)
        }
    }

    /**
     * Whether the password exists is read straight from the encrypted preferences. The key is the
     * one used by GalleryDetailActivity's getPrivatePassword.
     */
    override fun moveToPrivate(mediaItem: MediaItem) {
        activity?.also { act ->
            val appContext = act.applicationContext
            if (PrefsManager.getInstance(appContext).encryptedPrefs.getString("key_prefs_private_password", null) != null) {
                getCurrentItem()?.also { item ->
                    detailViewModel.move2Private(
                        mOperationListener,
                        AppUtils.singletonListOf(item)
                    )
                }
            } else {
                // The container is shown before the PinFragment is added to it, and the fragment
                // is added only when the activity is an AppCompatActivity.
                mPrivateContainer.visibility = View.VISIBLE
                val pinFragment = PinFragment().apply {
                    isPrivateMode = true
                    pinListener = pinCallback
                }
                if (act is AppCompatActivity) {
                    act.addFragmentInActivity(
                        pinFragment,
                        layoutId = R.id.detail_private_container,
                        fragmentTag = PinFragment::class.java.simpleName
                    )
                }
                if (act is GalleryDetailActivity) {
                    act.setSystemBarsStyle(act.initThemeMode())
                    // The callback is non-recursive, so only a PinFragment added directly to the
                    // activity's manager triggers it.
                    act.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallback, false)
                }
            }
        }
    }

    override fun onSelectionChanged(items: List<MediaItem>) {
        // batchItems is replaced, not appended to, so a later confirmation covers exactly this
        // selection.
        if (StoragePaths.isAndroid11OrLater()) {
            this.batchItems.clear()
            this.batchItems.addAll(items)
            MediaActionHelper.requestDelete(
                fragment = this,
                mediaList = this.batchItems,
                requestCode = 5
            )
        } else {
            // Before Android 11 no system confirmation is asked for; the items are only dropped
            // from the view model's memory cache.
            detailViewModel.removeFromMemoryCache(items)
        }
    }

    override fun getDetailLayoutId(): Int {
        return R.layout.fragment_detail
    }

    /**
     * Returns true for every id, including ids that match no branch. Actions that need an item do
     * nothing when there is no current item.
     */
    override fun onExtraMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.cgallery_detail_action_slideShow -> {
                startSlideShow()
            }
            R.id.cgallery_detail_action_print -> {
                getCurrentItem()?.also {
                    printItem(it)
                }
            }
            R.id.cgallery_detail_action_setAsWallpaper -> {
                getCurrentItem()?.also {
                    setAsWallpaper(it)
                }
            }
            R.id.cgallery_detail_action_copy2Album -> {
                getCurrentItem()?.also {
                    copyToAlbum(it)
                }
            }
            R.id.cgallery_detail_action_move2Album -> {
                getCurrentItem()?.also {
                    moveToAlbum(it)
                }
            }
        }
        return true
    }
}
