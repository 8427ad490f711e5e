/*
 * Shows a full-screen, bottom-aligned tip dialog that can only be closed through its OK area.
 * onCreateView first styles the dialog window: no title, zero padding, match-parent size, a
 * background colour, and no cancelling by back press or outside touch. It then makes the window
 * fullscreen and drawn behind the system bars, and on Android P and later extends it into the
 * short-edge display cutout. Finally it inflates the layout and routes the OK view's clicks to
 * onClick, which dismisses the dialog.
 */
package melrivan

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import collage.photocollage.editor.collagemaker.R

/**
 * Face tip dialog
 */

class FaceTipDialogFragment : DialogFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // customize dialog background
        dialog?.run {
            // requestWindowFeature must be called before the dialog's content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.run {
                decorView.setPadding(0, 0, 0, 0)
                val lp: WindowManager.LayoutParams = attributes
                lp.run {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.MATCH_PARENT
                }
                // Assigning attributes back applies the modified LayoutParams to the window.
                attributes = lp
                setGravity(Gravity.BOTTOM)
                setBackgroundDrawableResource(R.color.collage_dialog_back_ground)
            }
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        dialog?.run {
            window?.run {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // The !! throws if the fragment has no attached context.
                navigationBarColor = context?.resources?.getColor(R.color.collage_dialog_back_ground)!!
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val lp: WindowManager.LayoutParams = attributes
                    lp.run {
                        layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    }
                    attributes = lp
                }
            }
        }

        // container is passed as root. When it is null, the inflated layout's own root view is
        // returned.
        val view = inflater.inflate(R.layout.fragment_face_tip_dialog, container)

        view.findViewById<ConstraintLayout>(R.id.face_tip_bottom_ok_layout).setOnClickListener(this)

        return view
    }

    override fun onClick(v: View?) {
        // Null views are ignored, and any id other than the OK layout does nothing.
        if (null == v) {
            return
        }
        val viewId = v.id
        when (viewId) {
            R.id.face_tip_bottom_ok_layout -> {
                dismiss()
            }
            else -> {
            }
        }
    }
}
