/*
 * Shows a bottom-anchored dialog where the user types a label for one media item. The item arrives
 * in the arguments during onCreate. Once the view exists, the item's current checksum text
 * pre-fills the input and the keyboard is raised. Confirming dismisses the dialog, then passes the
 * trimmed text to the activity-scoped GalleryViewModel and to the optional listener. Cancelling
 * only dismisses.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem

class AddLabelFragment : DialogFragment(), View.OnClickListener, TextWatcher {
    private var mediaItem: MediaItem? = null
    /**
     * Scoped to the host activity, so the label is stored through the same GalleryViewModel
     * instance that other screens of that activity use.
     */
    private val viewModel by activityViewModels<GalleryViewModel>()
    private lateinit var mInput: AppCompatEditText
    /**
     * Set by the caller before showing. It is called with the trimmed label after the view model,
     * and only when an item was passed in.
     */
    var listener: OnLabelConfirmListener? = null

    override fun onResume() {
        super.onResume()
        // Window attributes are set here, after the dialog and its window exist; full width plus
        // bottom gravity pins the sheet to the screen's bottom edge.
        dialog?.window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.gravity = Gravity.BOTTOM
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Stays null if no item is passed under this key; confirming then only dismisses.
            mediaItem = it.getParcelable("args-items")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.cgallery_add_label_layout, container, false).apply {
            mInput = findViewById(R.id.detail_add_label_input)
            mInput.addTextChangedListener(this@AddLabelFragment)
            findViewById<AppCompatImageView>(R.id.detail_add_label_cancel).apply {
                setOnClickListener(this@AddLabelFragment)
            }
            findViewById<AppCompatImageView>(R.id.detail_add_label_confirm).apply {
                setOnClickListener(this@AddLabelFragment)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        val context = context ?: return
        // This code only warns and does not shorten the text, so a label of 100 or more characters
        // is still saved if confirmed.
        if (s != null && s.length >= 100) {
            Toast.makeText(context, R.string.cgallery_add_label_limit, Toast.LENGTH_SHORT).show()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mInput.requestFocus()
        val imm = mInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // show the soft keyboard once the input is laid out
        mInput.post { imm.showSoftInput(mInput, 0) }
        mediaItem?.let {
            // Pre-fills the value read from the item's checksum field and puts the cursor at its
            // end; the !! holds because isEmpty was just checked.
            if (!TextUtils.isEmpty(it.checksum)) {
                mInput.setText(it.checksum)
                mInput.setSelection(it.checksum!!.length)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.detail_add_label_cancel -> {
                dismiss()
            }
            R.id.detail_add_label_confirm -> {
                dismiss()
                mediaItem?.let {
                    mInput.text?.run {
                        // Trimmed, so an entry of only spaces is passed on as an empty label.
                        val label = toString().trim()
                        viewModel.addLabel(it, label)
                        listener?.onLabelConfirmed(label)
                    }
                }
            }
        }
    }

    interface OnLabelConfirmListener {
        fun onLabelConfirmed(label: String)
    }
}
