/*
 * Runs the ad SDK start-up for the application and reports which ad lifecycles and activities this
 * provider supplies. initialize calls the application's start hook, then its before-init hook, and
 * only then claims and runs initialization under the setting manager's locks. getAdLifecycle
 * answers key 4 from one registry that all instances share, and every other key from the inherited
 * lifecycles.
 */
package ads.init

import ads.adapter.AdMobAdapter
import ads.adapter.AdapterRegistry
import ads.app.AdsApplication
import ads.provider.BaseAdsProvider
import ads.router.AdLifecycle
import android.app.Application
import android.os.RemoteException
import android.text.TextUtils
import android.webkit.WebView
import androidx.activity.AppInstances
import bc.o2_2
import bc.p2_2
import bc.q2_2
import bc.r2_2
import bc.r_2
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.internal.ads.fr
import com.google.android.gms.internal.ads.hj_2
import com.google.android.gms.internal.ads.oz
import com.google.android.gms.internal.ads.uz
import com.google.android.gms.internal.ads.zh_2
import ub.k_2

class AdsInitProvider : BaseAdsProvider() {
    override fun initialize(application: Application) {
        run {
            // A failure to construct the WebView only prints its stack trace, and the rest of
            // initialize still runs.
            try {
                WebView(application)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val adsApplication = AppInstances.applicationOf(application)
            // Both hooks run only when the lookup yields an AdsApplication; any other result skips
            // them without error.
            if (adsApplication is AdsApplication) {
                adsApplication.onAdsInitStart()
            }
            if (!TextUtils.isEmpty("")) {
                val mTestDeviceList = ArrayList<String>()
                val testDeviceList: List<String> = arrayListOf("")
                mTestDeviceList.clear()
                mTestDeviceList.addAll(testDeviceList)
                val builder = k_2(mTestDeviceList)
                val settingManager = r2_2.b()
                synchronized(settingManager.e) {
                    settingManager.g = builder
                }
            }
            val adsApplication2 = AppInstances.applicationOf(application)
            if (adsApplication2 is AdsApplication) {
                adsApplication2.onBeforeMobileAdsInit()
            }
            val settingManager = r2_2.b()
            // Only the first caller, while neither initializing nor initialized, starts the initialization
            val shouldInitialize = synchronized(settingManager.a) {
                if (settingManager.c || settingManager.d) {
                    false
                } else {
                    settingManager.c = true
                    true
                }
            }
            if (shouldInitialize) {
                // Only the claiming call reaches this block. Everything inside holds the lock on
                // settingManager.e, so another caller that takes the same lock waits until the
                // block ends.
                synchronized(settingManager.e) {
                    try {
                        settingManager.a(application)
                        settingManager.f.j2(q2_2(settingManager))
                        settingManager.f.q2(fr())
                    } catch (e: RemoteException) {
                        uz.h("MobileAdsSettingManager initialization failed", e)
                    }
                    zh_2.a(application)
                    // Exactly one of three paths runs. The first two hand a runnable to an
                    // executor and return without waiting. The last runs the work inline on the
                    // calling thread while still holding the lock.
                    if (hj_2.a.f() as Boolean && r_2.d.c.a(zh_2.N8) as Boolean) {
                        uz.b("Initializing on bg thread")
                        oz.a.execute(o2_2(settingManager, application))
                    } else if (hj_2.b.f() as Boolean && r_2.d.c.a(zh_2.N8) as Boolean) {
                        oz.b.execute(p2_2(settingManager, application))
                    } else {
                        uz.b("Initializing on calling thread")
                        settingManager.d(application)
                    }
                }
            }
            // This runs on every call, whether or not this call claimed initialization.
            MobileAds.a(false)
        }
    }

    override fun getAdLifecycle(i: Int): AdLifecycle? {
        // Key 4 always gives the shared companion registry. Any other key is looked up in the
        // inherited lifecycles, with null passed as the fallback.
        return if (i == 4) adapterRegistry else lifecycles.get(i, null)
    }

    override fun release() {}
    override fun getAdActivities(): java.util.ArrayList<Class<*>> {
        return arrayListOf(
            AdActivity::class.java
        )
    }

    companion object {
        /**
         * The registry is built once with the class and shared by every instance, with an
         * AdMobAdapter under key 500.
         */
        val adapterRegistry = AdapterRegistry().apply {
            adapters.put(500, AdMobAdapter())
        }
    }
}
