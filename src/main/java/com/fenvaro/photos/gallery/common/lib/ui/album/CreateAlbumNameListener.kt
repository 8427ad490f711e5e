package com.fenvaro.photos.gallery.common.lib.ui.album

import android.content.Context
import android.content.Intent
import android.os.Bundle

// [joins with gallery albums] import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity

class CreateAlbumNameListener(
    private val context: Context,
    private val albumFragment: BaseAlbumFragment
) :
    Function1<String, Unit> {
    override fun invoke(it: String) {
        // [joins with gallery albums] val intent = Intent(
            // [joins with gallery albums] context,
            // [joins with gallery albums] GalleryPickerActivity::class.java
        // [joins with gallery albums] )
        // [joins with gallery albums] // The fragment's own arguments are changed in place when present, so these keys also stay
        // [joins with gallery albums] // in them.
        // [joins with gallery albums] val bundle = albumFragment.arguments ?: Bundle()
        // [joins with gallery albums] bundle.run {
            // [joins with gallery albums] // Starts the picker with the typed name and with album selection turned off.
            // [joins with gallery albums] putString("key-album-name", it)
            // [joins with gallery albums] putBoolean("key-select-album", false)
            // [joins with gallery albums] putInt("args-media-type", 1)
        // [joins with gallery albums] }
        // [joins with gallery albums] intent.putExtras(bundle)
        // [joins with gallery albums] albumFragment.startActivity(intent, null)
    }
}
