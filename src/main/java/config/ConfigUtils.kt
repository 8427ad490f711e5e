package config

import gift.GiftUtils

/** The app's promotion settings. */
object ConfigUtils {
    /** The gift entry shows while the gift has promoted apps. */
    @JvmStatic
    fun isGiftEnabled(): Boolean = GiftUtils.getGiftCount() > 0
}
