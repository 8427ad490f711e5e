/*
 * Read-only Map that also offers unwrap, which returns an Any the caller must cast.
 */
package indexing

interface ExtendedMap<K, V>: Map<K, V> {
    fun unwrap(): Any
}
