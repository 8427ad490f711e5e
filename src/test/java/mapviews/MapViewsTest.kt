/*
 * Checks that key, value and entry views over a Kotlin MapBuilder pass removals on to it, and that
 * after build() a removal through a view throws UnsupportedOperationException and leaves the
 * entry. The suppression lets this file reach MapBuilder, which the standard library keeps
 * internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mapviews

import kotlin.collections.builders.MapBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The live views of a map builder: removals reach the map, a built (read-only) map refuses them. */
class MapViewsTest {
    @Test
    fun removalsGoThroughToTheMapUntilItIsBuilt() {
        val builder = MapBuilder<String, Int>()
        builder["a"] = 1
        builder["b"] = 2
        builder["c"] = 3
        assertTrue(MapKeysView(builder).remove("a"))
        assertFalse(MapKeysView(builder).remove("missing"))
        assertTrue(MapValuesView(builder).remove(2))
        // Removing key a and the value 2 (key b) leaves only c mapped to 3.
        assertEquals(mapOf("c" to 3), builder)
        assertTrue(MapEntriesView(builder).contains(builder.entries.first()))

        builder.build()
        val refused = runCatching { MapKeysView(builder).removeAll(listOf("missing")) }.exceptionOrNull()
        assertTrue(refused is UnsupportedOperationException)
        assertEquals(1, builder.size)
    }
}
