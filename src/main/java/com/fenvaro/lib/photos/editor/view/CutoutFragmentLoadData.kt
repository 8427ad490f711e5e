package com.fenvaro.lib.photos.editor.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CutoutFragment.loadData() {
    // Parsing runs off the main thread; views update afterwards on Main.
    withContext(Dispatchers.IO) {
        loadShapeGroups()
    }

    withContext(Dispatchers.Main) {
        applyLoadedShapes()
    }
}
