package callback

/** Told when a full-screen ad shows and when it is dismissed. */
interface AdShowCallback {
    fun onAdShowed()
    fun onAdDismissed()
}
