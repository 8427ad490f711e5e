/*
 * Keeps the fully qualified name of the experimental coroutines Continuation type as a reusable
 * FqName.
 */
package valmero.mapping

import kotlin.reflect.jvm.internal.impl.name.FqName

internal object ContinuationNames {
    val continuationFqName = FqName("kotlin.coroutines.experimental.Continuation")
}
