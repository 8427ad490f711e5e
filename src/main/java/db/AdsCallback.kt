package db

/**
 * Told how a native ad load went: onAdReady gets the loaded ad's container, shouldShow says
 * whether it may be put on screen, onAdClicked hears the close icon.
 */
interface AdsCallback {
    fun onAdReady(container: Any?)
    fun onError(message: String)
    fun onAdClicked()
    fun shouldShow(): Boolean
}
