/*
 * Keeps the given resolvers as an Iterable and, on construction, asks the storage manager for a
 * cache with nullable values.
 */
package resolvers

import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class SamWithReceiverHolder(storageManager: StorageManager,
                                     samWithReceiverResolvers: List<Any>) :
        SamWithReceiverResolver {

    private val items: Iterable<Any> = samWithReceiverResolvers

    init {
        storageManager.createCacheWithNullableValues<Any, Any>()
    }
}
