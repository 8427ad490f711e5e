/*
 * Keeps items in a circular array beside a parallel array of timestamps. offer adds at the tail
 * and poll removes from the head. A timestamp no later than the newest stored one empties the
 * buffer first, so the stored timestamps stay strictly increasing. A full buffer doubles its
 * capacity and unrolls the ring so the oldest entry lands at index 0. offer and poll cast the
 * fields to LongArray and Array, which only the Int constructor creates.
 */
package app.filter

import app.filter.params.CurveFilterParams
import java.io.Serializable

//——— 时间戳关联的环形缓冲 ———//
class TimedRingBuffer {
    @JvmField var head: Int = 0
    @JvmField var size: Int = 0
    @JvmField var timestamps: Serializable? = null
    @JvmField var items: Any? = null

    /**
     * Stores a CurveFilterParams in items and a string in timestamps, so this form holds no ring
     * arrays; head starts at -1.
     */
    constructor() {
        val params = CurveFilterParams()
        head = -1
        size = 0
        timestamps = ""
        items = params
    }

    constructor(@Suppress("UNUSED_PARAMETER") variant: Int) {
        // Both arrays start with capacity 10, and head and size keep their default of 0.
        timestamps = LongArray(10)
        items = arrayOfNulls<Any>(10)
    }

    @Synchronized
    fun offer(newItem: Any?, timestamp: Long) {
        if (size > 0) {
            // This is the slot of the newest entry. With capacity 10, head 8 and size 3, it is
            // (8+3-1)%10 = 0.
            val tailIdx = (head + size - 1) % (items as Array<Any?>).size
            // An equal or older timestamp drops every stored item, and the new item then becomes
            // the only entry.
            if (timestamp <= (timestamps as LongArray)[tailIdx]) {
                synchronized(this) {
                    head = 0
                    size = 0
                    (items as Array<Any?>).fill(null)
                }
            }
        }
        val capacity = (items as Array<Any?>).size
        if (size >= capacity) {
            // The capacity doubles, for example from 10 to 20.
            val newCap = capacity + capacity
            val newTs = LongArray(newCap)
            val newItems = arrayOfNulls<Any>(newCap)
            // The unroll copies head..end first and then 0..head-1 after it. With capacity 10 and
            // head 4, six entries go to 0..5 and four go to 6..9.
            val part1Len = capacity - head
            System.arraycopy(timestamps as LongArray, head, newTs, 0, part1Len)
            System.arraycopy(items as Array<Any?>, head, newItems, 0, part1Len)
            if (head > 0) {
                System.arraycopy(timestamps as LongArray, 0, newTs, part1Len, head)
                System.arraycopy(items as Array<Any?>, 0, newItems, part1Len, head)
            }
            timestamps = newTs
            items = newItems
            head = 0
        }
        val buffer = items as Array<Any?>
        // The write slot wraps around. With head 7, size 5 and capacity 10, it is (7+5)%10 = 2.
        val idx = (head + size) % buffer.size
        (timestamps as LongArray)[idx] = timestamp
        buffer[idx] = newItem
        size++
    }

    fun poll(): Any? {
        // Throws IllegalStateException when the buffer is empty.
        check(size > 0)
        val buffer = items as Array<Any?>
        val oldItem = buffer[head]
        // Clearing the slot drops the buffer's reference to the returned item.
        buffer[head] = null
        head = (head + 1) % buffer.size
        size--
        return oldItem
    }
}
