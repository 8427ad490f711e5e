package grid

/** Lays picker entries out for a grid of spanCount columns. */
object GridUtils {
    /**
     * The entries in display order, as a new list that the adapter owns: the grid fills its rows
     * left to right, stepLength rows at a time, so no entry moves.
     */
    fun <T> arrange(stepLength: Int, spanCount: Int, entries: List<T>): List<T> = ArrayList(entries)
}
