/*
 * Shows a tone-curve editor. onDraw draws a 9×9 grid and the channel curves held by curvesHelper,
 * and onTouchEvent lets a single finger move, add or remove curve points. updateCurves writes
 * three channel curves into the filter list and has the controller render the result. curvesHelper
 * must be set before layout, because onLayout fills in the size, padding and matrix that drawing
 * and touch mapping read. setBitmap builds an RGB histogram on an IO thread and hands it back on
 * the main thread, and options and a non-null items list must be ready before updateCurves reaches
 * its filter step.
 */
package com.fenvaro.lib.photos.editor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.bitmap.CurveEditState
import app.collage.resources.EditorUtils
import app.filter.params.CurveFilterParams
import app.filter.params.CurveSettings
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.gpuimagefilter.ImageProcess
import com.fenvaro.lib.photos.editor.controller.IController
import com.fenvaro.media.matrix.proc.base.CurvesHelper
import com.google.android.gms.internal.ads.PresetJobOptions
import curves.CurvePoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditorCurvesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {
    /**
     * updateCurves does nothing while this is null.
     */
    @JvmField var controller: IController? = null
    /**
     * Set while a histogram job is running, so a setBitmap call made during that time is dropped
     * rather than queued.
     */
    private var isLoading = false

    var curveUpdateListener: OnCurveUpdateListener? = null
    @JvmField var currentItem = CurveFilterParams()
    /**
     * Must not be null once updateCurves has both a controller and a sticker layer, because it is
     * read there through !!.
     */
    @JvmField var items: ArrayList<CurveFilterParams>? = null
    @JvmField var dataHelper = CurveEditState()

    // the passed value is ignored, the view id is stored instead
    var curvesType = 0
        set(value) {
            field = id
        }

    @JvmField var curvesHelper: CurvesHelper? = null
    /**
     * Read only by updateCurves, which throws UninitializedPropertyAccessException if this was
     * never assigned.
     */
    lateinit var options: CurvesHelper.CurveStyle

    /**
     * Per-channel counts copied from the 768-entry array by setHistoryData, with index = channel
     * value 0..255.
     */
    private val redHistory = IntArray(256)
    private val greenHistory = IntArray(256)
    private val blueHistory = IntArray(256)


    val cropDrawable =
        ContextCompat.getDrawable(
            context, R.mipmap.camera_crop
        )


    /**
     * Half of this becomes the padding around the grid in onLayout, and the same padding clamps
     * touch positions.
     */
    val indicatorSize =
        resources.getDimension(R.dimen.editor_curve_indicator_size).toInt()

    private val highlighPath = Path()


    init {
        // On API 23 and lower the view draws through a software layer.
        if (Build.VERSION.SDK_INT <= 23) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Expects at least 768 values laid out as red, green, blue blocks of 256 each. A null array
     * leaves the old data in place and triggers no redraw.
     */
    private fun setHistoryData(histogram: IntArray?) {
        if (histogram != null) {
            System.arraycopy(histogram, 0, redHistory, 0, 256)
            System.arraycopy(histogram, 256, greenHistory, 0, 256)
            System.arraycopy(histogram, 512, blueHistory, 0, 256)
            invalidate()
        }
    }

    /**
     * Builds CurveSettings from the options colors and the three curves, stores them in the items
     * list, and rebuilds the layer's pipes. A non-empty pipe list is shown as collage items, and
     * an empty one falls back to showing the layer's bitmaps as stickers.
     */
    fun updateCurves(
        redCurve: IntArray?,
        greenCurve: IntArray?,
        blueCurve: IntArray?
    ) {
        val currentController = controller
        if (currentController != null) {
            val layer = currentController.getStickerLayer()
            if (layer != null) {
                val curveSettings = CurveSettings(
                    options.rgbColor, options.redColor, options.greenColor,
                    options.blueColor, redCurve, greenCurve, blueCurve
                )
                // currentItem is reused across calls. When no curves entry exists, this same
                // instance is added to items; later calls put a new entry in its place instead of
                // changing the one there, which a kept history step may hold.
                currentItem.apply {
                    filterId = ImageProcess.FilterIds.CURVES
                    curve = curveSettings
                }
                val curveFilterParams = currentItem
                if (EditorUtils.containsFilter(
                        ImageProcess.FilterIds.CURVES, items
                    )
                ) {
                    // containsFilter has just confirmed that a curves entry exists, so
                    // indexOfFirst finds a real index here rather than -1.
                    items!![items!!.indexOfFirst { it.filterId == ImageProcess.FilterIds.CURVES }] = CurveFilterParams().apply {
                        filterId = curveFilterParams.filterId
                        curve = curveFilterParams.curve
                    }
                } else {
                    items!!.add(curveFilterParams)
                }
                val list = layer.createPipes(
                    items, PresetJobOptions(false, false, false)
                )
                if (list.isNotEmpty()) {
                    controller!!.showCollageItems(list)
                } else {
                    val list2 = layer.getBitmaps()
                    controller!!.showStickers(list2, true)
                }
            }
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val helper = curvesHelper
        // Nothing is drawn unless a helper is set and its visible flag is false.
        if (helper != null && !helper.visible) {
            helper.paint.color = helper.style.highlightColor
            helper.paint.strokeWidth = helper.style.highlightAlpha.toFloat()
            helper.paint.strokeCap = Paint.Cap.ROUND
            helper.paint.style = Paint.Style.STROKE
            // The grid is drawn in helper coordinates through helper.matrix, which maps it into
            // the padded area. Nine divisions give eight inner lines per axis; with a width of 900
            // the vertical lines fall at 100, 200, …, 800.
            val gridWidth = helper.width.toFloat()
            val gridHeight = helper.height.toFloat()
            val divisions = 9f
            val rowHeight = gridHeight / divisions
            val columnWidth = gridWidth / divisions
            canvas.setMatrix(helper.matrix)
            for (line in 1 until 9) {
                val position = line.toFloat()
                val y = position * rowHeight
                canvas.drawLine(0.0f, y, gridWidth, y, helper.paint)
                val x = position * columnWidth
                canvas.drawLine(x, 0.0f, x, gridHeight, helper.paint)
            }
            helper.paint.color = helper.style.pointColor
            helper.paint.strokeWidth = helper.style.pointAlpha.toFloat()
            canvas.drawRect(0.0f, 0.0f, gridWidth, gridHeight, helper.paint)
            var drawCurve: Array<spline.ControlPoint>? = null
            // The matrix is cleared before drawing curves, so drawCurve works in view coordinates.
            canvas.setMatrix(null)
            val currentType = helper.curveType
            // In RGB mode, all four channels are drawn, but a channel other than RGB only when its
            // curve is not default. Only the RGB curve's points get overlays. In any other mode
            // only the selected channel's curve is drawn, and the curve index comes from the
            // type's ordinal.
            if (currentType == CurvesHelper.CurveType.RGB) {
                for (channel in 0..3) {
                    val curveType =
                        CurvesHelper.CHANNELS[channel]
                    if (curveType == CurvesHelper.CurveType.RGB) {
                        drawCurve =
                            helper.drawCurve(canvas, curveType, channel)
                    } else if (!helper.curves[channel].isDefault) {
                        helper.drawCurve(
                            canvas,
                            CurvesHelper.CHANNELS[channel],
                            channel
                        )
                    }
                }
            } else {
                drawCurve = helper.drawCurve(
                    canvas,
                    currentType,
                    currentType.ordinal
                )
            }
            if (drawCurve != null) {
                for (curvePoint in drawCurve) {
                    val position = floatArrayOf(curvePoint.x, curvePoint.y)
                    // Curve points live in grid coordinates, so they are mapped through
                    // helper.matrix before the listener draws an indicator at each one.
                    helper.matrix.mapPoints(position)
                    helper.listener.drawOverlay(canvas, position[0], position[1])
                }
            }
        }
    }


    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        if (curvesHelper != null) {
            val measuredWidth = right - left
            val measuredHeight = bottom - top
            // The matrix scales around the view center so that the 0..width grid fits inside the
            // padding. With width 600 and indicatorSize 40, padding is 20 and scaleX is 560/600,
            // so x 0 maps to 20 and x 600 maps to 580.
            val padding = this.indicatorSize / 2
            curvesHelper!!.width = measuredWidth
            curvesHelper!!.height = measuredHeight
            curvesHelper!!.padding = padding
            val viewWidth = measuredWidth.toFloat()
            val viewHeight = measuredHeight.toFloat()
            val totalPadding = padding * 2
            val scaleX = (measuredWidth - totalPadding).toFloat() / viewWidth
            val scaleY = (measuredHeight - totalPadding).toFloat() / viewHeight
            curvesHelper!!.matrix.reset()
            curvesHelper!!.matrix.postScale(
                scaleX,
                scaleY,
                viewWidth / 2.0f,
                viewHeight / 2.0f
            )
            // Every layout pass switches the helper back to the RGB channel, overriding any
            // earlier setCurveType call.
            curvesHelper!!.curveType = CurvesHelper.CurveType.RGB
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        if (motionEvent != null) {
            val helper = curvesHelper
            if (helper != null) {
                // Events with more than one pointer are consumed and otherwise ignored.
                if (motionEvent.pointerCount != 1) {
                    return true
                }
                val padding = helper.padding.toFloat()
                // Both axes are clamped and scaled by helper.width, so the touch area is treated
                // as square. With width 600 and padding 20, the range is 560 and a touch at x 300
                // gives 0.5, while x 5 is clamped to 20 and gives 0. pointY is not flipped, so it
                // is 0 at the top edge.
                val size = helper.width.toFloat()
                var x: Float = motionEvent.x
                if (x < padding) {
                    x = padding
                }
                var y: Float = motionEvent.y
                if (y < padding) {
                    y = padding
                }
                val maxPosition = size - padding
                val range = size - 2 * padding
                // touch position mapped to 0..1 inside the padded area
                var pointX: Float = ((if (x > maxPosition) maxPosition else x) - padding) / range
                val pointY: Float = ((if (y > maxPosition) maxPosition else y) - padding) / range
                // Lifting the finger or a cancelled gesture applies the curves, releases the dragged point
                // (helper.defaultColor holds its index, -1 for none) and re-enables dragging.
                if (motionEvent.actionMasked == MotionEvent.ACTION_UP ||
                    motionEvent.actionMasked == MotionEvent.ACTION_CANCEL
                ) {
                    helper.applyCurves()
                    helper.defaultColor = -1
                    helper.dirty = false
                    return true
                }
                // ACTION_DOWN falls through to the final return true without changing anything.
                // While dirty is set after a point removal, move events are also ignored until the
                // finger lifts.
                if (motionEvent.actionMasked == MotionEvent.ACTION_MOVE && !helper.dirty) {
                    // Measured before the point is changed, this decides below whether the curves
                    // are applied on this move.
                    val elapsed: Long = System.currentTimeMillis() - helper.timestamp
                    val curve = helper.curves[helper.curveType.ordinal]
                    var defaultColor = helper.defaultColor
                    if (defaultColor == -1) {
                        // pick the nearest point, or add a new one when none is close enough
                        val nearestCurve = helper.curves[helper.curveType.ordinal]
                        val firstX = nearestCurve.pointAt(0)!!.x
                        var bestDist = Math.hypot(
                            (firstX - pointX).toDouble(),
                            (nearestCurve.pointAt(0)!!.y - pointY).toDouble()
                        )
                        val count = nearestCurve.size()
                        var bestIndex = 0
                        for (i in 1 until count) {
                            val pointXAt = nearestCurve.pointAt(i)!!.x
                            val dist = Math.hypot(
                                (pointXAt - pointX).toDouble(),
                                (nearestCurve.pointAt(i)!!.y - pointY).toDouble()
                            )
                            if (dist < bestDist) {
                                bestDist = dist
                                bestIndex = i
                            }
                        }
                        // Distances are in 0..1 units, so multiplying by width turns them into
                        // pixels. With width 600, a touch more than about 0.167 from every point
                        // adds a new point, and insertPoint returns its index. Once the curve has
                        // 10 points, the nearest one is dragged no matter how far away it is.
                        if (bestDist * helper.width > 100.0 && nearestCurve.size() < 10) {
                            bestIndex = -1
                        }
                        defaultColor = if (bestIndex == -1) {
                            curve.insertPoint(CurvePoint(pointX, pointY))
                        } else {
                            bestIndex
                        }
                        helper.defaultColor = defaultColor
                    }

                    // The first point cannot move past x 0.95, and the last point cannot move
                    // below x 0.05.
                    if (defaultColor == 0 && pointX > 0.95f) {
                        pointX = 0.95f
                    } else if (defaultColor == curve.size() - 1 && pointX < 0.05f) {
                        pointX = 0.05f
                    }
                    // the moved point has to keep the x order of the curve
                    var inOrder = true
                    // The move counts as in order only if every earlier point has x ≤ pointX and
                    // every later point has x ≥ pointX.
                    for (i in 0 until defaultColor) {
                        if (curve.points[i].x > pointX) {
                            inOrder = false
                            break
                        }
                    }
                    if (inOrder) {
                        for (i in defaultColor + 1 until curve.points.size) {
                            if (curve.points[i].x < pointX) {
                                inOrder = false
                                break
                            }
                        }
                    }
                    if (inOrder) {
                        if (defaultColor >= 0 && defaultColor <= curve.points.size - 1) {
                            val point = curve.points[defaultColor]
                            val oldX = point.x
                            val oldY = point.y
                            point.x = pointX
                            point.y = pointY
                            // An inner point that comes within 0.05 of the first or last point's x
                            // is put back at its old position.
                            if (curve.size() > 1 && defaultColor != curve.size() - 1 && defaultColor != 0) {
                                val point2 = curve.points[0]
                                val point3 = curve.points[curve.size() - 1]
                                if (point.x <= point2.x + 0.05 || point.x >= point3.x - 0.05) {
                                    point.x = oldX
                                    point.y = oldY
                                }
                            }
                        }
                    } else if (defaultColor != -1 && curve.size() > 2) {
                        // Dragging a point past a neighbor deletes it, but only while the curve
                        // has more than two points. The rest are sorted by x, the drag is
                        // released, and dirty blocks further moves until lift.
                        curve.points.removeAt(defaultColor)
                        if (curve.points.size < 2) {
                            curve.reset()
                        }
                        curve.points.sortBy { it.x }
                        helper.defaultColor = -1
                        helper.dirty = true
                    }
                    // The listener is told about every handled move, even one that reverted or
                    // changed nothing.
                    helper.listener.onCurveChanged()
                    // Curves are applied at most about once every 30 ms during a drag, and once
                    // more on lift.
                    if (elapsed >= 30) {
                        helper.timestamp = System.currentTimeMillis()
                        helper.applyCurves()
                    }
                    return true
                }
                return true
            }
        }
        return super.onTouchEvent(motionEvent)
    }


    interface OnCurveUpdateListener {
    }

    fun setBitmap(bitmap: Bitmap) {
        if (isLoading) return
        isLoading = true
        CoroutineScope(Dispatchers.IO).launch {
            // histogram: 256 red, then 256 green, then 256 blue counts
            val rgb = IntArray(768)
            try {
                // A recycled bitmap, or an OutOfMemoryError while reading pixels, still delivers
                // the array: all zeros in the first case, zeros or partial counts in the second.
                if (!bitmap.isRecycled) {
                    val width = bitmap.width
                    val height = bitmap.height
                    val pix = IntArray(width * height)
                    bitmap.getPixels(pix, 0, width, 0, 0, width, height)
                    var yr = 0
                    // The loops visit pixels column by column, and yr = y * width + x is the
                    // row-major index into pix.
                    for (x in 0 until width) {
                        for (y in 0 until height) {
                            yr = y * width + x
                            val red: Int = Color.red(pix.get(yr))
                            val green: Int = Color.green(pix.get(yr))
                            val blue: Int = Color.blue(pix.get(yr))
                            rgb[red]++
                            rgb[green + 256]++
                            rgb[blue + 512]++
                        }
                    }
                }
            } catch (ignored: OutOfMemoryError) {
            }
            // The flag is cleared and the histogram stored on the main thread, where the view may
            // be invalidated.
            withContext(Dispatchers.Main) {
                isLoading = false
                setHistoryData(rgb)
            }
        }
    }

    fun setController(controller: IController) {
        this.controller = controller
    }

    fun setCurveType(curveType: CurvesHelper.CurveType) {
        // This does nothing when no helper is set, and the next onLayout resets the channel to
        // RGB.
        curvesHelper?.let {
            it.curveType = curveType
            this.invalidate()
        }
    }

    fun setOnCurveUpdateListener(listener: OnCurveUpdateListener) {
        curveUpdateListener = listener
    }
}
