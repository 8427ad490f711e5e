package appdata

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import gift.GiftUtils

/** The app's links to other apps: the store pages, the promoted apps and the recommend entry. */
object AppDataHelper {
    private const val MARKET_DETAILS = "market://details?id="
    private const val WEB_DETAILS = "https://play.google.com/store/apps/details?id="

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The recommend entry (promoted apps and games) shows unless the user hid the gift. */
    @JvmStatic
    fun isRecommendEnabled(context: Context?): Boolean = !GiftUtils.isGiftHidden()

    /** The gift shows while a promoted app is not installed yet. */
    @JvmStatic
    fun shouldShowGift(activity: Activity): Boolean = GiftUtils.gifts(activity).isNotEmpty()

    /** Opens this app's store page, where the user rates it. */
    @JvmStatic
    fun rateApp(activity: Activity) {
        openAppMarket(activity, activity.packageName, WEB_DETAILS + activity.packageName)
    }

    /**
     * Opens an app of ours when it is installed; otherwise its store page, with the campaign that
     * sent the user there as the install referrer.
     */
    @JvmStatic
    fun launchApp(context: Context, packageName: String, campaign: String) {
        val launch = context.packageManager.getLaunchIntentForPackage(packageName)
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return
        }
        val referrer = "&referrer=utm_source%3D" + Uri.encode(context.packageName) + "%26utm_campaign%3D" + Uri.encode(campaign)
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS + packageName + referrer)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(WEB_DETAILS + packageName + referrer)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e2: ActivityNotFoundException) {
            }
        }
    }

    /** Opens a promoted app's link. */
    @JvmStatic
    fun openGift(activity: Activity, link: String) {
        openUri(activity, link)
    }

    /** Opens the store app on packageName's page; without a store app, storeUrl in the browser. */
    @JvmStatic
    fun openAppMarket(activity: Activity, packageName: String, storeUrl: String) {
        if (!openUri(activity, MARKET_DETAILS + packageName)) {
            openUri(activity, storeUrl)
        }
    }

    private fun openUri(activity: Activity, uri: String): Boolean = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
