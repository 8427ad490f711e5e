/*
 * Event holding an app bar expanded flag, which defaults to true.
 */
package app.gallery.event

data class HomeAppbarExpandEvent(
    val expanded: Boolean = true
)
