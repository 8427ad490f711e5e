/*
 * Hosts a media detail screen whose fragment each subclass supplies, and returns the item being
 * viewed to the caller when it closes. onCreate applies the theme before super.onCreate, reads the
 * launching fragment's extra and keeps a restored fragment over the new one. It also records
 * whether the activity was rebuilt from saved state, which finishAfterTransition uses to build the
 * result and pick the exit animation. A back press may show an interstitial ad; the flag for that
 * is kept across recreation so that onResume can close the activity afterwards. Pause, restart and
 * destroy are posted as EventBus events.
 */
package app.detail

import android.content.Intent
import android.os.Bundle
import org.greenrobot.eventbus.EventBus
import app.gallery.event.ActivityPauseEvent
import app.gallery.event.ActivityRestartEvent
import app.gallery.event.StringFlagEvent
import app.settings2.PrefsManager
import app.system.ThemeManager
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBarsStyle
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.promotion.ads.helper.AdsHelper
import java.lang.ref.WeakReference

abstract class DetailActivity : BaseActivity() {
    /**
     * Holds the "args-from-fragment" extra. When it is null, the result is RESULT_CANCELED and the
     * activity closes without the shared-element transition.
     */
    private var fromFragmentArg: String? = null
    /**
     * Is true when onCreate received saved state; such instances finish with no animation instead
     * of the shared-element return.
     */
    private var restoredFromState = false
    /**
     * Is set true in onSaveInstanceState and false in onResume, so onDestroy reports whether a
     * state save came after the last resume.
     */
    private var stateSaved = false
    /**
     * Is saved in the instance state, so a recreated activity still knows that an ad was shown
     * from a back press.
     */
    private var showInterstitialAd = false

    /**
     * Is first assigned in onCreate; setupDetailFragment or finishAfterTransition called before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var detailFragment: BaseDetailFragment

    abstract fun applyThemeMode(isDarkMode: Boolean)

    abstract fun createDetailFragment(bundle: Bundle?): BaseDetailFragment

    /**
     * Only the first call builds the shared ThemeManager, with its mode read from "key_theme"
     * (default -1). Later calls only point the weak context at this activity, so the singleton
     * does not keep it alive.
     */
    open fun initThemeMode(): Boolean {
        val instance = ThemeManager.instance
        if (instance == null) {
            val themeManager = ThemeManager()
            themeManager.themeMode = PrefsManager.getInstance(this).defaultPrefs.getInt("key_theme", -1)
            themeManager.contextRef = WeakReference(this)
            ThemeManager.instance = themeManager
        } else {
            instance.contextRef = WeakReference(this)
        }
        return ThemeManager.instance!!.isDarkTheme()
    }

    /**
     * Using replace leaves only detailFragment in the container, even after repeated calls.
     */
    fun setupDetailFragment() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.select_detail_container, detailFragment, null)
        transaction.commit()
    }

    public final override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(ActivityPauseEvent())
    }

    final override fun onBackPressed() {
        // Finishes through the ad callback when an interstitial ad is shown
        showInterstitialAd = AdsHelper.getInstance(application).showInterstitialAd(this, "", true,
            object : callback.AdShowCallback {
                override fun onAdDismissed() {
                    finishAfterTransition()
                }

                override fun onAdShowed() {}
            })
        // When no ad was shown, the normal back handling closes the activity at once.
        if (!showInterstitialAd) {
            super.onBackPressed()
        }
    }

    final override fun finishAfterTransition() {
        val currentItem = detailFragment.getCurrentMediaItem()
        val intent = Intent()
        // With no current item or no launching fragment, the result is RESULT_CANCELED.
        // Otherwise it is RESULT_OK with both extras.
        if (currentItem == null || fromFragmentArg == null) {
            setResult(RESULT_CANCELED, intent)
        } else {
            intent.putExtra("key-result-shared", currentItem)
            fromFragmentArg?.let {
                intent.putExtra("args-from-fragment", it)
            }
            setResult(RESULT_OK, intent)
        }

        // For example, a launch without "args-from-fragment", or a rebuilt instance, finishes with
        // no animation. A launch with the extra on a fresh instance plays the shared-element
        // return.
        if (fromFragmentArg == null || restoredFromState) {
            overridePendingTransition(0, 0)
            finish()
        } else {
            super.finishAfterTransition()
        }
    }

    public final override fun onRestart() {
        super.onRestart()
        EventBus.getDefault().post(ActivityRestartEvent())
    }

    public final override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        showInterstitialAd = savedInstanceState.getBoolean("key-show-interstitial-ad")
    }

    public final override fun onResume() {
        super.onResume()
        // Resets the save marker, because the activity is live again.
        stateSaved = false
        // A true flag means a back press showed an interstitial, so coming back to this activity
        // closes it.
        if (showInterstitialAd) {
            finishAfterTransition()
        }
    }

    public final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("key-show-interstitial-ad", showInterstitialAd)
        stateSaved = true
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView, so the inflated views use
        // it.
        val initThemeMode = initThemeMode()
        applyThemeMode(initThemeMode)
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(PlayerController.getInstance(applicationContext))
        setContentView(R.layout.activity_detail)
        val extra = intent.extras
        if (extra != null) {
            fromFragmentArg = extra.getString("args-from-fragment")
        }
        val fragment = createDetailFragment(extra)
        fragment.arguments = intent.extras
        detailFragment = fragment
        // After recreation the FragmentManager brings back the old fragment. The last
        // BaseDetailFragment found replaces the new instance, which is never added.
        if (savedInstanceState != null) {
            for (restoredFragment in supportFragmentManager.fragments) {
                if (restoredFragment is BaseDetailFragment) {
                    detailFragment = restoredFragment
                }
            }
        }
        setSystemBarsStyle(initThemeMode, Int.MAX_VALUE, fullScreen)
        this.restoredFromState = savedInstanceState != null
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Sends the launching-fragment extra, which may be null, together with the save marker.
        EventBus.getDefault().post(StringFlagEvent(fromFragmentArg, stateSaved))
    }
}
