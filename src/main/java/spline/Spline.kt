package spline

/**
 * A tone curve through its control points, kept in x order. A reset curve is the straight line
 * from (0, 1) to (1, 0), which maps every level to itself.
 */
class Spline {
    val points = ArrayList<ControlPoint>()

    fun reset() {
        points.clear()
        points.add(ControlPoint(0f, 1f))
        points.add(ControlPoint(1f, 0f))
    }

    fun isOriginal(): Boolean {
        return points.size == 2 && points[0].x == 0f && points[0].y == 1f &&
                points[1].x == 1f && points[1].y == 0f
    }

    // The curves view asks for the same under these names.
    val isDefault: Boolean
        get() = isOriginal()

    fun size() = points.size

    fun pointAt(index: Int): ControlPoint? = points.getOrNull(index)

    /**
     * Inserts the point where its x keeps the points in order and returns its index.
     */
    fun insertPoint(point: ControlPoint): Int {
        var index = 0
        while (index < points.size && points[index].x < point.x) {
            index++
        }
        points.add(index, point)
        return index
    }

    companion object {
        /**
         * Second derivatives of the natural cubic spline through the points (zero at both ends),
         * solved as the tridiagonal system of the segment equations.
         */
        fun secondDerivatives(p: Array<ControlPoint>): DoubleArray {
            val n = p.size
            val m = DoubleArray(n)
            if (n < 3) {
                return m
            }
            // Thomas algorithm over the inner knots: a M[i-1] + b M[i] + c M[i+1] = d
            val cp = DoubleArray(n)
            val dp = DoubleArray(n)
            for (i in 1 until n - 1) {
                val h0 = (p[i].x - p[i - 1].x).toDouble()
                val h1 = (p[i + 1].x - p[i].x).toDouble()
                val a = if (i == 1) 0.0 else h0 / 6
                val d = (p[i + 1].y - p[i].y) / h1 - (p[i].y - p[i - 1].y) / h0
                val denom = (h0 + h1) / 3 - a * cp[i - 1]
                cp[i] = h1 / 6 / denom
                dp[i] = (d - a * dp[i - 1]) / denom
            }
            m[n - 2] = dp[n - 2]
            for (i in n - 3 downTo 1) {
                m[i] = dp[i] - cp[i] * m[i + 1]
            }
            return m
        }
    }
}
