package db

/** Told how a native ad load went, and when its close icon is tapped. */
interface AdsCallback {
    fun onLoaded(ad: Any?)
    fun onError(message: String)
    fun onAdClicked()
}
