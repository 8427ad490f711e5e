package ads

/** Told how a full-screen ad that the caller waits for ended: watched to the end, or cancelled. */
interface AdDisplayCallback {
    fun onComplete()
    fun onCancel()
}
