package app.effects

/**
 * Like MelriVanData with descTextRes added; equality compares all three resource ids.
 */
data class MelriVanLargeData(
    val localRes: Int,
    val bottomTextRes: Int,
    val descTextRes: Int
)
