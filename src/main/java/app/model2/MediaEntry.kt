/*
 * Base record for a media row: path, names, MIME type, size, timestamps and place fields. Most
 * fields are public mutable fields. dateAdded and dateModified are property views over the
 * dateAdded2 and dateModified2 fields, so both names reach the same storage. Entries sort by added
 * date through a cached java.sql.Date. Equality is identity-based because it builds on Any's
 * equals.
 */
package app.model2

import android.text.TextUtils
import java.sql.Date

abstract class MediaEntry : Comparable<MediaEntry> {
    open var path: String? = null
    open var title: String? = null
    open var name: String? = null
    open var mimeType: String? = null
    var size: Long = 0L
    /** The date added column under the name its readers use. */
    var dateAdded: Long
        get() = dateAdded2
        set(value) { dateAdded2 = value }
    /**
     * Reads and writes dateModified2, so the two names always agree.
     */
    var dateModified: Long
        get() = dateModified2
        set(value) { dateModified2 = value }
    @JvmField
    var dateTaken: Long = 0L
    @JvmField
    var dateAdded2: Long = 0L
    @JvmField
    var dateModified2: Long = 0L
    @JvmField
    var title3: String? = null
    @JvmField
    var address: String? = null
    @JvmField
    var location: String? = null
    @JvmField
    var tag: String? = null
    /**
     * Cache for dateSqlDate, filled on the first read.
     */
    private var date: java.sql.Date? = null

    /**
     * Type 0 selects path, 1 selects title, and any other value selects name.
     */
    fun displayName(type: Int): String? =
        when (type) {
            0 -> path
            1 -> title
            else -> name
        }

    /**
     * The Date is built from dateAdded on the first read only, so later changes to dateAdded do
     * not change the value returned.
     */
    val dateSqlDate: Date
        get() {
            if (this.date == null) {
                this.date = Date(this.dateAdded)
            }
            return this.date!!
        }

    fun isSameLocation(other: MediaEntry): Boolean {
        return TextUtils.equals(this.path, other.path)
                && TextUtils.equals(this.title, other.title)
                && TextUtils.equals(this.name, other.name)
                && TextUtils.equals(this.mimeType, other.mimeType)
    }

    /**
     * super.equals is the identity check from Any, so two distinct entries never compare equal;
     * the date and size checks only narrow that further.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MediaEntry) {
            return false
        }
        return super.equals(other)
                && this.dateAdded == other.dateAdded
                && this.dateModified == other.dateModified
                && this.size == other.size
    }

    /**
     * Identity hash, matching the identity-based equals.
     */
    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * Orders entries by added date, oldest first; the cached dates are used, so values set after
     * the first comparison are ignored.
     */
    override fun compareTo(other: MediaEntry): Int {
        return this.dateSqlDate.compareTo(other.dateSqlDate)
    }
}
