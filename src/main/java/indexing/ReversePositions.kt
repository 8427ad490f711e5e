package indexing

/** The backing list's position of a reversed view's index. */
internal fun List<*>.reversePositionIndex(index: Int): Int {
    if (index !in 0..size - 1) {
        throw IndexOutOfBoundsException("Element index $index must be in range [${0..size - 1}].")
    }
    return size - 1 - index
}
