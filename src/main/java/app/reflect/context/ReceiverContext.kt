package app.reflect.context

import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * A receiver of the given type, with the receiver it was made from (null when it is the original).
 */
abstract class ReceiverContext(
    override val type: KotlinType,
    val original: ReceiverOwner?
) : ReceiverOwner
