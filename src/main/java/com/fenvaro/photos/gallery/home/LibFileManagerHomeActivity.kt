/*
 * Hosts the gallery home screen. It picks a light or dark theme, places a FileManagerHomeFragment
 * with photo and album tabs, and wires the toolbar, tab strip and selection bar around it. The
 * fragment reports back through tabSetupCallback, which links the tab strip to its pager once that
 * pager exists. Selection state arrives as bus events, while the selection bar's callback and the
 * back key act on whichever child fragment is in select mode. Activity results and shared-element
 * returns are rebroadcast as events for the fragments to handle.
 */
package com.fenvaro.photos.gallery.home

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.activity.DelayedTask
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.LayoutFilterBusHelpers
import app.gallery.callbacks.PlaybackControl
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBarsStyle
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import config.ConfigUtils
import app.gallery.event.ActivityReenterEvent
import app.gallery.event.HomeActivityResultEvent
import app.gallery.event.SelectModeEvent
import app.gallery.event.SelectSizeChangeEvent
import app.home.FileManagerHomeFragment
import app.home.FileManagerHomeTabListener
import app.home.FileManagerTabConfigurator
import app.home.FileManagerToolbarCallbacks
import app.gallery.callbacks2.GalleryHost
import navigation.NavigationClickListener
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.settings2.PrefsManager
import gift.AppInfo
import gift.AppInfoListener
import gift.GiftUtils
import tab.TabSetupCallback
import app.system.ThemeManager
import java.lang.ref.WeakReference

class LibFileManagerHomeActivity : BaseActivity(), AppInfoListener, GalleryHost {

    /**
     * The field holds the Lazy itself rather than delegating with by, so callers read the view
     * model through value. It is created on first access and scoped to this activity.
     */
    @JvmField
    val libViewModel = viewModels<LibViewModel>()

    /**
     * Stays null when the toolbar menu has no gift item, so every use goes through a safe call.
     */
    private var giftBadgeView: GiftBadgeActionView? = null

    private lateinit var toolbar: Toolbar
    private lateinit var tabLayout: TabLayout
    /**
     * Mirrors the last SelectModeEvent. onSelectSizeChangeEvent relies on it to drop counts that
     * arrive outside select mode.
     */
    private var selectMode = false
    private lateinit var selectTopView: SelectTopView
    /**
     * Assigned in onCreate. The back key and the selection bar both reach the child fragments
     * through it.
     */
    private lateinit var fileManagerHomeFragment: FileManagerHomeFragment
    private var delayedInitDone = false

    override val fragmentClass: Class<LibMediaDetailActivity>
        get() = LibMediaDetailActivity::class.java

    override val isLoading: Boolean
        get() = false

    /**
     * Index 0 is the photos tab, matching initialTabIndex.
     */
    val tabTitleIds =
        listOf(R.string.fenvaro_tab_photos, R.string.fenvaro_albums)

    private val tabSetupCallback = object : TabSetupCallback {
        // The home fragment calls this once its view pager exists. tabLayout must already be
        // bound, and onCreate binds it before the fragment's views are created.
        override fun onViewPagerCreated() {
            val tabLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }

            // Create the mediator
            TabLayoutMediator(
                tabLayout,
                fileManagerHomeFragment.viewPager,
                FileManagerTabConfigurator(
                    tabLayoutParams,
                    this@LibFileManagerHomeActivity
                )
            ).apply {
                // Call attach() to kick things off
                attach()
            }
        }
    }

    /**
     * The selection bar reuses the PlaybackControl interface: onPlay selects all, onPause cancels
     * selection and onStop deselects all. Each action goes to the photos fragment first and to the
     * albums fragment only if photos is not selecting. If neither is selecting, nothing happens.
     */
    private val selectCallback = object : PlaybackControl {
        override fun onPlay() {
            fileManagerHomeFragment.run {
                when {
                    photosFragment.inSelectMode -> photosFragment.selectAll()
                    albumFragment.inSelectMode -> albumFragment.selectAll()
                }
            }
        }

        override fun onPause() {
            fileManagerHomeFragment.run {
                when {
                    photosFragment.inSelectMode -> photosFragment.cancelSelection()
                    albumFragment.inSelectMode -> albumFragment.cancelSelection()
                }
            }
        }

        override fun onStop() {
            fileManagerHomeFragment.run {
                when {
                    photosFragment.inSelectMode -> photosFragment.deselectAll()
                    albumFragment.inSelectMode -> albumFragment.deselectAll()
                }
            }
        }
    }

    /**
     * Runs when a shared-element transition returns here. Only an OK result with data is used. The
     * class loader must be set first so the MediaItem parcel can be read, and the item is posted
     * with the tag of the fragment it came from. A missing item posts nothing.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            data.getParcelableExtra<MediaItem>("key-result-shared")?.let {
                val fromFragmentTag = data.getStringExtra("args-from-fragment")
                EventBus.getDefault().post(ActivityReenterEvent(it, fromFragmentTag))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    /**
     * Every result, whatever its codes, is rebroadcast unchanged so fragments can react to it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EventBus.getDefault().post(HomeActivityResultEvent(requestCode, resultCode, data))
    }

    /**
     * Stores the loaded list, then processes it. An IllegalStateException there is only printed,
     * so the badge still refreshes when gifts are enabled. Always returns true.
     */
    override fun onAppInfoLoaded(dataList: ArrayList<AppInfo>): Boolean {
        // Initialize with new data
        GiftUtils.setAppInfos(dataList)

        try {
            GiftUtils.processAppInfo(this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        if (ConfigUtils.isGiftEnabled()) {
            giftBadgeView?.updateBadge()
        }
        return true
    }

    /**
     * Order of precedence: pop a back-stack entry if there is one, else leave select mode in
     * photos, else leave it in albums, else finish. For example, with an empty back stack and
     * albums selecting, one press cancels that selection and a second press closes the activity.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            val handled = when {
                fileManagerHomeFragment.photosFragment.inSelectMode -> {
                    fileManagerHomeFragment.photosFragment.cancelSelection()
                    true
                }

                fileManagerHomeFragment.albumFragment.inSelectMode -> {
                    fileManagerHomeFragment.albumFragment.cancelSelection()
                    true
                }

                else -> {
                    false
                }
            }
            if (!handled) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Initialize the theme singleton on first use
        ThemeManager.instance = (ThemeManager.instance ?: ThemeManager().also {
            it.themeMode = PrefsManager.getInstance(this).defaultPrefs.getInt("key_theme", -1)
        }).also {
            it.contextRef = WeakReference(this) // Update the context reference
        }
        val isDarkTheme = ThemeManager.instance!!.isDarkTheme()
        // The theme is set before super.onCreate and setContentView so the inflated views and
        // styled attributes use it.
        if (isDarkTheme) {
            setTheme(R.style.CGallery_Lib_FileManager_Home_Dark)
        } else {
            setTheme(R.style.CGallery_Lib_FileManager_Home_Light)
        }
        super.onCreate(savedInstanceState)
        setSystemBarsStyle(isDarkTheme, overlayNavigation = fullScreen)

        setContentView(R.layout.activity_home_native)
        // With the full-screen flag, the root layout stops fitting system windows. Without extras,
        // the layout's own setting stands.
        intent.extras?.let {
            val isFullScreen = it.getBoolean("key-full-screen", false)
            val home_layout = findViewById<ConstraintLayout>(R.id.home_layout)
            home_layout.fitsSystemWindows = !isFullScreen
        }

        requestStoragePermissions()
        GiftUtils.loadAppInfo(this, this)

        val extras = intent?.extras
        // The activity's extras become the fragment's arguments. commit runs later on the main
        // thread, so the callback assigned next is in place before the fragment's lifecycle
        // starts.
        fileManagerHomeFragment = FileManagerHomeFragment()
        fileManagerHomeFragment.arguments = extras
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fileManagerHomeFragment, null)
            .commit()

        fileManagerHomeFragment.actionController = tabSetupCallback
        toolbar = findViewById<View>(R.id.home_toolbar) as Toolbar
        toolbar.setNavigationOnClickListener(
            NavigationClickListener(
                this, 1
            )
        )
        // The badge colour comes from the theme's giftBadgeColor and falls back to magenta. The
        // TypedArray is recycled once read. The item shows only when gifts are enabled.
        toolbar.menu.findItem(R.id.action_gift_view)?.let { item ->
            giftBadgeView = item.actionView as GiftBadgeActionView
            val a = obtainStyledAttributes(intArrayOf(R.attr.giftBadgeColor))
            giftBadgeView?.setGiftColor(a.getColor(0, Color.MAGENTA))
            a.recycle()
            item.isVisible = ConfigUtils.isGiftEnabled()
        }
        toolbar.setOnMenuItemClickListener(FileManagerToolbarCallbacks(this))

        tabLayout = findViewById<View>(R.id.home_tab) as TabLayout
        tabLayout.addOnTabSelectedListener(FileManagerHomeTabListener(this))

        selectTopView = findViewById<View>(R.id.select_top_bar) as SelectTopView
        selectTopView.setIcons()
        selectTopView.selectCallback = selectCallback

        // Run the deferred start-up task once, a few seconds after creation
        if (!delayedInitDone) {
            // The flag is set before posting, so the task is queued at most once per activity
            // instance. It runs 3000 ms later through the tab strip's handler.
            delayedInitDone = true
            tabLayout.postDelayed(DelayedTask(this, 9), 3000L)
        }
    }

    /**
     * The toolbar goes INVISIBLE rather than GONE, so it keeps its layout space while the
     * selection bar is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        //事件总线, 选择模式需要提供一个本地变量
        selectMode = event.inSelectMode
        selectTopView.isVisible = selectMode
        toolbar.visibility = if (event.inSelectMode) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Depends on selectMode having been set by onSelectModeChangeEvent. Counts posted before
     * select mode begins are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        //如果不在选择模式直接返回
        if (!selectMode) return
        selectTopView.setSelectCount(event.size)
        selectTopView.setSelectAllState(event.selectAll)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister call in onStop. The @Subscribe handlers above receive events
        // only in between.
        LayoutFilterBusHelpers.registerOnEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        LayoutFilterBusHelpers.unregisterFromEventBus(this)
    }

    companion object {
        /**
         * Index of the tab shown first, which is the photos entry in tabTitleIds.
         */
        const val initialTabIndex = 0
    }
}
