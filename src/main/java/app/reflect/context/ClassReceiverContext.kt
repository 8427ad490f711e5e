package app.reflect.context

import descriptors.ClassDescriptor
import types.KotlinType

/**
 * [ReceiverContext] which holds the class descriptor.
 *
 * @property classDescriptor The class descriptor.
 */
class ClassReceiverContext(
    val classDescriptor: ClassDescriptor,
    receiverType: KotlinType
) : ReceiverContext(receiverType, null) {
    /**
     * Output puts the receiver type first, then the class descriptor inside braces.
     */
    override fun toString(): String {
        return "$type: Ctx { $classDescriptor }"
    }
}
