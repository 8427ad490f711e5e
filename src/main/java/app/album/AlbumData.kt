/*
 * Carries an album list with two mutable counters, canSelectSize and moreAlbumIndex, and defines
 * toString, equals and hashCode over all three fields.
 */
package app.album

import com.fenvaro.photos.gallery.data.bean.AlbumItem

class AlbumData(
    val albumList: List<AlbumItem>
) {
    var canSelectSize: Int = 0
    var moreAlbumIndex: Int = 0

    override fun toString(): String {
        return "AlbumData(canSelectSize=$canSelectSize, albumList=$albumList, moreAlbumIndex=$moreAlbumIndex)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlbumData) return false

        if (canSelectSize != other.canSelectSize) return false
        if (albumList != other.albumList) return false
        if (moreAlbumIndex != other.moreAlbumIndex) return false

        return true
    }

    /**
     * The hash mixes all three fields with multiplier 31, so changing either counter after
     * insertion into a hashed collection loses the entry.
     */
    override fun hashCode(): Int {
        var result = canSelectSize
        result = 31 * result + albumList.hashCode()
        result = 31 * result + moreAlbumIndex
        return result
    }


}
