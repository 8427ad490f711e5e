package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.s_2
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.children.CutoutChildrenFragment.DeleteCallback
import kotlinx.coroutines.launch

class AlbumViewModel(application: Application) :
    BaseViewModel(application) {
    /**
     * 根据相册路径获取的该相册下的媒体内容列表。
     */
    val albumChildren = s_2<List<MediaItem>>()

    /**
     * 根据相册路径获取该相册下的媒体内容列表。
     *
     */
    fun getAlbumChildrenListByPath(offset: Int, limit: Int, path: String?) {
        viewModelScope.launch {
            // The helper takes path before offset and limit, the reverse of this method's
            // parameter order.
            getAlbumChildrenListByPathCoroutine(
                "getAlbumChildrenListByBucketId",
                path,
                offset,
                limit
            )
        }
    }

    /**
     * 将媒体彻底删除
     */
    fun deleteMediaForever(
        mUpdatedMediaItems: ArrayList<MediaItem>,
        deleteCallback: DeleteCallback?
    ) {
        // Launched in viewModelScope, so the deletion is cancelled if this view model is cleared
        // first.
        viewModelScope.launch {
            deleteMediaForeverCoroutine(
                "deleteMediaForever",
                mUpdatedMediaItems,
                deleteCallback
            )
        }
    }
}
