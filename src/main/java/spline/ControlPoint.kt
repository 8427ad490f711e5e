package spline

/**
 * One knot of a curve, in 0..1 units with y counted from the top.
 */
open class ControlPoint(var x: Float, var y: Float)
