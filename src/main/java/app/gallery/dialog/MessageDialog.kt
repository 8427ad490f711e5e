/*
 * Builds a message dialog from one fixed layout. The constructor sets the content view and wires
 * both buttons. The caller fills the title and the text through setTitle and setContent. The
 * confirm button closes the dialog and then tells the listener.
 */
package app.gallery.dialog

import android.content.Context
import android.widget.TextView
import app.gallery.callbacks.ToolbarCallback
import app.gallery.ui.SelectionClickListener
import collage.photocollage.editor.collagemaker.R

/**
 * A message with a confirm button: the listener is told (onShow) when the user confirms, and the
 * dialog closes on either button.
 */
open class MessageDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {
    var listener: ToolbarCallback? = null
    val titleView: TextView
    private val contentView: TextView
    val confirmView: TextView

    init {
        setContentView(R.layout.dialog_message)
        titleView = findViewById(R.id.message_title)
        contentView = findViewById(R.id.message_content)
        confirmView = findViewById(R.id.message_confirm)
        // The dialog is dismissed before onShow runs; with no listener set, the button only closes
        // it.
        confirmView.setOnClickListener {
            dismiss()
            listener?.onShow()
        }
        findViewById<TextView>(R.id.message_cancel).setOnClickListener(SelectionClickListener(this, 1))
    }

    /**
     * Overrides Dialog's own setTitle so the text goes into the layout's title view, which is made
     * visible whenever a title is set.
     */
    override fun setTitle(titleId: Int) {
        titleView.setText(titleId)
        titleView.visibility = android.view.View.VISIBLE
    }

    fun setContent(resId: Int) {
        contentView.setText(resId)
    }
}
