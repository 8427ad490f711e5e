/*
 * Hosts the media selection screen by placing a SelectFragment in the select container. onCreate
 * picks the theme from the launching intent or the stored theme state, applies a stored screen
 * orientation, and turns a pick intent into fragment arguments: media type, a selection cap and
 * finish-on-select. The theme is applied before super.onCreate so it affects the window and the
 * inflated views. When gallery data reloads, the activity hands the global callback provider a
 * weak reference to itself plus the select bundle it kept in onCreate. Shared-element reenter
 * results are posted on EventBus for fragments to consume.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.collage.CollageCGalleryCallback
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBarsStyle
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment
import com.google.android.play.core.appupdate.AppGlobals
import app.gallery.event.ActivityReenterEvent
import app.settings2.PrefsManager
import app.system.ThemeManager
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class CGallerySelectActivity : BaseActivity() {
    /**
     * Set in onCreate from the "args-select-bundle" extra and null if that extra is absent;
     * reloadGalleryData forwards it to the callback.
     */
    var mSelectBundle: Bundle? = null

    override fun reloadGalleryData() {
        super.reloadGalleryData()
        // With no callback provider registered, the reload only runs the base behaviour.
        AppGlobals.getCallbackProvider()?.let { callback ->
            callback.cGalleryCallback.onSelectActivityResume(
                WeakReference(this@CGallerySelectActivity),
                mSelectBundle
            )
        }
    }

    override fun onActivityReenter(requestCode: Int, data: Intent?) {
        if (requestCode == RESULT_OK && data != null) {
            // Without the MediaItem class loader, the parcelable extra below could not be
            // unmarshalled.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val result: MediaItem? = data.getParcelableExtra("key-result-shared")
            val mediaItemClazz:String? = data.getStringExtra("args-from-fragment")
            if (result != null) {
                // An event is posted only when a MediaItem came back, carrying it together with
                // the "args-from-fragment" string, which may be null.
                EventBus.getDefault().post(ActivityReenterEvent(result,mediaItemClazz))
            }
        }
        super.onActivityReenter(requestCode, data)
    }

    override fun onBackPressed() {
        val intent = Intent()
        setResult(RESULT_CANCELED, intent)
        super.onBackPressed()
        AppGlobals.getCallbackProvider()?.let { callback ->
            val galleryCallback: CollageCGalleryCallback = callback.cGalleryCallback
            WeakReference(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Get the arguments.
        val intent = intent
        val extras = intent.extras
        // When the intent has any extras, only the "args-dark-theme" flag counts, and a missing
        // flag reads as false; the stored theme state is consulted only when there are no extras
        // at all.
        val isDarkTheme = if (extras != null) {
            extras.getBoolean("args-dark-theme")
        } else {
            ThemeManager.getInstance(this).isDarkTheme()
        }

        val themeManager = ThemeManager.getInstance(this)
        if (isDarkTheme) {
            // Only the dark case writes the mode, so a light launch leaves any stored mode
            // unchanged.
            themeManager.themeMode = 1
        }
        setTheme(if (isDarkTheme) R.style.CGallery_Select_Dark else R.style.CGallery_Select_Light)
        setSystemBarsStyle(isDarkTheme)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select)

        // Orientation.
        val type = PrefsManager.getInstance(this).defaultPrefs.getInt(
            "key_screen_flip",
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        )
        setScreenOrientation(type)


        val action = intent.action
        val selectArgs: Bundle? = intent.getBundleExtra("args-select-bundle")
        mSelectBundle = selectArgs
        // Starts from a copy of the intent extras, so the pick-specific keys below are added
        // without writing into the intent.
        val args = if (intent.extras != null) Bundle(intent.extras!!) else Bundle()
        if (action != null && Intent.ACTION_PICK == intent.action) {
            when (intent.type) {
                "video/*" -> {
                    args.putInt("args-media-type", 4)
                }
                "image/*" -> {
                    args.putInt("args-media-type", 2)
                }
                else -> {
                    args.putInt("args-media-type", 1)
                }
            }
            // Writes the value back explicitly, so an absent flag ends up stored as false.
            args.putBoolean("args-filter-out-gif", args.getBoolean("args-filter-out-gif"))
            args.putBoolean("args-finish-activity", true)
            // EXTRA_ALLOW_MULTIPLE raises the selection cap to 10; otherwise only one item can be
            // picked.
            if (intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                args.putInt(
                    "args-max-select-count",
                    10
                )
            } else {
                args.putInt("args-max-select-count", 1)
            }
        }
        // After recreation the fragment manager restores the existing fragment, so adding a new
        // one here would create a second copy.
        if (savedInstanceState == null) {
            val selectFragment = SelectFragment()
            selectFragment.arguments = args
            addFragmentInActivity(
                selectFragment,
                R.id.select_container,
                SelectFragment::class.java.simpleName,
                false,
                false
            )
        }

        requestStoragePermissions()
    }
}
