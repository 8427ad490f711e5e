/*
 * Shows a PIN screen for the private album, with three states held in state. In setup, the first
 * 4-digit entry is kept in firstPin and the second must match it before the PIN is saved under
 * "key_prefs_private_password" in the encrypted prefs. In check mode, each entry is compared with
 * the saved PIN. On success, verified hides the keyboard, then swaps in the listener's next
 * fragment or pops this one, and then calls onPinVerified.
 */
package com.fenvaro.pinview.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import album.child.ClickDispatcher
import app.settings2.PrefsManager
import collage.photocollage.editor.collagemaker.R
import pin.PrivatePinListener

/**
 * The PIN screen of the private album. In setup mode the PIN is typed twice and stored under
 * "key_prefs_private_password"; otherwise the typed PIN is checked against the stored one.
 */
class PinFragment : Fragment() {

    /**
     * The listener may be null; the screen then checks a saved PIN if there is one, and after
     * success it pops itself.
     */
    @JvmField
    var pinListener: PrivatePinListener? = null

    /** Opened to put media into the private album (its title says so). */
    var isPrivateMode = false

    private var state = DEFAULT_STATE
    /**
     * The first setup entry, compared with the second.
     */
    private var firstPin: String? = null
    private lateinit var titleView: TextView
    private lateinit var messageView: TextView
    private lateinit var inputView: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleView = view.findViewById(R.id.pin_title)
        messageView = view.findViewById(R.id.pin_message)
        inputView = view.findViewById(R.id.pin_input)
        val stored = storedPin()
        // A saved PIN means check mode, unless the listener reports the password as disabled; a
        // null listener counts as enabled. With nothing saved, setup starts.
        state = if (stored != null && pinListener?.isPasswordEnabled() != false) STATE_CHECK else DEFAULT_STATE
        showState()
        view.findViewById<View>(R.id.pin_confirm).setOnClickListener { onPinEntered(inputView.text.toString()) }
        view.findViewById<View>(R.id.pin_back).setOnClickListener(ClickDispatcher(2, this))
    }

    private fun storedPin(): String? =
        PrefsManager.getInstance(requireContext().applicationContext).encryptedPrefs
            .getString("key_prefs_private_password", null)

    /**
     * Every state change empties the input field.
     */
    private fun showState() {
        titleView.setText(
            when (state) {
                STATE_CHECK -> R.string.pin_enter
                STATE_CONFIRM -> R.string.pin_confirm
                else -> if (isPrivateMode) R.string.pin_set_private else R.string.pin_set
            }
        )
        inputView.setText("")
    }

    /** A PIN has 4 digits; a wrong or mismatched one is cleared with a message. */
    fun onPinEntered(pin: String) {
        // For example, "123" and "12a4" are rejected with the length message, and the state stays
        // the same.
        if (pin.length != PIN_LENGTH || !pin.all { it.isDigit() }) {
            messageView.setText(R.string.pin_length)
            return
        }
        messageView.text = ""
        when (state) {
            // A valid first entry only moves on to confirm; nothing is saved yet.
            DEFAULT_STATE -> {
                firstPin = pin
                state = STATE_CONFIRM
                showState()
            }
            STATE_CONFIRM -> {
                if (pin == firstPin) {
                    PrefsManager.getInstance(requireContext().applicationContext).encryptedPrefs.edit()
                        .putString("key_prefs_private_password", pin).apply()
                    verified()
                } else {
                    // On a mismatch, setup starts over, and both entries must be typed again.
                    state = DEFAULT_STATE
                    showState()
                    messageView.setText(R.string.pin_mismatch)
                }
            }
            else -> {
                // Each check reads the saved PIN again, so a PIN saved elsewhere is used.
                if (pin == storedPin()) {
                    verified()
                } else {
                    inputView.setText("")
                    messageView.setText(R.string.pin_wrong)
                }
            }
        }
    }

    /**
     * The keyboard is hidden first, while this view still exists; the listener is told only after
     * the transaction is committed or the pop is queued.
     */
    private fun verified() {
        prepareExit()
        val listener = pinListener
        val next = listener?.getPinFragment()
        val manager = parentFragmentManager
        if (next != null) {
            // The next fragment takes this fragment's container, which is found through this
            // fragment's id.
            manager.beginTransaction().replace(id, next).commitAllowingStateLoss()
        } else {
            manager.popBackStack()
        }
        listener?.onPinVerified()
    }

    /** Hides the keyboard before the screen goes. */
    fun prepareExit() {
        val view = view ?: return
        val manager = view.context.getSystemService(InputMethodManager::class.java)
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * DEFAULT_STATE is setup's first entry, STATE_CONFIRM its second entry and STATE_CHECK the
     * check against the saved PIN.
     */
    companion object {
        const val DEFAULT_STATE = 0
        const val STATE_CONFIRM = 1
        const val STATE_CHECK = 2
        const val PIN_LENGTH = 4
    }
}
