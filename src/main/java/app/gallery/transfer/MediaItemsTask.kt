/*
 * Template for a Runnable that works through a fixed list. run reports the count, calls
 * processItem on each item in order with onError(index) after each, then calls finish and
 * onComplete in a finally block. An exception stops the remaining items and is only printed. An
 * empty list triggers no callbacks at all.
 */
package app.gallery.transfer

import app.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.lang.ref.WeakReference

abstract class MediaItemsTask(private val items: List<MediaItem>,
                                       listener: ProgressListener?
) : Runnable {
    /**
     * Held weakly and read once at the start of run. A listener collected before run gets no
     * calls, but one alive at that moment is kept by the local strong reference until run ends.
     */
    private val listener: WeakReference<ProgressListener?> = WeakReference(listener)
    override fun run() {
        if (items.isNotEmpty()) {
            val count = items.size
            val listener = listener.get()
            listener?.onProgress(count)
            try {
                for (index in 0 until count) {
                    processItem(items[index])
                    listener?.onError(index)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                finish()
                listener?.onComplete()
            }
        }
    }
    abstract fun processItem(item: MediaItem)
    abstract fun finish()
}
