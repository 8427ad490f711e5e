/*
 * Hosts the time-grouped selection screen by adding a SelectWithTimeFragment that receives the
 * intent extras unchanged as its arguments. The theme is chosen and applied before super.onCreate,
 * and shared-element reenter results are passed on through EventBus in the same way as on the
 * plain selection screen.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.content.Intent
import android.os.Bundle
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBarsStyle
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment
import app.gallery.event.ActivityReenterEvent
import app.system.ThemeManager
import org.greenrobot.eventbus.EventBus

class CGallerySelectWithTimeActivity : BaseActivity() {
    override fun onActivityReenter(requestCode: Int, data: Intent?) {
        if (requestCode == RESULT_OK && data != null) {
            // This class loader is required to unmarshal the MediaItem parcelable extra.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val result: MediaItem? = data.getParcelableExtra("key-result-shared")
            val mediaItemClazz:String? = data.getStringExtra("args-from-fragment")
            if (result != null) {
                EventBus.getDefault().post(ActivityReenterEvent( result,mediaItemClazz))
            }
        }
        super.onActivityReenter(requestCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Get the arguments.
        val intent = intent
        // An empty bundle stands in when the intent has no extras, so the fragment always receives
        // arguments.
        val args = intent.extras ?: Bundle()

        val themeManager = ThemeManager.getInstance(this)
        // The flag can only switch the theme to dark; when it is false or missing, the stored
        // theme state decides.
        if(args.getBoolean("args-dark-theme")){
            themeManager.themeMode = 1
        }
        // Reads the theme back from the manager, so it reflects both the flag above and any
        // previously stored mode.
        val isDarkTheme = ThemeManager.getInstance(this).isDarkTheme()
        setTheme(if (isDarkTheme) R.style.CGallery_Select_With_Time_Dark else R.style.CGallery_Select_With_Time_Light)
        setSystemBarsStyle(isDarkTheme)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select)

        // A fragment is built on every create, but it is added only on a fresh start, because the
        // restored fragment takes its place after recreation.
        val localMediaFragment = SelectWithTimeFragment()
        localMediaFragment.arguments = args
        if (savedInstanceState == null) addFragmentInActivity(
            localMediaFragment,
            R.id.select_container,
            SelectWithTimeFragment::class.java.simpleName,
            false,
            false
        )

        requestStoragePermissions()
    }
}
