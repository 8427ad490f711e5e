/*
 * Presents a MapBuilder's entries as a mutable set that reads and writes through to it. Size,
 * membership, iteration and single removals call the builder directly, and clear empties it. add
 * and addAll always throw. The file suppresses visibility checks to reach the builder's internal
 * members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mapviews

import kotlin.collections.AbstractMutableSet
import kotlin.collections.builders.MapBuilder

internal class MapEntriesView<K, V>(private val backing: MapBuilder<K, V>) : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {
    override val size: Int
        get() = backing.size

    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        backing.clear()
    }

    override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        return backing.containsAllEntries(elements)
    }

    override fun contains(element: MutableMap.MutableEntry<K, V>): Boolean {
        return backing.containsEntry(element)
    }

    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K,V>> {
        return backing.entriesIterator()
    }

    override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        // checkIsMutable runs first, so a read-only builder fails even when nothing would be
        // removed; the actual removal is left to the inherited implementation.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun remove(element: MutableMap.MutableEntry<K, V>): Boolean {
        // Delegates to the builder's removeEntry instead of the inherited remove.
        return backing.removeEntry(element)
    }
}
