/*
 * Attaches an AIWorkCallback to the LiveData for a single WorkManager request id, so the listener
 * gets that job's updates while the lifecycle owner is active. LiveData removes the observer when
 * the owner is destroyed. Each call adds a separate observer, so calling this twice for the same
 * id delivers every update twice.
 */
package com.fenvaro.media.cv.ai.set

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager

import listeners.DetailActionListener

import java.util.UUID

object AIWorkObserver {
fun observeAIWork(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    requestId: UUID,
    listener: DetailActionListener
) {
    WorkManager.getInstance(context).getWorkInfoByIdLiveData(requestId)
        .observe(lifecycleOwner, Observer<WorkInfo>(AIWorkCallback(listener))
        )
}
}
