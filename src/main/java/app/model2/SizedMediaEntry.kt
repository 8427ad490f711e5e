/*
 * MediaEntry with width, height and compressed flag fixed at construction.
 */
package app.model2

class SizedMediaEntry(
    val width: Int,
    val height: Int,
    val isCompressed: Boolean
) : MediaEntry()
