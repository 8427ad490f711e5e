package app.reflect.context

import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * A receiver: something that stands for `this` (or an extension receiver) of the given type.
 */
interface ReceiverOwner {
    val type: KotlinType
}
