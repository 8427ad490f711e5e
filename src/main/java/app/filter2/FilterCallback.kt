package app.filter2

import android.graphics.Bitmap

/**
 * Receives the bitmap that FilterManager has filled with the rendered frame.
 */
interface FilterCallback {
    fun setBitmap(bitmap: Bitmap)
}
