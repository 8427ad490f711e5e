/*
 * Common supertype for the Tencent workers; it adds nothing to BaseWorker.
 */
package com.fenvaro.media.cv.ai.set.workers

import android.content.Context
import androidx.work.WorkerParameters

abstract class TencentBaseWorker(context: Context, workerParams: WorkerParameters) :
    BaseWorker(context, workerParams)
