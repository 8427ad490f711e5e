/*
 * Orders records by timestamp, oldest first. The size and label default to 0 and null and can be
 * set through the secondary constructor.
 */
package app.model2

class TimedItem(@JvmField var timestamp: Long) : Comparable<Any?> {

    @JvmField
    var size = 0L
    @JvmField
    var label: String? = null

    /**
     * Casts without checking, so comparing with null or any non-TimedItem throws. Timestamps 5 and
     * 9 give -1, and equal timestamps give 0.
     */
    override fun compareTo(other: Any?): Int {
        val otherTs = (other as TimedItem).timestamp
        return when {
            this.timestamp < otherTs -> -1
            this.timestamp == otherTs -> 0
            else -> 1
        }
    }

    constructor(timestamp: Long, size: Long, label: String) : this(timestamp) {
        this.label = label
        this.size = size
    }
}
