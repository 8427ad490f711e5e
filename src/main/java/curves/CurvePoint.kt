package curves

import spline.ControlPoint

/**
 * A point that the curves view adds where the finger touches the curve.
 */
class CurvePoint(x: Float, y: Float) : ControlPoint(x, y)
