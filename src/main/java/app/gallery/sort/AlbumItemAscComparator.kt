package app.gallery.sort

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import cd.a_2

/**
 * Passes lastUpdate of o1 before o2; non-AlbumItem arguments throw ClassCastException.
 */
class AlbumItemAscComparator<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T
    ): Int = a_2.k((o1 as AlbumItem).lastUpdate, (o2 as AlbumItem).lastUpdate)

}
