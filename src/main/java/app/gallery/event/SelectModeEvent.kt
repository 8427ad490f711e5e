/*
 * Event carrying whether selection mode is on, compared by value.
 */
package app.gallery.event

data class SelectModeEvent(val inSelectMode: Boolean)
