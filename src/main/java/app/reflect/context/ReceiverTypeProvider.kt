package app.reflect.context

import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * The receiver type provider.
 *
 * @property receiverType The receiver type.
 */
interface ReceiverTypeProvider : ReceiverOwner {
    /**
     * Every provider is also a ReceiverOwner and can be passed where one is expected.
     */
    val receiverType: KotlinType
}
