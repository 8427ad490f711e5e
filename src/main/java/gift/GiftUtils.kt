package gift

import android.app.Activity
import android.content.Context
import android.view.MenuItem
import appdata.AppDataHelper
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import promo.sdk.android.core.PromotionManager

/** The cross-promotion gift: the list of promoted apps and the gift views that show them. */
object GiftUtils {
    private val appInfos = ArrayList<AppInfo>()

    /** Set when the user closes the gift; it stays hidden for the rest of the run. */
    @JvmStatic
    var giftHidden = false

    @JvmStatic
    fun setAppInfos(list: ArrayList<AppInfo>) {
        appInfos.clear()
        appInfos.addAll(list)
    }

    /** The promoted apps that are not installed on this device. */
    @JvmStatic
    fun gifts(context: Context): List<AppInfo> =
        appInfos.filter { !AppDataHelper.isAppInstalled(context, it.packageName) }

    /** Nothing to promote on this device: every promoted app is installed already. */
    @JvmStatic
    fun isGiftDisabled(context: Context): Boolean = gifts(context).isEmpty()

    /**
     * Asks the cross-promotion SDK for its app list; the listener is told the promoted apps (each
     * one's store page as its link) once the list has loaded.
     */
    @JvmStatic
    fun loadAppInfo(activity: Activity, listener: AppInfoListener) {
        PromotionManager.loadProductList(activity) { products ->
            listener.onAppInfoLoaded(ArrayList(products.map { AppInfo(it.packageName, it.title, "", MARKET_DETAILS + it.packageName) }))
        }
    }

    /** Hands the loaded list to the cross-promotion SDK, which shows its promotion (as the camera does). */
    @JvmStatic
    fun processAppInfo(activity: Activity) {
        PromotionManager.showPromotion(activity)
    }

    @JvmStatic
    fun isGiftHidden(): Boolean = giftHidden

    /** The AI screens' name for [isGiftHidden]. */
    @JvmStatic
    fun isGiftUnlocked(): Boolean = giftHidden

    /** How many apps the gift promotes. */
    @JvmStatic
    fun getGiftCount(): Int = appInfos.size

    /** Puts the gift view in the menu item; a tap opens the shown app's store page. */
    @JvmStatic
    fun bindGiftMenu(activity: Activity, item: MenuItem, giftView: GiftSwitchView) {
        item.actionView = giftView
        bindGiftView(activity, giftView)
    }

    /** Shows the promoted apps in the gift view; a tap opens the shown app's store page. */
    @JvmStatic
    fun bindGiftView(activity: Activity, giftView: GiftSwitchView) {
        giftView.setOnClickListener {
            giftView.getCurrentGift()?.let { AppDataHelper.openGift(activity, it.link) }
        }
        refreshGiftView(activity, giftView)
    }

    @JvmStatic
    fun refreshGiftView(activity: Activity, giftView: GiftSwitchView?) {
        giftView?.setGifts(gifts(activity))
    }

    private const val MARKET_DETAILS = "market://details?id="
}
