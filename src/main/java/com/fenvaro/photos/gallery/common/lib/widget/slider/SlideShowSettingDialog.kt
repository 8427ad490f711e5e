/*
 * Builds and wires a slideshow settings dialog. init picks a dark or light style from the shared
 * ThemeManager, inflates the layout with it, binds five SlideShowSettingView switches and an
 * interval field, and preloads them from the default SharedPreferences. Switch changes come back
 * through onSettingChecked, which keeps at least one media type on and keeps shuffle apart from
 * reverse and loop. The TextWatcher methods hold the interval between 1 and 100 and enable or
 * disable OK. On confirm, onClick writes every value to preferences and slideShowSetting, closes
 * the dialog, then notifies listener; nothing here calls show, so the caller displays dialog.
 */
package com.fenvaro.photos.gallery.common.lib.widget.slider

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import collage.photocollage.editor.collagemaker.R
import app.gallery.dialog.BaseDialog
import app.settings2.PrefsManager
import app.settings.PlaybackSettings
import app.system.ThemeManager
import androidx.appcompat.view.ContextThemeWrapper
import java.lang.ref.WeakReference

class SlideShowSettingDialog(private val context: Context) : View.OnClickListener, TextWatcher,
    SlideShowSettingView.CheckChangeCallback {
    lateinit var dialog: BaseDialog
    private lateinit var preferences: SharedPreferences
    lateinit var slideShowSetting: PlaybackSettings
    private lateinit var containImageView: SlideShowSettingView
    private lateinit var containVideoView: SlideShowSettingView
    private lateinit var randomOrderView: SlideShowSettingView
    private lateinit var reversePlaybackView: SlideShowSettingView
    private lateinit var loopView: SlideShowSettingView
    private lateinit var intervalEditText: AppCompatEditText
    private lateinit var okButton: AppCompatTextView
    /**
     * Starts at 3 and is replaced by the stored interval in init and by the typed value on
     * confirm.
     */
    private var intervalSeconds: Int = 3
    /**
     * When false, the image switch is forced off at load time and onSettingChecked refuses to turn
     * it back on.
     */
    private var containImageEnabled: Boolean = true
    /**
     * Same rule as containImageEnabled, applied to the video switch.
     */
    private var containVideoEnabled: Boolean = true

    /**
     * Last non-empty interval text, restored by onTextChanged when a new value exceeds 100.
     */
    private var lastIntervalText: String? = null

    init {
        // Create the shared theme manager on first use, otherwise refresh its context
        val existingManager = ThemeManager.instance
        if (existingManager == null) {
            val newManager = ThemeManager()
            newManager.themeMode = PrefsManager.getInstance(context).defaultPrefs.getInt("key_theme", -1)
            newManager.contextRef = WeakReference(context)
            ThemeManager.instance = newManager
        } else {
            existingManager.contextRef = WeakReference(context)
        }
        // Either branch above leaves an instance set, so the non-null assertion holds here.
        val themeManager = ThemeManager.instance!!
        val style = if (themeManager.isDarkTheme()) {
            R.style.CGallery_Dialog_Slide_Setting_Dark
        } else {
            R.style.CGallery_Dialog_Slide_Setting_Light
        }
        val themeWrapper: Context = ContextThemeWrapper(context, style)
        val inflater = LayoutInflater.from(context)
        // Cloning the inflater onto themeWrapper makes the inflated views resolve their attributes
        // from the chosen dark or light style.
        val view = inflater.cloneInContext(themeWrapper)
            .inflate(R.layout.cgallery_slide_show_setting_layout, null, false)
        dialog = BaseDialog(context)
        // Touches outside the dialog don't close it, so the OK and Cancel handlers in onClick
        // decide how it closes.
        dialog.setCanceledOnTouchOutside(false)
        containImageView =
            view.findViewById(R.id.cgallery_slide_show_contain_image)
        containImageView.setTxtId(R.string.cgallery_slide_show_contain_image)
        containImageView.setCheckChangeCallback(this)
        containVideoView =
            view.findViewById(R.id.cgallery_slide_show_contain_video)
        containVideoView.setTxtId(R.string.cgallery_slide_show_contain_video)
        containVideoView.setCheckChangeCallback(this)
        randomOrderView =
            view.findViewById(R.id.cgallery_slide_show_random_order)
        randomOrderView.setTxtId(R.string.music_eq_shuffle)
        randomOrderView.setCheckChangeCallback(this)
        reversePlaybackView =
            view.findViewById(R.id.cgallery_slide_show_reverse_playback)
        reversePlaybackView.setTxtId(R.string.cgallery_slide_show_reverse_playback)
        reversePlaybackView.setCheckChangeCallback(this)
        loopView = view.findViewById(R.id.cgallery_slide_show_loop)
        loopView.setTxtId(R.string.loop_audio)
        loopView.setCheckChangeCallback(this)
        intervalEditText =
            view.findViewById(R.id.cgallery_slide_show_time_input)
        intervalEditText.requestFocus()
        // The watcher is attached before setText below, so loading the stored interval already
        // runs onTextChanged and enables OK for a value such as 3.
        intervalEditText.addTextChangedListener(this)
        okButton = view.findViewById(R.id.cgallery_slide_show_confirm)
        okButton.setOnClickListener(this)
        val cancel: AppCompatTextView =
            view.findViewById(R.id.cgallery_slide_show_cancel)
        cancel.setOnClickListener(this)
        dialog.setContentView(view)

        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        slideShowSetting = PlaybackSettings.load(context)
        intervalSeconds = preferences.getInt("key-interval-time", 3)
        lastIntervalText = intervalSeconds.toString()
        intervalEditText.setText(lastIntervalText)
        // Places the cursor after the loaded digits, so typing appends to them.
        intervalEditText.setSelection(lastIntervalText!!.length)

        if (!containImageEnabled)
            containImageView.setCheck(false)
        else
            containImageView.setCheck(preferences.getBoolean("key-contain-image", true))

        if (!containVideoEnabled)
            containVideoView.setCheck(false)
        else
            containVideoView.setCheck(preferences.getBoolean("key-contain-video", true))

        // The switches are bound to this callback already, so every setCheck that changes a state
        // runs onSettingChecked; a stored shuffle=true followed by reverse=true ends with shuffle
        // off.
        randomOrderView.setCheck(
            preferences.getBoolean(
                "key-random-order",
                false
            )
        )
        reversePlaybackView.setCheck(
            preferences.getBoolean(
                "key-reverse-playback",
                false
            )
        )
        loopView.setCheck(
            preferences.getBoolean(
                "key_loop",
                false
            )
        )
    }

    /**
     * view is asserted non-null and matched by the row's id, since SlideShowSettingView passes
     * itself rather than its switch.
     */
    override fun onSettingChecked(view: View?, checked: Boolean) {
        val v = view!!.id
        if (v == R.id.cgallery_slide_show_contain_image) {
            if (!checked) {
                // Turning images off while videos are already off flips images back on and shows a
                // toast, so at least one media type stays selected.
                if (!containVideoView.isChecked && containImageEnabled) {
                    containImageView.setCheck(true)
                    Toast.makeText(
                        view.context, R.string.cgallery_slide_show_select_toast,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // A media type whose flag is disabled cannot be switched on; the switch is reset and a
            // toast explains why.
            if (!containImageEnabled) {
                if (checked) {
                    containImageView.setCheck(false)
                    Toast.makeText(
                        view.context, R.string.photos_localmedia_ui_signed_out_empty_state_title,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (v == R.id.cgallery_slide_show_contain_video) {
            if (!checked) {
                if (!containImageView.isChecked && containVideoEnabled) {
                    containVideoView.setCheck(true)
                    Toast.makeText(
                        view.context, R.string.cgallery_slide_show_select_toast,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            if (!containVideoEnabled) {
                if (checked) {
                    containVideoView.setCheck(false)
                    Toast.makeText(
                        view.context, R.string.empty_video,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (v == R.id.cgallery_slide_show_random_order) {
            // Shuffle excludes both reverse and loop, while reverse and loop may be on together.
            if (checked) {
                reversePlaybackView.setCheck(false)
                loopView.setCheck(false)
            }
        } else if (v == R.id.cgallery_slide_show_reverse_playback) {
            if (checked) {
                randomOrderView.setCheck(false)
            }
        } else if (v == R.id.cgallery_slide_show_loop) {
            if (checked) {
                randomOrderView.setCheck(false)
            }
        }
    }

    /**
     * Keeps the text from before each edit so an out-of-range value can be rolled back: with "45"
     * shown, typing 9 gives "459", which reverts to "45".
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (s.isNotEmpty()) {
            lastIntervalText = s.toString()
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isNotEmpty()) {
            val v = Integer.parseInt(s.toString())
            if (v > 100) {
                intervalEditText.setTextKeepState(lastIntervalText)
            } else if (v < 1) {
                intervalEditText.setTextKeepState("")
            } else {
                okButton.isEnabled = true
            }
        } else {
            // An empty field disables OK, so the parse in onClick only runs on 1 to 100.
            okButton.isEnabled = false
        }
    }

    override fun afterTextChanged(s: Editable) {

    }

    override fun onClick(view: View) {
        val v = view.id
        if (v == R.id.cgallery_slide_show_confirm) {
            val editor = preferences.edit()
            intervalSeconds = Integer.parseInt(intervalEditText.text.toString())
            val containImage = containImageView.isChecked
            val containVideo = containVideoView.isChecked
            val randomOrder = randomOrderView.isChecked
            val reversePlayback = reversePlaybackView.isChecked
            val loop = loopView.isChecked

            editor.putInt("key-interval-time", intervalSeconds)
            editor.putBoolean("key-contain-image", containImage)
            editor.putBoolean("key-contain-video", containVideo)
            editor.putBoolean("key-random-order", randomOrder)
            editor.putBoolean("key-reverse-playback", reversePlayback)
            editor.putBoolean("key_loop", loop)
            // apply writes the preferences asynchronously; the next init reads them back under the
            // same keys.
            editor.apply()
            // Mirrors the confirmed values into the loaded settings object that the listener
            // receives.
            slideShowSetting.apply {
                this.intervalSeconds = this@SlideShowSettingDialog.intervalSeconds
                this.containImage = containImage
                this.containVideo = containVideo
                this.randomOrder = randomOrder
                this.reversePlayback = reversePlayback
                this.loop = loop
            }
            if (dialog.isShowing) {
                dialog.cancel()
            }
            // Runs after the dialog is closed; with no listener set, the values are only saved.
            listener?.onSettingsConfirmed(slideShowSetting)
        } else if (v == R.id.cgallery_slide_show_cancel) {
            // Cancel drops the edits: preferences and slideShowSetting keep their earlier values.
            if (dialog.isShowing) {
                dialog.cancel()
            }
        }
    }

    /**
     * Receives slideShowSetting each time OK is confirmed.
     */
    var listener: OnSettingsConfirmListener? = null

    interface OnSettingsConfirmListener {
        fun onSettingsConfirmed(settings: PlaybackSettings)
    }
}
