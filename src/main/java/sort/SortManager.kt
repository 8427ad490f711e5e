/*
 * Holds mutable album sort settings, defaulting to mode 3 and order 1.
 */
package sort

data class SortManager(
    var mAlbumSortMode: Int = 3,
    var mAlbumSortOrder: Int = 1
) {
}
