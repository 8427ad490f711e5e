/*
 * Shows the file manager home album, album type 7, as a BaseAlbumFragment fed by the albums
 * LiveData of an activity-scoped LibViewModel. A sort change calls refreshFileManagerAlbum on that
 * shared model.
 */
package com.fenvaro.photos.gallery.album

import androidx.fragment.app.activityViewModels
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import sort.SortManager

class LibFileManagerHomeAlbumFragment : BaseAlbumFragment() {

    private val viewModel by activityViewModels<LibViewModel>()

    override fun getDataLiveData() =
        viewModel.albums

    override fun getLayoutId(): Int = R.layout.fragment_album

    // Album type id of the file manager home album
    override fun getAlbumType(): Int = 7

    override fun onSortChanged(sortManager: SortManager) {
        viewModel.refreshFileManagerAlbum()
    }
}
