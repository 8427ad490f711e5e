/*
 * Four mirror states, each with a char code that value() returns.
 */
package com.fenvaro.photos.imageprocs.model

enum class Mirror(var value: Char) {
    NONE('N'),
    VERTICAL('V'),
    HORIZONTAL('H'),
    BOTH('B');

    fun value(): Char {
        return value
    }

    companion object
}
