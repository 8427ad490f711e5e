/*
 * Presents a MapBuilder's values as a mutable collection backed by it, so clearing or removing a
 * value changes the builder, while add and addAll always throw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mapviews

import kotlin.collections.builders.MapBuilder

/**
 * A view of a map that provides the values' view of this map
 *
 * @param backing the backing map
 */
internal class MapValuesView<V>(private val backing: MapBuilder<*, V>) : AbstractMutableCollection<V>() {
    override val size: Int get() = backing.size
    override fun add(element: V): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<V>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() { backing.clear() }

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<V> = backing.valuesIterator()

    /**
     * Mutability is checked before the inherited bulk removal, so a read-only builder fails even
     * when no value matches.
     */
    override fun removeAll(elements: Collection<V>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    /**
     * Removal goes through the builder's removeValue, since a value alone has no direct slot in
     * this view.
     */
    override fun remove(element: V): Boolean = backing.removeValue(element)

    override fun contains(element: V): Boolean = backing.containsValue(element)
}
