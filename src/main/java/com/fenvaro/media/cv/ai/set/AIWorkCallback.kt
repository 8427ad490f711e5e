/*
 * Turns WorkInfo updates for one background job into listener calls: a job that succeeded reports
 * its result file path, a job still in progress reports its progress, and any other finished state
 * asks for a refresh. It is written as a function type so it can be wrapped directly in a LiveData
 * Observer.
 */
package com.fenvaro.media.cv.ai.set

import androidx.work.WorkInfo

import listeners.DetailActionListener

internal class AIWorkCallback(private val listener: DetailActionListener) : (WorkInfo) -> Unit {
    override fun invoke(workInfo: WorkInfo) {
        when {
            // SUCCEEDED is checked first because it also counts as finished; the next branch
            // covers the unfinished states, and else gets FAILED and CANCELLED.
            workInfo.state == WorkInfo.State.SUCCEEDED -> {
                // 获取成功输出的 Data
                val filePath = workInfo.outputData.getString("key_result_file_path")
                if (filePath != null) {
                    listener.onTitleChanged(filePath)
                } else {
                    // A success with no path under key_result_file_path falls back to a refresh.
                    listener.onRefresh()
                }
            }

            !workInfo.state.isFinished -> {
                // Progress is 0 until the worker publishes a value, for example while the job is
                // still enqueued.
                val progress = workInfo.progress.getInt("key_process_progress", 0)
                listener.onPositionChanged(progress)
            }

            else -> listener.onRefresh()
        }
    }


}
