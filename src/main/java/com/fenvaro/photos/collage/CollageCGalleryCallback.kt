/*
 * Reacts to the photo-selection screen resuming by reading flags from its input bundle. When a
 * network is required, it checks connectivity in the activity's lifecycle scope. A validated
 * network shows the face tip dialog, but only if faces are required. No network shows an alert
 * whose negative button finishes the activity. A companion helper builds the camera folder path
 * under public DCIM.
 */
package com.fenvaro.photos.collage

import melrivan.FaceTipDialogFragment
import android.app.Activity
import android.os.Bundle
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.media.cv.ai.set.Utils
import app.dialog.AlertDialogBuilder
import app.glide.FinishOnClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class CollageCGalleryCallback {

    /**
     * 选择照片，弹出提示信息
     * */
    fun onSelectActivityResume(activity: WeakReference<Activity>, inputBundle: Bundle?) {
        // A null bundle skips everything, and missing keys default to false, so nothing is shown.
        inputBundle?.let {
            val faceRequired = it.getBoolean("key_face_required", false)
            val networkRequired = it.getBoolean("key_network_required", false)
            if (networkRequired) {
                val wActivity = activity.get()
                // A cleared reference or a non-FragmentActivity gets no check, since the lifecycle
                // scope and fragment manager need a FragmentActivity.
                if (wActivity is FragmentActivity) {
                    wActivity.lifecycleScope.launch {
                        // The check runs in lifecycleScope, so it is cancelled once the activity
                        // is destroyed.
                        if (Utils.isNetworkValidated(wActivity)) {
                            if (faceRequired) {
                                withContext(Dispatchers.Main) {
                                    FaceTipDialogFragment().show(
                                        wActivity.supportFragmentManager, "faceTipDialogFragment"
                                    )
                                }
                            }
                        } else {
                            AlertDialogBuilder(wActivity)
                                .setTitle(R.string.ai_effect_select_img_not_network_title)
                                .setMessage(R.string.ai_effect_select_img_not_network_tip)
                                .setIcon(8)
                                .setNegativeButton(
                                    R.string.ai_effect_loading_failed_exit,
                                    FinishOnClickListener(wActivity)
                                ).show { ad ->
                                    ad.show()
                                }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Appends "/Camera" to the public DCIM directory, giving for example ".../DCIM/Camera";
         * the folder's existence is not checked.
         */
        fun getCameraDirectory(): String {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera"
        }
    }
}
