/*
 * Asks the gallery repository for the media list tied to a uri and MIME type, inside the
 * ViewModel's coroutine scope, and publishes the result as LiveData.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch

class ActionViewModel(application: Application) : AndroidViewModel(application) {
    val actionViewList = MutableLiveData<Pair<Int, List<MediaItem>>>()

    fun provideActionViewList(uri: Uri, mimeType: String?) {
        viewModelScope.launch {
            val galleryRepository = GalleryRepository.get(getApplication())
            // viewModelScope runs on the main thread, so value can be set directly.
            actionViewList.value = galleryRepository.provideActionViewList(uri, mimeType)
        }
    }

}
