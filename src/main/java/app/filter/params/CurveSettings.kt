package app.filter.params

import android.graphics.Color

/**
 * A null curve is left out of the saved JSON entirely rather than written as an empty array.
 */
class CurveSettings(
    var grayColor: Int = Color.argb(128, 200, 200, 200),
    var redColor: Int = Color.argb(128, 200, 0, 0),
    var greenColor: Int = Color.argb(128, 0, 200, 0),
    var blueColor: Int = Color.argb(128, 0, 0, 200),
    var redCurve: IntArray? = null,
    var greenCurve: IntArray? = null,
    var blueCurve: IntArray? = null
) {
}
