/*
 * Shows the gallery's delete-confirmation and rename dialogs and reports results through Kotlin
 * callbacks. showDeleteDialog either answers at once or wraps a DeleteConfirmDialog whose
 * ToolbarCallback methods forward to the callback. showRenameDialog reads the old base name,
 * extension and path from a MediaItem or AlbumItem and prefills an InputDialog. Text changes
 * report the candidate name and full path. Submit rejects blank names and names already taken in
 * the same folder.
 */
package app.gallery.dialog3

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.gallery.callbacks.SearchCallback
import app.gallery.callbacks.ToolbarCallback
import app.gallery.dialog.DeleteConfirmDialog
import app.gallery.dialog.InputDialog
import app.media.util.StoragePaths
import app.model2.MediaEntry
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import org.apache.commons.io.FilenameUtils
import java.io.File

object MediaFileDialogs {
    fun showDeleteDialog(
        context: Context,
        moveToTrash: Boolean,
        callback: (ok: Boolean) -> Unit
    ) {
        // On Android 11 or later, when not moving to trash, no dialog is shown and the callback
        // gets true at once.
        if (StoragePaths.isAndroid11OrLater() && !moveToTrash) {
            callback.invoke(true)
            return
        }
        val deleteDialog = DeleteConfirmDialog(moveToTrash, context)
        deleteDialog.confirmView.setText(R.string.fenvaro_delete)
        // onShow reports true, while setUndoEnabled passes its own flag through, so the callback's
        // value depends on which method the dialog calls.
        deleteDialog.listener = object : ToolbarCallback {
            override fun onShow() {
                callback.invoke(true)
            }

            override fun setUndoEnabled(showUndo: Boolean) {
                callback.invoke(showUndo)
            }
        }
        deleteDialog.show()
    }

    fun showRenameDialog(context: Context, mediaObject: MediaEntry, callback: (newFileName: String, filePath: String) -> Unit) {
        val dialog = InputDialog(context)
        var oldTitle: String? = null
        var oldExtensionName: String? = null
        var sourcePath: String? = null
        // For a MediaItem, displayName "IMG_1.jpg" gives title "IMG_1" and extension "jpg". A null
        // displayName leaves both null, but the path is still read.
        if (mediaObject is MediaItem) {
            if (mediaObject.displayName != null) {
                oldTitle = FilenameUtils.getBaseName(mediaObject.displayName)
                oldExtensionName = FilenameUtils.getExtension(mediaObject.displayName)
            }
            sourcePath = mediaObject.path3
        } else if (mediaObject is AlbumItem) {
            oldTitle = mediaObject.title2
            sourcePath = mediaObject.path2
        }
        oldTitle?.let { oldFileName ->
            dialog.inputView.setText(oldFileName)
            dialog.inputView.setSelection(oldFileName.length)
            dialog.deleteView.visibility = View.VISIBLE
            // The confirm button starts disabled when a name is prefilled.
            dialog.confirmView.isEnabled = false
        }

        dialog.setTitle(R.string.fenvaro_rename)
        dialog.listener = object : SearchCallback {
            override fun onQueryChanged(newValue: String?): Unit {
                // With extension "jpg" and path "/sdcard/DCIM/IMG_1.jpg", typing "trip" reports
                // ("trip.jpg", "/sdcard/DCIM/trip.jpg"); a null path reports nothing.
                var newFileName: String = newValue ?: return
                if (oldExtensionName != null) {
                    newFileName = newFileName + "." + oldExtensionName
                }
                sourcePath?.let { path ->
                    callback.invoke(
                        newFileName,
                        FilenameUtils.getFullPath(path) + newFileName
                    )
                }
            }

            override fun submitQuery(query: String?): Boolean {
                // matches must cover the whole input, so "  " is rejected but " a" passes.
                if (query == null || TextUtils.isEmpty(query) || Regex("^\\s{1,}").matches(query)) {
                    Toast.makeText(
                        context, R.string.simple_gallery_filename_cannot_be_empty,
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
                var newFileName: String = query
                if (oldExtensionName != null) {
                    newFileName = query + "." + oldExtensionName
                }
                if (sourcePath == null) {
                    return false
                }
                // The existence check looks in the source's folder for the name with the old
                // extension appended.
                var exist = false
                sourcePath?.let { path ->
                    exist = File(FilenameUtils.getFullPath(path) + newFileName).exists()
                }
                if (exist) {
                    Toast.makeText(
                        context,
                        R.string.input_name_dialog_message_name_exists,
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }

                // Submit only validates and returns true; it does not call the callback itself.
                return true
            }

        }
        dialog.show()
    }
}
