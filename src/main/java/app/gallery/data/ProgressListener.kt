/*
 * Callbacks for reporting integer progress, an error number, or completion.
 */
package app.gallery.data

interface ProgressListener {
    fun onProgress(progress: Int)
    fun onError(errorNo: Int)
    fun onComplete()
}
