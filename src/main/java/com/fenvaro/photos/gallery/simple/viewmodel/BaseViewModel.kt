/*
 * Base class for gallery view models that turns progress callbacks into progressLiveData updates,
 * permission requests into one-shot events on moreMediasPermissions, and reload or sync requests
 * into repository calls. Progress reaches observers only through update(), which sets the LiveData
 * on the main dispatcher.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.gallery.data.ProgressListener
import progress.ProgressData

open class BaseViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Main-dispatcher scope used only by update(), so listener callbacks from any thread can set
     * LiveData.value.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * With no replay and no buffer, emit waits for current collectors, and a request made while
     * nothing collects is lost.
     */
    val moreMediasPermissionFlow = MutableSharedFlow<Boolean>()
    val moreMediasPermissions: SharedFlow<Boolean> = moreMediasPermissionFlow.asSharedFlow()
    val progressLiveData = MutableLiveData<ProgressData>()

    // Publishes every progress change to progressLiveData on the main thread.
    val mProgressUpdateListener = object : ProgressListener {

        // Only onProgress assigns this, so onComplete or onError before any onProgress throws
        // UninitializedPropertyAccessException.
        lateinit var progressData: ProgressData

        override fun onProgress(progress: Int) {
            // Each step publishes a new object, while completion and error flags are written onto
            // the last one.
            progressData = ProgressData(progress)
            progressData.isRunning = true
            update()
        }

        override fun onComplete() {
            progressData.isCompleted = true
            progressData.isRunning = false
            update()
        }

        override fun onError(errorCode: Int) {
            progressData.errorCode = errorCode
            progressData.isRunning = false
            progressData.isCompleted = false
            update()
        }

        fun update() {
            scope.launch {
                progressLiveData.value = progressData
            }
        }
    }

    fun onReloadAll() {
        viewModelScope.launch {
            GalleryRepository.get(getApplication()).onDataChanged()
        }
    }

    fun requestMoreMediasPermissions(isShowDialog: Boolean) {
        viewModelScope.launch {
            moreMediasPermissionFlow.emit(isShowDialog)
        }
    }
    fun syncData() {
        // Runs in viewModelScope, so the repository call is cancelled once the view model is
        // cleared.
        viewModelScope.launch {
            GalleryRepository.get(getApplication()).syncData()
        }
    }
}
