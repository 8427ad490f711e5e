package holder

import permission.ui.PermissionSettingsFragment

/** Carries the host (target) that the permission settings dialog's buttons act on. */
class CallbackHolder(@JvmField val target: Any) :
    PermissionSettingsFragment.AuthorizationCallback, PermissionSettingsFragment.CancelCallback
