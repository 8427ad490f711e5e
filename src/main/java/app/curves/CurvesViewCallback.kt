/*
 * Connects the curves helper to an EditorCurvesView: it draws the drag indicator, passes new
 * colour lookup tables to the view and redraws when a curve changes.
 */
package app.curves

import android.graphics.Canvas
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView
import com.fenvaro.media.matrix.proc.base.CurvesHelper

class CurvesViewCallback(
    private val view: EditorCurvesView
) : CurvesHelper.CurveCallback {

    /**
     * Centres a square of size by size on the point. With size 40 and x 100, the bounds run from
     * 80 to 120; an odd size leaves the extra pixel on the right and bottom.
     */
    override fun drawOverlay(canvas: Canvas, x: Float, y: Float) {
        val size = view.indicatorSize
        val half = size / 2
        val left = x.toInt() - half
        val top  = y.toInt() - half
        view.cropDrawable!!.setBounds(left, top, left + size, top + size)
        view.cropDrawable!!.draw(canvas)
    }

    override fun applyLut(redLut: IntArray?, greenLut: IntArray?, blueLut: IntArray?) {
        if (view.curveUpdateListener != null) {
            val curvesType = view.curvesType
        }
        view.updateCurves(redLut, greenLut, blueLut)
    }

    override fun onCurveChanged() {
        view.invalidate()
    }
}
