/*
 * Stores the PrefsManager instance in preferences before calling preloadData with this object.
 */
package com.fenvaro.photos.gallery.data

import app.settings2.PrefsManager

internal suspend fun DataSourceSync.initPreferencesAndPreload() {
    this.preferences = PrefsManager.getInstance(context)
    preloadData(this)
}
