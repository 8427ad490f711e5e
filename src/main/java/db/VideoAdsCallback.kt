package db

/** Told how an app open (video) ad load went. */
interface VideoAdsCallback {
    fun onLoaded(ad: Any?)
    fun onError(message: String)
}
