/*
 * Mutable Boolean holder, false by default, that holders can share and change in place.
 */
package flags

internal class Flag(var value: Boolean = false)
