/*
 * Builds and shows two confirmation dialogs, one for decryption and one for restoring from trash.
 * Each is a MessageDialog whose title, content and confirm label come from string resources. The
 * caller's onConfirm is wrapped in an ActionCallback set as the dialog's listener, so it runs when
 * the dialog calls onShow on that listener.
 */
package app.dialog2

import android.content.Context
import app.gallery.dialog.MessageDialog
import collage.photocollage.editor.collagemaker.R

object DialogHelper {

    fun showDecryptionConfirm(context: Context, onConfirm: () -> Unit) {
        val sureDialog = MessageDialog(context, 0).apply {
            setTitle(R.string.cgallery_private_decryption)
            setContent(R.string.cgallery_if_decryption)
            // The confirm button reuses the title string as its label.
            confirmView.setText(R.string.cgallery_private_decryption)
            listener = ActionCallback {
                onConfirm()
            }
        }
        sureDialog.show()
    }

    fun showRestoreConfirm(context: Context, onConfirm: () -> Unit) {
        val restoreConfirmDialog = MessageDialog(context, 0).apply {
            setTitle(R.string.photos_photofragment_components_photobar_action_restore_from_trash)
            setContent(R.string.cgallery_if_recover)
            confirmView.setText(R.string.photos_photofragment_components_photobar_action_restore_from_trash)
            listener = ActionCallback {
                onConfirm()
            }
        }
        restoreConfirmDialog.show()
    }
}
