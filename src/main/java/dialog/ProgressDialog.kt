package dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import collage.photocollage.editor.collagemaker.R

/**
 * The gallery's waiting dialog for long media tasks (delete, move, copy ...): a message, a bar
 * and the count done.
 */
class ProgressDialog(context: Context) : Dialog(context) {
    val progressBar: ProgressBar
    private val messageView: TextView
    private val progressTextView: TextView

    init {
        setContentView(R.layout.dialog_gallery_progress)
        setCancelable(false)
        progressBar = findViewById(R.id.progress_bar)
        messageView = findViewById(R.id.progress_message)
        progressTextView = findViewById(R.id.progress_text)
    }

    /** The task's name, shown from the next start. */
    fun setMessage(resId: Int) = messageView.setText(resId)

    fun showMessage(resId: Int) = setMessage(resId)

    /** The count done, as "3 / 12". */
    fun setMessage(text: String) = setProgressText(text)

    fun setProgressText(text: String) {
        progressTextView.text = text
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }
}
