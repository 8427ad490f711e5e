/*
 * Holds a pair of resource ids, compared by value.
 */
package app.effects

data class MelriVanData(val localRes: Int, val bottomTextRes: Int)
