/*
 * Hosts the camera album screen: it picks a dark or light theme, sets up the toolbar and gift
 * view, and attaches a single LibCameraAlbumFragment. Selection state arrives over EventBus, where
 * SelectModeEvent swaps the toolbar for the SelectTopView and SelectSizeChangeEvent updates its
 * count. The top bar's callback sends select-all, cancel and clear back to the fragment. The
 * activity joins the bus in onStart and leaves it in onStop, and when it is reentered from a
 * detail screen it reposts the returned MediaItem as an ActivityReenterEvent.
 */
package com.fenvaro.photos.gallery.album

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.gallery.callbacks.PlaybackControl
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import app.detail.DetailActivity
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBarsStyle
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import config.ConfigUtils
import app.gallery.event.ActivityReenterEvent
import app.gallery.event.SelectModeEvent
import app.gallery.event.SelectSizeChangeEvent
import gift.GiftUtils
import app.gallery.callbacks2.GalleryHost
import listener.DecryptClickListener
// [joins with ads-promotion-settings] import listener.MenuItemClickListener
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.settings2.PrefsManager
import app.system.ThemeManager
import java.lang.ref.WeakReference

class LibCameraAlbumActivity : BaseActivity(), GalleryHost {

    private lateinit var mToolbar: Toolbar
    private lateinit var mSelectTopView: SelectTopView
    private lateinit var mAlbumFragment: LibCameraAlbumFragment
    /**
     * Mirrors the last SelectModeEvent and decides whether back cancels the selection and whether
     * count updates are shown.
     */
    private var isSelectMode = false
    /**
     * Maps the top bar's play, pause and stop to selectAll, cancelSelection and clearSelection on
     * the album fragment.
     */
    private val selectCallback = object : PlaybackControl {
        override fun onPlay() {
            mAlbumFragment.selectAll()
        }

        override fun onPause() {
            mAlbumFragment.cancelSelection()
        }

        override fun onStop() {
            mAlbumFragment.clearSelection()
        }

    }

    override val fragmentClass: Class<*>
        get() = LibMediaDetailActivity::class.java

    /**
     * An event is posted only when the result is OK, data is present and the item unparcels as
     * non-null, and super runs in every case.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // Setting the class loader lets the extras Bundle find the MediaItem class when it
            // unparcels the item.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val mediaItem = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            mediaItem?.let {
                EventBus.getDefault().post(ActivityReenterEvent(it, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    /**
     * Back is handled in this order: pop a back-stack entry first, then leave select mode, and
     * only then finish. For example, in select mode with no back stack, back cancels the selection
     * and keeps the activity open.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else if (isSelectMode) {
            mAlbumFragment.cancelSelection()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Create the shared theme manager on first use, otherwise bind it to this activity
        val themeManager = ThemeManager.instance
        if (themeManager == null) {
            val newThemeManager = ThemeManager()
            // The theme mode comes from the key_theme preference and falls back to -1 when it is
            // absent.
            newThemeManager.themeMode = PrefsManager.getInstance(this).defaultPrefs.getInt("key_theme", -1)
            // The singleton holds only a WeakReference, so it does not keep this activity alive.
            newThemeManager.contextRef = WeakReference(this)
            ThemeManager.instance = newThemeManager
        } else {
            themeManager.contextRef = WeakReference(this)
        }
        // The branch above sets instance whenever it was null, so the non-null assertion holds
        // here.
        val isDarkTheme = ThemeManager.instance!!.isDarkTheme()
        val theme = if (isDarkTheme) {
            R.style.CGallery_Lib_Album_Dark
        } else {
            R.style.CGallery_Lib_Album_Light
        }
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // pick up the chosen style.
        setTheme(theme)
        super.onCreate(savedInstanceState)
        setSystemBarsStyle(isDarkTheme, userNavigationColor = window.navigationBarColor)
        setContentView(R.layout.activity_lib_album)
        requestStoragePermissions()
        var mFullScreen = false
        // When key-full-screen is true, fitsSystemWindows is turned off so content can draw under
        // the system bars. Without extras, the layout keeps its inflated setting.
        if (intent.extras != null) {
            mFullScreen = intent.extras!!.getBoolean("key-full-screen", false)
            findViewById<ConstraintLayout>(R.id.album_layout).fitsSystemWindows = !mFullScreen
        }

        mToolbar = findViewById<Toolbar>(R.id.album_toolbar)
        // [joins with ads-promotion-settings] mToolbar.setOnMenuItemClickListener(MenuItemClickListener(this))
        mToolbar.setNavigationOnClickListener(DecryptClickListener(this, 0))
        // The gift setup runs only when the menu has the gift item and its action view is present.
        var item = mToolbar.menu.findItem(R.id.action_gift_view)
        val giftSwitchView = if (item != null) {
            val actionView = item.actionView
            actionView as GiftSwitchView
        } else null
        if (giftSwitchView != null) {
            // When gifts are shown, the view is bound, observes the lifecycle, and the item's
            // visibility follows ConfigUtils.isGiftEnabled(). Otherwise the view's animation is
            // cleared and both the view and the item are hidden.
            if (!GiftUtils.isGiftHidden()) {
                GiftUtils.bindGiftView(this, giftSwitchView)
                lifecycle.addObserver(giftSwitchView)
                if (item != null) {
                    item.isVisible = ConfigUtils.isGiftEnabled()
                }
            } else {
                giftSwitchView.clearAnimation()
                giftSwitchView.visibility = View.GONE
                if (item != null) {
                    item.isVisible = false
                }
            }
        }
        mSelectTopView = findViewById(R.id.select_top_bar)
        mSelectTopView.setIcons()
        mSelectTopView.selectCallback = selectCallback
        val bundle = intent?.extras
        // On recreation the fragment manager restores the album fragment, so it is reused, not
        // stacked. A new one receives the launch extras as its arguments, including key-full-screen.
        val fragment = supportFragmentManager.findFragmentByTag(LibCameraAlbumFragment::class.java.simpleName)
            as? LibCameraAlbumFragment ?: LibCameraAlbumFragment().also { it.arguments = bundle }
        // This is set on both a reused and a new fragment so that initBannerAd decides to load the
        // banner.
        fragment.showAds = true
        mAlbumFragment = fragment
        if (!fragment.isAdded) addFragmentInActivity(
            mAlbumFragment,
            R.id.album_container,
            LibCameraAlbumFragment::class.java.simpleName
        )
    }

    /**
     * This host never reports itself as loading.
     */
    override val isLoading: Boolean
        get() = false

    override fun onStart() {
        super.onStart()
        androidx.appcompat.widget.LayoutFilterBusHelpers.registerOnEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        androidx.appcompat.widget.LayoutFilterBusHelpers.unregisterFromEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        isSelectMode = event.inSelectMode
        mSelectTopView.visibility = if (event.inSelectMode) View.VISIBLE else View.GONE
        // The toolbar uses INVISIBLE rather than GONE, so it keeps its layout space while the
        // select bar shows.
        mToolbar.visibility = if (event.inSelectMode) View.INVISIBLE else View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        // Count updates that arrive outside select mode are ignored.
        if (isSelectMode) {
            mSelectTopView.setSelectCount(event.size)
            mSelectTopView.setSelectAllState(event.selectAll)
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
