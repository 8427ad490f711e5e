/*
 * Fills a message dialog's title and text for moving items to private storage. Only on Android 11
 * or later, with no private password stored in the encrypted prefs, does it show the uninstall
 * warning and a notice icon beside the title. Every other case gets the standard move-to-private
 * title and message.
 */
package app.gallery.dialog2

import android.content.Context
import android.graphics.Rect

import androidx.core.content.ContextCompat

import app.gallery.dialog.MessageDialog
import app.media.util.StoragePaths
import app.settings2.PrefsManager

import collage.photocollage.editor.collagemaker.R

class PrivateMoveDialog(context: Context) : MessageDialog(context, 0) {

    init {
        if (StoragePaths.isAndroid11OrLater()) {
            val prefs = PrefsManager.getInstance(context)
            val psw = prefs.encryptedPrefs
                .getString("key_prefs_private_password", null)
            if (null == psw) {
                setContent(R.string.cgallery_privacy_uninstall_tips)
                setTitle(R.string.cgallery_if_move2Private)
                val drawable = ContextCompat.getDrawable(context, R.drawable.view_ic_notice)
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // explicitly here, in pixels.
                drawable?.setBounds(
                    Rect(0, 0, 52, 52)
                )
                titleView.compoundDrawablePadding =
                    context.resources.getDimensionPixelSize(R.dimen.dialog_move_private_title_drawable_padding)
                titleView.setCompoundDrawables(drawable, null, null, null)
            } else {
                setTitle(R.string.sns_set_work_private)
                setContent(R.string.cgallery_if_moveSelected2Private)
            }
        } else {
            setTitle(R.string.sns_set_work_private)
            setContent(R.string.cgallery_if_moveSelected2Private)
        }
    }

}
