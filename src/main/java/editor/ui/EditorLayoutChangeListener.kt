/*
 * Waits for the editor view to be laid out at the exact photo size while a save is in progress,
 * then starts the final render pipeline. The save flag and the bitmap provider are shared through
 * `Ref` holders, so the code that creates this listener sees the flag being cleared. The pipeline
 * task is built from the editor view, the photo parameter and the provider's final bitmap. It is
 * bounded by the editor's `targetRect` and started through `startTask`.
 */
package editor.ui

import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import app.editor2.FinalPipeTask
import com.fenvaro.lib.photos.editor.view.PhotoEditorFragment
import com.fenvaro.photos.imageprocs.PhotoParameter
import editor.FinalBitmapProvider
import pipeline.AnimationInfo
import kotlin.jvm.internal.Ref

internal class EditorLayoutChangeListener(
    private val isSaving: Ref.BooleanRef,
    private val editor: PhotoEditorFragment,
    private val photoSize: PhotoParameter.PhotoSize,
    private val finalEditorShow: Ref.ObjectRef<FinalBitmapProvider>,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Layout passes that happen outside a save are ignored.
        if (isSaving.element) {
            if (editor.photoParameter != null) {
                // The view bounds are converted to a rect so they can be compared with the photo
                // size. Example: bounds (0,0,1080,1350) match a 1080×1350 photo.
                val rectF = RectF(
                    left.toFloat(),
                    top.toFloat(),
                    right.toFloat(),
                    bottom.toFloat()
                )
                // Run the final pipeline only once the view has reached the target photo size
                if (rectF.width() == photoSize.width.toFloat() && rectF.height() == photoSize.height.toFloat()) {
                    // The flag is cleared before the task starts, so later layout passes during
                    // the same save do not start a second pipeline.
                    isSaving.element = false
                    val finalBitmap: Bitmap = finalEditorShow.element.finalBitmap
                    // `photoParameter` is read again here, so the task is built only if it is
                    // still non-null.
                    editor.photoParameter?.let {
                        val finalPipeTask = FinalPipeTask(
                            editor.editorView,
                            it,
                            finalEditorShow.element.finalBitmap
                        )
                        // The same `targetRect` is both applied to the task and set as its bounds.
                        finalPipeTask.applyRect(editor.targetRect)
                        finalPipeTask.bounds = editor.targetRect
                        editor.startTask(finalPipeTask as AnimationInfo)
                    }
                }
            }
        }
    }
}
