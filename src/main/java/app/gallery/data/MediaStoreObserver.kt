/*
 * Debounces content changes: each onChange replaces the pending message 134, so
 * MessageHandlerCallback handles one message per burst.
 */
package app.gallery.data

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper

class MediaStoreObserver(
    val contract: MediaDataSourceContract,
    handler: Handler?
) : ContentObserver(handler) {
    /**
     * Not the constructor's handler, which ContentObserver uses to deliver onChange; this one
     * posts the debounced message on the main looper.
     */
    val handler: Handler = Handler(Looper.getMainLooper(), MessageHandlerCallback(this))

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        // Collapse bursts of changes into one message after a second.
        handler.removeMessages(134)
        handler.sendEmptyMessageDelayed(134, 1000)
    }


    companion object {
        @JvmField
        var selfChange = false
    }
}
