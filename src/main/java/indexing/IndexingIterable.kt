/*
 * Pairs elements with their positions, calling the factory on every iterator() call so each pass
 * starts fresh at index 0.
 */
package indexing

class IndexingIterable<T> (private val iteratorFactory: () -> Iterator<T>) : Iterable<IndexedValue<T>> {
    override fun iterator(): Iterator<IndexedValue<T>> {
        return IndexingIterator(iteratorFactory())
    }
}
