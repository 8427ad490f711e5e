/*
 * Adapts the confirmation dialog for deleting items: it swaps in a layout with a checkbox, chooses
 * the title and message by whether items go to trash, and on confirm reports the checkbox state to
 * listener.
 */
package app.gallery.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import collage.photocollage.editor.collagemaker.R

class DeleteConfirmDialog(private val moveToTrash: Boolean, context: Context) :
    ConfirmDialog(context, 0) {
    var isChecked: Boolean = true
    private var checkBox: CheckBox? = null
    override fun onConfirm() {
        listener?.setUndoEnabled(this.isChecked)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(if (moveToTrash) R.string.free_delete_item else R.string.fenvaro_delete)
        setContent(if (moveToTrash) R.string.other_project_photos_selection_cabmode_menu_move_photos_to_trash else R.string.free_delete_item)
        checkBox?.visibility = if (moveToTrash) View.VISIBLE else View.GONE
    }

    /**
     * Runs from the base constructor during inflation, so the checkbox is looked up and given its
     * change listener before the view is installed; a layout without delete_check leaves checkBox
     * null.
     */
    override fun setContentView(view: View) {
        val checkBoxView = view.findViewById<CheckBox>(
            R.id.delete_check)
        this.checkBox = checkBoxView
        if (checkBoxView != null) {
            checkBoxView.setOnCheckedChangeListener(CheckedChangeListener(this))
        }

        super.setContentView(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_delete
    }
}
