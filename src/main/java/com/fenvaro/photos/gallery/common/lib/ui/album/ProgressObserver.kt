package com.fenvaro.photos.gallery.common.lib.ui.album

import progress.ProgressState

class ProgressObserver(private val albumFragment: BaseAlbumFragment) :
    Function1<ProgressState, Unit> {
    override fun invoke(state: ProgressState) {
        // When progress is disabled, every state is ignored, including the finish step.
        if (albumFragment.isProgressEnabled) {
            when {
                // A start resets the bar, so for 12 items it shows "0 / 12".
                state.isStarted -> {
                    albumFragment.getProgressDialog().progressBar.max = state.total
                    albumFragment.getProgressDialog().setProgress(0)
                    albumFragment.getProgressDialog().setProgressText("0 / ${state.total}")
                    albumFragment.getProgressDialog().show()
                }
                // The finish step runs even if the dialog never showed. The dismiss is guarded.
                state.isFinished -> {
                    albumFragment.finishOperation()
                    if (albumFragment.getProgressDialog().isShowing) {
                        albumFragment.getProgressDialog().dismiss()
                    }
                }
                // Intermediate updates only touch a dialog that is already showing.
                albumFragment.getProgressDialog().isShowing -> {
                    albumFragment.getProgressDialog().setProgress(state.current)
                    albumFragment.getProgressDialog().setProgressText("${state.current} / ${state.total}")
                }
            }
        }
    }
}
