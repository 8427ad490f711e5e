package pin

import androidx.fragment.app.Fragment

/** What the PIN screen of the private album tells the screen that opened it. */
interface PrivatePinListener {
    /** The PIN was set (setup mode) or matched the stored one. */
    fun onPinVerified()

    /** True when a PIN is already set and is to be checked, false to set a new one. */
    fun isPasswordEnabled(): Boolean

    /** The screen shown in place of the PIN screen once the PIN is verified, or null to just close it. */
    fun getPinFragment(): Fragment?

    /** True when going back from the PIN screen finishes the activity, false when it only closes the PIN screen. */
    fun isCancelable(): Boolean
}
