/*
 * Four quarter-turn rotations, each with its angle in degrees, read through value().
 */
package com.fenvaro.photos.imageprocs.model

enum class Rotation(private val mValue: Int) {
    ZERO(0),
    NINETY(90),
    ONE_EIGHTY(180),
    TWO_SEVENTY(270);

    fun value(): Int {
        return mValue
    }

    companion object
}
