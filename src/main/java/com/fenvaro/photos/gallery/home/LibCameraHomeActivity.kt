/*
 * Hosts the camera-home gallery screen: it picks a light or dark theme, attaches a
 * CameraHomeFragment, and sets up the toolbar, tabs, select-mode top bar, gift badge, banner ad
 * and permission tip around that fragment. Selection changes arrive as EventBus events and switch
 * between the toolbar and the select bar. Back presses and select-bar actions go to whichever of
 * the fragment's photos or album child is in select mode, checking photos first. Activity results
 * and shared-element reentry are posted back out as events. onCreate must assign homeFragment and
 * the views before any handler or callback reads them.
 */
package com.fenvaro.photos.gallery.home

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.LayoutFilterBusHelpers
import androidx.constraintlayout.widget.ConstraintLayout
import app.gallery.callbacks.PlaybackControl
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBarsStyle
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.media.util.StoragePaths
import config.ConfigUtils
import app.gallery.detail.ControlClickListener
import app.gallery.event.ActivityReenterEvent
import app.gallery.event.HomeActivityResultEvent
import app.gallery.event.SelectModeEvent
import app.gallery.event.SelectSizeChangeEvent
import gift.AppInfo
import gift.AppInfoListener
import gift.GiftUtils
import app.home.CameraHomeFragment
import app.home.CameraHomeTabListener
import app.home.HomeTabConfigurator
import app.home.HomeToolbarCallbacks
import app.gallery.callbacks2.GalleryHost
import app.detail.DetailActivity
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.settings2.PrefsManager
import sticker.DispatchRunnable
import app.system.PermissionUtils
import app.system.ThemeManager
import tab.TabSetupCallback
import java.lang.ref.WeakReference

class LibCameraHomeActivity : BaseActivity(), AppInfoListener, GalleryHost {
    /**
     * GalleryHost member; it answers with the LibMediaDetailActivity class.
     */
    override val fragmentClass: Class<*>
        get() = LibMediaDetailActivity::class.java
    /**
     * Always false here, so GalleryHost callers never see this host as loading.
     */
    override val isLoading: Boolean
        get() = false

    /**
     * The lateinit views and homeFragment are assigned in onCreate; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolbar: Toolbar
    private lateinit var tabLayout: TabLayout
    private lateinit var homeFragment: CameraHomeFragment
    private lateinit var selectTopView: SelectTopView
    private lateinit var tipsNeedMorePermission: View
    /**
     * Nullable so onDestroy releases a banner only if onCreate got far enough to assign one.
     */
    private var bannerAdView: FrameLayout? = null

    /**
     * Mirrors the last SelectModeEvent; onSelectSizeChangeEvent ignores counts while it is false.
     */
    private var isSelectMode = false

    @JvmField
    val viewModel = viewModels<LibViewModel>()
    val tabTitles = listOf(R.string.fenvaro_tab_photos, R.string.fenvaro_albums)

    private var giftBadgeView: GiftBadgeActionView? = null
    /**
     * Per-instance flag: a recreated activity starts with false again, because savedInstanceState
     * is not consulted for it.
     */
    private var hasShownTabHint = false

    /**
     * An event is posted only for an OK result whose extras contain a MediaItem; super runs in
     * every case.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // Sets the class loader first so getParcelableExtra can unmarshal MediaItem from the
            // extras.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)

            val mediaItem: MediaItem? = data.getParcelableExtra("key-result-shared")

            val startFromFragment = data.getStringExtra("args-from-fragment")
            mediaItem?.let { EventBus.getDefault().post(ActivityReenterEvent(it, startFromFragment)) }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is rebroadcast, including cancelled ones and ones with null data, so
        // subscribers must check the codes themselves.
        EventBus.getDefault().post(HomeActivityResultEvent(requestCode, resultCode, data))
    }

    /**
     * Always reports true to the listener, even when processing the list fails.
     */
    override fun onAppInfoLoaded(list: ArrayList<AppInfo>): Boolean {
        GiftUtils.setAppInfos(list)
        try {
            GiftUtils.processAppInfo(this)
        } catch (e: IllegalStateException) {
            // An IllegalStateException from processing is only logged, and the badge refresh below
            // still runs.
            e.printStackTrace()
        }

        // giftBadgeView stays null when the gift is hidden or the menu item is missing, so this
        // guard covers both cases.
        if (ConfigUtils.isGiftEnabled() && giftBadgeView != null) {
            giftBadgeView!!.refreshBadge()
        }
        return true
    }

    /**
     * Order matters: the fragment back stack is popped first, then photos selection is cancelled,
     * then album selection, and only then does the activity finish.
     */
    override fun onBackPressed() {
        val manager = supportFragmentManager
        if (manager.backStackEntryCount > 0) {
            super.onBackPressed()
            return
        }

        var handled = false
        val photosFragment = homeFragment.photosFragment
        if (photosFragment.inSelectMode) {
            photosFragment.cancelSelection()
            handled = true
        } else {
            // takeIf yields null when the album is not selecting, so the elvis keeps handled
            // false.
            handled =
                homeFragment.albumFragment
                    .takeIf { it.inSelectMode }
                    ?.run {
                        cancelSelection()
                        true
                    } ?: handled
        }
        if (!handled) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme singleton is created on first use with the stored "key_theme" mode (-1 when
        // unset). The context is held weakly so the singleton does not pin this activity.
        val themeManager = ThemeManager.instance
        if (themeManager == null) {
            val themeManagerNew = ThemeManager()
            val prefsManager = PrefsManager.getInstance(this)
            themeManagerNew.themeMode = prefsManager.defaultPrefs.getInt("key_theme", -1)
            themeManagerNew.contextRef = WeakReference(this)
            ThemeManager.instance = themeManagerNew
        } else {
            themeManager.contextRef = WeakReference(this)
        }
        val dark = ThemeManager.instance!!.isDarkTheme()
        // setTheme has to come before super.onCreate and setContentView so that the inflated views
        // use the chosen style.
        setTheme(if (dark) R.style.CGallery_Lib_Camera_Home_Dark else R.style.CGallery_Lib_Camera_Home_Light)
        super.onCreate(savedInstanceState)
        setSystemBarsStyle(isDarkStatusBarBackground = dark, userNavigationColor = window.navigationBarColor)

        setContentView(R.layout.activity_home_native)

        val bundle = intent.extras
        // fitsSystemWindows changes only when the intent has extras; otherwise the layout's own
        // value stays.
        if (bundle != null) {
            val isFullScreen = bundle.getBoolean("key-full-screen", false)
            val rootView = findViewById<ConstraintLayout>(R.id.home_layout)
            rootView.fitsSystemWindows = !isFullScreen
        }

        // When StoragePaths.isAndroid14OrLater() is false, permission is requested at launch;
        // otherwise onResume shows the tip instead.
        if (!StoragePaths.isAndroid14OrLater()) {
            requestStoragePermissions()
        }

        GiftUtils.loadAppInfo(this, this)

        homeFragment = CameraHomeFragment().apply {
            arguments = intent?.extras
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, homeFragment)
        // commit() runs the transaction later, so the fragment's view pager does not exist yet.
        // Tab wiring is therefore deferred to tabConfigurator's onViewPagerCreated.
        transaction.commit()
        homeFragment.actionController = tabConfigurator

        toolbar = findViewById(R.id.home_toolbar)
        toolbar.setNavigationOnClickListener(ControlClickListener(this, 2))

        (toolbar.menu.findItem(R.id.action_gift_view))?.let { menuItem ->
            if (!GiftUtils.isGiftHidden()) {
                // A hard cast: this throws if the menu item's action view is some other type.
                giftBadgeView = menuItem.actionView as GiftBadgeActionView
                val attr = obtainStyledAttributes(intArrayOf(R.attr.giftBadgeColor))
                // The fallback color applies when the current theme does not define
                // giftBadgeColor.
                val color = attr.getColor(0, -65281)
                attr.recycle()
                giftBadgeView!!.setGiftColor(color)
                // The badge view is kept even when the item is hidden; onAppInfoLoaded checks
                // isGiftEnabled again before refreshing it.
                menuItem.isVisible = ConfigUtils.isGiftEnabled()
            } else {
                menuItem.isVisible = false
            }
        }

        toolbar.setOnMenuItemClickListener(HomeToolbarCallbacks(this))

        tabLayout = findViewById(R.id.home_tab)
        tabLayout.addOnTabSelectedListener(CameraHomeTabListener(this))

        selectTopView = findViewById(R.id.select_top_bar)
        selectTopView.setIcons()
        selectTopView.selectCallback = selectCallback

        val ad: FrameLayout = findViewById(R.id.main_bannerAd)
        // The banner is loaded with the application object rather than the activity.
        AdsHelper.getInstance(application).loadBannerAd(application, ad)
        bannerAdView = ad

        tipsNeedMorePermission = findViewById(R.id.tips_need_more_permission)
        tipsNeedMorePermission.setOnClickListener { requestStoragePermissions() }

        // Schedules DispatchRunnable(this, 1) to run 3000 ms later on tabLayout's handler; the
        // flag stops this instance from scheduling it twice.
        if (!hasShownTabHint) {
            hasShownTabHint = true
            tabLayout.postDelayed(
                DispatchRunnable(this, 1),
                3000,
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner through the same AdsHelper instance that loaded it.
        bannerAdView?.let { ad ->
            AdsHelper.getInstance(application).destroyBannerAd(ad)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume because the user may grant or revoke storage access while away
        // from the screen.
        if (StoragePaths.isAndroid14OrLater()) {
            tipsNeedMorePermission.visibility =
                if (PermissionUtils.hasStoragePermissions(this, false)) View.GONE else View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        isSelectMode = event.inSelectMode
        selectTopView.visibility = if (isSelectMode) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the toolbar's space, so the layout does not jump when
        // the select bar takes its place.
        toolbar.visibility = if (event.inSelectMode) View.INVISIBLE else View.VISIBLE
        homeFragment.onSelectModeChangeEvent(event)
        if (StoragePaths.isAndroid14OrLater()) {
            // The permission tip is hidden during selection and reappears afterwards only if
            // permission is still missing.
            tipsNeedMorePermission.visibility =
                if (!isSelectMode && !PermissionUtils.hasStoragePermissions(this, false)) View.VISIBLE else View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        // Size events that arrive outside select mode are dropped, so the bar never shows a stale
        // count.
        if (isSelectMode) {
            selectTopView.setSelectCount(event.size)
            selectTopView.setSelectAllState(event.selectAll)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so the @Subscribe handlers run only while the
        // activity is started.
        LayoutFilterBusHelpers.registerOnEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        LayoutFilterBusHelpers.unregisterFromEventBus(this)
    }

    /**
     * Property initializers run during construction, so this callback already exists when onCreate
     * hands it to homeFragment.
     */
    private val tabConfigurator: TabSetupCallback = object : TabSetupCallback {
        override fun onViewPagerCreated() {
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.CENTER
            val configurator = HomeTabConfigurator(lp, this@LibCameraHomeActivity)
            // This needs homeFragment.viewPager to exist, which is why it runs only from
            // onViewPagerCreated.
            TabLayoutMediator(tabLayout, homeFragment.viewPager, configurator).attach()
        }
    }

    /**
     * Maps the select bar's onPlay, onPause and onStop to select all, cancel and deselect all.
     * Each acts on the photos child if it is selecting, else on the album child only if that one
     * is.
     */
    private val selectCallback: PlaybackControl = object : PlaybackControl {
        override fun onPlay() {
            val photosFragment = homeFragment.photosFragment
            if (photosFragment.inSelectMode) {
                photosFragment.selectAll()
            } else {
                homeFragment.albumFragment
                    .takeIf { it.inSelectMode }
                    ?.selectAll()
            }
        }

        override fun onPause() {
            val photosFragment = homeFragment.photosFragment
            if (photosFragment.inSelectMode) {
                photosFragment.cancelSelection()
            } else {
                homeFragment.albumFragment
                    .takeIf { it.inSelectMode }
                    ?.cancelSelection()
            }
        }

        override fun onStop() {
            val photosFragment = homeFragment.photosFragment
            if (photosFragment.inSelectMode) {
                photosFragment.deselectAll()
            } else {
                homeFragment.albumFragment
                    .takeIf { it.inSelectMode }
                    ?.deselectAll()
            }
        }
    }

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }
}
