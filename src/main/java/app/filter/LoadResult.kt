/*
 * Bundles a loaded bitmap with a typed value, a cache flag, a target layer, an element and a
 * sample size.
 */
package app.filter

import android.graphics.Bitmap
import app.collage.layer.TransformableItem
import app.edit.Layer

class LoadResult<T>(
    value: Any?,
    @JvmField var bitmap: Bitmap?,
    @JvmField var fromCache: Boolean,
    @JvmField var target: Layer<*, *>?,
    element: TransformableItem,
    @JvmField var sampleSize: Int
) {
    /**
     * The cast is unchecked, so a value of the wrong type fails only where it is later used as T.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField var value: T = value as T
    @JvmField var element: TransformableItem = element
}
