/*
 * Wraps one q value and prints it as Empty[value].
 */
package app.state

import rk.q

class EmptyState(
    val value: q
) {
    override fun toString(): String {
        return "Empty[$value]"
    }
}
