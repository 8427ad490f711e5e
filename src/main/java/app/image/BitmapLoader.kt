package app.image

import android.graphics.Bitmap

/** Loads a bitmap for its caller. */
interface BitmapLoader {
    /** Told the loaded bitmap; null when the load failed. */
    interface Callback {
        fun onBitmapLoaded(bitmap: Bitmap?)
    }
}
