/*
 * Shows the recycle bin as a child album screen, with a hint line that is visible only while the
 * selection state list has items. The bottom bar's callback offers delete and restore, and each
 * takes one of two paths depending on the Android version. On 11 or later, it hands a copy of the
 * selection to MediaActionHelper for a system request and finishes the work in onActivityResult.
 * On older versions, it asks for confirmation and calls the view model directly. selectionSnapshot
 * carries the items across that gap, so it is refilled before each request and read when the
 * result arrives.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import album.child.AlbumChildFragment
import app.dialog2.DialogHelper
import app.gallery.callbacks2.MediaLoadCallback
import app.gallery.dialog3.MediaFileDialogs
import app.media.trash.MediaActionHelper
import app.media.util.StoragePaths
import app.model2.MediaEntry
import collage.photocollage.editor.collagemaker.R

class RecyclerBinFragment : AlbumChildFragment() {
    private lateinit var mPermanentlyDeleteHint: AppCompatTextView

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        mPermanentlyDeleteHint = view.findViewById(R.id.cgallery_recycleBin_hint)

        // Chosen by version and passed as the format argument of the hint string, so Android 11 or
        // later shows "30" and older versions show "15".
        val dataMessage = if (StoragePaths.isAndroid11OrLater()) "30" else "15"
        mPermanentlyDeleteHint.text = getString(R.string.other_project_photos_trash_ui_trash_info, dataMessage)

        bottomControlBar.isRecycler = true

        titleView.setText(R.string.simple_gallery_recycle_bin)
    }

    override fun updateSelectState(list: List<MediaEntry>) {
        super.updateSelectState(list)
        // Uses the same rule as the private screen's hint but without a version check: any
        // non-empty list shows it, and an empty one removes it from layout.
        if (list.isNotEmpty()) {
            mPermanentlyDeleteHint.visibility = View.VISIBLE
        } else {
            mPermanentlyDeleteHint.visibility = View.GONE
        }
    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_recycler_bin

    override fun reloadData() {
        getGalleryViewModel().getRecyclerBinList(spanCount, columnCount)
    }

    private val recyclerBinControlCallback: MediaLoadCallback = object : MediaLoadCallback {
        override fun onSelectAll() {

        }

        override fun onClearSelection() {

        }

        override fun onClickView(v: View) {

        }

        override fun onDismiss() {
            if (StoragePaths.isAndroid11OrLater()) {
                // Copies the selection into selectionSnapshot because onActivityResult acts on that
                // copy after the system request returns.
                selectionSnapshot.clear()
                selectionSnapshot.addAll(selectedItems)
                MediaActionHelper.requestDelete(this@RecyclerBinFragment, selectionSnapshot, 2)
            } else {
                context?.let {
                    MediaFileDialogs.showDeleteDialog(it, false) {
                        // The copy is taken only after the user confirms, so a cancelled dialog
                        // leaves selectionSnapshot unchanged.
                        selectionSnapshot.clear()
                        selectionSnapshot.addAll(selectedItems)
                        progressDialog.showMessage(R.string.fenvaro_waiting_deleting)
                        getGalleryViewModel().dropMedia(selectionSnapshot)
                    }
                }
            }
        }

        override fun onRetry() {

        }

        override fun onRefresh() {

        }

        // This is the restore path. On Android 11 or later, the snapshot goes to requestTrash and
        // the outcome is handled in onActivityResult. On older versions, restoreFromRecyclerBin
        // runs only after the user confirms.
        override fun onReset() {
            if (StoragePaths.isAndroid11OrLater()) {
                selectionSnapshot.clear()
                selectionSnapshot.addAll(selectedItems)
                MediaActionHelper.requestTrash(this@RecyclerBinFragment, selectionSnapshot)
            } else {
                context?.let {
                    DialogHelper.showRestoreConfirm(it) {
                        selectionSnapshot.clear()
                        selectionSnapshot.addAll(selectedItems)
                        progressDialog.showMessage(R.string.other_project_photos_selection_cabmode_menu_restore_photo)
                        getGalleryViewModel().restoreFromRecyclerBin(selectionSnapshot)
                    }
                }
            }
        }

        override fun onLoadStart() {

        }

        override fun onFinish() {

        }

        override fun setLoadingVisible(visible: Boolean) {


        }
    }

    override fun provideBottomControlCallback(): MediaLoadCallback {
        return recyclerBinControlCallback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as a cancelled system request, skips both branches, so the
        // snapshot is neither changed in the view model nor refreshed on screen.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 2 is the request code passed to requestDelete
                2 -> {
                    // The version is checked again here, so on older versions a result with this
                    // code does nothing; their delete already ran through dropMedia.
                    if (StoragePaths.isAndroid11OrLater()) {
                        getGalleryViewModel().markMediaTrashed(selectionSnapshot)
                        scheduleRefresh()
                    }
                }
                // The same snapshot is passed to two view model calls before the refresh is
                // scheduled, so both see the items that were selected when the request was sent.
                7 -> {
                    if (StoragePaths.isAndroid11OrLater()) {
                        getGalleryViewModel().restoreTrashedFeatureItems(selectionSnapshot)
                        getGalleryViewModel().addToMemory(selectionSnapshot)
                        scheduleRefresh()
                    }
                }
            }
        }
    }
}
