/*
 * Drives the fragment's progress dialog from ProgressData, doing nothing while isProgressEnabled
 * is false.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import progress.ProgressData

class ProgressObserver(private val albumFragment: BaseAlbumFragment) :
    Function1<ProgressData, Unit> {
    override fun invoke(state: ProgressData) {
        if (albumFragment.isProgressEnabled) {
            when {
                // On start, state.progress is taken as the total: a value of 12 sets the bar max
                // to 12 and shows 0 / 12.
                state.isRunning -> {
                    albumFragment.getProgressDialog().progressBar.max = state.progress
                    albumFragment.getProgressDialog().setProgress(0)
                    albumFragment.getProgressDialog().setProgressText("0 / ${state.progress}")
                    albumFragment.getProgressDialog().show()
                }
                // finishOperation runs before the dialog is dismissed, and the dialog is only
                // dismissed if it is showing.
                state.isCompleted -> {
                    albumFragment.finishOperation()
                    if (albumFragment.getProgressDialog().isShowing) {
                        albumFragment.getProgressDialog().dismiss()
                    }
                }
                // Other updates apply only while the dialog is visible: progress 5 with max 12
                // shows 5 / 12.
                albumFragment.getProgressDialog().isShowing -> {
                    albumFragment.getProgressDialog().setProgress(state.progress)
                    albumFragment.getProgressDialog().setProgressText("${state.progress} / ${albumFragment.getProgressDialog().progressBar.max}")
                }
            }
        }
    }
}
