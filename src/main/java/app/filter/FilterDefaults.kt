/*
 * Holds a selected index starting at -1, a count and a style key; the constructor argument is
 * ignored.
 */
package app.filter

class FilterDefaults(@Suppress("UNUSED_PARAMETER") variant: Int) {
    var selectedIndex: Int = -1
    var count: Int = 0
    var styleKey: String = "hot"

    constructor() : this(0)
}
