/*
 * Shows the private album as a child album screen. It sets the title, marks the bottom bar as
 * private and loads private data through the gallery view model. The bottom bar's callback handles
 * two actions, and each waits for a confirmation dialog: one restores the selection out of the
 * private album behind a progress message, the other deletes it. Restore results come back through
 * PrivateMediaListener, which reloads the list on Android 11 or later. On resume, the same version
 * check decides whether the uninstall tips dialog appears.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import album.child.AlbumChildFragment
import app.dialog2.DialogHelper
import app.gallery.callbacks2.MediaListActions
import app.gallery.callbacks2.MediaLoadCallback
import app.gallery.dialog2.UninstallTipsDialog
import app.gallery.dialog3.MediaFileDialogs
import app.media.util.StoragePaths
import app.model2.MediaEntry
import app.settings2.PrefsManager
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem

class PrivateFragment : AlbumChildFragment() {

    /**
     * Bound in onViewReady and read in updateSelectState, so a selection update before the view is
     * ready would throw on the uninitialized lateinit.
     */
    private lateinit var mPrivacyHint: AppCompatTextView
    /**
     * Created once per fragment and handed to restoreFromPrivateAlbum, so restore results are
     * routed back to this instance.
     */
    private val mediaListener = PrivateMediaListener(this)

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        titleView.setText(R.string.cloud_share_private)

        mPrivacyHint = view.findViewById(R.id.cgallery_privacy_hint)

        bottomControlBar.isPrivate = true
    }

    override fun updateSelectState(list: List<MediaEntry>) {
        super.updateSelectState(list)
        // Both conditions must hold: an empty selection hides the hint even on Android 11 or
        // later, and a non-empty one still hides it on older versions.
        mPrivacyHint.isVisible = StoragePaths.isAndroid11OrLater() && list.isNotEmpty()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_private

    override fun reloadData() {
        getGalleryViewModel().getPrivateData(spanCount, columnCount)
    }

    private val selectBottomControlCallback: MediaLoadCallback = object : MediaLoadCallback {
        override fun onRetry() {

        }

        override fun onClickView(view: View) {

        }

        // The progress message and the restore run only inside the confirmation callback, so
        // selectedItems is read when the user confirms, not when the button was pressed.
        override fun onClearSelection() {
            context?.let {
                DialogHelper.showDecryptionConfirm(it) {
                    progressDialog.showMessage(R.string.cgallery_private_decrypting)
                    getGalleryViewModel().restoreFromPrivateAlbum(selectedItems, mediaListener)
                }
            }
        }

        override fun onDismiss() {
            context?.let { c ->
                MediaFileDialogs.showDeleteDialog(c, false) {
                    deleteSelected(true)
                }
            }
        }

        override fun onSelectAll() {

        }

        override fun onFinish() {

        }

        override fun onReset() {

        }

        override fun onLoadStart() {

        }

        override fun onRefresh() {

        }

        override fun setLoadingVisible(visible: Boolean) {

        }
    }

    override fun provideBottomControlCallback(): MediaLoadCallback {
        return selectBottomControlCallback
    }

    class PrivateMediaListener(private val fragment: PrivateFragment) : MediaListActions {
        override fun onDeleteItems(mediaList: List<MediaItem>) {

        }

        /**
         * The reload happens only on Android 11 or later; on older versions this listener leaves
         * the displayed list as it is.
         */
        override fun onRestoreItems(mediaList: List<MediaItem>) {
            if (StoragePaths.isAndroid11OrLater()) {
                fragment.reloadData()
            }
        }

        override fun onMoveItems(oldList: List<MediaItem>, newList: List<MediaItem>) {

        }

        override fun onMediaItemSelected(item: MediaItem) {

        }
    }

    override fun onResume() {
        super.onResume()
        context?.let { c ->
            if (StoragePaths.isAndroid11OrLater()) {
                val pref = PrefsManager.getInstance(c).defaultPrefs
                // The flag is only read here; while it stays false, every resume on Android 11 or
                // later opens a new UninstallTipsDialog.
                val haveShowUninstallAlert = pref.getBoolean("key_privacy_tips", false)
                if (!haveShowUninstallAlert) {
                    UninstallTipsDialog(c).show()
                }
            }
        }
    }
}
