package ads

/** Told how a full-screen ad load went. */
interface LoadCallback<T> {
    fun onSuccess(result: T)
    fun onFailure(message: String)
}
