package db

/** Told how an interstitial load went. */
interface FunctionClassDescriptor<T> {
    fun onLoaded(ad: T)
    fun onError(message: String)
}
