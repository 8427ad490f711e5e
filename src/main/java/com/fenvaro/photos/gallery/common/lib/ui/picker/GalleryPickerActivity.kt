/*
 * Hosts the media picker: it picks a light or dark theme from a shared ThemeManager, sets up the
 * container and adds a PickerFragment that receives the launch extras. When the user returns from
 * another screen, it relays the returned media item on EventBus.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBarsStyle
import app.gallery.event.ActivityReenterEvent
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import app.settings2.PrefsManager
import app.system.ThemeManager

class GalleryPickerActivity : BaseActivity() {

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        // MediaItem's class loader is set before reading, so the parcelable extra can be rebuilt.
        // An event is posted only when a result item is present.
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val exitItem: MediaItem? = data.getParcelableExtra("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            exitItem?.let {
                EventBus.getDefault().post(ActivityReenterEvent(it, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Create the shared theme manager on first use, otherwise rebind it to this activity
        val current = ThemeManager.instance
        if (current == null) {
            val themeManager = ThemeManager()
            themeManager.themeMode =
                PrefsManager.getInstance(this).defaultPrefs
                    .getInt("key_theme", -1)
            themeManager.contextRef = WeakReference(this)
            ThemeManager.instance = themeManager
        } else {
            current.contextRef = WeakReference(this)
        }
        // Either branch above leaves an instance set, so this cannot be null.
        val mInstance = ThemeManager.instance!!
        val isDarkTheme = mInstance.isDarkTheme()

        // The theme is set before super.onCreate so that the views inflated afterwards use it.
        setTheme(if (isDarkTheme) R.style.CGallery_Picker_Dark else R.style.CGallery_Picker_Light)
        super.onCreate(savedInstanceState)

        setSystemBarsStyle(isDarkTheme)
        setContentView(R.layout.activity_picker)

        intent.extras?.let { args ->
            val fullScreen = args.getBoolean("key-full-screen", false)
            val container =
                findViewById<FrameLayout>(R.id.picker_container)
            // In full screen mode the container does not reserve space for system bars.
            container.fitsSystemWindows = !fullScreen
        }

        // After recreation the fragment manager restores PickerFragment itself, so adding it again
        // would create a second copy.
        if (savedInstanceState == null) {
            val fragment = PickerFragment()
            fragment.arguments = intent?.extras
            addFragmentInActivity(
                fragment,
                R.id.picker_container,
                PickerFragment::class.java.simpleName
            )
        }

        // The orientation comes from preferences, with -1 when nothing is stored.
        setScreenOrientation(
            PrefsManager.getInstance(this).defaultPrefs.getInt("key_screen_flip", -1)
        )
    }
}
