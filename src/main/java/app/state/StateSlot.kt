/*
 * Declares an indexed get that takes a c_2<Any?> scope, and a set.
 */
package app.state

import xh.c_2

interface StateSlot {
    operator fun get(
        scope: c_2<Any?>,
    ): Any

    fun set(value: Any)
}
