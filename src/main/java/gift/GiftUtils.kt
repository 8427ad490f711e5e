package gift

import android.app.Activity
import android.view.MenuItem
import appdata.AppDataHelper
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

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
    fun gifts(activity: Activity): List<AppInfo> =
        appInfos.filter { !AppDataHelper.isAppInstalled(activity, it.packageName) }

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
}
