package com.fenvaro.lib.photos.editor.view

import android.view.View

internal fun CutoutFragment.applyLoadedShapes() {
    // Throws if the title adapter has not been set.
    val titleAdapter = this.titleAdapter!!
    val groups = cutoutGroups
    if (groups != null) {
        titleAdapter.items.clear()
        titleAdapter.items.addAll(groups)
        titleAdapter.notifyDataSetChanged()
    }

    shapesLoaded = true
    val original = backgroundBitmap

    if (shapePaths != null) {
        val shapeAdapter = this.shapeAdapter!!
        val paths = shapePaths
        if (paths != null) {
            shapeAdapter.items.clear()
            shapeAdapter.items.addAll(paths)
            shapeAdapter.notifyDataSetChanged()
        }
    }

    cutoutView.setBitmap(original)
    cutoutShapeView.setBitmap(original)
    cutoutBar.visibility = View.GONE

    // The parameter is cleared only while initialized is true; clearing the flag makes later calls
    // skip this.
    if (initialized) {
        cutoutView.setCutoutParameter(null)
        initialized = false
    }
    cutoutView.setUseAi(false)
}
