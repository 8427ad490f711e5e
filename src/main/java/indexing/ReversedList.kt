/*
 * Mutable view showing the wrapped list in reverse. Every read and write goes to the backing list,
 * so changes appear through both.
 */
package indexing

class ReversedList<T>(val list: MutableList<T>) : AbstractMutableList<T>() {
    override val size: Int
        get() = list.size

    override fun add(index: Int, element: T) {
        // The range includes size because inserting there appends. Example: on a 3-element list,
        // add(0, x) calls list.add(3, x), putting x at the backing end and so first in the view.
        if (index !in 0..size) {
            throw IndexOutOfBoundsException("Position index $index must be in range [${0..size}].")
        }
        list.add(size - index, element)
    }
    override fun clear() {
        list.clear()
    }

    override fun get(index: Int): T {
        return list[reversePositionIndex(index)]
    }

    override fun removeAt(index: Int): T {
        return list.removeAt(reversePositionIndex(index))
    }

    override fun set(index: Int, element: T): T {
        return list.set(reversePositionIndex(index), element)
    }
}
