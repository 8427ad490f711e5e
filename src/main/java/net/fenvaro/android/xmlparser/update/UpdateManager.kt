package net.fenvaro.android.xmlparser.update

import android.app.Activity
import android.util.Log
import android.widget.Toast
import collage.photocollage.editor.collagemaker.R
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/** Checks Google Play for a newer version of the app and starts Play's update screen for it. */
class UpdateManager {

    /** Asks Play; an available update opens Play's update flow, otherwise a toast says why not. */
    fun checkInAppUpdate(activity: Activity) {
        val appUpdateManager = AppUpdateManagerFactory.create(activity)
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                ) {
                    appUpdateManager.startUpdateFlowForResult(
                        info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), REQUEST_UPDATE
                    )
                } else {
                    Toast.makeText(activity, R.string.setting_update_latest, Toast.LENGTH_SHORT).show()
                }
            }
            .addOnFailureListener {
                Toast.makeText(activity, R.string.setting_update_failed, Toast.LENGTH_SHORT).show()
            }
    }

    /** A refused or failed update is only logged; the app goes on with the installed version. */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
        if (requestCode == REQUEST_UPDATE && resultCode != Activity.RESULT_OK) {
            Log.i("UpdateManager", "update not taken: $resultCode")
        }
    }

    companion object {
        const val REQUEST_UPDATE = 1001
    }
}
