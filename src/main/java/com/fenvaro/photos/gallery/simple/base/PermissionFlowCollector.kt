/*
 * Handles each Boolean from BaseActivity's moreMediasPermissions flow by showing a
 * more-permissions dialog or by asking for the required permissions with code 21, which
 * BaseActivity.onRequestPermissionsResult resolves. BaseActivity creates it in onCreate and
 * collects with it only while resumed.
 */
package com.fenvaro.photos.gallery.simple.base

import android.Manifest
import app.gallery.dialog.BaseDialog
import app.system.PermissionDialogHelper
import app.system.PermissionUtils
import collage.photocollage.editor.collagemaker.R
import compat.AnimationHelper
import kotlinx.coroutines.flow.FlowCollector

class PermissionFlowCollector(private val activity: BaseActivity) :
    FlowCollector<Boolean> {


    override suspend fun emit(value: Boolean) {

         // A true value with no rationale shown for images or for video opens the dialog with the
         // isPermissionDenied result. A false value can still reach the dialog, through the next
         // branch, when isPermissionDenied is true.
         if (value&&
             (  !AnimationHelper.shouldShowRationale(
                 activity,
                 Manifest.permission.READ_MEDIA_IMAGES
             )
                     ||  !AnimationHelper.shouldShowRationale(
                 activity,
                 Manifest.permission.READ_MEDIA_VIDEO
             ) )) {
            val neverAskAgain = PermissionUtils.isPermissionDenied(activity)
            val dialog = BaseDialog(activity)
            dialog.show(R.layout.dialog_request_more_permission,
                PermissionDialogHelper(activity, neverAskAgain))

        } else if ( PermissionUtils.isPermissionDenied(activity)) {
             val dialog = BaseDialog(activity)
             dialog.show(R.layout.dialog_request_more_permission,
                 PermissionDialogHelper(activity, true))
        }else{

             activity.requestPermissions(
                 PermissionUtils.getRequiredPermissions(),
                 21
             )
         }
    }
}
