/*
 * Builds a themed confirmation dialog whose title and message stay hidden until set, with cancel
 * and confirm buttons wired to click listeners. The constructor resolves the shared ThemeManager,
 * picks a dark or light style, inflates the layout from getLayoutId with that style and passes it
 * to setContentView. Subclasses can therefore swap the layout and see the inflated view before it
 * is installed. onConfirm is the hook subclasses override to report the choice to listener.
 */
package app.gallery.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import collage.photocollage.editor.collagemaker.R
import java.lang.ref.WeakReference

open class ConfirmDialog(context: Context, theme: Int) : BaseDialog(context, theme) {
    val confirmView: TextView
    private val contentView: TextView
    private val titleView: TextView
    var listener: app.gallery.callbacks.ToolbarCallback? = null
    /**
     * Called from the constructor, so an override runs before the subclass's own properties are
     * initialised and must not depend on them.
     */
    open fun getLayoutId(): Int = R.layout.dialog_control

    open fun onConfirm() {
        listener?.onShow()
    }

    override fun setTitle(titleId: Int) {
        titleView.setText(titleId)
        val isVisible = titleView.visibility == View.VISIBLE
        if (!isVisible) {
            titleView.visibility = View.VISIBLE
        }
    }

    init {
        // A missing ThemeManager singleton is created and stored here, with themeMode read from
        // the "key_theme" preference, which defaults to -1 when unset.
        val themeManager = app.system.ThemeManager.instance ?: run {
            val manager = app.system.ThemeManager()
            val prefs = app.settings2.PrefsManager.getInstance(context)
            manager.themeMode = prefs.defaultPrefs.getInt("key_theme", -1)
            app.system.ThemeManager.instance = manager
            manager
        }
        themeManager.contextRef = WeakReference(context)
        val resId = if (app.system.ThemeManager.instance!!.isDarkTheme())
            R.style.CGallery_Dialog_Control_Dark
        else
            R.style.CGallery_Dialog_Control_Light
        val wrapper = androidx.appcompat.view.ContextThemeWrapper(context, resId)
        val root = layoutInflater
            .cloneInContext(wrapper)
            .inflate(getLayoutId(), null)
        titleView = root.findViewById(R.id.title)
        contentView = root.findViewById(R.id.content)
        confirmView = root.findViewById(R.id.confirm)
        titleView.visibility = View.GONE
        contentView.visibility = View.GONE
        setContentView(root)
        root.findViewById<View>(R.id.cancel)
            .setOnClickListener(app.gallery.ui.SelectionClickListener(this, 1))
        confirmView.setOnClickListener(DialogActionListener(this, 0))
    }

    fun setContent(textId: Int) {
        contentView.setText(textId)
        val isVisible = contentView.visibility == View.VISIBLE
        if (!isVisible) {
            contentView.visibility = View.VISIBLE
        }
    }
}
