package app.reflect.context

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * generic [ReceiverContext] which holds the descriptor.
 *
 * @property descriptor The descriptor.
 */
class DescriptorContext(
    val descriptor: CallableDescriptor?,
    receiverType: KotlinType,
    receiverOwner: ReceiverOwner?
) : ReceiverContext(receiverType, receiverOwner) {
    /**
     * Only the descriptor is printed; a null descriptor prints as "null".
     */
    override fun toString(): String {
        return "Cxt { $descriptor }"
    }
}
