/*
 * Holds three optional per-channel curve arrays, null until set, plus four half-transparent (alpha
 * 128) display colors for gray, red, green and blue.
 */
package app.filter.params

import android.graphics.Color

class CurveSettings(
    @JvmField var grayColor: Int = Color.argb(128, 200, 200, 200),
    @JvmField var redColor: Int = Color.argb(128, 200, 0, 0),
    @JvmField var greenColor: Int = Color.argb(128, 0, 200, 0),
    @JvmField var blueColor: Int = Color.argb(128, 0, 0, 200),
    var redCurve: IntArray? = null,
    var greenCurve: IntArray? = null,
    var blueCurve: IntArray? = null
) {
}
