/*
 * Takes a chosen album name and starts GalleryPickerActivity, passing the name and fixed flags
 * alongside whatever arguments the fragment already holds.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity

class CreateAlbumNameListener(
    private val context: Context,
    private val albumFragment: BaseAlbumFragment
) :
    Function1<String, Unit> {
    override fun invoke(it: String) {
        val intent = Intent(
            context,
            GalleryPickerActivity::class.java
        )
        // With no fragment arguments an empty Bundle is used, so the three keys below are the only
        // extras sent.
        val bundle = albumFragment.arguments ?: Bundle()
        bundle.run {
            putString("key-album-name", it)
            putBoolean("key-select-album", false)
            putInt("args-media-type", 1)
        }
        intent.putExtras(bundle)
        albumFragment.startActivity(intent, null)
    }
}
