/*
 * Sorts by lastUpdate ascending; both arguments are cast to AlbumItem, so other types throw.
 */
package app.gallery.sort

import com.fenvaro.photos.gallery.data.bean.AlbumItem

class AlbumItemAscComparator<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T
    ): Int = (o1 as AlbumItem).lastUpdate.compareTo((o2 as AlbumItem).lastUpdate)

}
