/*
 * Sorts by lastUpdate descending by swapping operands; both arguments are cast to AlbumItem.
 */
package app.gallery.sort

import com.fenvaro.photos.gallery.data.bean.AlbumItem

class AlbumItemDescComparatorF<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T
    ): Int = (o2 as AlbumItem).lastUpdate.compareTo((o1 as AlbumItem).lastUpdate)
}
