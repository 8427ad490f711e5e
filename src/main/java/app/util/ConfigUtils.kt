package app.util

import android.content.Context
import android.view.View

/** Reads of the device configuration that the gallery's screens branch on. */
object ConfigUtils {
    /** True when the ad-free version is bought: then the gallery's screens show no banner. */
    @JvmStatic
    fun isAvailable(context: Context): Boolean = promo.sdk.android.core.PromotionManager.isPremium()

    /** True when the layout runs right to left (Arabic, Hebrew ...). */
    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
