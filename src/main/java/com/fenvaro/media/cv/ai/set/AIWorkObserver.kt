package com.fenvaro.media.cv.ai.set

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.fenvaro.media.cv.ai.set.ui.ProgressFragment

import java.util.UUID

fun observeAIWork(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    requestId: UUID,
    listener: ProgressFragment.ProgressCallback
) {
    // Updates arrive on the main thread, and only while the owner is at least started. Observation
    // ends when the owner is destroyed.
    WorkManager.getInstance(context).getWorkInfoByIdLiveData(requestId)
        .observe(lifecycleOwner, Observer<WorkInfo>(AIWorkCallback(listener))
        )
}
