package app.gallery.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import app.system.DialogViewListener

/** The gallery's plain dialog: a layout of the caller's, filled by a listener when it shows. */
open class BaseDialog : Dialog {
    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    fun show(layoutId: Int, listener: DialogViewListener) {
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        setContentView(view)
        listener.onViewReady(view)
        show()
    }
}
