/*
 * Shows the uninstall tips layout in a dialog themed dark or light by the shared ThemeManager, and
 * an outside touch does not dismiss it. If no manager exists, one is built from the stored
 * key_theme preference (default -1) and registered; otherwise only its context is replaced.
 */
package app.gallery.dialog2

import android.content.Context
import android.view.View

import androidx.appcompat.view.ContextThemeWrapper

import app.gallery.dialog.BaseDialog
import app.settings2.PrefsManager
import app.system.ThemeManager

import collage.photocollage.editor.collagemaker.R

import editor.adapter.DeleteOrPrivacyClickListener

import java.lang.ref.WeakReference

class UninstallTipsDialog(context: Context) : BaseDialog(context, 0) {

    companion object {
        const val NO_FLAGS = 0
    }

    init {
        if (null == ThemeManager.instance) {
            val themeManager = ThemeManager()
            themeManager.themeMode = PrefsManager.getInstance(context)
                .defaultPrefs
                .getInt("key_theme", -1)
            // The context is held weakly so the manager does not keep it alive.
            themeManager.contextRef = WeakReference(context)
            ThemeManager.instance = themeManager
        } else {
            ThemeManager.instance!!.contextRef = WeakReference(context)
        }
        val themeResId =
            if (ThemeManager.instance!!.isDarkTheme()) {
                R.style.CGallery_Dialog_Control_Dark
            } else {
                R.style.CGallery_Dialog_Control_Light
            }
        val themeContext = ContextThemeWrapper(context, themeResId)
        // A cloned inflater resolves theme attributes from the chosen style, while the dialog's
        // own inflater stays as it was.
        val themeInflater = layoutInflater.cloneInContext(themeContext)
        val v = themeInflater.inflate(R.layout.dialog_private_uninstall_tips, null)
        setContentView(v)
        v.findViewById<View>(R.id.tips_ok)
            .setOnClickListener(DeleteOrPrivacyClickListener(context, this, 1))
        setCanceledOnTouchOutside(false)
    }
}
