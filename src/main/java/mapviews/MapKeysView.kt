/*
 * Presents a MapBuilder's keys as a mutable set backed by it, so removing or clearing keys removes
 * the matching entries from the builder. add and addAll always throw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mapviews

import kotlin.collections.AbstractMutableSet
import kotlin.collections.builders.MapBuilder

internal class MapKeysView<E>(private val backing: MapBuilder<E, *>) : AbstractMutableSet<E>() {
    override val size: Int get() = backing.size

    override fun add(element: E): Boolean = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<E>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        backing.clear()
    }

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<E> = backing.keysIterator()

    /**
     * Mutability is checked up front, before the inherited bulk removal runs, so a read-only
     * builder fails even for an empty argument.
     */
    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    /**
     * removeKey tells whether the key was there and is removed.
     */
    override fun remove(element: E): Boolean = backing.removeKey(element)

    override fun contains(element: E): Boolean = backing.containsKey(element)
}
