/*
 * Shows a themed dialog with a text field for entering a query, a clear button and a confirm
 * button. The constructor inflates the input layout and registers the dialog itself as the click
 * handler for clear and confirm. It also adds InputTextWatcher, which toggles the clear button and
 * the confirm button as the text changes. Confirming closes the dialog and passes the text to
 * listener, and show puts focus on the field and schedules a delayed task.
 */
package app.gallery.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.gallery.callbacks.SearchCallback
import collage.photocollage.editor.collagemaker.R
import java.lang.ref.WeakReference

class InputDialog(context: Context) : BaseDialog(context, 0), View.OnClickListener {

    private val titleView: TextView
    val inputView: EditText
    val confirmView: View
    val deleteView: View
    var listener: SearchCallback? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dialog_input_delete -> inputView.setText("")
            // The dialog is cancelled first, then the text goes to submitQuery; onQueryChanged is
            // called only when submitQuery returns true, so a rejected query just closes the
            // dialog.
            R.id.dialog_input_confirm -> {
                cancel()
                listener?.let { callback ->
                    val query = inputView.text?.toString()
                    if (query != null && callback.submitQuery(query)) {
                        listener?.onQueryChanged(query)
                    }
                }
            }
        }
    }

    override fun setTitle(titleId: Int) {
        titleView.setText(titleId)
    }

    /**
     * Focus is requested right after super.show, and DelayedFocusTask is posted on the field to
     * run 300 ms later.
     */
    override fun show() {
        super.show()
        inputView.isFocusable = true
        inputView.isFocusableInTouchMode = true
        inputView.requestFocus()
        inputView.postDelayed(app.invalidation.DelayedFocusTask(this, 2), 300)
    }

    init {
        val themeManager = app.system.ThemeManager.instance ?: run {
            val manager = app.system.ThemeManager()
            val prefs = app.settings2.PrefsManager.getInstance(context)
            manager.themeMode = prefs.defaultPrefs.getInt("key_theme", -1)
            app.system.ThemeManager.instance = manager
            manager
        }
        themeManager.contextRef = WeakReference(context)
        val resId = if (app.system.ThemeManager.instance!!.isDarkTheme())
            R.style.CGallery_Dialog_Input_Dark
        else
            R.style.CGallery_Dialog_Input_Light
        val wrapper = androidx.appcompat.view.ContextThemeWrapper(context, resId)
        val root = layoutInflater
            .cloneInContext(wrapper)
            .inflate(R.layout.dialog_input, null)
        titleView = root.findViewById(R.id.dialog_input_title)
        inputView = root.findViewById(R.id.dialog_input_edit)
        confirmView = root.findViewById(R.id.dialog_input_confirm)
        confirmView.setOnClickListener(this)
        setContentView(root)
        root.findViewById<View>(R.id.dialog_input_cancel)
            .setOnClickListener(app.gallery.click.ActionClickListener(this, 7))
        deleteView = root.findViewById(R.id.dialog_input_delete)
        deleteView.setOnClickListener(this)
        inputView.addTextChangedListener(InputTextWatcher(this))
    }
}
