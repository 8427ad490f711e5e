/*
 * Holds an optional text and a flag; compared by identity, not value.
 */
package app.gallery.event

class StringFlagEvent (
    val text: String?,
    val flag: Boolean
)
