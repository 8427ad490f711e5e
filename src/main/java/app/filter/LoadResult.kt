package app.filter

import android.graphics.Bitmap
import app.collage.layer.EditorLayer
import app.collage.layer.TransformableItem
import app.edit.Layer

class LoadResult<T>(
    value: Any?,
    var bitmap: Bitmap?,
    var fromCache: Boolean,
    var target: Layer<*, *>?,
    element: TransformableItem,
    var sampleSize: Int
) {
    /**
     * The cast is unchecked, so a value of the wrong type fails only where T is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    var value: T = value as T
    var element: EditorLayer<*> = element
}
