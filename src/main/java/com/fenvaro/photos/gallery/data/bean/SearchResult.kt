/*
 * Holds one search or grouping result: a year and month, address parts, title, search text, label
 * and the matching MediaItems with a count. Results sort by count, largest first. Parcelling
 * carries only the text fields and the count, never the media list.
 */
package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable

class SearchResult(`in`: Any?) : Comparable<SearchResult>, Parcelable {
    @JvmField
    var year: String? = null
    @JvmField
    var month: String? = null
    /**
     * Stored on its own; nothing here keeps it in step with list.size.
     */
    @JvmField
    var count: Int = 0
    @JvmField
    val list : MutableList<MediaItem> = mutableListOf<MediaItem>()
    @JvmField
    var address : String? = null
    @JvmField
    var admin : String? = null
    @JvmField
    var locality : String? = null
    @JvmField
    var thoroughfare : String? = null
    @JvmField
    var countryName : String? = null
    @JvmField
    var title : String? = null
    @JvmField
    var searchText : String? = null
    @JvmField
    var label : String? = null

    constructor() : this( null)

    /**
     * Compares in descending order of count: with counts 3 and 7, 7.compareTo(3) is 1 for the
     * result with count 3, so the result with count 7 sorts first.
     */
    override fun compareTo(other: SearchResult): Int {
        return other.count.compareTo(this.count)
    }

    override fun toString(): String =
        "SearchResult(" +
                "mYear=$year, " +
                "mMonth=$month, " +
                "mCount=$count, " +
                "mList=$list, " +
                "mAddress=$address, " +
                "mAdmin=$admin, " +
                "mLocality=$locality, " +
                "mThoroughfare=$thoroughfare, " +
                "mCountryName=$countryName, " +
                "mTitle=$title, " +
                "mSearchText=$searchText, " +
                "mLabel=$label" +
                ")"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the scalar fields in the order createFromParcel reads them; list is not written, so a
     * result read back from a parcel has an empty list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(year)
        dest.writeString(month)
        dest.writeInt(count)
        dest.writeString(address)
        dest.writeString(admin)
        dest.writeString(locality)
        dest.writeString(thoroughfare)
        dest.writeString(countryName)
        dest.writeString(title)
        dest.writeString(searchText)
        dest.writeString(label)
    }

    /**
     * Compares every field including list, so a result read back from a parcel equals the original
     * only if the original's list was empty.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResult) return false

        if (year != other.year) return false
        if (month != other.month) return false
        if (count != other.count) return false
        if (list != other.list) return false
        if (address != other.address) return false
        if (admin != other.admin) return false
        if (locality != other.locality) return false
        if (thoroughfare != other.thoroughfare) return false
        if (countryName != other.countryName) return false
        if (title != other.title) return false
        if (searchText != other.searchText) return false
        if (label != other.label) return false

        return true
    }

    /**
     * Folds each field in with the multiplier 31, using 0 for nulls, in the same field order as
     * equals.
     */
    override fun hashCode(): Int {
        var result = year?.hashCode() ?: 0
        result = 31 * result + (month?.hashCode() ?: 0)
        result = 31 * result + count
        result = 31 * result + list.hashCode()
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (admin?.hashCode() ?: 0)
        result = 31 * result + (locality?.hashCode() ?: 0)
        result = 31 * result + (thoroughfare?.hashCode() ?: 0)
        result = 31 * result + (countryName?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (searchText?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResult> = object : Parcelable.Creator<SearchResult> {
            override fun createFromParcel(source: Parcel): SearchResult {
                // Starts from an empty result and fills the fields in writeToParcel's order; list
                // stays empty.
                var res = SearchResult(null)
                res.year = source.readString()
                res.month = source.readString()
                res.count = source.readInt()
                res.address = source.readString()
                res.admin = source.readString()
                res.locality = source.readString()
                res.thoroughfare = source.readString()
                res.countryName = source.readString()
                res.title = source.readString()
                res.searchText = source.readString()
                res.label = source.readString()

                return res
            }

            override fun newArray(size: Int): Array<SearchResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
