/*
 * Wraps an iterator and pairs each element it yields with a running zero-based index.
 */
package indexing

import collections.throwIndexOverflow

class IndexingIterator<T>(private val iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    private var index = 0
    override fun hasNext(): Boolean {
        return iterator.hasNext()
    }
    override fun next(): IndexedValue<T> {
        // Post-increment, so the first element gets 0. After Int.MAX_VALUE elements the counter
        // wraps negative, and throwIndexOverflow is called before the wrapped iterator advances.
        val index = this.index++
        if (index < 0) throwIndexOverflow()
        val next = iterator.next()
        return IndexedValue(index, next) }
}
