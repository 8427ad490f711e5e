/*
 * Dialog fragment that lists denied permissions and offers either to open the app's settings or to
 * cancel. The caller must set its lateinit fields before use: dataList before onViewCreated builds
 * the list, and authorizationCallback before the settings button is tapped. Both buttons close the
 * dialog after acting.
 */
package permission.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission2.DenyPermissionAdapter
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.collage.view.HomePageActivity
import holder.CallbackHolder
import permission.PermissionData

class PermissionSettingsFragment : DialogFragment(), View.OnClickListener {

    /**
     * Must be a CallbackHolder whose target is a HomePageActivity, or the casts in onClick throw.
     */
    lateinit var authorizationCallback: AuthorizationCallback
    lateinit var cancelCallback: CancelCallback
    lateinit var dataList: List<PermissionData>
    lateinit var permissionRecycleView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = layoutInflater.inflate(
        R.layout.layout_permission_to_settings_view, container, false
    )

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Touches outside the dialog do not dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        view.findViewById<AppCompatTextView>(
            R.id.permission_goto
        ).setOnClickListener(this)
        view.findViewById<AppCompatTextView>(
            R.id.permission_cancel
        ).setOnClickListener(this)
        permissionRecycleView = view.findViewById(
            R.id.permission_recycle_view
        )
        permissionRecycleView.layoutManager = LinearLayoutManager(context)
        // dataList must be assigned by this point, or reading it throws.
        permissionRecycleView.adapter = DenyPermissionAdapter(dataList)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.permission_goto -> {
                // Settings are opened from the activity held by the callback, and the dialog then
                // closes.
                HomePageActivity.openAppSettings(
                    (authorizationCallback as CallbackHolder).target as HomePageActivity
                )
                dismiss()
            }

            R.id.permission_cancel -> {
                // Reading the property fails fast when no cancel callback was set
                cancelCallback
                HomePageActivity.runDenyCallbackNoOp()
                dismiss()
            }
        }
    }

    /**
     * Both interfaces have no members and serve only as the types of the two callback fields.
     */
    interface AuthorizationCallback
    interface CancelCallback
}
