/*
 * Pushes each emitted AlbumData into the fragment, storing canSelectSize before replacing the
 * adapter's albums with albumList.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import app.album.AlbumData

class AlbumDataObserver(private val albumFragment: BaseAlbumFragment) :
    Function1<AlbumData, Unit> {
    override fun invoke(data: AlbumData) {
        albumFragment.canSelectSize = data.canSelectSize
        albumFragment.getAlbumAdapter().setAlbums(data.albumList)
    }
}
