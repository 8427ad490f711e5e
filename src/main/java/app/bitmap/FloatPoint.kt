/*
 * A mutable float x/y point, with both coordinates starting at zero.
 */
package app.bitmap

class FloatPoint {
    @JvmField var x = 0f
    @JvmField var y = 0f
}
