/*
 * Hosts a CutoutChildrenFragment in fragment_container, choosing a light or dark theme before the
 * layout is inflated. onCreate makes sure the shared ThemeManager exists and points at this
 * activity, applies the theme, then reuses the fragment the fragment manager restored or adds a
 * new one whose arguments are the intent extras. A shared-element reenter result is forwarded as
 * an ActivityReenterEvent on the default EventBus, and activity results are passed on to the
 * fragment.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import app.gallery.event.ActivityReenterEvent
import app.settings2.PrefsManager
import app.system.ThemeManager
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBarsStyle
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class CutoutAlbumChildrenActivity : BaseActivity() {

    private lateinit var mChildrenFragment: CutoutChildrenFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero resources turn off the enter animation.
        overridePendingTransition(0, 0)
        // Create the shared theme manager on first use, otherwise rebind it to this activity
        val themeManager = ThemeManager.instance
        if (themeManager == null) {
            val newThemeManager = ThemeManager()
            newThemeManager.themeMode = PrefsManager.getInstance(this).defaultPrefs.getInt("key_theme", -1)
            newThemeManager.contextRef = WeakReference(this)
            ThemeManager.instance = newThemeManager
        } else {
            themeManager.contextRef = WeakReference(this)
        }
        // The theme must be set before setContentView, or the layout inflates with the manifest
        // theme.
        val isDarkTheme = ThemeManager.instance!!.isDarkTheme()
        setTheme(if (isDarkTheme) R.style.CGallery_Cutout_Children_Night else R.style.CGallery_Cutout_Children_Light)
        setContentView(R.layout.activity_album_children)

        setSystemBarsStyle(isDarkTheme)

        // Without intent extras no fragment is created or attached.
        intent.extras?.also {
            // After recreation the fragment manager has already restored the fragment, so reusing
            // it avoids adding a second copy.
            val restored = supportFragmentManager.findFragmentById(R.id.fragment_container) as? CutoutChildrenFragment
            mChildrenFragment = restored ?: CutoutChildrenFragment().apply {
                arguments = it
            }
            if (restored == null) {
                supportFragmentManager.commit {
                    add(R.id.fragment_container, mChildrenFragment)
                }
            }
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // The class loader lets the MediaItem parcelable be read back from the extras.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val siglMediaItem = data.getParcelableExtra<MediaItem>("key-result-shared")
            val path = data.getStringExtra("args-from-fragment")
            // An event is posted only when a result item is present; the path may still be null.
            if (siglMediaItem != null) {
                EventBus.getDefault().post(ActivityReenterEvent(siglMediaItem, path))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mChildrenFragment.onActivityResult(requestCode, resultCode, data)
    }

}
